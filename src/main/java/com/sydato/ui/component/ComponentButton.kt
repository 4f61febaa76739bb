package com.sydato.ui.component

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/** The app's button. */
class ComponentButton(context: Context, attrs: AttributeSet?) : MaterialButton(context, attrs)
