package com.sydato.android.session_verification.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.sydato.android.R

/** Shows an attendee the server did not verify by itself, for staff to verify or dismiss. */
class ManualVerificationCardView(context: Context, attrs: AttributeSet) : VerificationCardView(context, attrs) {

    interface ActionListener {
        fun onVerify()
        fun onDismiss()
    }

    init {
        findViewById<View>(R.id.verificationCardActions).visibility = VISIBLE
    }

    fun setActionListener(listener: ActionListener) {
        findViewById<View>(R.id.verificationCardVerify).setOnClickListener { listener.onVerify() }
        findViewById<View>(R.id.verificationCardDismiss).setOnClickListener { listener.onDismiss() }
    }
}
