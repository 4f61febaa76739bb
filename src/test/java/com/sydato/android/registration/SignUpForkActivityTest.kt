/*
 * Tests the sign-up fork from sign-in through to the screen it carries. openLogin builds the fork
 * with an intent for UserProfileActivity, takes the login intent the fork starts for a result, and
 * builds LoginActivity from that intent. Robolectric does not launch started activities, so the
 * tests build each screen themselves and pass the login result back to the fork by hand.
 */
package com.sydato.android.registration

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.sydato.android.R
import com.sydato.android.TestServer
import com.sydato.android.awaitMainLooper
import com.sydato.android.feature.user.profile.UserProfileActivity
import com.sydato.android.signOut
import com.sydato.persistence.BaseSessionState
import com.sydato.persistence.util.GlobalsUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignUpForkActivityTest {

    /**
     * Its request log lets a test count the logins it sent.
     */
    private val server = TestServer.start()
    private lateinit var fork: SignUpForkActivity
    private lateinit var loginIntent: Intent
    private lateinit var login: LoginActivity

    /** The sign-up fork carrying the profile intent, and the login screen it leads to. */
    @Before
    fun openLogin() {
        val context = RuntimeEnvironment.getApplication()
        val next = UserProfileActivity.getIntent(context, 0)
        val intent = SignUpForkActivity.getIntent(context, next)
        fork = Robolectric.buildActivity(SignUpForkActivity::class.java, intent).setup().get()
        // Setting up the fork starts the login screen for a result; this reads back the intent it
        // used.
        loginIntent = shadowOf(fork).nextStartedActivityForResult.intent
        login = Robolectric.buildActivity(LoginActivity::class.java, loginIntent).setup().get()
    }

    @After
    fun tearDown() = signOut()

    /**
     * Fills both fields and taps the button, the same way a user signs in.
     */
    private fun submit(email: String, password: String) {
        login.findViewById<EditText>(R.id.loginEmail).setText(email)
        login.findViewById<EditText>(R.id.loginPassword).setText(password)
        login.findViewById<Button>(R.id.loginButton).performClick()
    }

    @Test
    fun goodCredentialsSignInAndHandOnToTheCarriedIntent() {
        submit("anna@example.com", "anna-password")
        awaitMainLooper { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("Anna", GlobalsUtil.CURRENT_USER.firstName)

        // Passes the login's result back to the fork, as the system would when the login screen
        // closes.
        shadowOf(fork).receiveResult(loginIntent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        assertTrue(fork.isFinishing)
        val next = shadowOf(fork).nextStartedActivity
        // The screen the fork starts next is the profile screen carried in its own intent.
        assertEquals(UserProfileActivity::class.java.name, next.component!!.className)

        // The carried screen shows the signed-in user.
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, next).setup().get()
        val name = profile.findViewById<TextView>(R.id.userProfileName)
        // The name loads asynchronously, so the test waits for it to appear.
        awaitMainLooper { name.text.isNotEmpty() }
        assertEquals("Anna Berg", name.text.toString())
    }

    @Test
    fun anEmptyFieldIsRefusedAndNothingIsSent() {
        // Requests from before this point are ignored, so only this test's logins are counted.
        val before = server.requests.size
        submit("anna@example.com", "")
        // The empty field is flagged at once, before any network call.
        assertNotNull(login.findViewById<EditText>(R.id.loginPassword).error)

        // Filled in, the next try is the only login the server gets.
        submit("anna@example.com", "anna-password")
        awaitMainLooper { login.isFinishing }
        // Exactly one POST /login follows, so the attempt with the empty field sent nothing.
        assertEquals(1, server.requests.drop(before).count { it == "POST /login" })
    }

    @Test
    fun aWrongPasswordIsRefused() {
        submit("anna@example.com", "wrong-password")
        val password = login.findViewById<EditText>(R.id.loginPassword)
        // The error shows only after the server replies. The screen stays open and the session
        // stays signed out.
        awaitMainLooper { password.error != null }
        assertFalse(login.isFinishing)
        assertFalse(BaseSessionState.getInstance().isUserLoggedIn)
    }
}
