/*
 * True when the device reports any camera, front, back or external.
 */
package com.sydato.util

import android.content.Context
import android.content.pm.PackageManager

object CameraUtil {

    @JvmStatic
    fun hasCamera(context: Context): Boolean = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
}
