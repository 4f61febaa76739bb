/*
 * Dims a whole activity by drawing the app background colour, made translucent, on the decor
 * view's overlay, kept as a tag so repeat calls don't stack and clearDim can remove it.
 */
package com.sydato.ui.util

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.sydato.android.R

object DimBackgroundUtil {

    private const val DIM_ALPHA = 0.8f

    @JvmStatic
    fun applyAppBgdDim(activity: Activity) {
        val root = activity.window.decorView as ViewGroup
        if (root.getTag(R.id.dimBackground) != null) return
        val dim = ColorDrawable(ColorUtil.adjustAlpha(AppThemeUtil.getColor(activity, R.color.app_bgd), DIM_ALPHA))
        // Bounds are the decor size at this call and aren't updated later.
        dim.setBounds(0, 0, root.width, root.height)
        root.overlay.add(dim)
        root.setTag(R.id.dimBackground, dim)
    }

    @JvmStatic
    fun clearDim(activity: Activity) {
        val root = activity.window.decorView as ViewGroup
        (root.getTag(R.id.dimBackground) as? ColorDrawable)?.let { root.overlay.remove(it) }
        root.setTag(R.id.dimBackground, null)
    }
}
