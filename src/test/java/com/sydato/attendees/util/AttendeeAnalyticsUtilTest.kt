/*
 * Checks the analytics events built for connecting with and reporting a user, including their
 * names and the guide and owner ids taken from GlobalsUtil.
 */
package com.sydato.attendees.util

import com.sydato.persistence.util.GlobalsUtil
import org.junit.Assert.assertEquals
import org.junit.Test

class AttendeeAnalyticsUtilTest {

    @Test
    fun buildsTheEventsForTheOpenGuideSuggestedOnlyFromTheCarousel() {
        // As opening the demo guide (ContainerActivity) sets them.
        GlobalsUtil.GUIDE_ID = 1
        GlobalsUtil.GUIDE_OWNER_ID = 7
        val initiated = AttendeeAnalyticsUtil.buildConnectionInitiatedEvent("u2", "suggestions_carousel")
        assertEquals("ConnectionInitiated", initiated.name)
        // The Int globals come back as Long values, and was_suggested is true only for the
        // "suggestions_carousel" method.
        assertEquals(mapOf("target_user_id" to "u2", "guide_id" to 1L, "organization_id" to 7L,
                "connection_method" to "suggestions_carousel", "was_suggested" to true), initiated.properties)
        assertEquals(false, AttendeeAnalyticsUtil.buildConnectionInitiatedEvent("u2", "attendee_list").properties["was_suggested"])
        // properties[] returns null both for a missing key and for a null value, so this only
        // shows that no true or false was set.
        assertEquals(null, AttendeeAnalyticsUtil.buildConnectionReciprocatedEvent("u2", null, null).properties["was_suggested"])
        val cleo: Int = 3
        val report = AttendeeAnalyticsUtil.buildReportUserEvent(cleo)
        assertEquals("UserReported", report.name)
        assertEquals(mapOf("user_id" to cleo, "guide_id" to 1L, "organization_id" to 7L), report.properties)
    }
}
