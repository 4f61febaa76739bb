/*
 * Checks and requests the camera permission. showCameraRequest asks the system at once, or first
 * shows a dialog when a rationale is due and asks only after the user taps OK. The answer returns
 * to the activity's onRequestPermissionsResult with CAMERA_REQUEST_CODE, and
 * requestedPermissionGranted reads its grant results.
 */
package com.sydato.android.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionsUtil {

    const val CAMERA_REQUEST_CODE = 713

    /**
     * Empty results, which the system gives for an interrupted request, count as refused.
     */
    @JvmStatic
    fun requestedPermissionGranted(grantResults: IntArray): Boolean =
            grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    @JvmStatic
    fun hasCameraPermission(context: Context): Boolean =
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    /** Asks for the camera, first showing [message] when the system says an explanation is due. */
    @JvmStatic
    fun showCameraRequest(activity: Activity, @StringRes message: Int, @Suppress("UNUSED_PARAMETER") fromScanner: Boolean) {
        val request = { ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE) }
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) return request()
        // Only OK sends the request; dismissing the dialog leaves the permission unrequested.
        AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { _, _ -> request() }
                .show()
    }
}
