/*
 * A filter button for a nav bar: a tinted filter icon, centred, with an optional count beside it,
 * 12 dp padding at each side and a fixed accessibility description.
 */
package com.sydato.ui.component.filter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.sydato.android.R
import com.sydato.ui.util.DrawableUtil
import com.sydato.util.DisplayUtil

class FilterActionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextColor(context.getColor(R.color.navbar_text_main))
        setCompoundDrawablesWithIntrinsicBounds(DrawableUtil.tint(context, R.drawable.ic_filter_24, R.color.navbar_icon_primary), null, null, null)
        contentDescription = context.getString(R.string.FILTER)
        val padding = DisplayUtil.dpToPx(context, 12)
        setPadding(padding, 0, padding, 0)
    }

    /** Shows [count] beside the icon when [showCount] and there are any. */
    fun setFilterCount(count: Int, showCount: Boolean) {
        // Null text leaves only the icon; e.g. count 3 with showCount gives "3", while count 0 or
        // showCount false clears it.
        text = if (showCount && count > 0) count.toString() else null
    }
}
