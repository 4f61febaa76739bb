package com.sydato.module_common.util

/** Hears the soft keyboard come up and go away. */
interface SoftKeyboardHelper {

    interface Listener {
        fun onKeyboardDeployed()
        fun onKeyboardDismissed()
    }
}
