/*
 * A full-screen dialog listing the user's earning history, one row per entry with its description
 * and points. setItems can be called before or after the view exists, because the adapter is a
 * field that holds onto the same list. show skips if the fragment is already present. Otherwise it
 * creates a ModalManagerBinding whose callback adds this fragment under FRAGMENT_TAG, then calls
 * the binding's show. Dismissing the dialog reports back to that binding through onDismiss.
 */
package com.sydato.android.leaderboard

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydato.android.R
import com.sydato.android.app.dialog.ModalManager.ModalManagerBinding
import com.sydato.android.app.dialog.ModalManager.ModalManagerInterface
import com.sydato.ui.util.AppThemeUtil

class EarningHistoryModalFragment : DialogFragment() {

    companion object {
        /**
         * Used both to look for a copy already shown and to add this one.
         */
        const val FRAGMENT_TAG = "FRAGMENT_EARNING_HISTORY_MODAL"
    }

    private var modalBinding: ModalManagerBinding? = null
    /**
     * Changed in place, so the adapter always reads the current entries.
     */
    private val items = mutableListOf<LeaderboardUserActionItem>()

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = items[position].description
            // The second line formats points into LEADERBOARD_FULL_SCORE; an entry worth 5 points
            // fills 5 into that string.
            holder.itemView.findViewById<TextView>(android.R.id.text2).text =
                holder.itemView.resources.getString(R.string.LEADERBOARD_FULL_SCORE, items[position].points)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.view_point_value_modal, container, false).apply {
            findViewById<ImageView>(R.id.closeButton).setOnClickListener { dismiss() }
            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
            setBackgroundColor(AppThemeUtil.getColor(context, R.color.row_bgd))
        }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog's window exists, so the dialog covers the whole screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        modalBinding?.onDismiss()
    }

    fun setItems(newItems: List<LeaderboardUserActionItem>) {
        items.clear()
        items.addAll(newItems)
        adapter.notifyDataSetChanged()
    }

    fun show(activity: AppCompatActivity) {
        val fragmentManager = activity.supportFragmentManager
        // Returns if a fragment with this tag is already in the manager or this one is added, so a
        // second request does not stack two modals.
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) != null || isAdded) return
        modalBinding = ModalManagerBinding(FRAGMENT_TAG, object : ModalManagerInterface {
            override fun show() = show(fragmentManager, FRAGMENT_TAG)
        }).also { it.show() }
    }
}
