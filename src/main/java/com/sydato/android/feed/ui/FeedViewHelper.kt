/*
 * Static helpers that fill feed card views. setLeaderboardContent builds one TextView per leader
 * and tags each with that leader's user. setFeedCardContent attaches click listeners to whatever
 * rows the leaderboard container holds at that moment, reading each user back from the row's tag.
 * The rows must therefore be built before the card content is set, or taps on them do nothing.
 * Text views are hidden whenever their text is null or empty.
 */
package com.sydato.android.feed.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.sydato.android.R
import com.sydato.android.util.ViewUtils
import com.sydato.attendees.publicprofile.PublicProfileLauncher
import com.sydato.models.Attendee
import com.sydato.models.feed.card.AdminPost
import com.sydato.models.feed.card.LeaderboardSnapshot
import com.sydato.models.feed.card.Post

object FeedViewHelper {

    @JvmStatic
    fun setAppProfileText(appProfile: String?, view: TextView?) {
        view?.let { show(it, appProfile) }
    }

    /** One row per leader (place, name, points), tagged with the leader. */
    @JvmStatic
    fun setLeaderboardContent(container: ViewGroup, snapshot: LeaderboardSnapshot) {
        container.removeAllViews()
        snapshot.leaders.orEmpty().forEachIndexed { i, leader ->
            container.addView(TextView(container.context).apply {
                // Places count from 1, so the first leader shows as place 1. A leader without a
                // user passes a null name to the format.
                text = context.getString(R.string.LEADERBOARD_SNAPSHOT_ROW, i + 1, leader.user?.getName(context), leader.points)
                tag = leader.user
            })
        }
        container.visibility = View.VISIBLE
    }

    /**
     * The text of a post, the image at [imageUrl], a sponsor's [title] and link ([subtitle]); a tap on a
     * leader of the leaderboard goes to [onUserClicked].
     */
    @JvmStatic
    fun setFeedCardContent(root: View, item: Any?, imageUrl: String?, title: String, subtitle: String,
                           onUserClicked: PublicProfileLauncher.OnUserClickedCallback) {
        // Only Post and AdminPost carry text; any other item hides the text view.
        show(root.findViewById(R.id.feedCardText), (item as? Post)?.text ?: (item as? AdminPost)?.text)
        show(root.findViewById(R.id.feedCardTitle), title)
        show(root.findViewById(R.id.feedCardSubtitle), subtitle)
        val image = root.findViewById<ImageView>(R.id.feedCardImage)
        // A null or empty URL hides the image, but ViewUtils.setImage is still called with it.
        image.visibility = if (imageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        ViewUtils.setImage(null, image, imageUrl, false, false, null)
        val leaders = root.findViewById<ViewGroup>(R.id.leaderboardContainer)
        for (i in 0 until leaders.childCount) {
            val row = leaders.getChildAt(i)
            // row is captured separately on each iteration, so each listener reads its own row's
            // tag when tapped.
            row.setOnClickListener { onUserClicked.onUserClicked(row.tag as Attendee?) }
        }
    }

    private fun show(view: TextView, text: String?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
