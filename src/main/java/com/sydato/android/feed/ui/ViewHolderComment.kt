/*
 * Binds one comment into a row. configure sets every listener again on each bind, so a recycled
 * row never keeps the previous comment's handlers, and the blocklist state is captured at bind
 * time. Deletion runs from a long press, through a confirmation dialog, to a server request handed
 * to FeedUtil.enqueue, and the block passed to enqueue posts the event.
 */
package com.sydato.android.feed.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.sydato.android.R
import com.sydato.android.messaging.event.FeedEvent
import com.sydato.android.rest.api.FeedApi
import com.sydato.android.util.AccountUtil
import com.sydato.android.util.FeedUtil
import com.sydato.attendees.blocklist.BlocklistInfo
import com.sydato.attendees.publicprofile.PublicProfileLauncher
import com.sydato.models.feed.card.Comment
import com.sydato.persistence.BaseSessionState
import com.sydato.rest.rest.RetrofitProvider
import com.sydato.ui.component.DateTimeTextView
import com.sydato.ui.util.ActionBarUtil
import org.greenrobot.eventbus.EventBus

/**
 * A comment: its author (a tap opens their profile), text and time. A long press on one's own comment deletes
 * it, unless the user is banned; FeedEvent DELETED is then posted with it.
 */
class ViewHolderComment(parent: ViewGroup, private val onUserClickedCallback: PublicProfileLauncher.OnUserClickedCallback) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_comment, parent, false)) {

    private val avatar: ImageView = itemView.findViewById(R.id.commentAvatar)
    private val author: TextView = itemView.findViewById(R.id.commentAuthor)
    private val text: TextView = itemView.findViewById(R.id.commentText)
    private val time: DateTimeTextView = itemView.findViewById(R.id.commentTime)
    private val divider: View = itemView.findViewById(R.id.commentDivider)

    fun configure(comment: Comment?, isLast: Boolean, blocklistInfo: BlocklistInfo?) {
        // A null comment leaves the row showing whatever the previous bind left.
        comment ?: return
        val context = itemView.context
        ActionBarUtil.setAvatarThumbnail(context, avatar, comment.author.avatar, comment.author.firstName, false)
        author.text = comment.author.getName(context)
        text.text = comment.text
        time.date = comment.createdAt
        // The last comment has no divider below it.
        divider.visibility = if (isLast) View.GONE else View.VISIBLE
        avatar.setOnClickListener { onUserClickedCallback.onUserClicked(comment.author) }
        author.setOnClickListener { onUserClickedCallback.onUserClicked(comment.author) }
        itemView.setOnLongClickListener {
            // Returning false leaves the long press unhandled, with no dialog, for other users'
            // comments or a banned user. Without blocklist info, the user is treated as not
            // banned.
            if (!AccountUtil.isCurrentUser(context, comment.author) || blocklistInfo?.isCurrentUserBanned == true) return@setOnLongClickListener false
            AlertDialog.Builder(context).setMessage(R.string.DELETE_COMMENT)
                    .setPositiveButton(R.string.DELETE_COMMENT) { _, _ ->
                        val api = RetrofitProvider.newBuilderApi(FeedApi::class.java)
                        FeedUtil.enqueue(context, api.deleteComment(BaseSessionState.getInstance().data, comment.id)) {
                            EventBus.getDefault().post(FeedEvent(comment, FeedEvent.EventType.DELETED))
                        }
                    }
                    .setNegativeButton(R.string.CANCEL, null)
                    .show()
            // Returning true consumes the long press, so no click is performed after it.
            true
        }
    }
}
