package com.sydato.analytics

/** The app's metrics sink: events go to the analytics tracker. */
open class DefaultMetrics {

    open fun track(event: TrackerEvent) = AnalyticsTrackerUtil.trackEvent(event)
}
