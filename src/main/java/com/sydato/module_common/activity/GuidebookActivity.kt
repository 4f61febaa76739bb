/*
 * Base activity of the app's screens. On create it may make the status bar translucent and asks
 * for an up arrow. After the content is set, it may colour the views from the app theme and tints
 * the navigation icon of every toolbar. The up arrow then acts as back. Subclasses switch these
 * steps by overriding the open methods.
 */
package com.sydato.module_common.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.sydato.models.ThemeColor
import com.sydato.ui.theme.AppTheme
import com.sydato.ui.util.AppThemeUtil

open class GuidebookActivity : AppCompatActivity() {

    /** Lets the content draw under the status bar. */
    open fun isTranslucentStatus(): Boolean = false

    /** Colours the screen's themeable views from the app theme once its content is set. */
    open fun usesChameleon(): Boolean = false

    /**
     * A new AppTheme is built from this activity on each read.
     */
    val currentTheme: AppTheme?
        get() = AppTheme(this)

    open fun getNavbarIconColor(): ThemeColor = ThemeColor.NAVBAR_ICON_PRIMARY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        if (isTranslucentStatus()) window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // supportActionBar is null when no action bar or toolbar exists yet, and then no up arrow
        // is asked for.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Done in onPostCreate because subclasses set their content in onCreate, so only now are
        // the views there to colour.
        if (usesChameleon()) AppThemeUtil.applyTheme(window.decorView, AppTheme(this))
        tintNavigationIcons(window.decorView, ContextCompat.getColor(this, getNavbarIconColor().colorRes))
    }

    /**
     * Walks the whole view tree depth first. mutate gives each icon its own drawable state, so the
     * tint does not carry over to other users of the same icon.
     */
    private fun tintNavigationIcons(view: View, color: Int) {
        if (view is Toolbar) view.navigationIcon?.mutate()?.setTint(color)
        if (view is ViewGroup) for (i in 0 until view.childCount) tintNavigationIcons(view.getChildAt(i), color)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow; it runs back and reports the item as handled.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
