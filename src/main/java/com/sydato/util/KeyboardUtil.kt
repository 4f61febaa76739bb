/*
 * Hides the soft keyboard of the window the view is attached to; a null view does nothing.
 */
package com.sydato.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtil {

    @JvmStatic
    fun hideKeyboard(context: Context, view: View?) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        view?.let { manager.hideSoftInputFromWindow(it.windowToken, 0) }
    }
}
