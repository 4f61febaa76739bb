package com.sydato.ui.util

import android.view.View

object LayoutUtil {

    /** Runs [action] once, after the view's next layout, when its sizes are known. */
    @JvmStatic
    fun afterLayout(view: View, action: () -> Unit) {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                action()
            }
        })
    }
}
