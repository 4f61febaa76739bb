package com.sydato.persistence.cache

import android.content.Context
import com.google.gson.Gson
import com.sydato.models.feed.card.FeedCard
import com.sydato.models.feed.card.Posting

/** A guide's feed as last seen: each card as its JSON, and when the feed and each card's comments were last loaded. */
open class FeedCache(context: Context, name: String) {

    private val preferences = context.applicationContext.getSharedPreferences("feed_cache_$name", Context.MODE_PRIVATE)

    fun updateLastTimeChecked() = stamp("lastTimeChecked")

    /** In ms since the epoch; 0 if never. */
    fun getLastTimeCommentsUpdated(id: Int): Long = preferences.getLong("comments.$id", 0)

    fun updateLastTimeCommentsUpdated(id: Int) = stamp("comments.$id")

    fun write(card: FeedCard?) {
        if (card is Posting) preferences.edit().putString("${card.javaClass.simpleName}.${card.id}", Gson().toJson(card)).commit()
    }

    private fun stamp(key: String) {
        preferences.edit().putLong(key, System.currentTimeMillis()).commit()
    }
}
