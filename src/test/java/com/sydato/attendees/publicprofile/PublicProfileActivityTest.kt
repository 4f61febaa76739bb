/*
 * Checks PublicProfileActivity as it is opened through PublicProfileLauncher, covering the
 * signed-in user's own profile layout and its settings route, and how an open profile reacts to
 * events on the default EventBus. launch starts the launcher from a bare host activity, takes the
 * intent the host recorded, builds the profile from that intent, and idles the main looper so work
 * posted during setup has run before any assertion.
 */
package com.sydato.attendees.publicprofile

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.sydato.android.TestServer
import com.sydato.android.signIn
import com.sydato.android.signOut
import com.sydato.attendees.ConnectionChangedEvent
import com.sydato.attendees.R
import com.sydato.models.Attendee
import com.sydato.models.User
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.util.DimensionUtil
import com.sydato.util.eventbus.CurrentUserUpdatedEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PublicProfileActivityTest {

    init {
        TestServer.start()
    }

    @After
    fun tearDown() = signOut()

    /** Opens the profile as the app does, through PublicProfileLauncher. */
    private fun launch(user: User?): PublicProfileActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PublicProfileLauncher().start(host, user)
        // The launcher only starts an activity, so the test captures that intent from the host's
        // shadow and creates the profile itself, with setup taking it through create, start and
        // resume.
        return Robolectric.buildActivity(PublicProfileActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
                .also { ShadowLooper.idleMainLooper() }
    }

    private fun attendee(id: Int, firstName: String, appProfile: String? = null) =
            Attendee().apply { this.id = id; this.firstName = firstName; this.appProfile = appProfile }

    private fun PublicProfileActivity.meetingButton() = findViewById<View>(R.id.createMeetingButton)

    @Test
    fun ownProfileHasTheSettingsItemAndAWiderNameMargin() {
        signIn("anna@example.com", "anna-password")
        val activity = launch(GlobalsUtil.CURRENT_USER)
        val name = activity.findViewById<TextView>(R.id.profileName)
        assertEquals("Anna Berg", name.text.toString())
        // On one's own profile the name's right margin is 48 dp, converted with the same helper
        // and truncated to whole pixels the way layout params store it.
        assertEquals(DimensionUtil.dpToPx(activity, 48f).toInt(), (name.layoutParams as ViewGroup.MarginLayoutParams).rightMargin)
        assertEquals(View.GONE, activity.meetingButton().visibility)

        assertTrue(activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.settings) != null)
        shadowOf(activity).clickMenuItem(R.id.settings)
        assertEquals("gb://profile/settings", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun followsConnectionAndCurrentUserEvents() {
        val profile = launch(attendee(2, "Ben"))
        // This event concerns the shown attendee (id 2) and sets the text to "Speaker". The event
        // for id 3 is posted after it, so the later assertion also shows that the profile ignored
        // it.
        EventBus.getDefault().post(ConnectionChangedEvent(attendee(2, "Ben", "Speaker")))
        EventBus.getDefault().post(ConnectionChangedEvent(attendee(3, "Cleo")))
        assertEquals("Speaker", profile.findViewById<TextView>(R.id.profileAppProfile).text.toString())

        // Signed out, a profile with no user closes; one with a user stays.
        val empty = Robolectric.buildActivity(PublicProfileActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), PublicProfileActivity::class.java)).setup().get()
        EventBus.getDefault().post(CurrentUserUpdatedEvent())
        assertTrue(empty.isFinishing)
        assertFalse(profile.isFinishing)
    }
}
