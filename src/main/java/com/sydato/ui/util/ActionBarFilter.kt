/*
 * Call onCreateOptionsMenu from the host's menu creation; it adds a search item whose SearchView
 * reports text changes, expand and collapse. The listener is read at each event, so setListener
 * may come before or after, and events without one are dropped.
 */
package com.sydato.ui.util

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import com.sydato.android.R

/**
 * The search item of an action bar (id R.id.no_action): it opens into a search field whose text goes
 * to the [Listener] as it changes.
 */
class ActionBarFilter(private val context: Context, @StringRes private val hint: Int) {

    interface Listener {
        fun expand()
        fun collapse()
        fun filter(query: String)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val searchView = SearchView(context)
        searchView.queryHint = context.getString(hint)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submit only clears focus and filters nothing more; true marks it handled.
            override fun onQueryTextSubmit(query: String): Boolean = true.also { searchView.clearFocus() }

            // Every keystroke, and clearing to an empty string, reaches filter at once, with no
            // debounce.
            override fun onQueryTextChange(newText: String): Boolean = true.also { listener?.filter(newText) }
        })
        // Each call adds a new item with a new SearchView; COLLAPSE_ACTION_VIEW shows the icon
        // until tapped, then expands the field.
        menu.add(Menu.NONE, R.id.no_action, 0, hint)
                .setIcon(DrawableUtil.tint(context, R.drawable.ic_search_24, R.color.navbar_icon_primary))
                .setActionView(searchView)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
                .setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                    // Returning true lets the item expand or collapse.
                    override fun onMenuItemActionExpand(item: MenuItem): Boolean = true.also { listener?.expand() }

                    override fun onMenuItemActionCollapse(item: MenuItem): Boolean = true.also { listener?.collapse() }
                })
    }
}
