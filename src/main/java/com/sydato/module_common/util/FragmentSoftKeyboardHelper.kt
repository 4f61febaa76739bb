package com.sydato.module_common.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells [listener] when the soft keyboard comes up over a fragment's [root] or goes away: the
 * keyboard is taken to be up while it hides more than a quarter of the root. It stops when the root
 * leaves the window.
 */
class FragmentSoftKeyboardHelper(private val root: View, private val listener: SoftKeyboardHelper.Listener) : SoftKeyboardHelper {

    private var deployed = false

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val visible = Rect().also { root.getWindowVisibleDisplayFrame(it) }
        val hidden = root.rootView.height - visible.bottom
        val nowDeployed = hidden > root.rootView.height / 4
        if (nowDeployed != deployed) {
            deployed = nowDeployed
            if (deployed) listener.onKeyboardDeployed() else listener.onKeyboardDismissed()
        }
    }

    init {
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) = Unit

            override fun onViewDetachedFromWindow(view: View) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                view.removeOnAttachStateChangeListener(this)
            }
        })
    }
}
