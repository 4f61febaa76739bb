/*
 * Runs the profile crop activity with native graphics, so bitmaps are really encoded and decoded.
 * The good case writes a 60 by 40 PNG into the cache dir, waits for the loading view to hide and
 * presses save. It then checks the OK result, the returned URI and that the written file is 40 by
 * 40. A missing input must show an error dialog whose OK cancels and finishes the activity, as the
 * Up item does.
 */
package com.sydato.android.feature.user.profile

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.Button
import com.sydato.android.R
import com.sydato.android.awaitMainLooper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropProfileImageActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The crop's output target, whose URI is both passed in and expected back in the result.
     */
    private val out = File(app.cacheDir, "out.png")

    private fun open(inFile: File) = Robolectric.buildActivity(CropProfileImageActivity::class.java,
            CropProfileImageActivity.getIntent(app, Uri.fromFile(inFile), Uri.fromFile(out))).setup().get()

    @Test
    fun cropsToASquareAndReturnsItsUri() {
        val image = File(app.cacheDir, "in.png")
        // A 60 by 40 source, so a square crop has the shorter side, 40, on each edge.
        image.outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = open(image)
        // Save is clicked only once the loading view has gone.
        awaitMainLooper { activity.findViewById<android.view.View>(R.id.loading).visibility != android.view.View.VISIBLE }
        activity.findViewById<Button>(R.id.save).performClick()
        awaitMainLooper { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(Uri.fromFile(out), shadowOf(activity).resultIntent.data)
        val cropped = out.inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(listOf(40, 40), listOf(cropped.width, cropped.height))
    }

    @Test
    fun anImageThatCannotLoadShowsTheErrorWhoseOkCancelsAsUpDoes() {
        val activity = open(File(app.cacheDir, "missing.png"))
        awaitMainLooper { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles the main looper so anything the dialog click posted has run before the result is
        // read.
        ShadowLooper.idleMainLooper()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(true, activity.isFinishing)

        val other = open(File(app.cacheDir, "missing.png"))
        // A fresh activity checks the home item on its own, without using the dialog.
        other.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).resultCode)
        assertEquals(true, other.isFinishing)
    }
}
