/*
 * Tests the scan page of the identity screen, with the camera permission granted before each test
 * and sign-out after. Scanning a badge connects the signed-in user through the test server and
 * slides up a card; signed out, a scan asks to log in through a single dialog; other recognised
 * codes start an intent; the flash button toggles the torch; and a denied permission shows an
 * overlay that requests it. Codes are fed in with showCode and the Camera read with camera().
 */
package com.sydato.android.identity.view

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Camera
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.sydato.android.R
import com.sydato.android.TestServer
import com.sydato.android.awaitMainLooper
import com.sydato.android.camera
import com.sydato.android.identity.IdentityActivity
import com.sydato.android.identity.openIdentity
import com.sydato.android.showCode
import com.sydato.android.signIn
import com.sydato.android.signOut
import com.sydato.attendees.NetworkingApi
import com.sydato.persistence.BaseSessionState
import com.sydato.rest.rest.RetrofitProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class IdentityScanViewTest {

    @Before
    fun grantCamera() {
        TestServer.start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun signOutAfter() = signOut()

    /**
     * Idles a second after opening so work posted while the page set up has run before the test
     * acts.
     */
    private fun openScanner(): IdentityActivity = openIdentity(IdentityActivity.PAGE_SCAN_CODE).get()
            .also { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }

    private fun IdentityActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun IdentityActivity.view(id: Int): View = findViewById(id)

    @Test
    fun aScannedBadgeConnectsTheSignedInUserOnACardThatSlidesUp() {
        signIn("eva@example.com", "eva-password")  // not Anna: the attendees tests keep her connections
        val activity = openScanner()
        val card = activity.view(R.id.connectionCard)
        // A positive translationY means the card starts pushed down from its resting place.
        assertTrue(card.translationY > 0)
        activity.showCode("sydato-id:b7d40e61")
        awaitMainLooper { activity.text(R.id.connectionCardName) == "Ben Carter" }
        assertEquals(activity.getString(R.string.CONNECTED), activity.text(R.id.connectionCardMessage))
        val api = RetrofitProvider.newBuilderApi(NetworkingApi::class.java)
        // The connection is also checked on the server: the networking API's connections for the
        // current session must include id 2.
        assertTrue(api.getConnections(BaseSessionState.getInstance().data, 1).execute().body()!!.any { it.id == 2 })
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // Three idle seconds let the slide-up finish; the card rests at 0 within a pixel.
        assertEquals(0f, card.translationY, 1f)

        activity.view(R.id.connectionCardClose).performClick()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(View.GONE, activity.view(R.id.connectionOverlay).visibility)
        // With the overlay gone, a code the server does not know shows the unknown-code message.
        activity.showCode("sydato-id:ffffffff")
        awaitMainLooper { activity.text(R.id.connectionCardMessage) == activity.getString(R.string.CONNECTION_CODE_UNKNOWN) }
    }

    @Test
    fun signedOutABadgeAsksToLogInAndScanningWaitsForTheDialog() {
        val activity = openScanner()
        activity.showCode("sydato-id:b7d40e61")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // A scan while the login dialog shows opens no second dialog; after dismissing and idling,
        // the next scan shows one more, two in all.
        activity.showCode("sydato-id:b7d40e61")
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        dialog.dismiss()
        ShadowLooper.idleMainLooper()
        activity.showCode("sydato-id:b7d40e61")
        assertEquals(2, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun otherRecognisedCodesStartTheirIntentAndTheRestAreIgnored() {
        signIn("anna@example.com", "anna-password")
        val activity = openScanner()
        activity.showCode("just some text")
        // Plain text starts nothing; a code with a recognised scheme starts an activity whose data
        // is that URI.
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.showCode("gb://profile")
        assertEquals(Uri.parse("gb://profile"), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun theFlashButtonTogglesTheTorchAndCloseFinishes() {
        val activity = openScanner()
        // The supported flash modes are set on the shadow parameters before the first click, since
        // the button switches between off and torch.
        shadowOf(activity.camera()!!.parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH)
        activity.view(R.id.toggleFlashBtn).performClick()
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.camera()!!.parameters.flashMode)
        activity.view(R.id.toggleFlashBtn).performClick()
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, activity.camera()!!.parameters.flashMode)
        activity.view(R.id.scanClose).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutTheCameraPermissionTheOverlayAsksForIt() {
        // Overrides the grant made in @Before for this test only.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        val activity = openScanner()
        assertEquals(View.VISIBLE, activity.view(R.id.permissionOverlay).visibility)
        assertNull(activity.camera())
        activity.view(R.id.cameraPermissionButton).performClick()
        // The recorded request code is the one handed back to onRequestPermissionsResult below.
        assertEquals(10, shadowOf(activity).lastRequestedPermission.requestCode)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The result is delivered by calling the callback directly, after granting, so the
        // permission is already granted when the page reacts.
        activity.onRequestPermissionsResult(10, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(View.GONE, activity.view(R.id.permissionOverlay).visibility)
        assertNotNull(activity.camera())
    }
}
