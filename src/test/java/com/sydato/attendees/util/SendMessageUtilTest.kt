/*
 * Checks that sending a message with guide id 0 starts the chat link carrying only the user and
 * the notification-center context, without a guide parameter.
 */
package com.sydato.attendees.util

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SendMessageUtilTest {

    @Test
    fun withoutAGuideTheChatRouteHasNoGuide() {  // with a guide: ConversationActivityTest
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The activity serves only as the context that starts the route.
        SendMessageUtil.sendMessage(2, 0L, activity)
        assertEquals("gb://chat/?user=2&chatContext=notification_center_connections", shadowOf(activity).nextStartedActivity.dataString)
    }
}
