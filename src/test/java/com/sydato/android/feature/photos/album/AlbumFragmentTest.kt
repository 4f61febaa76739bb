/*
 * Exercises the album screen, hosted in the container activity, against the stub test server. The
 * tests cover grid loading and filtering, likes, signed-out behaviour, uploads, failed loads and a
 * banned user's upload button. Each test downloads the guide and builds the container with the
 * album fragment's arguments, keeping the controller so tearDown can pause, stop and destroy it
 * and then sign out. Grid state is read through the recycler's attached cells. The like test
 * registers the test class on EventBus so its LikeSyncCompleted counter shows when each like call
 * has been answered.
 */
package com.sydato.android.feature.photos.album

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.sydato.android.R
import com.sydato.android.TestServer
import com.sydato.android.app.activity.guide.container.ContainerActivity
import com.sydato.android.awaitMainLooper
import com.sydato.android.downloadGuide
import com.sydato.android.feature.photos.gallery.GalleryActivity
import com.sydato.android.feature.photos.gallery.GalleryAdapter
import com.sydato.android.messaging.event.LikeSyncCompleted
import com.sydato.android.messaging.event.PhotoEvent
import com.sydato.android.registration.SignUpForkActivity
import com.sydato.android.rest.api.PhotoApi
import com.sydato.android.signIn
import com.sydato.android.signOut
import com.sydato.persistence.cache.AlbumPhotoCache
import com.sydato.rest.rest.RetrofitProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AlbumFragmentTest {

    private val server = TestServer.start()
    /**
     * Set by open and cleared by the test that destroys its activity itself, so tearDown does not
     * destroy it a second time.
     */
    private var controller: ActivityController<ContainerActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        signOut()
    }

    /**
     * upload goes in as a string extra, "true" in the tests that expect the upload button; the
     * failed-loads test passes album "none".
     */
    private fun open(upload: String? = null, album: String = "1"): ContainerActivity {
        downloadGuide()
        val intent = ContainerActivity.getIntent(RuntimeEnvironment.getApplication(), 1, AlbumFragment::class.java,
                Bundle().apply { putString("album_id", album); putString("upload", upload) })
        return Robolectric.buildActivity(ContainerActivity::class.java, intent).also { controller = it }.setup().get()
    }

    private fun ContainerActivity.grid() = findViewById<RecyclerView>(R.id.photos_recycler_view)

    /**
     * Only attached children are visited, so these helpers see the cells laid out on screen, not
     * every adapter item; the first test waits until the two numbers match.
     */
    private fun ContainerActivity.cells() = grid().let { grid -> (0 until grid.childCount).map { grid.getChildAt(it) } }

    /** The like counts of the thumbnails, newest first (demo photos 3, 2, 1 have 2, 0 and 1 likes). */
    private fun ContainerActivity.counts() = cells().map { it.findViewById<TextView>(R.id.photo_like_count).text.toString() }

    private fun ContainerActivity.hearts() = cells().map { it.findViewById<View>(R.id.photo_heart).isSelected }

    /** Likes or unlikes the oldest photo and waits until the album has reloaded after the like call. */
    private fun ContainerActivity.likeLast(syncs: Int) {
        cells().last().findViewById<View>(R.id.photo_like_container).performClick()
        // Waits both for the sync counter to reach the expected total and for the refresh spinner
        // to stop, since the album reloads after the like call.
        awaitMainLooper { synced == syncs && !findViewById<SwipeRefreshLayout>(R.id.photos_swipe_container).isRefreshing }
    }

    /**
     * Counts LikeSyncCompleted events while this test object is registered on EventBus; it never
     * resets, so the second like waits for 2.
     */
    private var synced = 0

    @Subscribe
    fun onEvent(event: LikeSyncCompleted) {
        synced++
    }

    @Test
    fun showsTheAlbumWithoutBlockedAuthorsLikesAndOpensTheGallery() {
        signIn("anna@example.com", "anna-password")
        val activity = open("true")
        // Waits until the two oldest counts are the seeded 2 and 1 and every adapter item has a
        // cell, so the checks below see the whole grid.
        awaitMainLooper { activity.counts().takeLast(2) == listOf("2", "1") && activity.counts().size == activity.grid().adapter!!.itemCount }
        assertFalse(activity.counts().contains(""))  // Cleo's photo: Anna blocks her
        assertEquals("Photos", activity.supportActionBar!!.title)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.photo_upload_fab).visibility)

        // Anna likes photo 3, not photo 1; after each like call the counts stay the server's.
        assertEquals(listOf(true, false), activity.hearts().takeLast(2))
        EventBus.getDefault().register(this)
        // The first click likes the oldest photo: both counts now read 2 and both hearts are
        // filled, the count taken from the reload.
        activity.likeLast(1)
        assertEquals(listOf("2", "2"), activity.counts().takeLast(2))
        assertEquals(listOf(true, true), activity.hearts().takeLast(2))
        // The second click unlikes it, so its count goes back from 2 to 1.
        activity.likeLast(2)
        EventBus.getDefault().unregister(this)
        assertEquals(listOf("2", "1"), activity.counts().takeLast(2))

        // Each cell opens the gallery on its photo, without Cleo's.
        activity.cells().forEachIndexed { index, cell ->
            cell.performClick()
            val intent = shadowOf(activity).nextStartedActivity
            // The index extra is the cell's position in the filtered grid: cell 0 sends 0, cell 1
            // sends 1.
            assertEquals(index, intent.getIntExtra("index", -1))
            val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
            val pager = gallery.findViewById<ViewPager>(R.id.photo_gallery_view_pager)
            // The gallery loads its own list, and its page count must equal the grid's cell count,
            // so it also leaves out the blocked author.
            awaitMainLooper { pager.adapter!!.count == activity.cells().size }
            val page = (pager.adapter as GalleryAdapter).getItem(pager.currentItem) as GalleryAdapter.PhotoPage
            // The page shown first must hold the photo whose id the cell put in the intent.
            assertEquals(intent.getIntExtra("photo_id", 0), page.photo.id)
        }
    }

    @Test
    fun signedOutShowsEveryPhotoKeepsTheCacheAndLikingAsksToSignIn() {
        val activity = open()
        // Signed out, the three oldest seeded photos all show, including the blocked author's with
        // its empty count text, and the test also waits until the album cache has rows.
        awaitMainLooper { activity.counts().takeLast(3) == listOf("2", "", "1") && AlbumPhotoCache(activity, 1).count() > 0 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.photo_upload_fab).visibility)
        activity.grid().getChildAt(0).findViewById<View>(R.id.photo_like_container).performClick()
        assertEquals(SignUpForkActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // A DELETED event for photo 2 in album 1 must remove it from the grid, so the empty count
        // goes, and from the cache.
        EventBus.getDefault().post(PhotoEvent(2, 1, PhotoEvent.EventType.DELETED))
        awaitMainLooper { !activity.counts().contains("") }
        assertEquals(null, AlbumPhotoCache(activity, 1).getPhoto(2))
    }

    @Test
    fun uploadsAPickedPhotoAndReloads() {
        signIn("ben@example.com", "ben-password")
        val activity = open("true")
        awaitMainLooper { activity.counts().takeLast(3) == listOf("2", "", "1") }
        // This account has liked none of the three oldest photos.
        assertEquals(listOf(false, false, false), activity.hearts().takeLast(3))
        val before = activity.counts().size
        activity.findViewById<View>(R.id.photo_upload_fab).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        val uri = Uri.parse("content://media/photo.jpg")
        // The picker's result is a content URI whose stream the shadow resolver serves as three
        // bytes, enough for the upload to read.
        shadowOf(activity.contentResolver).registerInputStream(uri, byteArrayOf(1, 2, 3).inputStream())
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The grid grows by exactly one cell after the reload.
        awaitMainLooper { activity.counts().size == before + 1 }

        controller!!.recreate()  // a rotation keeps the fragment, which still hears the uploads
        EventBus.getDefault().post(PhotoEvent(0, 1, PhotoEvent.EventType.UPLOAD_FAILURE))
        assertEquals("The photo could not be uploaded.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failedLoadsStopTheSpinnerOrAreDroppedAfterLeaving() {
        val activity = open(album = "none")
        awaitMainLooper { !activity.findViewById<SwipeRefreshLayout>(R.id.photos_swipe_container).isRefreshing }
        // The next load fails after the screen is left.
        (activity.supportFragmentManager.fragments[0] as AlbumFragment).photoApi = RetrofitProvider.newApi(PhotoApi::class.java, "http://127.0.0.1:1/")
        EventBus.getDefault().post(PhotoEvent(0, 1, PhotoEvent.EventType.UPLOAD_SUCCESS))
        // Destroys the activity before the failing reply can arrive, and nulls the controller so
        // tearDown does not destroy it again.
        controller!!.pause().stop().destroy()
        controller = null
        // Pumps the main looper 50 times with 10 ms sleeps, about half a second, so the late
        // failure reaches a destroyed screen. The test has no assertion and passes unless that
        // callback throws.
        repeat(50) { awaitMainLooper { true }; Thread.sleep(10) }
    }

    @Test
    fun aBannedUserCannotUpload() {
        signIn("cleo@example.com", "cleo-password")
        val fab = open("true").findViewById<View>(R.id.photo_upload_fab)
        // The banned state comes from the server after the screen opens, hence the wait for the
        // button to be disabled.
        awaitMainLooper { !fab.isEnabled }
    }
}
