/*
 * Shows the current user's QR badge as a page in the identity pager, along with a privacy
 * disclaimer that appears once per user and guide. setGuide stores the guide and calls refresh.
 * Refresh places the disclaimer if needed, fills in the avatar and name, and renders the badge;
 * when there is no badge yet, it asks RegisterUserManager to refresh the attendee cache. While the
 * view is attached, AttendeeDataUpdatedEvent re-renders the badge. Placing the disclaimer waits
 * for the first layout pass, tracked by layoutRun. The page visibility callbacks save the window
 * brightness, raise it to full, and later restore it.
 */
package com.sydato.android.identity.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.annotation.FloatRange
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager

import com.google.zxing.EncodeHintType
import com.sydato.analytics.AnalyticsTrackerUtil
import com.sydato.analytics.TrackerEventBuilder
import com.sydato.android.R
import com.sydato.android.attendance.util.RegisterUserManager
import com.sydato.android.databinding.ViewIdentityMyCodeBinding
import com.sydato.attendees.event.AttendeeDataUpdatedEvent
import com.sydato.models.User
import com.sydato.models.util.UserUtil
import com.sydato.persistence.guideset.guide.Guide
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.ui.util.ActionBarUtil
import com.sydato.ui.util.AppThemeUtil
import com.sydato.ui.util.ColorUtil
import com.sydato.ui.util.LayoutUtil

import net.glxn.qrgen.android.QRCode

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import org.greenrobot.eventbus.ThreadMode

/**
 * Several methods cast context to Activity, so this view must be inflated with an Activity
 * context.
 */
class IdentityMyCodeView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), IdentityStackViewPager.IdentityPage {

    private val binding = ViewIdentityMyCodeBinding.inflate(LayoutInflater.from(context), this)
    private val sharedPrefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Prefix for the per-user, per-guide preference; a stored true, or a missing key, means the
     * disclaimer should still be shown.
     */
    private val sharedPrefsKey = "shouldShowIdentityPiiDisclaimer"

    /**
     * Brightness captured in onPageVisible and restored in onPageHidden; it stays at 1.0 until the
     * page has been visible once.
     */
    private var lastBrightness: Float = 1.0f
    private var guide: Guide? = null
    /**
     * Set by onLayout; before layout, view heights are zero, so disclaimer placement is deferred
     * until this is true.
     */
    private var layoutRun: Boolean = false

    init {
        setBackgroundColor(AppThemeUtil.getColor(context, R.color.navbar_bgd))
    }

    private fun fireMetricsEvent() {
        AnalyticsTrackerUtil.trackEvent(TrackerEventBuilder().setEvent("MyCodeViewed").build())
    }

    private fun getQRBadge(): String? = RegisterUserManager.get().qrBadge

    private fun getScreenBrightness(): Float = (context as Activity).window.attributes.screenBrightness

    /**
     * A null or empty badge both count as no badge.
     */
    private fun hasQRBadge(): Boolean = getQRBadge()?.isNotEmpty() ?: false

    /**
     * Persists the dismissal before animating; both guide and CURRENT_USER must be non-null here
     * or the !! throws.
     */
    private fun hideDisclaimerView() {
        setDisclaimerShown(guide!!, GlobalsUtil.CURRENT_USER!!)

        val disclaimerHeight = binding.piiDisclaimerView.height
        val layoutParams = binding.piiDisclaimerView.layoutParams as ViewGroup.MarginLayoutParams
        val verticalMargins = layoutParams.topMargin * 2
        // Moves the disclaimer fully above its slot including margins, e.g. height 200 and
        // topMargin 16 give -(200 + 32) = -232 px.
        val offset = -(disclaimerHeight + verticalMargins.toFloat())

        AnimatorSet().apply {
            // The disclaimer and overlay animate from their current values, so dismissing during
            // the show animation does not jump; fading qrMask to 0 reveals the code.
            playTogether(
                    ObjectAnimator.ofFloat(binding.piiDisclaimerView, "translationY", binding.piiDisclaimerView.translationY, offset),
                    ObjectAnimator.ofFloat(binding.piiOverlay, "alpha", binding.piiOverlay.alpha, 0f),
                    ObjectAnimator.ofFloat(binding.qrMask, "alpha", 1f, 0f)
            )
            interpolator = AccelerateInterpolator()
            duration = 300

            start()
        }
    }

    private fun makeSharedPrefsKey(guide: Guide, user: User): String {
        // For user id 42 and guide id 7 this yields "shouldShowIdentityPiiDisclaimer-42-7".
        return "$sharedPrefsKey-${user.id}-${guide.guideId}"
    }

    private fun refresh() {
        // Without a guide nothing is rendered, so setGuide is what drives the first refresh.
        val guide = this.guide ?: return

        showDisclaimerViewIfNeeded()

        val currentUser = GlobalsUtil.CURRENT_USER!!
        binding.scanAvatar.setUser(currentUser)
        binding.scanName.text = UserUtil.getName(context, currentUser.firstName, currentUser.lastName)

        renderQRBadge()

        // The badge is fetched only when missing; when it arrives, onEvent renders it.
        if (!hasQRBadge()) {
            RegisterUserManager.get().refreshAttendeeCache(guide)
        }
    }

