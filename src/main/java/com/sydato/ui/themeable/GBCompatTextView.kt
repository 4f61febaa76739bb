/*
 * A text view that joins theme passes such as AppThemeUtil.applyTheme yet ignores the theme;
 * subclasses override applyTheme, and the three view constructors allow code and XML inflation.
 */
package com.sydato.ui.themeable

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.sydato.ui.theme.AppTheme
import com.sydato.ui.theme.AppThemeThemeable

open class GBCompatTextView : AppCompatTextView, AppThemeThemeable {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun applyTheme(theme: AppTheme) {}
}
