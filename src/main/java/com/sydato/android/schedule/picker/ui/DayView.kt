/*
 * A single day cell of a date picker: it shows the day number, a circle behind it and a small
 * badge for days that have events, and moves between visual modes. setDate or setSelectedState
 * chooses a Mode. Each getXForMode function turns that mode into target values, and these are
 * either written at once by setModeNoAnimation or reached by animators that setModeWithAnimation
 * plays together from the current values. The animated properties are delegates bound to child
 * views of the inflated binding. Touch handling shows PRESSED on down, restores the earlier mode
 * on cancel or a long move, and posts a DaySelectedEvent on up.
 */
package com.sydato.android.schedule.picker.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.annotation.Px

import com.sydato.android.R
import com.sydato.android.databinding.ScheduleViewPickerDayBinding
import com.sydato.android.schedule.event.DaySelectedEvent
import com.sydato.models.ThemeColor
import com.sydato.ui.theme.AppTheme
import com.sydato.ui.theme.AppThemeThemeable
import com.sydato.ui.ui.BackedViewProperty
import com.sydato.ui.ui.ViewProperty
import com.sydato.ui.util.AppThemeUtil
import com.sydato.ui.util.ColorUtil
import com.sydato.util.DimensionUtil

import org.joda.time.LocalDate

/**
 * The constructor needs a non-null AttributeSet, so this view is built from layout XML, and the
 * day layout is inflated into this frame when the view is constructed.
 */
class DayView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), AppThemeThemeable {

    /* Child views */
    private val binding: ScheduleViewPickerDayBinding = ScheduleViewPickerDayBinding.inflate(LayoutInflater.from(context), this)

    /* Configuration */
    val animationDuration: Long = 150

    /* Touch */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Position of the last ACTION_DOWN; -1 until the first press, and only compared on ACTION_MOVE
     * while dayPressed is true.
     */
    private var touchX = -1f
    private var touchY = -1f
    /**
     * True from a down until the up, the cancel or a move past the slop; only while it is true
     * does ACTION_UP post a selection.
     */
    private var dayPressed: Boolean = false

    /* State */
    var firstDate = true
    /**
     * Assigned only in setDate; as a lateinit property it throws
     * UninitializedPropertyAccessException if read before the first assignment.
     */
    lateinit var localDate: LocalDate
        private set
    /**
     * Stored at the end of setSelectedState; onTouchEvent saves it into lastMode so a cancelled
     * press can go back to it.
     */
    private var mode: Mode = Mode.NOT_SELECTED
    var dateHasEvents = false
        private set
    var isEnabledDate = false
        private set

    /* Animation */
    private var lastMode: Mode = Mode.NOT_SELECTED
    /**
     * The transition now running, or null; both listener callbacks clear it, so a new transition
     * has at most one live set to cancel.
     */
    private var animatorSet: AnimatorSet? = null

    /* Dimensions */
    private val hasEventFactorSelected = 0.6f
    /**
     * Amounts passed to ColorUtil.lightenOrDarkenColorByAmount to derive the event badge colors
     * from the selected background, the main text and the plain background.
     */
    private val hasEventFactorNotSelected = 0.2f
    /**
     * Bottom margins of the event badge, converted from dp once at construction: 5dp normally, 4dp
     * when selected or pressed.
     */
    private val hasEventsOffsetNormal = DimensionUtil.dpToPx(context, 5f).toInt()
    private val hasEventsOffsetSelected = DimensionUtil.dpToPx(context, 4f).toInt()
    /**
     * Given to TextView.textSize, which reads these values as sp.
     */
    private val textSizeNormal = 16f
    private val textSizeSelected = 18f

