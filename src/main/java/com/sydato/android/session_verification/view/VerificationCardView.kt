/*
 * Tracks whether the card is shown and tells its listener only on a change, so repeated shows or
 * hides update text and motion without reporting twice.
 */
package com.sydato.android.session_verification.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.material.card.MaterialCardView
import com.sydato.android.R
import com.sydato.models.User
import com.sydato.models.util.UserUtil

/** A card with an attendee's name and a message that slides up from below its place to show and back to hide. */
open class VerificationCardView(context: Context, attrs: AttributeSet) : MaterialCardView(context, attrs) {

    fun interface VisibilityListener {
        fun onVisibilityChanged(shown: Boolean)
    }

    var visibilityListener: VisibilityListener? = null
    private var shown = false

    /**
     * Must run before the name and message initializers below, which find their views in the
     * inflated layout.
     */
    init {
        View.inflate(context, R.layout.view_verification_card, this)
    }

    private val name: TextView = findViewById(R.id.verificationCardName)
    private val message: TextView = findViewById(R.id.verificationCardMessage)

    /**
     * Needs margin layout params from the parent; for example, height 200 with margins 16 and 16
     * gives 232, enough to move the card fully below its place.
     */
    val heightWithMargin: Float
        get() = (layoutParams as ViewGroup.MarginLayoutParams).let { height + it.topMargin + it.bottomMargin }.toFloat()

    open fun show(attendee: User, @StringRes messageId: Int) {
        name.text = UserUtil.getName(attendee.firstName, attendee.lastName)
        message.setText(messageId)
        animate().translationY(0f)
        // Text and motion update on every show, but only the first show after a hide reports.
        if (shown) return
        shown = true
        visibilityListener?.onVisibilityChanged(true)
    }

    fun hide() {
        animate().translationY(heightWithMargin)
        if (!shown) return
        shown = false
        visibilityListener?.onVisibilityChanged(false)
    }
}
