package com.sydato.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

object BitmapUtil {

    /** The image scaled down to fit maxWidth × maxHeight, written as JPEG to [outFile] (else a new temp file). */
    @JvmStatic
    fun scaleDownImageFile(context: Context, file: File, maxWidth: Int, maxHeight: Int, outFile: File?): File {
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
        val scale = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height, 1f)
        val scaled = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        val out = outFile ?: FileUtils.createTempImage(context)
        out.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return out
    }
}