    /* Style */
    private var pickerTextMain = AppThemeUtil.getColor(context, R.color.picker_text_main)
    private var pickerTextSelected = AppThemeUtil.getColor(context, R.color.picker_text_selected)
    /**
     * Stays 0 until applyTheme sets it to the main text color at 30% alpha.
     */
    private var pickerTextDisabled = 0x000000
    private var pickerBgdSelected = AppThemeUtil.getColor(context, R.color.picker_bgd_selected)
    /**
     * Today and disabled circles are the picker background lightened or darkened by 0.1 and 0.05.
     */
    private var pickerBgdToday  = ColorUtil.lightenOrDarkenColorByAmount(AppThemeUtil.getColor(context, R.color.picker_bgd), 0.1f, true)
    private var pickerBgdDisabled  = ColorUtil.lightenOrDarkenColorByAmount(AppThemeUtil.getColor(context, R.color.picker_bgd), 0.05f, true)
    private var pickerBgd = AppThemeUtil.getColor(context, R.color.picker_bgd)
    private var hasEventsSelectedColor = ColorUtil.lightenOrDarkenColorByAmount(pickerBgdSelected, hasEventFactorSelected, true)
    private var hasEventsNotSelectedColor = ColorUtil.lightenOrDarkenColorByAmount(pickerTextMain, hasEventFactorNotSelected, true)
    private var hasEventsOutOfRangeColor = ColorUtil.lightenOrDarkenColorByAmount(pickerBgd, hasEventFactorNotSelected, true)

    /**
     * The delegate gets a Color.BLACK default and a setter that tints the badge image with a color
     * filter, but no getter reading from the view.
     */
    private var hasEventsBadgeColor: Int by BackedViewProperty(
            viewInitializer = { binding.hasEventsBadge },
            backedPropertySetter = { view, color -> view.setColorFilter(color) },
            default = Color.BLACK
    )

    /**
     * Reads and writes go straight to the badge's bottom margin through getBottomMargin and
     * setBottomMargin.
     */
    private var hasEventsBadgeOffset by ViewProperty(
            viewInitializer = { binding.hasEventsBadge },
            getter = ::getBottomMargin,
            setter = ::setBottomMargin
    )

    /**
     * Read from scaleX only; setScale always writes both axes, so scaleX stands for the whole
     * scale.
     */
    private var badgeScale: Float by ViewProperty(
            viewInitializer = { binding.selectedCircle },
            getter = { it.scaleX },
            setter = ::setScale
    )

    private var badgeColor: Int by BackedViewProperty(
            viewInitializer = { binding.selectedCircle },
            backedPropertySetter = { view, color -> view.setColorFilter(color) },
            default = Color.BLACK
    )

    private var badgeAlpha: Float by ViewProperty(
            viewInitializer = { binding.selectedCircle },
            getter = { it.alpha },
            setter = { view, alpha -> view.alpha = alpha }
    )

    /**
     * setDateTextSize writes the TextView directly and does not pass through this property.
     */
    private var textSize by BackedViewProperty(
            viewInitializer = { binding.dateNumberView },
            backedPropertySetter = { view, textSize -> view.textSize = textSize },
            default = textSizeNormal
    )

    private var textColor by BackedViewProperty(
            viewInitializer = { binding.dateNumberView },
            backedPropertySetter = { view, textColor -> view.setTextColor(textColor) },
            default = pickerTextMain
    )

    /**
     * NOT_SELECTED and NOT_SELECTED_OUT_OF_RANGE share the plain background; PRESSED reuses the
     * selected color but getCircleAlphaForMode gives it 0.3 alpha. A null mode takes the else
     * branch.
     */
    @ColorInt
    private fun getCircleColorForMode(mode: Mode?): Int {
        return when (mode) {
            Mode.DISABLED -> pickerBgdDisabled
            Mode.SELECTED -> pickerBgdSelected
            Mode.NOT_SELECTED -> pickerBgd
            Mode.NOT_SELECTED_CURRENT_DATE -> pickerBgdToday
            Mode.NOT_SELECTED_OUT_OF_RANGE -> pickerBgd
            Mode.PRESSED -> pickerBgdSelected
            else -> pickerBgd
        }
    }

    /**
     * Only four modes show the circle; all others, null included, get alpha 0, which hides it.
     */
    private fun getCircleAlphaForMode(mode: Mode?): Float {
        return when (mode) {
            Mode.DISABLED -> 1f
            Mode.SELECTED -> 1f
            Mode.NOT_SELECTED_CURRENT_DATE -> 1f
            Mode.PRESSED -> 0.3f
            else -> 0f
        }
    }

    /**
     * DISABLED shrinks the circle to 0.44 of full size; modes that hide the circle also scale it
     * to 0.
     */
    private fun getScaleForMode(mode: Mode?): Float {
        return when (mode) {
            Mode.DISABLED -> 0.44f
            Mode.SELECTED -> 1f
            Mode.NOT_SELECTED_CURRENT_DATE -> 1f
            Mode.PRESSED -> 1f
            else -> 0f
        }
    }

