package com.sydato.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.sydato.android.R
import com.sydato.ui.util.AppThemeUtil

/** A thin divider line in the theme's keyline colour. */
class Keyline(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    init {
        setBackgroundColor(AppThemeUtil.getColor(context, R.color.layer_keyline))
    }
}
