/*
 * Colour arithmetic on packed ARGB ints.
 */
package com.sydato.ui.util

import android.graphics.Color
import androidx.annotation.ColorInt
import kotlin.math.roundToInt

object ColorUtil {

    /** Moves each channel of the colour the fraction [amount] towards white ([lighten]) or black. */
    @JvmStatic
    fun lightenOrDarkenColorByAmount(@ColorInt color: Int, amount: Float, lighten: Boolean): Int {
        // Rounded and clamped to 0..255; e.g. channel 100 at amount 0.5 lightens to 178 (177.5
        // rounded) or darkens to 50. Alpha is kept.
        fun channel(value: Int) =
                (if (lighten) value + (255 - value) * amount else value * (1 - amount)).roundToInt().coerceIn(0, 255)
        return Color.argb(Color.alpha(color), channel(Color.red(color)), channel(Color.green(color)), channel(Color.blue(color)))
    }

    /**
     * Scales the existing alpha: 200 × 0.5 gives 100.
     */
    @JvmStatic
    fun adjustAlpha(@ColorInt color: Int, factor: Float): Int = applyAlpha(color, (Color.alpha(color) * factor).roundToInt())

    @JvmStatic
    fun stripAlpha(@ColorInt color: Int): Int = applyAlpha(color, 255)

    @JvmStatic
    fun applyAlpha(@ColorInt color: Int, alpha: Int): Int = (color and 0x00FFFFFF) or (alpha shl 24)

    /**
     * E.g. 50 % gives 127.5, rounded to 128.
     */
    @JvmStatic
    fun percentTo255Scale(percent: Int): Int = (percent * 255 / 100f).roundToInt()
}
