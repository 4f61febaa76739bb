/*
 * Feed helpers shared by screens. Local work (cache, clipboard, text checks, the order of likers)
 * runs at once. Report and delete go to the server through enqueue, which runs its action only on
 * a successful status and otherwise shows an error toast. The guide and the user come from
 * GlobalsUtil at each call.
 */
package com.sydato.android.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.sydato.analytics.AnalyticsTrackerUtil
import com.sydato.analytics.TrackerEventBuilder
import com.sydato.android.R
import com.sydato.android.SydatoApplication
import com.sydato.android.messaging.event.FeedEvent
import com.sydato.android.registration.LoginActivity
import com.sydato.android.rest.api.FeedApi
import com.sydato.models.Attendee
import com.sydato.models.WhoLiked
import com.sydato.models.feed.card.AdminPost
import com.sydato.models.feed.card.FeedCard
import com.sydato.models.feed.card.Post
import com.sydato.models.feed.card.Sponsor
import com.sydato.persistence.BaseSessionState
import com.sydato.persistence.cache.FeedCache
import com.sydato.persistence.guideset.guide.Guide
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.rest.rest.RetrofitProvider
import com.sydato.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object FeedUtil {

    /** The longest comment. */
    const val MAX_TEXT_LENGTH = 255

    @JvmStatic
    fun updateFeedCache(context: Context, card: FeedCard?) {
        // With no guide set, nothing is written.
        GlobalsUtil.GUIDE?.let { FeedCache(context, it.productIdentifier).write(card) }
    }

    /**
     * guide_id is read from GlobalsUtil when the event is built.
     */
    @JvmStatic
    fun trackCreatedComment(objectId: Int, commentId: Int) = AnalyticsTrackerUtil.trackEvent(TrackerEventBuilder()
            .setEvent("CommentCreated")
            .addProperty("object_id", objectId)
            .addProperty("comment_id", commentId)
            .addProperty("guide_id", GlobalsUtil.GUIDE_ID)
            .build())

    /** Tells the user that the author blocks them, or that they are banned. */
    @JvmStatic
    fun displayBlockedUserMessage(activity: Activity) {
        AlertDialog.Builder(activity).setMessage(R.string.NOT_ALLOWED_TO_TAKE_THIS_ACTION).setPositiveButton(android.R.string.ok, null).show()
    }

    @JvmStatic
    fun copy(context: Context, card: FeedCard?) {
        // Only posts, admin posts and sponsors have text to copy; any other card, or a null text,
        // returns with the clipboard untouched.
        val text = when (card) {
            is Post -> card.text
            is AdminPost -> card.text
            is Sponsor -> card.title
            else -> null
        } ?: return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has no label, only the plain text.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    /** Reports the post to the guide's organizers; signed out, the user signs in first (request 12). */
    @JvmStatic
    fun reportPost(activity: Activity, post: Post?) {
        post ?: return
        // Returns the Unit from starting sign-in, so nothing is sent while signed out.
        if (!BaseSessionState.getInstance().isUserLoggedIn) return LoginActivity.startForResult(activity, 12)
        // A success only shows a toast; the post stays in the feed.
        enqueue(activity, api().reportPost(BaseSessionState.getInstance().data, post.id)) {
            ToastUtil.showToastBottom(activity, R.string.REPORTED)
        }
    }

    @JvmStatic
    fun deletePost(activity: Activity, post: Post?) {
        post ?: return
        // Only a successful delete posts DELETED through EventBus, so listeners drop the post only
        // once the server has removed it.
        enqueue(activity, api().deletePost(BaseSessionState.getInstance().data, post.id)) {
            EventBus.getDefault().post(FeedEvent(post, FeedEvent.EventType.DELETED))
        }
    }

    @JvmStatic
    fun isPhotoPost(card: FeedCard?): Boolean = card is Post && card.photo != null

    /**
     * For example, three spaces fail, 255 characters pass and 256 fail.
     */
    @JvmStatic
    fun isValidInputText(text: String): Boolean = text.isNotBlank() && text.length <= MAX_TEXT_LENGTH

    /** The users who liked: the signed-in user first, then by name, the "unknown" placeholders last. */
    @JvmStatic
    fun getSortedWhoLikedList(context: Context, whoLiked: WhoLiked?): List<Attendee> = whoLiked?.userList.orEmpty()
            .sortedWith(compareBy({ it.id != GlobalsUtil.CURRENT_USER?.id }, { it.legacyUserId == "unknown" }, { it.getName(context) }))

    /** Session discussions follow the guide's setting of the feed. */
    @JvmStatic
    fun isSessionUserPostingDisabled(context: Context, guide: Guide, id: Int): Boolean = isInteractPostingDisabled()

    /**
     * Read from a boolean resource, so the build's resources decide it, not the server.
     */
    @JvmStatic
    fun isInteractPostingDisabled(): Boolean = SydatoApplication.context.resources.getBoolean(R.bool.user_posting_disabled)

    /**
     * Builds a new FeedApi for each call.
     */
    private fun api() = RetrofitProvider.newBuilderApi(FeedApi::class.java)

    /**
     * Any non-success status or transport failure shows the same error toast; done runs only on a
     * 2xx response.
     */
    @JvmStatic
    fun enqueue(context: Context, call: Call<Void>, done: () -> Unit) = call.enqueue(object : Callback<Void> {
        override fun onResponse(call: Call<Void>, response: Response<Void>) =
                if (response.isSuccessful) done() else ToastUtil.showToastBottom(context, R.string.ERROR)

        override fun onFailure(call: Call<Void>, t: Throwable) = ToastUtil.showToastBottom(context, R.string.ERROR)
    })
}
