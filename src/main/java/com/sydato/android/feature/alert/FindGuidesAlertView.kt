/*
 * Paints a filled primary-colored box with an upward arrow above it and draws the text on top.
 * setAnchorViewInfo stores the geometry; refresh applies offset, padding and visibility from it;
 * onDraw paints the shape. Without info the view keeps its default look. A tap marks the view
 * dismissed, after which refresh always keeps it GONE.
 */
package com.sydato.android.feature.alert

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.sydato.android.R
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.util.DimensionUtil

/** A bubble pointing at the avatar that asks a signed-out user to log in to find their guides; a tap dismisses it. */
class FindGuidesAlertView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.primary) }
    private var info: AnchorViewInfo? = null
    private var dismissed = false

    init {
        setOnClickListener { dismissed = true; refresh(false) }
    }

    fun setAnchorViewInfo(info: AnchorViewInfo) {
        this.info = info
    }

    fun setHorizontalMarginDp(marginDp: Float) {
        (layoutParams as ViewGroup.MarginLayoutParams).marginEnd = DimensionUtil.dpToPx(context, marginDp).toInt()
    }

    fun refresh(animate: Boolean) {
        // Without anchor info nothing changes, so a tap before setAnchorViewInfo only sets the
        // dismissed flag.
        val info = info ?: return
        translationY = info.top
        setPadding(paddingLeft, paddingBottom + info.arrowSize.toInt(), paddingRight, paddingBottom)
        visibility = if (GlobalsUtil.CURRENT_USER == null && !dismissed) VISIBLE else GONE
        if (animate) animate().alpha(1f).start()
    }

    override fun onDraw(canvas: Canvas) {
        info?.let {
            // Example: with width 300, arrowInset 40 and arrowSize 12, the tip lands at (260, 0)
            // and the arrow's base runs from x 248 to 272 at y 12, where the box starts.
            val tip = width - it.arrowInset
            canvas.drawRect(0f, it.arrowSize, width.toFloat(), height.toFloat(), paint)
            canvas.drawPath(Path().apply { moveTo(tip - it.arrowSize, it.arrowSize); lineTo(tip, 0f); lineTo(tip + it.arrowSize, it.arrowSize); close() }, paint)
        }
        super.onDraw(canvas)
    }
}
