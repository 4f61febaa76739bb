/*
 * Makes its anchor view open a menu with the guide's name as a disabled heading and an item that
 * finishes the activity.
 */
package com.sydato.android.app.activity.container

import android.app.Activity
import android.view.View
import android.widget.PopupMenu
import com.sydato.android.R
import com.sydato.persistence.guideset.guide.Guide

class GuideHeaderMenuPopup(private val anchor: View) {

    fun bind(guide: Guide?, activity: Activity?) {
        // Calling bind again replaces the click listener, so each click shows the guide from the
        // last bind.
        anchor.setOnClickListener {
            PopupMenu(anchor.context, anchor).apply {
                menu.add(guide?.name).isEnabled = false
                menu.add(R.string.EXIT_GUIDE).setOnMenuItemClickListener {
                    activity?.finish()
                    true
                }
            }.show()
        }
    }
}
