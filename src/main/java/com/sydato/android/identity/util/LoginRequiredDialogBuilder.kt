package com.sydato.android.identity.util

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.sydato.android.R
import com.sydato.android.registration.SignUpForkActivity

/** The dialog that tells a signed-out user to log in before connecting; [onDone] runs when it closes, however it closes. */
class LoginRequiredDialogBuilder(private val context: Context, private val onDone: () -> Unit) {

    fun show(): AlertDialog = AlertDialog.Builder(context)
            .setMessage(R.string.IDENTITY_LOGIN_REQUIRED)
            .setPositiveButton(R.string.LOG_IN) { _, _ -> SignUpForkActivity.start(context as Activity) }
            .setNegativeButton(R.string.CANCEL, null)
            .setOnDismissListener { onDone() }
            .show()
}
