/*
 * Display helpers: dp to whole px, a view's screen position as [x, y], and the default display.
 */
package com.sydato.util

import android.content.Context
import android.view.Display
import android.view.View
import android.view.WindowManager
import kotlin.math.roundToInt

object DisplayUtil {

    /**
     * Rounded to nearest: 1 dp at density 1.5 gives 2 px.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    @JvmStatic
    fun getAbsoluteViewCoords(view: View): IntArray = IntArray(2).also { view.getLocationOnScreen(it) }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getDisplay(context: Context): Display =
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
}
