/*
 * Hosts a camera scanner page in the identity stack and reacts to what it scans. When the page
 * becomes visible it either shows a camera-permission overlay or starts the camera. A scanned
 * identity pauses scanning and either slides up a connection card (when loggedIn) or shows a login
 * dialog. A scanned intent launches an activity. The card and a dimming overlay move together on
 * two spring animations, and MultiEndListener waits for both to end before resuming scanning or
 * clearing the hiding flag. The host context must be an ObservableActivity so that permission
 * results reach the inner Observer.
 */
package com.sydato.android.identity.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.sydato.analytics.AnalyticsTrackerUtil
import com.sydato.analytics.TrackerEventBuilder
import com.sydato.android.R
import com.sydato.android.databinding.ViewIdentityScanBinding
import com.sydato.android.identity.util.LoginRequiredDialogBuilder
import com.sydato.android.qrscanner.QRScannerView
import com.sydato.android.util.PermissionsUtil
import com.sydato.models.scanning.IdentityScanResult
import com.sydato.module_common.ActivityDelegate
import com.sydato.module_common.activity.ObservableActivity
import com.sydato.persistence.guideset.guide.Guide
import com.sydato.ui.util.LayoutUtil
import com.sydato.util.DisplayUtil

class IdentityScanView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    IdentityStackViewPager.IdentityPage, QRScannerView.Listener {
    /**
     * Inflating with this view as parent attaches the layout's children directly to this
     * FrameLayout.
     */
    private val binding = ViewIdentityScanBinding.inflate(LayoutInflater.from(context), this)
    private val observer = Observer()

    private var cardAnim: SpringAnimation? = null
    private var overlayAnim: SpringAnimation? = null
    /**
     * True from the start of a hide animation until both springs have ended, so repeated close
     * taps start only one hide.
     */
    private var hiding = false

    /**
     * Chooses between showing the connection card and showing the login dialog when an identity is
     * scanned.
     */
    var loggedIn = false

    /**
     * Throws ClassCastException if the view is inflated outside an ObservableActivity.
     */
    init {
        (context as ObservableActivity).activityObservable.register(observer)
    }

    /**
     * Pushes the view below the system bar: with margin 0 and a 63 px top inset, topMargin becomes
     * 63. The cast requires the view to sit directly in a FrameLayout.
     */
    private fun addWindowInsets(view: View, insets: WindowInsets, margin: Int) {
        val params = view.layoutParams as LayoutParams
        params.topMargin = margin + insets.systemWindowInsetTop
        view.layoutParams = params
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        addWindowInsets(binding.scanTitle, insets, 0)
        addWindowInsets(binding.scanClose, insets, 0)
        addWindowInsets(binding.toggleFlashBtn, insets, 0)
        binding.scannerView.setInsetTop(insets.systemWindowInsetTop)
        return super.onApplyWindowInsets(insets)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding.scannerView.setListener(this)

        observer.onResume()

        binding.scanClose.setOnClickListener {
            (context as Activity).finish()
        }

        binding.permissionOverlay.setTitle(resources.getString(
            R.string.CAMERA_PERMISSION_SCANNER_MESSAGE,
            resources.getString(R.string.application_name)))

        binding.permissionOverlay.button.setOnClickListener {
            requestCameraPermission()
        }

        binding.overlay.connectionCard.setOnCloseListener {
            hideScanResult()
        }

        binding.connectionOverlay.setOnClickListener {
            hideScanResult()
        }

        binding.toggleFlashBtn.setOnClickListener {
            toggleFlash()
        }

        // The card's height is zero before layout, so parking it off-screen is deferred until
        // measurement has happened.
        LayoutUtil.afterLayout(this@IdentityScanView) { hideResultView() }
    }

