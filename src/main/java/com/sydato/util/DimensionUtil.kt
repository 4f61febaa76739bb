/*
 * Converts between dp and px by display density, unrounded: 16 dp at density 2 is 32 px.
 */
package com.sydato.util

import android.content.Context

object DimensionUtil {

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Float = dp * context!!.resources.displayMetrics.density

    @JvmStatic
    fun pxToDp(context: Context, px: Int): Float = px / context.resources.displayMetrics.density
}
