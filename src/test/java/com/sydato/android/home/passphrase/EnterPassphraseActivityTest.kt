/*
 * Checks that a passphrase typed on this screen is checked by the test server, showing the
 * no-match message for one and the opened guide's name for another. The local enter helper types,
 * taps submit, waits for any result text, compares it and clears it.
 */
package com.sydato.android.home.passphrase

import android.widget.EditText
import android.widget.TextView
import com.sydato.android.R
import com.sydato.android.TestServer
import com.sydato.android.awaitMainLooper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnterPassphraseActivityTest {

    @Test
    fun theServerChecksThePassphraseAndListsThePrivateGuideItOpens() {
        TestServer.start()
        val activity = Robolectric.buildActivity(EnterPassphraseActivity::class.java).setup().get()
        val result = activity.findViewById<TextView>(R.id.passphraseResult)
        fun enter(passphrase: String, expected: String) {
            activity.findViewById<EditText>(R.id.passphrase).setText(passphrase)
            activity.findViewById<TextView>(R.id.passphraseSubmit).performClick()
            awaitMainLooper { result.text.isNotEmpty() }
            assertEquals(expected, result.text.toString())
            // Cleared so the next wait starts from empty; stale text would end that wait at once.
            result.text = ""
        }
        enter("retreat", activity.getString(R.string.PASSPHRASE_NO_MATCH))
        enter("retreat-2027", "Board Retreat")
    }
}
