/*
 * Drives the app review dialog with Robolectric against a stub test server, checking where each
 * rating and button leads and what ends up in the review preferences. Each test opens the dialog
 * through its own start helper, takes the queued intent and builds the activity from it. It then
 * sets the star bar and clicks buttons. Afterwards it reads the never-show-again flag and the
 * dismissal counter back from the shared preferences named by the request manager.
 */
package com.sydato.android.appReview

import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.widget.Button
import android.widget.RatingBar
import android.widget.ViewSwitcher
import com.sydato.android.R
import com.sydato.android.TestServer
import com.sydato.android.app.activity.WebViewActivity
import com.sydato.android.appReview.persistence.AppReviewRequestManager
import com.sydato.android.awaitMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppReviewDialogTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = TestServer.start()
    /**
     * A getter, so each read fetches the preferences again after the dialog has written to them.
     */
    private val stored get() = context.getSharedPreferences(AppReviewRequestManager.PREFERENCES, Context.MODE_PRIVATE)

    private fun open(): AppReviewDialog {
        AppReviewDialog.start(context)
        // start only queues an intent on the application, and the activity is built from that
        // queued intent, so the dialog gets the same extras as a real launch.
        return Robolectric.buildActivity(AppReviewDialog::class.java, shadowOf(context).nextStartedActivity).setup().get()
    }

    private fun AppReviewDialog.rate(stars: Float) {
        findViewById<RatingBar>(R.id.stars).rating = stars
    }

    private fun AppReviewDialog.button(id: Int) = findViewById<Button>(id)

    @Test
    fun fiveStarsOpensTheReviewFormFromTheServerSignedOut() {
        val dialog = open()
        // Rates low first, so the next assertion shows that the last rating, not the first, picks
        // the page.
        dialog.rate(2f)
        dialog.rate(5f)

        assertEquals("positive", dialog.findViewById<ViewSwitcher>(R.id.viewSwitcher).currentView.tag)
        assertEquals("Later", dialog.button(R.id.negativeButton).text.toString())
        dialog.button(R.id.positiveButton).performClick()
        assertTrue(dialog.isFinishing)
        assertTrue(stored.getBoolean(AppReviewRequestManager.KEY_NEVER_SHOW_AGAIN, false))
        // The form is not started at once, so the test pumps the main looper until a started
        // activity is queued.
        awaitMainLooper { shadowOf(context).peekNextStartedActivity() != null }

        val form = shadowOf(context).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, form.component!!.className)
        assertEquals(server.url + "app-review/form", form.getStringExtra("url"))
    }

    @Test
    fun fewerStarsOffersAnEmailToSupportWithTheDetails() {
        val dialog = open()
        dialog.rate(3f)
        dialog.button(R.id.positiveButton).performClick()

        val chooser = shadowOf(context).nextStartedActivity
        @Suppress("DEPRECATION")
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:", email.dataString)
        assertEquals("support@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        val details = email.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body must carry the space and guide lines and the rating as a whole number: 3f
        // appears as 3.
        assertTrue(details.contains("\nSpace: 1\nGuide: ") && details.contains("\nRating: 3\n"))
        assertTrue(stored.getBoolean(AppReviewRequestManager.KEY_NEVER_SHOW_AGAIN, false))
    }

    @Test
    fun dismissLaterAndATouchOutsideRecordDismissals() {
        open().button(R.id.positiveButton).performClick()
        // Three dialogs are left three ways: the positive button before any rating, Later after a
        // rating, and a touch outside. Each adds one to the counter, giving 3, and none sets the
        // never-show flag.
        open().apply { rate(1f) }.button(R.id.negativeButton).performClick()
        val outside = open()
        outside.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))

        assertTrue(outside.isFinishing)
        assertEquals(3, stored.getInt(AppReviewRequestManager.KEY_DISMISSALS, 0))
        assertFalse(stored.getBoolean(AppReviewRequestManager.KEY_NEVER_SHOW_AGAIN, false))
    }
}