    /**
     * Transparent for DISABLED, so the event badge vanishes together with the day number.
     */
    @ColorInt
    private fun getHasEventsColorForMode(mode: Mode?): Int {
        return when (mode) {
            Mode.DISABLED -> Color.TRANSPARENT
            Mode.SELECTED -> hasEventsSelectedColor
            Mode.NOT_SELECTED_OUT_OF_RANGE -> hasEventsOutOfRangeColor
            else -> hasEventsNotSelectedColor
        }
    }

    @Px
    private fun getHasEventsOffsetForMode(mode: Mode?): Int {
        return when (mode) {
            Mode.SELECTED -> hasEventsOffsetSelected
            Mode.PRESSED -> hasEventsOffsetSelected
            else -> hasEventsOffsetNormal
        }
    }

    @ColorInt
    private fun getTextColorForMode(mode: Mode?): Int {
        return when (mode) {
            Mode.DISABLED -> Color.TRANSPARENT
            Mode.SELECTED -> pickerTextSelected
            Mode.NOT_SELECTED_OUT_OF_RANGE -> pickerTextDisabled
            else -> pickerTextMain
        }
    }

    /**
     * DISABLED gets size 0, so the number takes no visible space; PRESSED previews the selected
     * size.
     */
    private fun getTextSizeForMode(mode: Mode?): Float {
        return when (mode) {
            Mode.DISABLED -> 0f
            Mode.SELECTED -> textSizeSelected
            Mode.PRESSED -> textSizeSelected
            else -> textSizeNormal
        }
    }

    /**
     * Adds an animator only for a property whose current value differs from the target. Example:
     * SELECTED to PRESSED keeps scale 1 and the selected color, so only one animator is made,
     * taking alpha from 1 to 0.3.
     */
    private fun makeBadgeAnimators(nextMode: Mode?): List<Animator> {
        val nextBadgeScale = getScaleForMode(nextMode)
        val nextBadgeColor = getCircleColorForMode(nextMode)
        val nextBadgeAlpha = getCircleAlphaForMode(nextMode)

        return mutableListOf<Animator>().apply {
            // The current value may be partway through a cancelled animation, so the new one
            // starts where the old stopped rather than jumping.
            if (badgeScale != nextBadgeScale) {
                val badgeScaleAnimator = ValueAnimator.ofFloat(badgeScale, nextBadgeScale)
                badgeScaleAnimator.addUpdateListener { badgeScale = it.animatedValue as Float }
                add(badgeScaleAnimator)
            }

            if (badgeColor != nextBadgeColor) {
                // ofArgb blends each color channel; ofInt on packed colors would step through
                // unrelated hues.
                val badgeColorAnimator = ValueAnimator.ofArgb(badgeColor, nextBadgeColor)
                badgeColorAnimator.addUpdateListener { badgeColor = it.animatedValue as Int }
                add(badgeColorAnimator)
            }

            if (badgeAlpha != nextBadgeAlpha) {
                val badgeAlphaAnimator = ValueAnimator.ofFloat(badgeAlpha, nextBadgeAlpha)
                badgeAlphaAnimator.addUpdateListener { animation -> badgeAlpha = animation.animatedValue as Float }
                add(badgeAlphaAnimator)
            }
        }
    }

    private fun makeHasEventsBadgeAnimators(nextMode: Mode?): List<Animator> {
        val nextHasEventsBadgeColor = getHasEventsColorForMode(nextMode)
        val nextHasEventsBadgeOffset = getHasEventsOffsetForMode(nextMode)

        return mutableListOf<Animator>().apply {
            if (hasEventsBadgeColor != nextHasEventsBadgeColor) {
                val hasEventsColorAnimator = ValueAnimator.ofArgb(hasEventsBadgeColor, nextHasEventsBadgeColor)
                hasEventsColorAnimator.addUpdateListener { animation -> hasEventsBadgeColor = animation.animatedValue as Int }
                add(hasEventsColorAnimator)
            }

            if (hasEventsBadgeOffset != nextHasEventsBadgeOffset) {
                // Each frame writes the margin through setBottomMargin, which requests a new
                // layout.
                val hasEventsOffsetAnimator = ValueAnimator.ofInt(hasEventsBadgeOffset, nextHasEventsBadgeOffset)
                hasEventsOffsetAnimator.addUpdateListener { animation -> hasEventsBadgeOffset = animation.animatedValue as Int }
                add(hasEventsOffsetAnimator)
            }
        }
    }

