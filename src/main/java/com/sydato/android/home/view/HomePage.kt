package com.sydato.android.home.view

import com.sydato.module_common.util.SoftKeyboardHelper

/** A page of the home screen: the host hands it back presses, its visibility and the keyboard. */
interface HomePage : SoftKeyboardHelper.Listener {

    /** True when the page consumed the press. */
    fun onBackPressed(): Boolean

    fun onPageHidden()

    fun onPageVisible()
}
