/*
 * Tests VideoActivity against Robolectric's media player. A per-test hook registers the video's
 * media info and keeps the shadow of each player the activity creates. open starts the screen
 * through VideoActivity.start from a host activity, so the extras that start writes are covered.
 * The tests cover loading, playback across the lifecycle, the action bar in each orientation, and
 * the error dialog for a missing URL or a player error.
 */
package com.sydato.android.app.activity.video

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import com.sydato.android.R
import com.sydato.android.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {

    /**
     * The stub server starts only once; each test instance just reads its URL.
     */
    private val url = TestServer.start().url + "videos/demo.mp4"
    private lateinit var player: ShadowMediaPlayer

    @Before
    fun device() {
        // The video lasts 3000 ms and takes 100 ms to prepare, so playback starts only after the
        // looper has run for that long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), MediaInfo(3000, 100))
        // The most recently created player is kept, so later asserts see the activity's player.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
    }

    /** Starts the video screen as the app does, through VideoActivity.start. */
    private fun open(url: String?): ActivityController<VideoActivity> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoActivity.start(host, url, "Keynote")
        // The intent that start queued is replayed into a real VideoActivity.
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(VideoActivity::class.java, intent).setup()
    }

    private fun VideoActivity.loadingView() = findViewById<View>(R.id.loadingView)

    /**
     * The dialog must show the load-failure text, and its positive button must finish the
     * activity.
     */
    private fun assertErrorThatFinishes(activity: VideoActivity) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.WEB_VIEW_LOAD_FAILURE), shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun playsTheVideoWithItsTitleAndFollowsTheActivity() {
        val controller = open(url)
        val activity = controller.get()
        assertEquals(View.VISIBLE, activity.loadingView().visibility)

        // 200 ms of looper time passes the 100 ms preparation delay, so the prepared callback
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        assertEquals(View.GONE, activity.loadingView().visibility)
        assertEquals("Keynote", activity.supportActionBar!!.title)
        assertTrue(activity.supportActionBar!!.isShowing)
        assertEquals(DataSource.toDataSource(url), player.dataSource)
        assertEquals(State.STARTED, player.state)
        // The player pauses and resumes with the activity, and destroy releases it to END.
        controller.pause()
        assertEquals(State.PAUSED, player.state)
        controller.resume()
        assertEquals(State.STARTED, player.state)
        controller.pause().stop().destroy()
        assertEquals(State.END, player.state)
    }

    @Test
    @Config(qualifiers = "land")
    fun landscapeHidesTheActionBar() {
        assertFalse(open(url).get().supportActionBar!!.isShowing)
    }

    @Test
    fun missingUrlShowsTheLoadFailure() {
        assertErrorThatFinishes(open(null).get())
    }

    @Test
    fun playerErrorShowsTheLoadFailure() {
        val activity = open(url).get()
        // The what and extra codes are arbitrary; any player error leads to the same dialog.
        player.invokeErrorListener(1, 0)
        assertErrorThatFinishes(activity)
        // The loading view is never hidden after an error.
        assertEquals(View.VISIBLE, activity.loadingView().visibility)
    }
}
