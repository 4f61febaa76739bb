/*
 * Tests the terms agreement view as a host would inflate it: the agree button, the listener
 * callbacks, the analytics log, the document links, and saved-state restore and reset. terms()
 * gives a fresh view whose listener records each callback into heard.
 */
package com.sydato.android.registration

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.sydato.android.R
import com.sydato.android.TestServer
import com.sydato.android.app.activity.WebViewActivity
import com.sydato.android.inflated
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TermsAgreementViewTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Listener callbacks, in the order they arrive.
     */
    private val heard = mutableListOf<String>()

    /** The view as a host layout inflates it, with the host's flow and listener. */
    private fun terms() = inflated(TermsAgreementView(activity, Robolectric.buildAttributeSet().build())).apply {
        signUpFlow = SignUpMetrics.SignUpFlow.EMAIL
        onAgreementListener = object : TermsAgreementView.Listener {
            override fun onCloseClicked() { heard += "close" }
            override fun onAgreeClicked() { heard += "agree" }
        }
    }

    private fun TermsAgreementView.check(tos: Boolean, privacyPolicy: Boolean) {
        findViewById<CheckBox>(R.id.tosCheckBox).isChecked = tos
        findViewById<CheckBox>(R.id.privacyPolicyCheckBox).isChecked = privacyPolicy
    }

    /**
     * Returns the agree button.
     */
    private fun TermsAgreementView.agree() = findViewById<View>(R.id.agreeButton)

    @Test
    fun bothChecksEnableAgreeWhichTellsTheListenerAndRecordsTheMetric() {
        val view = terms()
        view.check(tos = true, privacyPolicy = false)
        // Checking only one of the two boxes leaves agree disabled.
        assertFalse(view.agree().isEnabled)

        view.check(tos = true, privacyPolicy = true)
        // Runs 300 ms of main-looper time before the button's alpha is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(view.agree().isEnabled)
        assertEquals(1f, view.agree().alpha)
        view.agree().performClick()

        assertEquals(listOf("agree"), heard)
        // The analytics event is read from the log under the "Analytics" tag and includes the
        // EMAIL flow set in terms().
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg == "SignUpTermsAccepted {flow=EMAIL}" })
    }

    @Test
    fun linksOpenTheDocumentsInTheWebView() {
        // The link targets are built from the test server's url, so the expected values below are
        // read from TestServer.start().url.
        TestServer.start()
        val view = terms()

        view.findViewById<View>(R.id.tosLink).performClick()
        // nextStartedActivity is read after each click, so each link's intent is captured
        // separately.
        val terms = shadowOf(activity).nextStartedActivity
        view.findViewById<View>(R.id.privacyPolicyLink).performClick()
        val privacyPolicy = shadowOf(activity).nextStartedActivity

        assertEquals(WebViewActivity::class.java.name, terms.component!!.className)
        assertEquals(TestServer.start().url + "legal/terms-of-service", terms.getStringExtra("url"))
        // The intent also carries a title for the web view to show.
        assertEquals("Terms of Service", terms.getStringExtra("title"))
        assertEquals(TestServer.start().url + "legal/privacy-policy", privacyPolicy.getStringExtra("url"))
    }

    @Test
    fun checksSurviveSavedStateResetClearsThemAndCloseTellsTheListener() {
        // The state is saved from one view with both boxes checked, then given to a second view
        // built fresh.
        val state = Bundle().also { saved -> terms().apply { check(tos = true, privacyPolicy = true) }.onSaveInstanceState(saved) }
        val view = terms()

        // Restoring the state re-checks both boxes, so agree is enabled without any taps.
        view.onCreate(state)
        assertTrue(view.agree().isEnabled)
        // Reset clears the checks and disables agree again.
        view.reset()
        assertFalse(view.agree().isEnabled)
        assertFalse(view.findViewById<CheckBox>(R.id.tosCheckBox).isChecked)
        view.findViewById<View>(R.id.close).performClick()
        assertEquals(listOf("close"), heard)
    }
}
