/*
 * Keeps, for each guide, who liked each photo or posting, stored as JSON. It also records when the
 * likers of each object were last checked.
 */
package com.sydato.persistence.cache

import android.content.Context
import com.google.gson.Gson
import com.sydato.models.AlbumPhoto
import com.sydato.models.NaturalKey
import com.sydato.models.WhoLiked
import com.sydato.models.feed.Photo
import com.sydato.models.feed.card.Posting

class WhoLikedCache(context: Context, productIdentifier: String?) {

    private val preferences = context.applicationContext.getSharedPreferences("who_liked_$productIdentifier", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Null for objects of an unknown kind and for objects with nothing stored.
     */
    fun getWhoHasLiked(likedObject: Any?): WhoLiked? =
            key(likedObject)?.let { preferences.getString(it, null) }?.let { gson.fromJson(it, WhoLiked::class.java) }

    /** In ms since the epoch; 0 if never. */
    fun getLastTimeChecked(id: Int): Long = preferences.getLong("checked.$id", 0)

    /**
     * The time is keyed by the id alone, so objects of different kinds that share an id share one
     * time.
     */
    fun updateLastTimeChecked(id: Int) {
        preferences.edit().putLong("checked.$id", System.currentTimeMillis()).commit()
    }

    fun write(whoLiked: WhoLiked) {
        // The key is built from the WhoLiked's own content type and object id, and it must match
        // key() for reads to find it.
        preferences.edit().putString("${whoLiked.contentType}.${whoLiked.objectId}", gson.toJson(whoLiked)).commit()
    }

    /**
     * Any other kind, including null, gives no key, so the lookup returns null rather than
     * throwing.
     */
    private fun key(likedObject: Any?) = when (likedObject) {
        is Photo -> "${NaturalKey.ContentType.PHOTO}.${likedObject.id}"
        is AlbumPhoto -> "${NaturalKey.ContentType.PHOTO}.${likedObject.id}"
        is Posting -> "${NaturalKey.getContentTypeForObject(likedObject)}.${likedObject.id}"
        else -> null
    }
}
