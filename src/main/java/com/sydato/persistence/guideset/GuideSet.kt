/*
 * Keeps the downloaded guides in a map keyed by guideId and mirrors it into the private
 * "guide_set" preferences as one JSON list. The list is parsed once, when init builds the single
 * instance, so get before init throws; each access to the map holds its lock.
 */
package com.sydato.persistence.guideset

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sydato.persistence.guideset.guide.Guide

/** The downloaded guides, kept in the app's preferences across restarts. */
class GuideSet private constructor(private val preferences: SharedPreferences) {

    private val gson = Gson()
    /**
     * No saved string gives an empty map; a LinkedHashMap keeps the stored order, and a repeated
     * guideId keeps the last entry.
     */
    private val guides: MutableMap<Int, Guide> = preferences.getString(KEY, null)
            ?.let { gson.fromJson<List<Guide>>(it, object : TypeToken<List<Guide>>() {}.type) }
            .orEmpty().associateByTo(LinkedHashMap()) { it.guideId }

    fun getDownloadedWithId(guideId: Int): Guide? = synchronized(guides) { guides[guideId] }

    fun getDownloaded(): List<Guide> = synchronized(guides) { guides.values.toList() }

    fun putDownloaded(guide: Guide) = synchronized(guides) {
        guides[guide.guideId] = guide
        // The whole list is rewritten after each put; replacing a known guideId keeps its earlier
        // place in the order.
        preferences.edit().putString(KEY, gson.toJson(guides.values.toList())).apply()
    }

    companion object {
        private const val KEY = "downloaded"
        private lateinit var instance: GuideSet

        /** Called once as the app starts. */
        @JvmStatic
        fun init(context: Context) {
            instance = GuideSet(context.getSharedPreferences("guide_set", Context.MODE_PRIVATE))
        }

        @JvmStatic
        fun get(): GuideSet = instance
    }
}
