/*
 * Builds analytics tracker events for attendee connections and user reports, each tagged with the
 * current guide and owner organization read from GlobalsUtil when the event is built. Initiated
 * events derive was_suggested from the connection method, while reciprocated events take it from
 * the caller.
 */
package com.sydato.attendees.util

import com.sydato.analytics.TrackerEvent
import com.sydato.analytics.TrackerEventBuilder
import com.sydato.persistence.util.GlobalsUtil

object AttendeeAnalyticsUtil {

    @JvmStatic
    fun buildConnectionInitiatedEvent(inviteeIdLegacy: String?, connectionMethod: String?): TrackerEvent {
        return TrackerEventBuilder()
                .setEvent("ConnectionInitiated")
                .addProperty("target_user_id", inviteeIdLegacy)
                .addProperty("guide_id", GlobalsUtil.GUIDE_ID)
                .addProperty("organization_id", GlobalsUtil.GUIDE_OWNER_ID)
                .addProperty("connection_method", connectionMethod)
                .addProperty("was_suggested", wasInitiatedConnectionSuggested(connectionMethod))
                .build()
    }

    @JvmStatic
    fun buildConnectionReciprocatedEvent(inviteeIdLegacy: String?, connectionMethod: String?, wasSuggested: Boolean?): TrackerEvent {
        return TrackerEventBuilder()
                .setEvent("ConnectionReciprocated")
                .addProperty("target_user_id", inviteeIdLegacy)
                .addProperty("guide_id", GlobalsUtil.GUIDE_ID)
                .addProperty("organization_id", GlobalsUtil.GUIDE_OWNER_ID)
                .addProperty("connection_method", connectionMethod)
                .addProperty("was_suggested", wasSuggested)
                .build()
    }

    @JvmStatic
    fun buildReportUserEvent(userId: Int?): TrackerEvent {
        return TrackerEventBuilder()
                .setEvent("UserReported")
                .addProperty("user_id", userId)
                .addProperty("guide_id", GlobalsUtil.GUIDE_ID)
                .addProperty("organization_id", GlobalsUtil.GUIDE_OWNER_ID)
                .build()
    }

    @JvmStatic
    fun wasInitiatedConnectionSuggested(connectionMethod: String?): Boolean {
        // Exact, case-sensitive match: null or any other value yields false.
        return connectionMethod == "suggestions_carousel"
    }

}
