/*
 * A Picasso transformation: crops the bitmap to its centred square, draws it as a circle on
 * transparent pixels and recycles the input.
 */
package com.sydato.ui.util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

class CircleTransformation : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val size = minOf(source.width, source.height)
        // E.g. 200×100 gives size 100 and a crop starting at x 50, y 0.
        val square = Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
        val circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint)
        // createBitmap may return the source itself, so it is recycled only once.
        if (square != source) square.recycle()
        source.recycle()
        return circle
    }

    override fun key(): String = "circle"
}
