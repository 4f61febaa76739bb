package com.sydato.ui.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

/** A dark scrim laid over content; its alpha sets how dark. It takes no taps. */
class Overlay(context: Context, attrs: AttributeSet) : View(context, attrs) {

    init {
        setBackgroundColor(Color.BLACK)
    }
}
