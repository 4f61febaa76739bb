package com.sydato.ui.theme

/** A view that recolours itself from the app theme. */
interface AppThemeThemeable {
    fun applyTheme(theme: AppTheme)
}
