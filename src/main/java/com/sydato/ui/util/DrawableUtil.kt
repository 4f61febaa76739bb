/*
 * Loads drawables and tints them: the resource and colour-resource overload resolves the colour,
 * then tints a private copy.
 */
package com.sydato.ui.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * createVectorDrawable mutates, so a tint doesn't reach other drawables from the same resource; a
 * missing resource throws.
 */
object DrawableUtil {

    /** The drawable (vector drawables included), a copy of its own. */
    @JvmStatic
    fun createVectorDrawable(context: Context, @DrawableRes res: Int): Drawable =
            AppCompatResources.getDrawable(context, res)!!.mutate()

    @JvmStatic
    fun tintColorInt(context: Context, @DrawableRes res: Int, @ColorInt color: Int): Drawable =
            createVectorDrawable(context, res).also { tint(it, color) }

    @JvmStatic
    fun tint(context: Context, @DrawableRes res: Int, @ColorRes color: Int): Drawable =
            tintColorInt(context, res, ContextCompat.getColor(context, color))

    /**
     * Tints the given drawable in place, with no copy.
     */
    @JvmStatic
    fun tint(drawable: Drawable, @ColorInt color: Int) = DrawableCompat.setTint(drawable, color)
}
