package com.sydato.persistence.cache

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sydato.models.Interest

class InterestCache(context: Context, private val guideId: String) {

    private val preferences = context.getSharedPreferences("interest_cache", Context.MODE_PRIVATE)
    private val gson = Gson()

    /** When the interests were last checked, in ms since the epoch; 0 if never. */
    val lastTimeChecked: Long
        get() = preferences.getLong("$guideId.lastTimeChecked", 0)

    /** Removes the cached interests: at once, reporting whether that worked, when [commit]; else in the background. */
    fun deleteAll(commit: Boolean): Boolean {
        val editor = preferences.edit().remove(guideId)
        return if (commit) editor.commit() else true.also { editor.apply() }
    }

    fun write(list: List<Interest>) {
        preferences.edit().putString(guideId, gson.toJson(list)).apply()
    }

    fun updateLastTimeChecked() {
        preferences.edit().putLong("$guideId.lastTimeChecked", System.currentTimeMillis()).apply()
    }

    fun count(): Int = readAll()?.size ?: 0

    fun readAll(): List<Interest>? = preferences.getString(guideId, null)
            ?.let { gson.fromJson<List<Interest>>(it, object : TypeToken<List<Interest>>() {}.type) }
}
