package com.sydato.android.util

import android.app.Activity
import android.content.Context
import com.sydato.android.registration.LoginActivity

/** Signs the user in again when the server no longer accepts their session. */
class SSOUtil private constructor() {

    /** On 401, starts the login for [requestCode] and returns true. */
    fun checkAndInitiateSSOLogin(responseCode: Int, activity: Activity, context: Context, requestCode: Int): Boolean {
        if (responseCode != 401) return false
        LoginActivity.startForResult(activity, requestCode)
        return true
    }

    companion object {
        private val INSTANCE = SSOUtil()

        @JvmStatic
        fun getInstance(): SSOUtil = INSTANCE
    }
}
