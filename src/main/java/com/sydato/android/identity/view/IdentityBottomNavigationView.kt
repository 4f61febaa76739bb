package com.sydato.android.identity.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sydato.android.R
import com.sydato.ui.util.AppThemeUtil
import com.sydato.ui.util.ColorUtil

/** The identity screen's bar between "my code" and "scan code": solid, or see-through over the camera. */
class IdentityBottomNavigationView(context: Context, attrs: AttributeSet) : BottomNavigationView(context, attrs) {

    init {
        setTranslucent(false)
    }

    fun setTranslucent(translucent: Boolean) {
        val colour = AppThemeUtil.getColor(context, R.color.navbar_bgd)
        setBackgroundColor(if (translucent) ColorUtil.adjustAlpha(colour, 0.6f) else colour)
    }
}
