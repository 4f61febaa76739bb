/*
 * Creates a new empty file with a unique name in the app cache directory; images get prefix photo
 * and .jpg.
 */
package com.sydato.util

import android.content.Context
import java.io.File

object FileUtils {

    @JvmStatic
    fun createTempImage(context: Context): File = createTempFile(context, "photo", "jpg")

    @JvmStatic
    fun createTempFile(context: Context, prefix: String, extension: String): File =
            File.createTempFile(prefix, ".$extension", context.cacheDir)
}
