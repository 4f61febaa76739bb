package com.sydato.ui.component

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Shows a time ([date], in ms since the epoch) relative to now, e.g. "5 minutes ago". */
class DateTimeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    var date: Long = 0
        set(value) {
            field = value
            text = DateUtils.getRelativeTimeSpanString(value)
        }
}
