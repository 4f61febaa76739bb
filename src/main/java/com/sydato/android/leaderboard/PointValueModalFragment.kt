/*
 * Shows a full-screen dialog that lists the enabled LeaderboardAction items and has a close
 * button. setItems filters the incoming actions into a retained list and pushes them to the
 * adapter. onCreateView hands the adapter that same list, so items set before the view exists
 * still appear. show(activity) wraps the real show in a ModalManagerBinding that also dims the
 * background. onDismiss removes that dim and notifies the binding.
 */
package com.sydato.android.leaderboard

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydato.android.R
import com.sydato.android.app.dialog.ModalManager.ModalManagerBinding
import com.sydato.android.app.dialog.ModalManager.ModalManagerInterface
import com.sydato.ui.util.AppThemeUtil
import com.sydato.ui.util.DimBackgroundUtil

class PointValueModalFragment : DialogFragment() {

  companion object {
    const val FRAGMENT_TAG = "FRAGMENT_POINT_VALUE_MODAL"
    fun newInstance(): PointValueModalFragment {
      val args = Bundle()
      val fragment = PointValueModalFragment()
      fragment.arguments = args
      return fragment
    }
  }

  /**
   * Instance accessor for the companion tag, used by show when it looks up and adds the fragment.
   */
  val fragmentTag
    get() = FRAGMENT_TAG

  private var modalBinding: ModalManagerBinding? = null
  private val items = mutableListOf<LeaderboardAction>()
  private val adapter = PointValueRecyclerViewAdapter()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Keeps this instance, including items and adapter, across configuration changes.
    // onDestroyView checks this flag.
    retainInstance = true
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    return inflater.inflate(R.layout.view_point_value_modal, container, false).apply {
      val closeBtn = findViewById<ImageView>(R.id.closeButton)
      closeBtn.setOnClickListener { dismiss() }

      val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
      recyclerView.adapter = adapter
      recyclerView.layoutManager = LinearLayoutManager(this@PointValueModalFragment.context)
      recyclerView.addItemDecoration(DividerItemDecoration(this@PointValueModalFragment.context, DividerItemDecoration.VERTICAL))

      setBackgroundColor(AppThemeUtil.getColor(this@PointValueModalFragment.context, R.color.row_bgd))
      closeBtn.setColorFilter(AppThemeUtil.getColor(this@PointValueModalFragment.context, R.color.app_bgd_link))

      adapter.setItems(items)
    }
  }

  override fun onDestroyView() {
    // With a retained instance, the view is destroyed while the dialog lives on. Clearing the
    // dismiss message stops that teardown from sending a dismiss.
    if (dialog != null && retainInstance) {
      dialog?.setDismissMessage(null)
    }
    super.onDestroyView()
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // Undoes the dim applied in the binding's show, then tells the binding the modal has closed.
    DimBackgroundUtil.clearDim(activity as Activity)
    modalBinding?.onDismiss()
  }

  /**
   * Hook run last in the binding's show, after the dim is applied.
   */
  protected open fun onShow() {
    // no-op
  }

  override fun onStart() {
    super.onStart()
    // Done in onStart because the dialog window exists by then. It makes the dialog fill the
    // screen in both directions.
    dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
  }

  /**
   * Replaces the list, not appends to it. For example, three actions with one disabled give two
   * rows.
   */
  fun setItems(newItems: List<LeaderboardAction>) {
    items.apply {
      clear()
      addAll(newItems.filter { it.enabled })
    }

    adapter.setItems(items)
  }

  fun show(activity: AppCompatActivity) {
    val fragmentManager = activity.supportFragmentManager
    val fragmentTag = this.fragmentTag
    // True if a fragment with this tag is already in the manager or this instance is added. In
    // that case the binding is still replaced, but show is skipped, so no second dialog opens.
    val isAdded = fragmentManager.findFragmentByTag(fragmentTag) != null || this.isAdded

    modalBinding = ModalManagerBinding(
      fragmentTag,
      object : ModalManagerInterface {
        override fun show() {
          show(fragmentManager, fragmentTag)
          // Clears the flag on the activity window, so the dim comes only from DimBackgroundUtil.
          activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

          DimBackgroundUtil
            .applyAppBgdDim(activity)

          this@PointValueModalFragment
            .onShow()
        }
      }
    )

    if (!isAdded) {
      modalBinding?.show()
    }
  }
}
