/*
 * Adds an ungrouped menu item with the given id, order and title, its icon tinted in the nav-bar
 * colour, in the action bar if room allows; returns the item.
 */
package com.sydato.ui.util

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.sydato.android.R

object MenuUtil {

    @JvmStatic
    fun buildMenuItem(menu: Menu, context: Context, itemId: Int, order: Int, @StringRes title: Int, @DrawableRes icon: Int): MenuItem =
            menu.add(Menu.NONE, itemId, order, title)
                    .setIcon(DrawableUtil.tint(context, icon, R.color.navbar_icon_primary))
                    .also { it.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM) }
}
