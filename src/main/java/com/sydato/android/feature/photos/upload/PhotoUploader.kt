/*
 * Drives a photo upload through the activity results of the calling fragment. uploadPhoto either
 * starts sign-in or opens a chooser that offers both a gallery pick and camera capture. The
 * fragment must forward its onActivityResult to handleActivityResult. That method resumes the
 * chooser after a successful sign-in, or uploads the returned image. upload reads the bytes and
 * sends them to the album, with the session data as credentials. Outcomes reach listeners only
 * through the default EventBus, never as a return value.
 */
package com.sydato.android.feature.photos.upload

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.sydato.analytics.AnalyticsTrackerUtil
import com.sydato.analytics.TrackerEvent
import com.sydato.android.feature.photos.album.AlbumFragment
import com.sydato.android.messaging.event.PhotoEvent
import com.sydato.android.registration.SignUpForkActivity
import com.sydato.android.rest.api.PhotoApi
import com.sydato.models.AlbumPhoto
import com.sydato.persistence.BaseSessionState
import com.sydato.rest.Settings
import com.sydato.rest.rest.RetrofitProvider
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.ByteArrayOutputStream

/**
 * Adds a photo to an album: picks one from the gallery or takes one with the camera, uploads it, and
 * posts a PhotoEvent UPLOAD_SUCCESS or UPLOAD_FAILURE.
 */
class PhotoUploader(private val albumId: Int) {

    fun uploadPhoto(fragment: Fragment, loginFirst: Boolean) {
        // The sign-in request code belongs to AlbumFragment, and handleActivityResult recognises
        // it when the result returns.
        if (loginFirst && !BaseSessionState.getInstance().isUserLoggedIn) {
            fragment.startActivityForResult(Intent(fragment.context, SignUpForkActivity::class.java),
                    AlbumFragment.PHOTO_UPLOAD_LOGIN_REQUEST_CODE)
            return
        }
        // The camera intent is added as an extra initial choice, so camera apps are listed next to
        // the content pickers.
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        val chooser = Intent.createChooser(pick, null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(Intent(MediaStore.ACTION_IMAGE_CAPTURE)))
        fragment.startActivityForResult(chooser, PICK_PHOTO_REQUEST_CODE)
    }

    /** Whether the result was this uploader's: the sign-in before a pick, or the picked or taken photo. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, fragment: Fragment): Boolean {
        when (requestCode) {
            // The sign-in result code is ignored; only the session state decides. If the user
            // returns still signed out, nothing happens, yet the result is still reported as
            // handled.
            AlbumFragment.PHOTO_UPLOAD_LOGIN_REQUEST_CODE -> if (BaseSessionState.getInstance().isUserLoggedIn) uploadPhoto(fragment, false)
            // A cancelled pick is consumed without posting any event.
            PICK_PHOTO_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) upload(fragment, data)
            else -> return false
        }
        return true
    }

    private fun upload(fragment: Fragment, data: Intent?) {
        val context = fragment.requireContext()
        // A picked file arrives as a content URI and its bytes are sent as read. A camera capture
        // without an output URI returns only a small Bitmap in the "data" extra, which is
        // compressed to JPEG at quality 90.
        val bytes = data?.data?.let { uri -> context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }
                ?: (data?.extras?.get("data") as? Bitmap)?.let { bitmap ->
                    ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
                }
        if (bytes == null) {
            // Every failure event carries photo id 0.
            EventBus.getDefault().post(PhotoEvent(0, albumId, PhotoEvent.EventType.UPLOAD_FAILURE))
            return
        }
        // The analytics event is queued before the request is sent, so it counts attempts, not
        // successes.
        AnalyticsTrackerUtil.queueTrackingEvent(TrackerEvent("PhotoUpload"))
        RetrofitProvider.newApi(PhotoApi::class.java, Settings.getAPIHost(context))
                .uploadPhoto(BaseSessionState.getInstance().data, albumId, RequestBody.create(MediaType.parse("image/jpeg"), bytes))
                .enqueue(object : Callback<AlbumPhoto> {
                    override fun onResponse(call: Call<AlbumPhoto>, response: Response<AlbumPhoto>) {
                        val photo = response.body()
                        // A response without a body is reported as a failure. This includes any
                        // non-2xx response, for which Retrofit gives a null body.
                        EventBus.getDefault().post(if (photo != null) PhotoEvent(photo.id, albumId, PhotoEvent.EventType.UPLOAD_SUCCESS)
                                else PhotoEvent(0, albumId, PhotoEvent.EventType.UPLOAD_FAILURE))
                    }

                    override fun onFailure(call: Call<AlbumPhoto>, t: Throwable) {
                        EventBus.getDefault().post(PhotoEvent(0, albumId, PhotoEvent.EventType.UPLOAD_FAILURE))
                    }
                })
    }

    companion object {
        /**
         * This value must differ from the fragment's other request codes, because
         * handleActivityResult claims every result with this code.
         */
        const val PICK_PHOTO_REQUEST_CODE = 12
    }
}
