/*
 * Remembers, for each signed-in user, whether they liked each photo or posting. Each like is
 * stored as JSON in that user's own preferences file. A key joins a content type with the object's
 * id, so an album photo and a feed photo with the same id share one entry.
 */
package com.sydato.persistence.cache

import android.content.Context
import com.google.gson.Gson
import com.sydato.android.SydatoApplication
import com.sydato.models.AlbumPhoto
import com.sydato.models.NaturalKey
import com.sydato.models.feed.Photo
import com.sydato.models.feed.card.Posting
import com.sydato.persistence.util.GlobalsUtil

class LikeCache private constructor(context: Context, userId: Int) {

    class Like(val liked: Boolean)

    private val preferences = context.getSharedPreferences("like_cache_$userId", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Null when nothing is stored for the object. It throws for kinds that cannot be liked.
     */
    fun getLike(likedObject: Any): Like? = preferences.getString(key(likedObject), null)?.let { gson.fromJson(it, Like::class.java) }

    fun putLike(likedObject: Any, like: Like) {
        // commit writes at once, on the calling thread.
        preferences.edit().putString(key(likedObject), gson.toJson(like)).commit()
    }

    /**
     * Any object other than the two photo types or a Posting is rejected with
     * IllegalArgumentException.
     */
    private fun key(likedObject: Any) = when (likedObject) {
        is AlbumPhoto -> "photo/${likedObject.id}"
        is Photo -> "photo/${likedObject.id}"
        is Posting -> "${NaturalKey.getContentTypeStringForObject(likedObject)}/${likedObject.id}"
        else -> throw IllegalArgumentException("cannot like ${likedObject.javaClass.simpleName}")
    }

    /**
     * With no context, the app's global context is used.
     */
    companion object {
        /** The cache of the signed-in user; null when signed out. */
        @JvmStatic
        fun getLikeCacheForCurrentUser(context: Context?): LikeCache? =
                GlobalsUtil.CURRENT_USER?.let { LikeCache(context?.applicationContext ?: SydatoApplication.context, it.id) }
    }
}
