/*
 * Tests the attendance scanner for session 2 of the demo guide: badge codes fed in through
 * showCode, the verification cards, the "attended / capacity" count, the success and error sounds,
 * and the behaviour when a permission is revoked, the network is offline or the camera is denied.
 * setUp starts the server, grants the camera, and lets every MediaPlayer shadow prepare with a
 * default media info while recording it. open() makes sure the guide is stored, opens it in
 * ContainerActivity, then builds the scanner for session 2.
 */
package com.sydato.android.session_verification

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import com.sydato.android.DEMO_GUIDE_ID
import com.sydato.android.R
import com.sydato.android.TestServer
import com.sydato.android.app.activity.guide.container.ContainerActivity
import com.sydato.android.awaitMainLooper
import com.sydato.android.downloadGuide
import com.sydato.android.showCode
import com.sydato.android.signIn
import com.sydato.android.signOut
import com.sydato.persistence.guideset.GuideSet
import com.sydato.rest.Settings
import com.sydato.stubs.push.PushChannels
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AttendanceVerificationActivityTest {

    /** The players made, in order: the success sound, then the error sound. */
    private val players = mutableListOf<ShadowMediaPlayer>()

    @Before
    fun setUp() {
        TestServer.start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Any data source gets a default media info, so the players can be prepared without real
        // audio files.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
    }

    @After
    fun signOutAfter() = signOut()

    /** Opens the scanner for the demo guide's session 2 (capacity 2), from the guide opened as the app opens it. */
    private fun open(): ActivityController<AttendanceVerificationActivity> {
        // Downloads only when the guide is not yet stored, so calling open twice in one test
        // downloads once.
        if (GuideSet.get().getDownloadedWithId(DEMO_GUIDE_ID) == null) downloadGuide(DEMO_GUIDE_ID)
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(ContainerActivity::class.java, ContainerActivity.getIntent(app, DEMO_GUIDE_ID.toLong())).setup()
        val intent = Intent(app, AttendanceVerificationActivity::class.java).putExtra("sessionId", 2L)
        return Robolectric.buildActivity(AttendanceVerificationActivity::class.java, intent).setup()
    }

    private fun AttendanceVerificationActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    @Test
    fun verifiesScannedBadgesWithFeedbackAutomaticOrManualAndShowsTheLiveCapacity() {
        signIn("ben@example.com", "ben-password")
        val activity = open().get()
        assertEquals("Kotlin Workshop", activity.text(R.id.scanSubtitle))
        // The count starts at 0 of the session's capacity of 2.
        awaitMainLooper { activity.text(R.id.capacityContainer) == "0 / 2" }

        activity.showCode("sydato-id:a1f3c9e2")
        awaitMainLooper { activity.text(R.id.verificationCardName) == "Anna Berg" }
        // A verified badge starts the success player and leaves the error player prepared but
        // silent.
        assertEquals(ShadowMediaPlayer.State.STARTED, players[0].state)
        assertEquals(ShadowMediaPlayer.State.PREPARED, players[1].state)
        awaitMainLooper { activity.text(R.id.capacityContainer) == "1 / 2" }
        // Runs 3 seconds of pending main-looper work before the next scan.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        activity.showCode("sydato-id:c2e9a05b")
        awaitMainLooper { activity.text(R.id.verificationCardName) == "Cleo Dunn" && activity.text(R.id.capacityContainer) == "2 / 2" }

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // This badge is not verified on its own; it shows on the manual card and leaves the count
        // at 2 / 2.
        activity.showCode("sydato-id:b7d40e61")
        val manual = activity.findViewById<android.view.View>(R.id.manualVerificationCard)
        awaitMainLooper { manual.findViewById<TextView>(R.id.verificationCardName).text == "Ben Carter" }
        assertEquals("2 / 2", activity.text(R.id.capacityContainer))
        manual.findViewById<android.view.View>(R.id.verificationCardVerify).performClick()
        // A manual verify still counts when the session is full, so the count reads 3 / 2.
        awaitMainLooper { activity.text(R.id.capacityContainer) == "3 / 2" }
    }

    @Test
    fun anUnknownBadgeGivesErrorFeedback() {
        signIn("ben@example.com", "ben-password")
        val activity = open().get()
        activity.showCode("sydato-id:ffffffff")
        awaitMainLooper { activity.text(com.google.android.material.R.id.snackbar_text) == activity.getString(R.string.NO_ATTENDEE_FOUND_WITH_THIS_CODE) }
        // An unknown badge starts the second player, the error sound.
        assertEquals(ShadowMediaPlayer.State.STARTED, players[1].state)
    }

    @Test
    fun aRevokedPermissionRefusesScansAndClosesTheScreenAfterTheDialog() {
        signIn("anna@example.com", "anna-password")
        val controller = open()
        val activity = controller.get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // No dialog is showing before the permission is revoked.
        assertEquals(null, ShadowDialog.getLatestDialog())
        // Takes the verify permission from user 1 on demo-guide. The next scan then fails with the
        // generic error.
        TestServer.start().revokePermission(1, "demo-guide", "GUIDE_VERIFY_ATTENDEE")
        activity.showCode("sydato-id:b7d40e61")
        awaitMainLooper { activity.text(com.google.android.material.R.id.snackbar_text) == activity.getString(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN) }

        // After a pause and resume the dialog appears. The screen stays open until the dialog is
        // dismissed, and only then finishes.
        controller.pause().resume()
        awaitMainLooper { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(!activity.isFinishing)
        ShadowDialog.getLatestDialog().dismiss()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
        // After destroy, every player made in this test has ended.
        assertTrue(players.all { it.state == ShadowMediaPlayer.State.END })
    }

    @Test
    fun anOfflinePollKeepsThePushedCapacity() {
        signIn("ben@example.com", "ben-password")
        open() // online first: the app's shared clients are made once
        // Port 1 on loopback has nothing listening, so the scanner built while this is set cannot
        // reach the server. The real url is restored right after it is built.
        System.setProperty(Settings.API_HOST_PROPERTY, "http://127.0.0.1:1/")
        val activity = open().get()
        System.setProperty(Settings.API_HOST_PROPERTY, TestServer.start().url)
        // Gives the failing request a second of real time, then idles the looper so its result is
        // handled.
        Thread.sleep(1000)
        ShadowLooper.idleMainLooper()
        // The pushed count of 1 of 2 stays on screen even though the poll failed.
        PushChannels.trigger("guide-demo-guide-session-2", """{"attendance":1,"capacity":2}""")
        awaitMainLooper { activity.text(R.id.capacityContainer) == "1 / 2" }
    }

    @Test
    fun aDeniedCameraClosesTheScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        signIn("ben@example.com", "ben-password")
        val activity = open().get()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0])
        // Robolectric shows no permission prompt, so the test supplies the denial itself.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(activity.isFinishing)
    }
}
