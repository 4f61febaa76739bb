package com.sydato.analytics

import android.util.Log

/**
 * Stand-in for the analytics service: tracked events are written to the log. Events that can only
 * be completed later (an upload that has yet to succeed) wait in a queue by name.
 */
object AnalyticsTrackerUtil {

    private const val TAG = "Analytics"
    private val queue = ArrayList<TrackerEvent>()

    @JvmStatic
    fun trackEvent(event: TrackerEvent) {
        Log.i(TAG, event.toString())
    }

    /** Tracks the event for the organization that owns the guide. */
    @JvmStatic
    fun trackEvent(event: TrackerEvent, ownerId: Long) = trackEvent(event.addProperty("organization_id", ownerId))

    @JvmStatic
    fun queueTrackingEvent(event: TrackerEvent) = synchronized(queue) { queue.add(event) }

    @JvmStatic
    fun dequeueTrackingEvent(name: String): TrackerEvent? = synchronized(queue) {
        queue.firstOrNull { it.name == name }?.also { queue.remove(it) }
    }
}
