/*
 * Shows GuideUpdateDialogFragment in a plain activity and records the Boolean it reports through
 * the fragment result. Success needs a downloaded guide and a newer published version. Failure is
 * driven by notifying the UpdateManager's listeners directly. The result listener is
 * lifecycle-bound, so a result sent while the activity is stopped arrives only after it starts
 * again.
 */
package com.sydato.android.app.activity.guide

import androidx.appcompat.app.AppCompatActivity
import com.sydato.android.DEMO_GUIDE_ID
import com.sydato.android.TestServer
import com.sydato.android.awaitMainLooper
import com.sydato.android.downloadGuide
import com.sydato.persistence.guideset.GuideSet
import com.sydato.persistence.updatemanager.UpdateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GuideUpdateDialogFragmentTest {

    /**
     * Stays null until the dialog posts its result.
     */
    private var result: Boolean? = null
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()

    private fun show(guideId: Int): GuideUpdateDialogFragment {
        val activity = controller.get()
        activity.supportFragmentManager.setFragmentResultListener(GuideUpdateDialogFragment.REQUEST_KEY, activity) { _, bundle ->
            result = bundle.getBoolean(GuideUpdateDialogFragment.IS_UPDATE_SUCCESSFUL)
        }
        return GuideUpdateDialogFragment.newInstance(guideId.toLong()).also {
            it.show(activity.supportFragmentManager, GuideUpdateDialogFragment.TAG)
            // Idling commits the show transaction, so the dialog exists before the test continues.
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun launchesAnAvailableUpdateAndReportsSuccess() {
        downloadGuide(DEMO_GUIDE_ID)
        val version = TestServer.start().publishNewVersion(DEMO_GUIDE_ID)
        val dialog = show(DEMO_GUIDE_ID)
        assertFalse(dialog.isCancelable)
        awaitMainLooper { result != null }
        assertEquals(true, result)
        assertEquals(version, GuideSet.get().getDownloadedWithId(DEMO_GUIDE_ID)!!.version)
    }

    @Test
    fun showsProgressAndReportsAFailure() {
        downloadGuide(2)
        val dialog = show(2)
        UpdateManager.getInstance().notify(2) { it.onProgress(30, 120) }
        ShadowLooper.idleMainLooper()
        // 30 of 120 is 25 percent, so the dialog scales the progress to a 0 to 100 bar.
        assertEquals(25, dialog.progressBar.progress)

        // Stopping the activity before the error, then starting it again, checks that the result
        // is held until the activity is started.
        controller.pause().stop()
        UpdateManager.getInstance().notify(2) { it.onError() }
        ShadowLooper.idleMainLooper()
        controller.start()
        assertEquals(false, result)
    }
}
