/*
 * Reports and deletes photos shown either as feed posts or as album photos. Each entry point
 * reduces its item to an album id and a photo id, and hands them to report or delete. A null item,
 * or a post without a photo, does nothing. Those two build a PhotoApi call for the activity's API
 * host with the session's data. They queue it through FeedUtil.enqueue and pass along the
 * follow-up action.
 */
package com.sydato.android.util

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.sydato.android.R
import com.sydato.android.messaging.event.FeedEvent
import com.sydato.android.messaging.event.PhotoEvent
import com.sydato.android.registration.LoginActivity
import com.sydato.android.rest.api.PhotoApi
import com.sydato.models.AlbumPhoto
import com.sydato.models.feed.card.FeedCard
import com.sydato.models.feed.card.Post
import com.sydato.persistence.BaseSessionState
import com.sydato.rest.Settings
import com.sydato.rest.rest.RetrofitProvider
import com.sydato.util.ToastUtil
import org.greenrobot.eventbus.EventBus

object PhotoUtil {

    @JvmStatic
    fun reportPhoto(activity: Activity, item: FeedCard?) {
        (item as? Post)?.photo?.let { report(activity, it.albumId, it.id) }
    }

    @JvmStatic
    fun reportPhoto(activity: Activity, item: AlbumPhoto?) {
        item?.let { report(activity, it.albumId, it.id) }
    }

    /** Deletes the photo of the post; once deleted, FeedEvent DELETED is posted with the post. */
    @JvmStatic
    fun deletePhoto(activity: Activity, item: FeedCard?, confirm: Boolean) {
        val photo = (item as? Post)?.photo ?: return
        // The event carries the original post object, not just its ids.
        delete(activity, photo.albumId, photo.id, confirm) { EventBus.getDefault().post(FeedEvent(item, FeedEvent.EventType.DELETED)) }
    }

    /** Deletes the album photo; once deleted, PhotoEvent DELETED is posted and the screen closes. */
    @JvmStatic
    fun deletePhoto(activity: Activity, item: AlbumPhoto?, confirm: Boolean) {
        item ?: return
        delete(activity, item.albumId, item.id, confirm) {
            EventBus.getDefault().post(PhotoEvent(item.id, item.albumId, PhotoEvent.EventType.DELETED))
            // Finishing comes after the event is posted, so the screen that showed the deleted
            // photo closes once listeners have been told.
            activity.finish()
        }
    }

    /** Signed out, the user signs in first (request 11). */
    private fun report(activity: Activity, albumId: Int, photoId: Int) {
        // Returning here sends nothing, and nothing in this code retries the report after sign-in.
        if (!BaseSessionState.getInstance().isUserLoggedIn) return LoginActivity.startForResult(activity, 11)
        FeedUtil.enqueue(activity, api(activity).reportPhoto(BaseSessionState.getInstance().data, albumId, photoId)) {
            ToastUtil.showToastBottom(activity, R.string.REPORTED)
        }
    }

    private fun delete(activity: Activity, albumId: Int, photoId: Int, confirm: Boolean, done: () -> Unit) {
        // The call is built inside send, so with confirm the API and call are made only when the
        // user taps Delete; Cancel queues nothing.
        val send = { FeedUtil.enqueue(activity, api(activity).deletePhoto(BaseSessionState.getInstance().data, albumId, photoId), done) }
        if (!confirm) return send()
        AlertDialog.Builder(activity).setMessage(R.string.DELETE_PHOTO)
                .setPositiveButton(R.string.DELETE_PHOTO) { _, _ -> send() }
                .setNegativeButton(R.string.CANCEL, null)
                .show()
    }

    /**
     * A new API is built for every call, using the host configured for this activity's context.
     */
    private fun api(activity: Activity) = RetrofitProvider.newApi(PhotoApi::class.java, Settings.getAPIHost(activity))
}
