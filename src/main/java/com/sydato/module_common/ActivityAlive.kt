package com.sydato.module_common

import androidx.fragment.app.Fragment

/** True while the fragment is attached to an activity that is neither finishing nor destroyed. */
fun isActivityAlive(fragment: Fragment): Boolean {
    val activity = fragment.activity ?: return false
    return fragment.isAdded && !activity.isFinishing && !activity.isDestroyed
}
