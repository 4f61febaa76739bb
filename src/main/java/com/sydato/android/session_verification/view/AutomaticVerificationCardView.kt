/*
 * Hides itself 2.5 seconds after each show; removing the pending hide first restarts the timer, so
 * a card for a new scan is not cut short.
 */
package com.sydato.android.session_verification.view

import android.content.Context
import android.util.AttributeSet
import com.sydato.models.User

class AutomaticVerificationCardView(context: Context, attrs: AttributeSet) : VerificationCardView(context, attrs) {

    private val hideLater = Runnable { hide() }

    override fun show(attendee: User, messageId: Int) {
        super.show(attendee, messageId)
        removeCallbacks(hideLater)
        postDelayed(hideLater, 2500)
    }
}
