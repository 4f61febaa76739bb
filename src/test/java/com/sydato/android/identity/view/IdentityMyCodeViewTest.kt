/*
 * Tests the my-code page of the identity screen for signed-in test users. The badge code loads
 * from the test server and is drawn as a square QR image, decoded back to text here; the window is
 * at full brightness while resumed; a user with no badge gets no image; and a disclaimer masks the
 * code until dismissed, once per user. Loading is asynchronous, so tests idle the main looper and
 * then poll with awaitMainLooper.
 */
package com.sydato.android.identity.view

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.sydato.android.R
import com.sydato.android.TestServer
import com.sydato.android.awaitMainLooper
import com.sydato.android.identity.IdentityActivity
import com.sydato.android.identity.openIdentity
import com.sydato.android.signIn
import com.sydato.android.signOut
import com.sydato.attendees.event.AttendeeDataUpdatedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class IdentityMyCodeViewTest {

    @Before
    fun startServer() {
        TestServer.start()
    }

    @After
    fun signOutAfter() = signOut()

    /**
     * The window's brightness override; -1 is the platform value for leaving brightness to the
     * system setting.
     */
    private fun IdentityActivity.brightness() = window.attributes.screenBrightness

    private fun IdentityActivity.view(id: Int): View = findViewById(id)

    /**
     * Copies the pixels into an ARGB array, binarizes them and reads them with ZXing's QR reader;
     * PURE_BARCODE tells it the image holds only the code. A failed read throws, failing the test.
     */
    private fun Bitmap.decode(): String {
        val pixels = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
        val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))
        return QRCodeReader().decode(bitmap, mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }

    @Test
    fun showsTheBadgeOnceLoadedWithNameAtFullBrightnessAndCloses() {
        signIn("cleo@example.com", "cleo-password")
        val controller = openIdentity(IdentityActivity.PAGE_MY_CODE)
        val activity = controller.get()
        val qrCode = activity.findViewById<ImageView>(R.id.qrCode)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        awaitMainLooper { qrCode.drawable != null }
        val bitmap = (qrCode.drawable as BitmapDrawable).bitmap
        assertEquals(activity.resources.displayMetrics.widthPixels, bitmap.width)
        assertEquals(bitmap.width, bitmap.height)
        assertEquals("sydato-id:c2e9a05b", bitmap.decode())
        assertEquals("Cleo Dunn", activity.findViewById<TextView>(R.id.scanName).text.toString())

        assertEquals(1f, activity.brightness())
        controller.pause()
        // Pausing returns brightness to the system; resume is called again so the close click acts
        // on a resumed activity.
        assertEquals(-1f, activity.brightness())
        controller.resume()

        activity.view(R.id.myCodeClose).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aUserWithoutABadgeYetSeesNoCode() {
        // Since no image is the expected outcome, the test waits for AttendeeDataUpdatedEvent to
        // know loading ended; it subscribes before signing in so an event posted while signing in
        // or opening is caught.
        var loaded = false
        val subscriber = object {
            @Subscribe
            fun onEvent(event: AttendeeDataUpdatedEvent) {
                loaded = true
            }
        }
        EventBus.getDefault().register(subscriber)
        signIn("dan@example.com", "dan-password")
        val activity = openIdentity(IdentityActivity.PAGE_MY_CODE).get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        awaitMainLooper { loaded }
        // Unregistered before asserting, so this subscriber does not stay on the shared default
        // bus for later tests.
        EventBus.getDefault().unregister(subscriber)
        assertNull(activity.findViewById<ImageView>(R.id.qrCode).drawable)
    }

    @Test
    fun theDisclaimerMasksTheCodeUntilDismissedOncePerUser() {
        signIn("anna@example.com", "anna-password")
        val first = openIdentity(IdentityActivity.PAGE_MY_CODE).get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, first.view(R.id.piiDisclaimerView).visibility)
        assertEquals(View.VISIBLE, first.view(R.id.qrMask).visibility)
        assertEquals(1f, first.view(R.id.qrMask).alpha)
        first.view(R.id.dismissPiiDisclaimer).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Full alpha covered the code; one second after dismissal the mask has faded to 0.
        assertEquals(0f, first.view(R.id.qrMask).alpha)

        val again = openIdentity(IdentityActivity.PAGE_MY_CODE).get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Reopened as the same user, the disclaimer and mask are GONE; another user sees the mask
        // again, so dismissal is remembered per user.
        assertEquals(View.GONE, again.view(R.id.piiDisclaimerView).visibility)
        assertEquals(View.GONE, again.view(R.id.qrMask).visibility)

        signOut()
        signIn("ben@example.com", "ben-password")
        val otherUser = openIdentity(IdentityActivity.PAGE_MY_CODE).get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, otherUser.view(R.id.qrMask).visibility)
    }
}
