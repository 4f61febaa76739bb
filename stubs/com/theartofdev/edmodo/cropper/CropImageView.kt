// Stand-in for the image cropper library's CropImageView (com.theartofdev.edmodo:android-image-cropper,
// not served; its successors need a newer AndroidX): only the members the app calls. It loads an image
// URI, keeps a crop rectangle of a fixed aspect ratio (centred and as large as fits, unless one is
// set) and writes the cropped image (PNG) to a URI.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import java.io.File

class CropImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    fun interface OnSetImageUriCompleteListener {
        fun onSetImageUriComplete(view: CropImageView, uri: Uri, error: Exception?)
    }

    fun interface OnCropImageCompleteListener {
        fun onCropImageComplete(view: CropImageView, result: CropResult)
    }

    class CropResult(val isSuccessful: Boolean, val uri: Uri?)

    private var bitmap: Bitmap? = null
    private var aspectX = 1
    private var aspectY = 1
    private var setImageUriCompleteListener: OnSetImageUriCompleteListener? = null
    private var cropImageCompleteListener: OnCropImageCompleteListener? = null

    /** The crop rectangle in the image's pixels; null before an image is loaded. */
    var cropRect: Rect? = null
        get() = field ?: bitmap?.let { defaultRect(it) }

    fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int) {
        aspectX = aspectRatioX
        aspectY = aspectRatioY
    }

    fun setOnSetImageUriCompleteListener(listener: OnSetImageUriCompleteListener?) {
        setImageUriCompleteListener = listener
    }

    fun setOnCropImageCompleteListener(listener: OnCropImageCompleteListener?) {
        cropImageCompleteListener = listener
    }

    fun setImageUriAsync(uri: Uri) = Thread {
        val result = runCatching { open(uri).use { BitmapFactory.decodeStream(it) } ?: throw IllegalArgumentException("not an image: $uri") }
        post {
            bitmap = result.getOrNull()
            setImageBitmap(bitmap)
            setImageUriCompleteListener?.onSetImageUriComplete(this, uri, result.exceptionOrNull() as? Exception)
        }
    }.start()

    fun saveCroppedImageAsync(saveUri: Uri) {
        val source = bitmap
        val rect = cropRect
        Thread {
            val result = runCatching {
                val cropped = Bitmap.createBitmap(source!!, rect!!.left, rect.top, rect.width(), rect.height())
                val out = if (saveUri.scheme == "file") File(saveUri.path!!).outputStream() else context.contentResolver.openOutputStream(saveUri)!!
                out.use { cropped.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            post { cropImageCompleteListener?.onCropImageComplete(this, CropResult(result.isSuccess, saveUri.takeIf { result.isSuccess })) }
        }.start()
    }

    private fun open(uri: Uri) = if (uri.scheme == "file") File(uri.path!!).inputStream() else context.contentResolver.openInputStream(uri)!!

    private fun defaultRect(image: Bitmap): Rect {
        val width = minOf(image.width, image.height * aspectX / aspectY)
        val height = width * aspectY / aspectX
        val left = (image.width - width) / 2
        val top = (image.height - height) / 2
        return Rect(left, top, left + width, top + height)
    }
}
