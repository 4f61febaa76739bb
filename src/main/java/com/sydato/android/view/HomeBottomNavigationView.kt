package com.sydato.android.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView

class HomeBottomNavigationView(context: Context, attrs: AttributeSet?) : BottomNavigationView(context, attrs) {

    /** A page that scrolls to its top when its tab is selected again. */
    interface TabSelectionListener {
        fun smoothScrollToTop()
    }
}
