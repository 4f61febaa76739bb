// Stand-in for the crash-reporting service (README, Stand-ins): what the app logs for crash reports
// goes to the device log.
package com.sydato.crashlogger

import android.util.Log

object CrashLogger {

    @JvmStatic
    fun log(message: String) {
        Log.w("CrashLogger", message)
    }
}
