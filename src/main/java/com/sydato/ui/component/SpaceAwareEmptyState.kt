package com.sydato.ui.component

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.sydato.android.R

/**
 * An empty state: its layout gives it the children title, subtitle, button and secondaryButton (a
 * ComponentButton each), with their texts.
 */
class SpaceAwareEmptyState(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val button: ComponentButton
        get() = findViewById(R.id.button)

    val secondaryButton: ComponentButton
        get() = findViewById(R.id.secondaryButton)

    fun setButtonText(text: String) {
        button.text = text
    }

    fun setSubtitle(text: String) {
        findViewById<TextView>(R.id.subtitle).text = text
    }

    fun setViewSecondaryButtonVisible(visibility: Int) {
        secondaryButton.visibility = visibility
    }
}
