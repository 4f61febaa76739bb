package com.sydato.android.home.search

import com.google.android.material.appbar.AppBarLayout

/** Asks the app bar to expand or collapse, then runs [onDone]. */
fun AppBarLayout.setExpanded(expanded: Boolean, animate: Boolean, onDone: () -> Unit) {
    setExpanded(expanded, animate)
    onDone()
}
