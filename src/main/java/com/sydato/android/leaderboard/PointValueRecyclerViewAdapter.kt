/*
 * Shows a list of leaderboard actions, one row per action with a title, a point value, a frequency
 * pill and a description. Callers hand over the whole list through setItems, which copies it and
 * asks the RecyclerView to redraw every row. Each row is built by onCreateViewHolder and filled in
 * by onBindViewHolder, which passes the action to the holder's onBind. onBind first sets the row
 * colours, then picks its strings through getTitle and getDescription, which map the action type
 * to string resources.
 */
package com.sydato.android.leaderboard

import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sydato.android.R
import com.sydato.ui.util.AppThemeUtil

internal class PointValueRecyclerViewAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Inflates the row layout itself from the parent's context, without attaching it to the
     * parent, and keeps the four text views found in it.
     */
    inner class PointValueItemViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_holder_point_value_item, parent, false)) {
        private val context: Context = itemView.context
        private val resources: Resources = itemView.resources
        private val title: TextView = itemView.findViewById(R.id.titleTextView)
        private val value: TextView = itemView.findViewById(R.id.valueTextView)
        private val frequency: TextView = itemView.findViewById(R.id.frequencyTextView)
        private val description: TextView = itemView.findViewById(R.id.descriptionTextView)

        private fun applyTheme() {
            val textColorMain = AppThemeUtil.getColor(context, R.color.row_text_main)
            title.setTextColor(textColorMain)
            value.setTextColor(textColorMain)
            description.setTextColor(AppThemeUtil.getColor(context, R.color.row_text_sub))
            // SRC_ATOP draws the pill colour only over the background drawable's existing pixels,
            // so the pill keeps its shape and only its colour changes.
            frequency.background.setColorFilter(
                PorterDuffColorFilter(AppThemeUtil.getColor(context,R.color.pill_bgd), PorterDuff.Mode.SRC_ATOP)
            )
            frequency.setTextColor(AppThemeUtil.getColor(context,R.color.pill_text))
            itemView.setBackgroundColor(AppThemeUtil.getColor(context, R.color.row_bgd))
        }

        fun onBind(item: LeaderboardAction) {
            // Colours are looked up again on every bind rather than once when the holder is
            // created.
            applyTheme()
            title.text = getTitle(item, resources)
            value.text = resources.getString(R.string.LEADERBOARD_FULL_SCORE, item.points)
            // Only a frequency of exactly 1 shows the first-time label; any other value, such as 0
            // or 3, shows the every-time label.
            frequency.text = resources.getString(if (item.frequency == 1) R.string.LEADERBOARD_FIRST_TIME else R.string.LEADERBOARD_EVERY_TIME)
            description.text = getDescription(item, resources)
        }
    }

    /**
     * Owned by the adapter: setItems copies the caller's elements into it, so later changes to the
     * caller's list are not shown until setItems is called again.
     */
    private val items: MutableList<LeaderboardAction> = mutableListOf()

    /**
     * Each listed action type maps to one fixed string, and any other type gets the UNKNOWN
     * string.
     */
    private fun getTitle(action: LeaderboardAction, res: Resources) : String {
        return when(action.actionType) {
            LeaderboardActionType.FORM_POINTS -> res.getString(R.string.LEADERBOARD_SUBMIT_FORM)
            LeaderboardActionType.LOGIN_POINTS -> res.getString(R.string.LEADERBOARD_LOG_IN_TO_APP)
            LeaderboardActionType.CONNECT_POINTS -> res.getString(R.string.LEADERBOARD_CONNECT_WITH_A_USER)
            LeaderboardActionType.LIKE_PHOTO_POINTS -> res.getString(R.string.LEADERBOARD_LIKE_PHOTO)
            LeaderboardActionType.POST_PHOTO_POINTS -> res.getString(R.string.LEADERBOARD_POST_A_PHOTO)
            LeaderboardActionType.ADD_SESSION_POINTS -> res.getString(R.string.LEADERBOARD_ADD_SESSION_TO_MY_SCHEDULE)
            LeaderboardActionType.LIKE_SESSION_POINTS -> res.getString(R.string.LEADERBOARD_LIKE_A_SESSION_DISUSSION_POST)
            LeaderboardActionType.POST_SESSION_POINTS -> res.getString(R.string.LEADERBOARD_POST_IN_A_SESSION_DISCUSSION)
            LeaderboardActionType.COMMENT_PHOTO_POINTS -> res.getString(R.string.LEADERBOARD_COMMENT_ON_A_PHOTO)
            LeaderboardActionType.LIKE_INTERACT_POINTS -> res.getString(R.string.LEADERBOARD_LIKE_AN_INTERACT_POST)
            LeaderboardActionType.POST_INTERACT_POINTS -> res.getString(R.string.LEADERBOARD_POST_ON_INTERACT)
            LeaderboardActionType.CHECKIN_SESSION_POINTS -> res.getString(R.string.LEADERBOARD_BE_VERIFIED_FOR_A_SESSION)
            LeaderboardActionType.COMMENT_SESSION_POINTS -> res.getString(R.string.LEADERBOARD_COMMENT_ON_A_SESSION_DISCUSSION_POST)
            LeaderboardActionType.COMMENT_INTERACT_POINTS -> res.getString(R.string.LEADERBOARD_COMMENT_ON_AN_INTERACT_POST)
            // The first value of the formName map fills the string's placeholder; if formName is
            // null or the map is empty, null is passed as the argument.
            LeaderboardActionType.CUSTOM_FORM_POINTS -> res.getString(R.string.LEADERBOARD_SUBMIT_CUSTOM_FORM, action.formName?.values?.firstOrNull())
            else -> {
                res.getString(R.string.UNKNOWN)
            }
        }
    }

    /**
     * Same mapping shape as getTitle. For FORM_POINTS, LOGIN_POINTS, LIKE_PHOTO_POINTS and
     * CUSTOM_FORM_POINTS it uses the same string keys as getTitle, so those rows show matching
     * title and description text.
     */
    private fun getDescription(action: LeaderboardAction, res: Resources) : String {
        return when(action.actionType) {
            LeaderboardActionType.FORM_POINTS -> res.getString(R.string.LEADERBOARD_SUBMIT_FORM)
            LeaderboardActionType.LOGIN_POINTS -> res.getString(R.string.LEADERBOARD_LOG_IN_TO_APP)
            LeaderboardActionType.CONNECT_POINTS -> res.getString(R.string.LEADERBOARD_CONNECT_WITH_USERS)
            LeaderboardActionType.LIKE_PHOTO_POINTS -> res.getString(R.string.LEADERBOARD_LIKE_PHOTO)
            LeaderboardActionType.POST_PHOTO_POINTS -> res.getString(R.string.LEADERBOARD_POST_PHOTO)
            LeaderboardActionType.ADD_SESSION_POINTS -> res.getString(R.string.LEADERBOARD_ADD_SESSION)
            LeaderboardActionType.LIKE_SESSION_POINTS -> res.getString(R.string.LEADERBOARD_LIKE_SESSION)
            LeaderboardActionType.POST_SESSION_POINTS -> res.getString(R.string.LEADERBOARD_POST_SESSION)
            LeaderboardActionType.COMMENT_PHOTO_POINTS -> res.getString(R.string.LEADERBOARD_COMMENT_PHOTO)
            LeaderboardActionType.LIKE_INTERACT_POINTS -> res.getString(R.string.LEADERBOARD_LIKE_INTERACT)
            LeaderboardActionType.POST_INTERACT_POINTS -> res.getString(R.string.LEADERBOARD_POST_INTERACT)
            LeaderboardActionType.CHECKIN_SESSION_POINTS -> res.getString(R.string.LEADERBOARD_CHECKIN_SESSION)
            LeaderboardActionType.COMMENT_SESSION_POINTS -> res.getString(R.string.LEADERBOARD_COMMENT_SESSION)
            LeaderboardActionType.COMMENT_INTERACT_POINTS -> res.getString(R.string.LEADERBOARD_COMMENT_INTERACT)
            LeaderboardActionType.CUSTOM_FORM_POINTS -> res.getString(R.string.LEADERBOARD_SUBMIT_CUSTOM_FORM, action.formName?.values?.firstOrNull())
            else -> {
                res.getString(R.string.UNKNOWN)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * onCreateViewHolder creates only PointValueItemViewHolder instances, which is what the cast
     * here relies on.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val item = items[i]
        (holder as PointValueItemViewHolder).onBind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        PointValueItemViewHolder(parent)

    /**
     * Clears and refills the list before notifying, so passing an empty list empties the view.
     * notifyDataSetChanged rebinds all visible rows rather than animating individual changes.
     */
    fun setItems(pointValueItems: List<LeaderboardAction>) {
        items.clear()
        items.addAll(pointValueItems)
        notifyDataSetChanged()
    }
}