    /**
     * Example: NOT_SELECTED to PRESSED keeps the main text color, so only the size animates, from
     * 16 to 18.
     */
    private fun makeTextAnimators(nextMode: Mode?): List<Animator> {
        val nextTextColor = getTextColorForMode(nextMode)
        val nextTextSize = getTextSizeForMode(nextMode)

        return mutableListOf<Animator>().apply {
            if (textColor != nextTextColor) {
                val textColorAnimator = ValueAnimator.ofArgb(textColor, nextTextColor)
                textColorAnimator.addUpdateListener { animation -> textColor = animation.animatedValue as Int }
                add(textColorAnimator)
            }

            if (textSize != nextTextSize) {
                val textSizeAnimator = ValueAnimator.ofFloat(textSize, nextTextSize)
                textSizeAnimator.addUpdateListener { animation -> textSize = animation.animatedValue as Float }
                add(textSizeAnimator)
            }
        }
    }

    /*
        Property Helpers
     */

    internal fun getBottomMargin(view: View?): Int {
        // Throws if the view is null or its layout params are not MarginLayoutParams.
        return (view!!.layoutParams as MarginLayoutParams).bottomMargin
    }

    internal fun setBottomMargin(view: View?, @Px margin: Int) {
        (view!!.layoutParams as MarginLayoutParams).bottomMargin = margin
        // Changing a field of the existing layout params does not trigger a layout pass by itself.
        view.requestLayout()
    }

    internal fun setScale(view: View?, scale: Float) {
        view!!.scaleX = scale
        view.scaleY = scale
    }

    /**
     * Writes all seven targets at once with no transition; used at inflation and when setDate
     * shows a different date.
     */
    private fun setModeNoAnimation(mode: Mode) {
        badgeColor = getCircleColorForMode(mode)
        badgeScale = getScaleForMode(mode)
        badgeAlpha = getCircleAlphaForMode(mode)

        textColor = getTextColorForMode(mode)
        textSize = getTextSizeForMode(mode)

        hasEventsBadgeColor = getHasEventsColorForMode(mode)
        hasEventsBadgeOffset = getHasEventsOffsetForMode(mode)
    }

    /**
     * Cancels the running set first; its listener clears animatorSet, so a set that is replaced
     * cannot clear the new one later.
     */
    private fun setModeWithAnimation(mode: Mode?) {
        //Stop existing animation, if needed
        animatorSet?.cancel()

        val animators = mutableListOf<Animator>().apply {
            addAll(makeTextAnimators(mode))
            addAll(makeBadgeAnimators(mode))
            addAll(makeHasEventsBadgeAnimators(mode))
        }

        // When every property already matches its target, nothing starts and animatorSet stays
        // null.
        if (animators.isNotEmpty() ) {
            animatorSet = AnimatorSet().apply {
                playTogether(animators)
            }

            // 150 ms with an accelerating curve: the change starts slowly and ends fast.
            animatorSet?.duration = animationDuration
            animatorSet?.interpolator = AccelerateInterpolator()
            animatorSet?.addListener(object: AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    animatorSet = null
                }

                override fun onAnimationEnd(animation: Animator)  {
                    animatorSet = null
                }
            })

