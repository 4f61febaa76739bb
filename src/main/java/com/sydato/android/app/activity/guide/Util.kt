package com.sydato.android.app.activity.guide

import android.content.Intent

object Util {

    /** The Long extra [key] of the intent, -1 if it has none. */
    @JvmStatic
    fun getLong(intent: Intent, key: String): Long = intent.getLongExtra(key, -1)
}
