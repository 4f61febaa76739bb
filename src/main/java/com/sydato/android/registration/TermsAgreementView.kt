/*
 * A registration panel that enables its agree button only when both the terms-of-service and the
 * privacy-policy checkboxes are ticked. Link rows open the matching document in a web view. Each
 * checkbox change goes through onCheckedChanged to refreshAgreeButton, which sets the button's
 * enabled state and fades its alpha. The host must assign signUpFlow before the agree button is
 * tapped, and pass its Bundle to onCreate and onSaveInstanceState so both checkbox states survive
 * recreation.
 */
package com.sydato.android.registration

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.CompoundButton
import android.widget.FrameLayout

import com.sydato.analytics.DefaultMetrics
import com.sydato.android.R
import com.sydato.android.app.activity.WebViewActivity
import com.sydato.android.databinding.ViewTermsAgreementBinding
import com.sydato.ui.util.AppThemeUtil
import com.sydato.ui.util.DrawableUtil

class TermsAgreementView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), CompoundButton.OnCheckedChangeListener {
    private val binding = ViewTermsAgreementBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Bundle keys shared by onCreate and onSaveInstanceState; if the two ever differ, restored
     * boxes read as unchecked.
     */
    private val tosCheckedKey = "tosChecked"
    private val privacyPolicyCheckedKey = "privacyPolicyChecked"

    private val signUpMetrics = SignUpMetrics(DefaultMetrics())

    /**
     * Read in the agree click handler, so an unset value throws
     * UninitializedPropertyAccessException on that tap.
     */
    lateinit var signUpFlow: SignUpMetrics.SignUpFlow
    var onAgreementListener: Listener? = null

    private fun onPrivacyPolicyClicked() {
        WebViewActivity.start(context, getPrivacyPolicyUrl(context), context.getString(R.string.PRIVACY_POLICY))
    }

    private fun onTermsOfServiceClicked() {
        WebViewActivity.start(context, getTermsOfServiceUrl(context), context.getString(R.string.TERMS_OF_SERVICE))
    }

    private fun refreshAgreeButton() {
        // Enabled only when both boxes are checked; with one or neither checked it stays disabled.
        binding.agreeButton.isEnabled = (binding.tosCheckBox.isChecked and binding.privacyPolicyCheckBox.isChecked)

        // Cancelling first stops an unfinished 150 ms fade from a quick earlier toggle from
        // running alongside the new one.
        binding.agreeButton.animate().cancel()

        binding.agreeButton.animate()
                .alpha(if (binding.agreeButton.isEnabled) 1.0f else 0.7f)
                .setDuration(150)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .start()
    }

    /**
     * Both checkboxes share this listener, and the button depends only on their current values, so
     * which box changed is ignored.
     */
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        refreshAgreeButton()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        val arrowIcon = DrawableUtil.tint(context, R.drawable.ic_arrowforward_12, R.color.app_bgd_icon_primary)
        binding.tosLink.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowIcon, null)
        binding.privacyPolicyLink.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowIcon, null)

        binding.tosLink.setOnClickListener { onTermsOfServiceClicked() }
        binding.privacyPolicyLink.setOnClickListener { onPrivacyPolicyClicked() }

        val checkBoxOffTintColor = AppThemeUtil.getColor(context, R.color.app_bgd_icon_secondary)
        val checkBoxOnTintColor = AppThemeUtil.getColor(context, R.color.app_bgd_icon_primary)

        // Covers both the framework and the app's checked state attribute
        val colorStateList = ColorStateList(arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(-R.attr.state_checked)
        ), intArrayOf(
                checkBoxOnTintColor,
                checkBoxOnTintColor,
                checkBoxOffTintColor,
                checkBoxOffTintColor
        ))

        binding.tosCheckBox.backgroundTintList = colorStateList
        binding.privacyPolicyCheckBox.backgroundTintList = colorStateList

        binding.tosCheckBox.setOnCheckedChangeListener(this)
        binding.privacyPolicyCheckBox.setOnCheckedChangeListener(this)

        // The listener is notified before the terms acceptance is recorded for signUpFlow.
        binding.agreeButton.setOnClickListener {
            onAgreementListener?.onAgreeClicked()
            signUpMetrics.onTermsAccepted(signUpFlow)
        }

        binding.close.setOnClickListener {
            onAgreementListener?.onCloseClicked()
        }

        // Sets the starting state, disabled at 0.7 alpha unless both boxes are already checked,
        // since no checkbox change has fired yet.
        refreshAgreeButton()
    }

    fun onCreate(savedInstanceState: Bundle) {
        // Once onFinishInflate has registered the listeners, a change made here fires
        // onCheckedChanged, so the agree button matches the restored boxes.
        binding.tosCheckBox.isChecked = savedInstanceState.getBoolean(tosCheckedKey, false)
        binding.privacyPolicyCheckBox.isChecked = savedInstanceState.getBoolean(privacyPolicyCheckedKey, false)
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(tosCheckedKey, binding.tosCheckBox.isChecked)
        outState.putBoolean(privacyPolicyCheckedKey, binding.privacyPolicyCheckBox.isChecked)
    }

    /**
     * Unchecking fires onCheckedChanged for any box that was checked, which disables and fades the
     * agree button.
     */
    fun reset() {
        binding.tosCheckBox.isChecked = false
        binding.privacyPolicyCheckBox.isChecked = false
    }

    interface Listener {
        fun onCloseClicked()
        fun onAgreeClicked()
    }
}