            animatorSet?.start()
        }
    }

    /*
        Initialization / Teardown / Misc.
     */

    override fun applyTheme(theme: AppTheme) {
        // A theme missing any of these colors throws here because of !!. The new colors are only
        // stored; what is on screen changes at the next mode change.
        pickerTextMain = theme[ThemeColor.PICKER_TEXT_MAIN]!!
        pickerTextSelected = theme[ThemeColor.PICKER_TEXT_SELECTED]!!
        pickerTextDisabled = ColorUtil.applyAlpha(pickerTextMain, ColorUtil.percentTo255Scale(30))
        pickerBgdSelected = theme[ThemeColor.PICKER_BGD_SELECTED]!!
        pickerBgdToday = ColorUtil.lightenOrDarkenColorByAmount(theme[ThemeColor.PICKER_BGD]!!, 0.1f, true)
        pickerBgdDisabled  = ColorUtil.lightenOrDarkenColorByAmount(theme[ThemeColor.PICKER_BGD]!!, 0.05f, true)
        pickerBgd = theme[ThemeColor.PICKER_BGD]!!
        hasEventsSelectedColor = ColorUtil.lightenOrDarkenColorByAmount(pickerBgdSelected, hasEventFactorSelected, true)
        hasEventsNotSelectedColor = ColorUtil.lightenOrDarkenColorByAmount(pickerTextMain, hasEventFactorNotSelected, true)
        hasEventsOutOfRangeColor = ColorUtil.lightenOrDarkenColorByAmount(pickerBgd, hasEventFactorNotSelected, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Brings the delegates and child views to the resting look, so later animations start from
        // known values.
        setModeNoAnimation(Mode.NOT_SELECTED)
    }

    /**
     * Always returns true, so this view takes the whole gesture even when disabled or selected,
     * where the events are ignored.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(isEnabledDate && mode != Mode.SELECTED) {
            if (event?.action == MotionEvent.ACTION_DOWN) {
                dayPressed = true
                // Saved so that a cancel or a move past the slop can restore the mode shown before
                // the press.
                lastMode = mode

                setSelectedState(Mode.PRESSED, dateHasEvents, true)
                touchX = event.x
                touchY = event.y
            } else if (event?.action == MotionEvent.ACTION_CANCEL) {
                if (dayPressed) {
                    dayPressed = false
                    setSelectedState(lastMode, dateHasEvents, true)
                }
            } else if (event?.action == MotionEvent.ACTION_UP) {
                if (dayPressed) {
                    dayPressed = false
                    // The view stays in PRESSED here; it does not switch itself to SELECTED.
                    DaySelectedEvent(localDate).post()
                }
            } else if (event?.action == MotionEvent.ACTION_MOVE) {
                // Example: with a slop of 8 px, moving 10 px sideways gives deltaX 10 > 8, which
                // ends the press and restores lastMode; the later up posts nothing.
                val deltaX = Math.abs(event.x - touchX)
                val deltaY = Math.abs(event.y - touchY)
                if ((deltaX > touchSlop || deltaY > touchSlop) && dayPressed) {
                    dayPressed = false
                    setSelectedState(lastMode, dateHasEvents, true)
                }
            }
        }
        return true
    }

    /**
     * Jumps to the new look on the first call or when the date changes, and animates only when the
     * same date gets a new mode. Example: rebinding from the 3rd to the 4th applies the mode with
     * no transition.
     */
    fun setDate(date: LocalDate, mode: Mode, dateHasEvents: Boolean) {
        val changed = firstDate || date != localDate
        firstDate = false
        this.localDate = date
        binding.dateNumberView.text =  date.dayOfMonth.toString()
        setSelectedState(mode, dateHasEvents, !changed)
        if (mode == Mode.DISABLED) {
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        } else {
            // Reads the field just updated by setSelectedState, so it matches the argument.
            val stringResource = if (this.dateHasEvents) R.string.HAS_SESSIONS else R.string.HAS_NO_SESSIONS
            contentDescription = "$localDate ${context.getString(stringResource)}"
        }
    }

    fun setDateTextSize(textSize: Float) {
        binding.dateNumberView.textSize = textSize
    }

    /**
     * Badge visibility and isEnabledDate are set before the visuals; the mode is stored last,
     * after the animators have read the current values.
     */
    fun setSelectedState(mode: Mode, dateHasEvents: Boolean, animate: Boolean) {
        this.dateHasEvents = dateHasEvents
        if (dateHasEvents) {
            binding.hasEventsBadge.visibility = View.VISIBLE
        } else {
            // GONE takes the badge out of layout; its color and offset still follow the mode.
            binding.hasEventsBadge.visibility = View.GONE
        }
        this.isEnabledDate = mode != Mode.DISABLED
        if (animate) {
            setModeWithAnimation(mode)
        } else {
            setModeNoAnimation(mode)
        }
        this.mode = mode
    }

    /**
     * A null mode passed to setModeWithAnimation goes to each getter's else branch.
     */
    enum class Mode {
        DISABLED, // small faded circle, no text
        SELECTED, // light up date
        NOT_SELECTED, // regular date
        NOT_SELECTED_CURRENT_DATE, // regular with today fill
        NOT_SELECTED_OUT_OF_RANGE, // light grey date
        PRESSED // selected bgd with low alpha
    }
}
