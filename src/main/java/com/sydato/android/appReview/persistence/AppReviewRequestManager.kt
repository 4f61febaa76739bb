/*
 * Each get() returns a new instance over the same preference file, so counts carry over between
 * instances. Writes use apply and finish in the background.
 */
package com.sydato.android.appReview.persistence

import android.content.Context
import com.sydato.analytics.AnalyticsTrackerUtil
import com.sydato.analytics.TrackerEvent
import com.sydato.android.SydatoApplication

/**
 * What the user did with the rate-the-app prompt: dismissals and never-show-again are kept in the
 * app's preferences; each answer is tracked with the rating given.
 */
class AppReviewRequestManager private constructor(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun logPromptDismissed(rating: Float) {
        // Reads the count, adds one and writes it back: the first dismissal stores 1 and the next
        // stores 2.
        preferences.edit().putInt(KEY_DISMISSALS, preferences.getInt(KEY_DISMISSALS, 0) + 1).apply()
        track("AppReviewPromptDismissed", rating)
    }

    fun logReviewLinkTapped(rating: Float) = track("AppReviewLinkTapped", rating)

    fun logFeedbackLinkTapped(rating: Float) = track("AppReviewFeedbackTapped", rating)

    /**
     * Only stores the flag; unlike the other calls, it tracks no event.
     */
    fun logNeverShowAgain() = preferences.edit().putBoolean(KEY_NEVER_SHOW_AGAIN, true).apply()

    /**
     * The rating is truncated to an Int, so 4.5 is tracked as 4.
     */
    private fun track(name: String, rating: Float) =
            AnalyticsTrackerUtil.trackEvent(TrackerEvent(name).addProperty("rating", rating.toInt()))

    companion object {
        const val PREFERENCES = "app_review"
        const val KEY_DISMISSALS = "dismissals"
        const val KEY_NEVER_SHOW_AGAIN = "neverShowAgain"

        @JvmStatic
        fun get() = AppReviewRequestManager(SydatoApplication.context)
    }
}
