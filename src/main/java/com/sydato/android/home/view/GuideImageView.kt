package com.sydato.android.home.view

import android.content.Context
import android.util.AttributeSet

/** A downloaded guide's icon, beside its title. */
class GuideImageView(context: Context, attrs: AttributeSet?) : GuideIconView(context, attrs)
