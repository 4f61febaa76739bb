/*
 * Lets the user crop an image to a square and returns the cropped image's URI to the caller. A
 * caller builds the launch Intent with getIntent, which stores the source and destination URIs as
 * extras. onCreate reads both URIs back, loads the source into the crop view asynchronously and
 * wires the save button. Saving writes the crop to the destination and finishes with RESULT_OK and
 * the result URI as the Intent data. A load or save failure shows a dialog whose OK button
 * finishes with RESULT_CANCELED, and the crop rectangle survives recreation through the
 * saved-instance Bundle.
 */
package com.sydato.android.feature.user.profile

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AlertDialog

import com.sydato.android.R
import com.sydato.android.databinding.ActivityCropProfileImageBinding
import com.sydato.module_common.activity.GuidebookActivity

class CropProfileImageActivity : GuidebookActivity() {

    private lateinit var binding: ActivityCropProfileImageBinding

    private lateinit var inUri: Uri
    private lateinit var outUri: Uri

    /**
     * The activity finishes only when the crop succeeded. Otherwise it shows the error dialog.
     */
    private fun saveImageAndFinish() {
        // The listener is set before the async save starts, so it is in place when the save
        // completes; each tap on save sets it again, replacing the previous one.
        binding.cropImageView.setOnCropImageCompleteListener { _, result ->
            if (result.isSuccessful) {
                val resultIntent = Intent()
                resultIntent.data = result.uri
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            } else {
                showErrorDialog()
            }
        }
        binding.cropImageView.saveCroppedImageAsync(outUri)
    }

    private fun showErrorDialog() {
        AlertDialog.Builder(this)
                .setMessage(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN)
                .setPositiveButton(R.string.OK) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
                .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both extras are required: an Intent lacking either one makes the !! throw here.
        inUri = intent.getParcelableExtra(URI_IN_KEY)!!
        outUri = intent.getParcelableExtra(URI_OUT_KEY)!!

        binding = ActivityCropProfileImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.cropImageView.setAspectRatio(1, 1)
        binding.cropImageView.setOnSetImageUriCompleteListener { _, _, error ->
            binding.loading.hide()

            if (error != null) {
                showErrorDialog()
            }

            // The saved rectangle is applied only once the image has finished loading; on a fresh
            // start savedInstanceState is null and the view keeps its own rectangle.
            savedInstanceState?.apply {
                binding.cropImageView.cropRect = getParcelable(CROP_RECT)
            }
        }
        binding.cropImageView.setImageUriAsync(inUri)

        binding.save.setOnClickListener {
            saveImageAndFinish()
        }
    }

    /**
     * Only the home button is handled, and it cancels the same way the dialog does; any other item
     * returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return true
            }
        }

        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(CROP_RECT, binding.cropImageView.cropRect)
    }

    companion object {
        private const val URI_IN_KEY = "uri_in"
        private const val URI_OUT_KEY = "uri_out"
        private const val CROP_RECT = "cropper_rect"

        @JvmStatic
        fun getIntent(context: Context, inUri: Uri, outUri: Uri): Intent {
            return Intent(context, CropProfileImageActivity::class.java).apply {
                putExtra(URI_IN_KEY, inUri)
                putExtra(URI_OUT_KEY, outUri)
            }
        }
    }
}
