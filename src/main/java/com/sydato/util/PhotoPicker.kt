/*
 * Offers gallery and camera in one chooser. pickPhoto must come first: it stores the temp file the
 * camera writes to through a FileProvider URI, and handleActivityResult later routes the result to
 * the listener.
 */
package com.sydato.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

class PhotoPicker {

    interface Listener {
        fun onPhotoPicked(file: File)
        fun onPhotoPicked(imageUri: Uri)
        fun onFailed()
    }

    private var listener: Listener? = null
    private var tempPhoto: File? = null

    fun setListener(listener: Listener) { this.listener = listener }

    fun pickPhoto(activity: Activity, packageName: String, tempPhoto: File) {
        this.tempPhoto = tempPhoto
        // The authority is packageName plus ".fileprovider"; FileProvider throws if none serves
        // tempPhoto's path.
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "$packageName.fileprovider", tempPhoto))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        val gallery = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        activity.startActivityForResult(Intent.createChooser(gallery, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera)), REQUEST_CODE)
    }

    /** True when the result is the picker's: a gallery image comes as its URI, a camera photo as the file. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Other request codes return false so the host can try other handlers.
        if (requestCode != REQUEST_CODE) return false
        val uri = data?.data
        when {
            resultCode != Activity.RESULT_OK -> listener?.onFailed()
            // A gallery pick brings a data URI; a camera shot saved to EXTRA_OUTPUT may bring
            // none, so the temp file is used.
            uri != null -> listener?.onPhotoPicked(uri)
            else -> listener?.onPhotoPicked(tempPhoto!!)
        }
        return true
    }

    companion object {
        const val REQUEST_CODE = 7141
    }
}
