/*
 * Theme helpers: resource colours, a main-space check by uid, and a recursive theme pass over a
 * view tree.
 */
package com.sydato.ui.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.sydato.persistence.spaces.Space
import com.sydato.persistence.spaces.SpacesManager
import com.sydato.ui.theme.AppTheme
import com.sydato.ui.theme.AppThemeThemeable

object AppThemeUtil {

    /**
     * The context must not be null; a null one throws.
     */
    @JvmStatic
    fun getColor(context: Context?, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context!!, colorRes)

    /** Whether the space is the app's own main space. */
    @JvmStatic
    fun isGuidebookSpace(context: Context?, space: Space?): Boolean = space?.uid == SpacesManager.MAIN_SPACE.uid

    @JvmStatic
    fun applyTheme(view: View, theme: AppTheme) {
        // The view is themed before its children, depth first, so a themeable group sees the theme
        // before its children do.
        if (view is AppThemeThemeable) view.applyTheme(theme)
        if (view is ViewGroup) for (i in 0 until view.childCount) applyTheme(view.getChildAt(i), theme)
    }
}
