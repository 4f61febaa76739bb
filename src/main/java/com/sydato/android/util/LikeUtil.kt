/*
 * Likes change locally before they reach the server: like flips the state isLiked reports, updates
 * the object, the LikeCache and the views, and only then enqueues the request, so the screen never
 * waits on the network.
 */
package com.sydato.android.util

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sydato.android.R
import com.sydato.android.messaging.event.FeedEvent
import com.sydato.android.messaging.event.LikeSyncCompleted
import com.sydato.android.registration.SignUpForkActivity
import com.sydato.android.rest.api.LikeApi
import com.sydato.android.rest.api.PhotoApi
import com.sydato.models.AlbumPhoto
import com.sydato.models.NaturalKey
import com.sydato.models.feed.Photo
import com.sydato.models.feed.card.Posting
import com.sydato.persistence.BaseSessionState
import com.sydato.persistence.cache.AlbumPhotoCache
import com.sydato.persistence.cache.LikeCache
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.rest.Settings
import com.sydato.rest.rest.RetrofitProvider
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object LikeUtil {

    /**
     * Also marks the view selected for state-based styling; a null view is skipped.
     */
    @JvmStatic
    fun updateHeartDrawable(heart: ImageView?, liked: Boolean) {
        heart?.setImageResource(if (liked) R.drawable.ic_heart_filled_24 else R.drawable.ic_heart_24)
        heart?.isSelected = liked
    }

    @JvmStatic
    fun setPhotoLikeCount(countView: TextView?, count: Int) {
        // A count of zero or below shows no text; 3 shows 3.
        countView?.text = if (count > 0) count.toString() else ""
    }

    /** Whether the signed-in user likes the object, by the LikeCache (else by the object itself). */
    @JvmStatic
    fun isLiked(context: Context, likedObject: Any?): Boolean {
        val like = likedObject?.let { LikeCache.getLikeCacheForCurrentUser(context)?.getLike(it) }
        // A cache entry wins; without one, only an album photo's own flag counts, and any other
        // object reads as not liked, as does null.
        return like?.liked ?: (likedObject as? AlbumPhoto)?.isLiked ?: false
    }

    /**
     * Toggles the signed-in user's like of [likedObject] (an album photo when [isAlbumPhoto], a feed photo or a
     * feed card): updates it, the heart and the count, stores it in the LikeCache (an album photo in its album's
     * cache too), posts FeedEvent LIKED or UNLIKED and sends it to the server, then posts LikeSyncCompleted.
     * Signed out, it opens the sign-in screens instead.
     */
    @JvmStatic
    fun like(view: View, likedObject: Any?, heart: ImageView?, countView: TextView?, isAlbumPhoto: Boolean) {
        val context = view.context
        val cache = LikeCache.getLikeCacheForCurrentUser(context)
        // No cache for the current user is treated as signed out; the sign-in screens open with no
        // next intent, and nothing changes.
        if (cache == null) {
            context.startActivity(Intent(context, SignUpForkActivity::class.java))
            return
        }
        val liked = !isLiked(context, likedObject)
        // Never below zero: 3 liked becomes 4, and 0 unliked stays 0.
        fun count(likeCount: Int) = maxOf(0, likeCount + if (liked) 1 else -1)
        val token = BaseSessionState.getInstance().data
        // Album and feed photos both like through PhotoApi by album and photo id, on the
        // configured API host.
        fun photoCall(albumId: Int, photoId: Int) = RetrofitProvider.newApi(PhotoApi::class.java, Settings.getAPIHost(context))
                .let { if (liked) it.likePhoto(token, albumId, photoId) else it.unlikePhoto(token, albumId, photoId) }
        // Set in each branch below; an unknown type returns before any state or view is touched.
        val likeCount: Int
        val call = when (likedObject) {
            is AlbumPhoto -> {
                // Only an album photo carries its own liked flag here; for the other types, the
                // LikeCache entry alone keeps the new state.
                likedObject.setIsLiked(liked)
                likedObject.likeCount = count(likedObject.likeCount)
                likeCount = likedObject.likeCount
                // Keeps the album's cached photo list in step.
                AlbumPhotoCache(context, likedObject.albumId).updatePhoto(likedObject)
                photoCall(likedObject.albumId, likedObject.id)
            }
            is Photo -> {
                likedObject.likeCount = count(likedObject.likeCount)
                likeCount = likedObject.likeCount
                photoCall(likedObject.albumId, likedObject.id)
            }
            is Posting -> {
                likedObject.likeCount = count(likedObject.likeCount)
                likeCount = likedObject.likeCount
                val api = RetrofitProvider.newBuilderApi(LikeApi::class.java)
                // With no guide set, the path gets an empty guide.
                val guide = GlobalsUtil.GUIDE?.productIdentifier.orEmpty()
                val type = NaturalKey.getContentTypeStringForObject(likedObject)
                if (liked) api.like(token, guide, type, likedObject.id) else api.unlike(token, guide, type, likedObject.id)
            }
            else -> return
        }
        cache.putLike(likedObject, LikeCache.Like(liked))
        updateHeartDrawable(heart, liked)
        setPhotoLikeCount(countView, likeCount)
        EventBus.getDefault().post(FeedEvent(likedObject, if (liked) FeedEvent.EventType.LIKED else FeedEvent.EventType.UNLIKED))
        // Any response, successful or not, posts LikeSyncCompleted; a transport failure posts
        // nothing and leaves the local change as it is.
        call.enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) = EventBus.getDefault().post(LikeSyncCompleted())
            override fun onFailure(call: Call<Void>, t: Throwable) = Unit
        })
    }
}
