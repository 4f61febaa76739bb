/*
 * Makes a placeholder avatar sized to whatever bounds it gets: a filled circle in the pill color,
 * with the first letter of a name centered on it in the pill text color.
 */
package com.sydato.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import com.sydato.android.R
import com.sydato.ui.util.AppThemeUtil

object AvatarPlaceholderDrawer {

    @JvmStatic
    fun createAvatar(context: Context?, name: String): Drawable = AvatarDrawable(
        name.trim().take(1).uppercase(),
        AppThemeUtil.getColor(context, R.color.pill_bgd),
        AppThemeUtil.getColor(context, R.color.pill_text)
    )

    private class AvatarDrawable(private val initial: String, circleColor: Int, textColor: Int) : Drawable() {
        private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = circleColor }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = textColor; textAlign = Paint.Align.CENTER }

        override fun draw(canvas: Canvas) {
            // Half the shorter side, so 96 by 64 bounds give a radius, and a text size, of 32.
            val radius = minOf(bounds.width(), bounds.height()) / 2f
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circlePaint)
            textPaint.textSize = radius
            // Ascent is negative, so moving the baseline by half of ascent plus descent centers
            // the glyphs vertically on the circle.
            canvas.drawText(initial, bounds.exactCenterX(), bounds.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
        }

        override fun setAlpha(alpha: Int) {
            circlePaint.alpha = alpha
            textPaint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            circlePaint.colorFilter = colorFilter
            textPaint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
