package com.sydato.persistence.buildType

import android.content.Context
import com.sydato.android.R

/** The kind of app this build is (the string resource build_type): normal, standalone (one guide) or kiosk. */
object Build {

    private fun type(context: Context?) = context?.getString(R.string.build_type)

    @JvmStatic
    fun isNormal(context: Context?): Boolean = type(context) == "normal"

    @JvmStatic
    fun isStandalone(context: Context?): Boolean = type(context) == "standalone"

    @JvmStatic
    fun isLoginEnabled(context: Context?): Boolean = context?.resources?.getBoolean(R.bool.login_enabled) == true
}
