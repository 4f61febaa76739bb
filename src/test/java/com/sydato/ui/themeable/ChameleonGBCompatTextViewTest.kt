/*
 * Robolectric tests that a ChameleonGBCompatTextView takes its text, hint, background and tint
 * colours from theme keys chosen by the style id in its chameleon_style tag. The theme gives every
 * ThemeColor key a different colour, so each assertion shows which key coloured which property.
 * themed() builds a view, sets the tag and only then applies the theme.
 */
package com.sydato.ui.themeable

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.sydato.android.R
import com.sydato.models.ThemeColor
import com.sydato.ui.theme.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChameleonGBCompatTextViewTest {

    private val context = RuntimeEnvironment.getApplication()

    /** Each key its own colour, so a test sees which key coloured what. */
    private val theme = AppTheme(context).apply { ThemeColor.values().forEachIndexed { i, key -> put(key, Color.rgb(1, 2, i)) } }

    /**
     * The tag is set first and the theme second, so applyTheme runs with the style already stored
     * on the view.
     */
    private fun themed(style: Int) = ChameleonGBCompatTextView(context).apply {
        setTag(R.id.chameleon_style, style)
        applyTheme(theme)
    }

    @Test
    fun aStyleTakesTheColoursOfItsClosestListedParent() {
        // Listed only for the background: its text follows its parent Text.Layer.
        val keyline = themed(R.style.Text_Layer_KeylineBgd)
        // Listed for the text only: its hint follows its parent Text.AppBgd.Row.
        val rowIcon = themed(R.style.Text_AppBgd_Row_IconPrimary)

        assertEquals(theme[ThemeColor.LAYER_TEXT_MAIN], keyline.currentTextColor)
        assertEquals(theme[ThemeColor.LAYER_KEYLINE], (keyline.background as ColorDrawable).color)
        assertEquals(theme[ThemeColor.ROW_ICON_PRIMARY], rowIcon.currentTextColor)
        assertEquals(theme[ThemeColor.ROW_TEXT_SUB], rowIcon.currentHintTextColor)
    }

    @Test
    fun tintsFollowTheirOwnLookups() {
        val icon = themed(R.style.Text_AppBgd_IconPrimary)
        val badge = themed(R.style.badge)
        val plain = themed(R.style.AppTheme)

        // The tints are ColorStateLists, so their defaultColor is compared. The !! fails the test
        // if no tint was set.
        assertEquals(theme[ThemeColor.APP_BGD_ICON_PRIMARY], icon.compoundDrawableTintList!!.defaultColor)
        assertEquals(theme[ThemeColor.BADGE_BGD], badge.supportBackgroundTintList!!.defaultColor)
        assertEquals(theme[ThemeColor.BADGE_TEXT], badge.currentTextColor)
        // A freshly built, unthemed view gives the default text colour, which the AppTheme-styled
        // view must keep.
        assertEquals(ChameleonGBCompatTextView(context).currentTextColor, plain.currentTextColor)
    }
}
