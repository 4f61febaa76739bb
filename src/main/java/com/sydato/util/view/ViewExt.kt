/*
 * Uses the tree's global layout callback, fired by any layout in the tree; it removes itself
 * before calling action on the view.
 */
package com.sydato.util.view

import android.view.View
import android.view.ViewTreeObserver

/** Runs [action] once, after the view's next layout. */
fun <T : View> T.afterLayout(action: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    })
}
