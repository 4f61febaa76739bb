/*
 * Tests the dialog that LoginForChatActivity shows when it opens. The positive button finishes the
 * activity and starts SignUpForkActivity, carrying a next intent for the user profile. The
 * negative button only finishes. Each test idles the looper after its click, so the click's posted
 * work runs before the asserts.
 */
package com.sydato.android.app.activity

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.sydato.android.feature.user.profile.UserProfileActivity
import com.sydato.android.registration.SignUpForkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LoginForChatActivityTest {

    private fun open(): Pair<LoginForChatActivity, AlertDialog> {
        val activity = Robolectric.buildActivity(LoginForChatActivity::class.java).setup().get()
        // The dialog is found as the latest one shown; the cast fails if the activity shows any
        // other kind.
        return activity to ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun logInHandsOnTheProfileIntentThroughTheSignUpFork() {
        val (activity, dialog) = open()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(activity.isFinishing)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SignUpForkActivity::class.java.name, started.component!!.className)
        // The typed getParcelableExtra overload is deprecated on newer APIs, hence the
        // suppression.
        @Suppress("DEPRECATION")
        val next = started.getParcelableExtra<Intent>(SignUpForkActivity.EXTRA_NEXT_INTENT)!!
        assertEquals(UserProfileActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun cancelFinishesWithoutStartingAnything() {
        val (activity, dialog) = open()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(activity.isFinishing)
        // A null here means no intent was queued at all.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
