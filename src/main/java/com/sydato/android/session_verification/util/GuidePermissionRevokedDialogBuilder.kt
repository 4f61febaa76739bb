package com.sydato.android.session_verification.util

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.sydato.android.R
import com.sydato.persistence.guideset.guide.Guide

/** Tells the user their staff permission in the guide was revoked; [onClose] runs when the dialog closes. */
class GuidePermissionRevokedDialogBuilder(private val context: Context, private val guide: Guide, private val onClose: () -> Unit) {

    /** False when the dialog cannot be shown (the screen is closing). */
    fun show(): Boolean {
        if ((context as Activity).isFinishing) return false
        AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.GUIDE_PERMISSION_REVOKED, guide.name))
                .setPositiveButton(R.string.OK, null)
                .setOnDismissListener { onClose() }
                .show()
        return true
    }
}
