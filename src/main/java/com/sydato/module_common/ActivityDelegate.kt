package com.sydato.module_common

import android.content.Intent

class ActivityDelegate {

    /** Receives what the activity hands on; each call does nothing unless overridden. */
    open class Observer {
        /** Returns true when it handled the result. */
        open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false
        open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}
        open fun onResume() {}
        open fun onPause() {}
        open fun onDestroy() {}
    }

    private val observers = LinkedHashSet<Observer>()

    fun register(observer: Observer) {
        observers.add(observer)
    }

    fun unregister(observer: Observer) {
        observers.remove(observer)
    }

    /** Runs [call] on each observer, on a copy, since an observer may unregister itself. */
    fun forEach(call: (Observer) -> Unit) = observers.toList().forEach(call)
}
