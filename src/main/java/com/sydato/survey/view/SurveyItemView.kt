/*
 * Base card for survey items: a padded vertical layout on the card color, with a title on top.
 * Subclasses add their widgets below the title and fill both in bind.
 */
package com.sydato.survey.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.sydato.survey.R
import com.sydato.survey.adapter.SurveyItemAdapter
import com.sydato.ui.util.AppThemeUtil
import com.sydato.util.DimensionUtil

abstract class SurveyItemView<T>(context: Context) : LinearLayout(context) {

    protected val title = TextView(context)

    init {
        orientation = VERTICAL
        val padding = DimensionUtil.dpToPx(context, 16f).toInt()
        setPadding(padding, padding, padding, padding)
        setBackgroundColor(AppThemeUtil.getColor(context, R.color.card_bgd))
        title.setTextColor(AppThemeUtil.getColor(context, R.color.card_text_main))
        // The base init runs before subclass fields are created, so the title is always the first
        // child.
        addView(title)
    }

    /** Shows the item; with [enabled] false its answer cannot be changed. Answers given go to [listener]. */
    abstract fun bind(item: T, enabled: Boolean, listener: SurveyItemAdapter.Listener)
}
