/*
 * AppCompatEditText subclass that adds nothing to its behavior.
 */
package com.sydato.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class ComponentEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
