/*
 * Tracks, through the inherited track, when a session's attendance scanner is viewed and when an
 * attendee is verified, with manual true for a staff confirmation.
 */
package com.sydato.android.session_verification.presenter

import com.sydato.analytics.DefaultMetrics
import com.sydato.analytics.TrackerEventBuilder

class AttendanceVerificationMetricsImpl : DefaultMetrics() {

    fun onScannerViewed(sessionId: Long) =
            track(TrackerEventBuilder().setEvent("AttendanceScannerViewed").addProperty("session_id", sessionId).build())

    fun onAttendeeVerified(sessionId: Long, manual: Boolean) =
            track(TrackerEventBuilder().setEvent("AttendeeVerified").addProperty("session_id", sessionId).addProperty("manual", manual).build())
}
