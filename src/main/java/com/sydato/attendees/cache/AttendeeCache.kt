/*
 * Stores one guide's attendee list as JSON in private shared preferences, keyed by product
 * identifier, so each guide has its own entry; write replaces that entry whole.
 */
package com.sydato.attendees.cache

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sydato.models.Attendee

class AttendeeCache(context: Context, private val productIdentifier: String) {

    private val preferences = context.getSharedPreferences("attendee_cache", Context.MODE_PRIVATE)
    private val gson = Gson()

    fun write(attendees: List<Attendee>) {
        preferences.edit().putString(productIdentifier, gson.toJson(attendees)).apply()
    }

    /**
     * Returns null when nothing was ever written for this guide.
     */
    fun readAll(): List<Attendee>? = preferences.getString(productIdentifier, null)
            ?.let { gson.fromJson<List<Attendee>>(it, object : TypeToken<List<Attendee>>() {}.type) }

    fun getAttendee(id: Int): Attendee? = readAll()?.find { it.id == id }
}
