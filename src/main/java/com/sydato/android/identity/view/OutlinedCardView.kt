/*
 * Gives a Material card a one-pixel-per-density outline. Its stroke and background colours come
 * from colour resources at construction and are replaced from the theme's CARD_KEYLINE and
 * CARD_BGD entries when applyTheme runs.
 */
package com.sydato.android.identity.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView
import com.sydato.android.R
import com.sydato.models.ThemeColor
import com.sydato.ui.theme.AppTheme
import com.sydato.ui.theme.AppThemeThemeable
import com.sydato.ui.util.AppThemeUtil

class OutlinedCardView(context: Context, attrs: AttributeSet) : MaterialCardView(context, attrs), AppThemeThemeable {

    init {
        setStrokeColor(AppThemeUtil.getColor(context, R.color.card_keyline))
        // The density is truncated before scaling, so a density of 2.75 gives a 2 px stroke.
        setStrokeWidth(resources.displayMetrics.density.toInt() * 1)
        setCardBackgroundColor(AppThemeUtil.getColor(context, R.color.card_bgd))
    }

    override fun applyTheme(theme: AppTheme) {
        setStrokeColor(theme[ThemeColor.CARD_KEYLINE] as Int)
        setCardBackgroundColor(theme[ThemeColor.CARD_BGD] as Int)
    }
}