    private fun renderQRBadge() {
        // The code is drawn as a square as wide as the screen in pixels; margin 0 drops the quiet
        // zone and level L keeps the module count lowest.
        val width = resources.displayMetrics.widthPixels
        val badge = RegisterUserManager.get().qrBadge
        if (!badge.isNullOrEmpty()) {
            val bitmap = QRCode.from(RegisterUserManager.get().qrBadge)
                    .withErrorCorrection(ErrorCorrectionLevel.L)
                    .withHint(EncodeHintType.MARGIN, 0)
                    .withSize(width, width)
                    .bitmap()
            binding.qrCode.setImageBitmap(bitmap)
        }
    }

    private fun setDisclaimerShown(guide: Guide, user: User) {
        // Writes false, meaning "already shown"; apply() persists asynchronously.
        sharedPrefs.edit().putBoolean(makeSharedPrefsKey(guide, user), false).apply()
    }

    private fun setScreenBrightness(@FloatRange(from = 0.0, to = 1.0) brightness: Float) {
        // Changing the attributes object alone has no effect; it must be assigned back to the
        // window.
        val layoutParams: WindowManager.LayoutParams = (context as Activity).window.attributes
        layoutParams.screenBrightness = brightness
        (context as Activity).window.attributes = layoutParams
    }

    private fun shouldShowDisclaimerView(guide: Guide?, user: User): Boolean {
        if (guide == null) return false
        // Defaults to true, so a guide the user has never dismissed shows the disclaimer.
        return sharedPrefs.getBoolean(makeSharedPrefsKey(guide, user), true)
    }

    private fun showDisclaimerViewIfNeeded() {
        if (!layoutRun) {
            // The disclaimer's height is only known once layout has run
            LayoutUtil.afterLayout(this@IdentityMyCodeView) { showDisclaimerViewIfNeeded() }
            return
        }

        // Copied to a local so the null check in shouldShowDisclaimerView sees a stable value.
        val guide = guide
        val user = GlobalsUtil.CURRENT_USER!!

        if (shouldShowDisclaimerView(guide, user)) {
            val disclaimerHeight = binding.piiDisclaimerView.height
            val layoutParams = binding.piiDisclaimerView.layoutParams as ViewGroup.MarginLayoutParams
            val verticalMargins = layoutParams.topMargin * 2
            val offset = -(disclaimerHeight + verticalMargins.toFloat())
            // Starts hidden above its slot, then after 500 ms slides to 0 while the overlay fades
            // to 0.3; qrMask covers the code immediately until dismissal.
            binding.piiDisclaimerView.translationY = offset
            binding.piiOverlay.alpha = 0f
            AnimatorSet().apply {
                playTogether(
                        ObjectAnimator.ofFloat(binding.piiDisclaimerView, "translationY", binding.piiDisclaimerView.translationY, 0f),
                        ObjectAnimator.ofFloat(binding.piiOverlay, "alpha", 0f, 0.3f)
                )
                interpolator = DecelerateInterpolator()
                duration = 300
                startDelay = 500

                start()
            }
            binding.qrMask.alpha = 1f
            binding.qrMask.visibility = View.VISIBLE
        } else {
            // When not needed, disclaimer and overlay are removed from layout; qrMask is left
            // unchanged.
            binding.piiDisclaimerView.visibility = View.GONE
            binding.piiOverlay.visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with detach so a view off screen receives no events.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AttendeeDataUpdatedEvent) {
        renderQRBadge()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Layout preview stops here, before theme lookups and Activity casts.
        if (isInEditMode) return
        // The app background colour is shifted by 0.03 to set this page's backdrop apart.
        val bgColor = ColorUtil.lightenOrDarkenColorByAmount(AppThemeUtil.getColor(context, R.color.app_bgd), 0.03f, true)
        binding.backgroundView.setBackgroundColor(bgColor)

        ActionBarUtil.setBackButtonIcon(binding.myCodeToolbar, R.drawable.ic_cancel_24, R.color.navbar_icon_primary)
        binding.myCodeToolbar.setNavigationContentDescription(R.string.CLOSE)
        binding.myCodeToolbar.setNavigationOnClickListener { (context as Activity).finish() }
        binding.dismissPiiDisclaimer.setOnClickListener { hideDisclaimerView() }
        binding.myCodeClose.setOnClickListener { (context as Activity).finish() }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        layoutRun = true
    }

    override fun onPageHidden() {
        setScreenBrightness(lastBrightness)
    }

    override fun onPageVisible() {
        // Read before overwriting; reversing these lines would make onPageHidden restore 1.0.
        lastBrightness = getScreenBrightness()
        setScreenBrightness(1.0f)
        fireMetricsEvent()
    }

    fun setGuide(guide: Guide) {
        this.guide = guide
        // Each call refreshes fully, including a new disclaimer check and badge render.
        refresh()
    }

}
