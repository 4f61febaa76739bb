/*
 * MaterialButton subclass that adds nothing, so it behaves as MaterialButton does.
 */
package com.sydato.ui.component

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

class ComponentButton(context: Context, attrs: AttributeSet?) : MaterialButton(context, attrs)