    /**
     * Only request code 10 with a grant hides the overlay and starts the camera. A denial leaves
     * the overlay up, so its button can ask again.
     */
    inner class Observer: ActivityDelegate.Observer() {
        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
        ) {
            // 10 is the camera permission request code used in requestCameraPermission()
            if (requestCode == 10
                && PermissionsUtil.requestedPermissionGranted(
                    grantResults)) {
                binding.permissionOverlay.visibility = View.GONE
                startCamera()
            }
        }
    }

    /**
     * Request code 10 must match the check in Observer.onRequestPermissionsResult.
     */
    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(
            (this@IdentityScanView.context as Activity),
            arrayOf(Manifest.permission.CAMERA),
            10)
    }

    /**
     * Scanning is paused first so no further results arrive while the card or dialog is up.
     * Dismissing the dialog resumes scanning through its callback.
     */
    private fun showScanResult(result: IdentityScanResult) {
        binding.scannerView.setScanning(false)
        if (loggedIn){
            binding.overlay.connectionCard.setScanResult(result)
            animateCard(true)
        }
        else {
            LoginRequiredDialogBuilder(context) {
                binding.scannerView.setScanning(true)
            }.show()
        }
    }

    /**
     * Ignored while a hide is already running. Scanning resumes 500 ms after both the card and
     * overlay animations have ended.
     */
    private fun hideScanResult() {
        if (!hiding) {
            animateCard(false, 500) {
                binding.scannerView.setScanning(true)
            }
        }
    }

    private fun startCamera() {
        binding.scannerView.startCamera()
        binding.scannerView.setScanning(true)
    }

    private fun stopCamera() {
        binding.scannerView.stopCamera()
        binding.scannerView.setScanning(false)
    }

    private fun toggleFlash() {
        binding.scannerView.toggleFlash()
    }

    fun setInsetBottom(insetBottom: Int) {
        binding.scannerView.setInsetBottom(insetBottom)
    }

    private fun fireMetricsEvent() {
        val event = TrackerEventBuilder()
            .setEvent("ScannerViewed")
            .build()
        AnalyticsTrackerUtil.trackEvent(event)
    }

    /**
     * Cancels any running springs, then drives the card and overlay to their shown or hidden
     * targets. Showing moves the card to 0 and the overlay alpha to 0.5. Hiding moves the card to
     * its full off-screen offset and fades the overlay to 0. The card is clamped between -20 dp
     * and that offset, so the low-bouncy spring can overshoot upward by at most 20 dp.
     */
    private fun animateCard(add: Boolean, delayMs: Long = 0, onEnd: () -> Unit = {}) {
        cardAnim?.cancel()
        cardAnim = null
        overlayAnim?.cancel()
        overlayAnim = null

        if (!add) {
            hiding = true
        }

        // For example, a card 300 px tall with 16 px top and bottom margins gets finalY 332 when
        // hiding, which moves it entirely below its resting position.
        val finalY = if (add) 0f else getCardMaxTranslationY()
        val finalAlpha = if (add) 0.5f else 0f

        val minValue = -DisplayUtil.dpToPx(context, 20).toFloat()
        val maxValue = getCardMaxTranslationY()

        cardAnim = SpringAnimation(binding.overlay.connectionCard, DynamicAnimation.TRANSLATION_Y, finalY)
        overlayAnim = SpringAnimation(binding.connectionOverlay, DynamicAnimation.ALPHA, finalAlpha)

        with(cardAnim!!) {
            spring = SpringForce(finalY).apply {
                dampingRatio = SpringForce.DAMPING_RATIO_LOW_BOUNCY
                stiffness = SpringForce.STIFFNESS_LOW
            }
            setMinValue(minValue)
            setMaxValue(maxValue)
        }

        with(overlayAnim!!) {
            spring = SpringForce(finalAlpha).apply {
                dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
                stiffness = SpringForce.STIFFNESS_LOW
            }
            setMinValue(0f)
            setMaxValue(0.5f)
        }

        // After a hide, the overlay is removed so its click listener no longer covers the scanner.
        overlayAnim!!.addEndListener { _, _, _, _ ->
            if (!add) {
                binding.connectionOverlay.visibility = View.GONE
            }
        }

        // Set visible in both directions so a fade-in starts from a shown view.
        binding.connectionOverlay.visibility = View.VISIBLE
        // onEnd runs once, only after both springs have reported an end.
        MultiEndListener(onEnd, delayMs).attachToAnimators(cardAnim!!, overlayAnim!!)

        if (!add) {
            // A second counter clears hiding only once both hide springs have finished.
            MultiEndListener({ hiding = false }, 0).attachToAnimators(cardAnim!!, overlayAnim!!)
        }

        cardAnim!!.start()
        overlayAnim!!.start()
    }

    /**
     * Counts end events from a fixed set of animations and fires onEnd when the last one ends. For
     * example, attached to two springs, count goes from 2 to 1 to 0 and then onEnd runs, directly
     * or after delayMs on the view's handler. Cancelled ends count too. Each attach resets the
     * count, so an instance serves one batch.
     */
    inner class MultiEndListener(
        val onEnd: () -> Unit,
        val delayMs: Long
    ) : DynamicAnimation.OnAnimationEndListener {
        var count = 0

        fun attachToAnimators(vararg animations: DynamicAnimation<*>) {
            count = animations.size
            for (anim in animations) {
                anim.addEndListener(this)
            }
        }

        override fun onAnimationEnd(
            animation: DynamicAnimation<*>?,
            canceled: Boolean,
            value: Float,
            velocity: Float
        ) {
            --count
            if (count == 0) {
                if (delayMs == 0L) {
                    onEnd()
                } else {
                    handler.postDelayed({ onEnd() }, delayMs)
                }
            }
        }
    }

    /**
     * The card's own height plus its vertical margins is the translation that moves it fully out
     * of view.
     */
    private fun getCardMaxTranslationY(): Float {
        val params = binding.overlay.connectionCard.layoutParams as ViewGroup.MarginLayoutParams
        return (binding.overlay.connectionCard.height +
                params.topMargin +
                params.bottomMargin).toFloat()
    }

    private fun hideResultView() {
        binding.overlay.connectionCard.translationY = getCardMaxTranslationY()
    }

    /**
     * Leaving the page releases the camera and stops scanning.
     */
    override fun onPageHidden() {
        stopCamera()
    }

    /**
     * The analytics event is sent on every visible transition, whether or not permission is
     * granted.
     */
    override fun onPageVisible() {
        if (!PermissionsUtil.hasCameraPermission(context)) {
            binding.permissionOverlay.visibility = View.VISIBLE
        } else {
            binding.permissionOverlay.visibility = View.GONE
            startCamera()
        }
        fireMetricsEvent()
    }

    override fun onIdentityScanned(result: IdentityScanResult) {
        binding.scannerView.setScanning(false)
        showScanResult(result)
    }

    /**
     * Scanning is not resumed here; it restarts the next time startCamera or hideScanResult runs.
     */
    override fun onIntentScanned(intent: Intent) {
        binding.scannerView.setScanning(false)
        context.startActivity(intent)
    }

    fun setGuide(activeGuide: Guide) {
        binding.overlay.connectionCard.setGuide(activeGuide)
    }
}
