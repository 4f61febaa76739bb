package com.sydato.module_common.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.sydato.ui.theme.AppTheme
import com.sydato.ui.util.AppThemeUtil

/** The app's base screen: Up button, translucent status bar and theming of its views on request. */
open class GuidebookActivity : AppCompatActivity() {

    /** Lets the content draw under the status bar. */
    open fun isTranslucentStatus(): Boolean = false

    /** Colours the screen's themeable views from the app theme once its content is set. */
    open fun usesChameleon(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        if (isTranslucentStatus()) window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (usesChameleon()) AppThemeUtil.applyTheme(window.decorView, AppTheme(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
