/*
 * Drives the scanner view through one scan: starting stops scanning and starts loading, and every
 * outcome stops loading. A verification flashes the success scrim and leaves scanning to resume
 * through resumeScanning. An error reports its kind, flashes the error scrim and resumes scanning
 * when the flash ends. A manual case only stops loading.
 */
package com.sydato.android.session_verification.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

/** The scanner's states around one verification: paused and loading, then a scrim flash for its outcome. */
class ScanUseCase(private val view: View) {

    interface View {
        fun onUnknownError()
        fun onUserDoesNotExist()
        fun setErrorScrimAlpha(alpha: Float)
        fun setSuccessScrimAlpha(alpha: Float)
        fun startLoading()
        fun startScanning()
        fun stopLoading()
        fun stopScanning()
    }

    fun onScanStarted() {
        view.stopScanning()
        view.startLoading()
    }

    /** Scanning resumes when the card showing the attendee closes. */
    fun onVerified() {
        view.stopLoading()
        flash(view::setSuccessScrimAlpha) {}
    }

    fun onNeedsManualVerification() = view.stopLoading()

    fun onError(userDoesNotExist: Boolean) {
        view.stopLoading()
        if (userDoesNotExist) view.onUserDoesNotExist() else view.onUnknownError()
        flash(view::setErrorScrimAlpha) { view.startScanning() }
    }

    fun resumeScanning() = view.startScanning()

    /**
     * Sets full alpha before starting so the scrim shows at once, then fades it from 1 to 0 over
     * 800 ms and runs then when the animation ends.
     */
    private fun flash(setAlpha: (Float) -> Unit, then: () -> Unit) = ValueAnimator.ofFloat(1f, 0f).apply {
        setAlpha(1f)
        duration = 800
        addUpdateListener { setAlpha(it.animatedValue as Float) }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) = then()
        })
        start()
    }
}
