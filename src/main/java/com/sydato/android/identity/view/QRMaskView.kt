/*
 * Draws a square panel with 4 dp rounded corners, filled with the card background colour lightened
 * by 0.04. The outline provider and clipToOutline round the background. applyTheme recomputes the
 * fill from the theme's CARD_BGD entry through the same lightening step.
 */
package com.sydato.android.identity.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.ColorInt
import com.sydato.android.R
import com.sydato.models.ThemeColor
import com.sydato.ui.theme.AppTheme
import com.sydato.ui.theme.AppThemeThemeable
import com.sydato.ui.util.AppThemeUtil
import com.sydato.ui.util.ColorUtil

class QRMaskView(context: Context, attrs: AttributeSet) : View(context, attrs), AppThemeThemeable {
    /**
     * The radius is in pixels: a density of 3 gives 12 px.
     */
    private val cornerRadius = 4f * resources.displayMetrics.density

    init {
        outlineProvider = object: ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }

        // Without clipping, the outline would only shape the shadow and the background would keep
        // square corners.
        clipToOutline = true

        setBackgroundColor(processColor(AppThemeUtil.getColor(context, R.color.card_bgd)))
    }

    @ColorInt
    private fun processColor(@ColorInt color: Int): Int =
        ColorUtil.lightenOrDarkenColorByAmount(color, 0.04f, lighten = true)

    override fun applyTheme(theme: AppTheme) {
        setBackgroundColor(processColor(theme[ThemeColor.CARD_BGD] as Int))
    }

    // Keep the mask square: height follows the width spec
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The incoming heightMeasureSpec is discarded, so height attributes in layouts have no
        // effect on this view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
