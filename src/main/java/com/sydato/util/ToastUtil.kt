/*
 * Shows a short toast at the bottom centre with no offset; the resource overload resolves the
 * string and skips a null context.
 */
package com.sydato.util

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtil {

    @JvmStatic
    fun showToastBottom(context: Context?, @StringRes message: Int) {
        if (context != null) showToastBottom(context, context.getString(message))
    }

    @JvmStatic
    fun showToastBottom(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }.show()
    }
}
