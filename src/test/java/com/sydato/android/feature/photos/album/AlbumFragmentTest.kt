package com.sydato.android.feature.photos.album

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sydato.android.R
import com.sydato.android.TestServer
import com.sydato.android.app.activity.guide.container.ContainerActivity
import com.sydato.android.awaitMainLooper
import com.sydato.android.downloadGuide
import com.sydato.android.feature.photos.gallery.GalleryActivity
import com.sydato.android.messaging.event.PhotoEvent
import com.sydato.android.registration.SignUpForkActivity
import com.sydato.android.signIn
import com.sydato.android.signOut
import com.sydato.persistence.cache.AlbumPhotoCache
import org.greenrobot.eventbus.EventBus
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
    private var controller: ActivityController<ContainerActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        signOut()
    }

    private fun open(upload: String? = null): ContainerActivity {
        downloadGuide()
        val intent = ContainerActivity.getIntent(RuntimeEnvironment.getApplication(), 1, AlbumFragment::class.java,
                Bundle().apply { putString("album_id", "1"); putString("upload", upload) })
        return Robolectric.buildActivity(ContainerActivity::class.java, intent).also { controller = it }.setup().get()
    }

    private fun ContainerActivity.grid() = findViewById<RecyclerView>(R.id.photos_recycler_view)

    /** The like counts of the thumbnails, newest first (demo photos 3, 2, 1 have 2, 0 and 1 likes). */
    private fun ContainerActivity.counts() = grid().let { grid ->
        (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.photo_like_count).text.toString() }
    }

    @Test
    fun showsTheAlbumWithoutBlockedAuthorsLikesAndOpensTheGallery() {
        signIn("anna@example.com", "anna-password")
        val activity = open("true")
        awaitMainLooper { activity.counts().takeLast(2) == listOf("2", "1") && activity.counts().size == activity.grid().adapter!!.itemCount }
        assertFalse(activity.counts().contains(""))  // Cleo's photo: Anna blocks her
        assertEquals("Photos", activity.supportActionBar!!.title)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.photo_upload_fab).visibility)

        val last = activity.grid().getChildAt(activity.grid().childCount - 1)
        val like = last.findViewById<View>(R.id.photo_like_container)
        like.performClick()
        assertEquals("2", last.findViewById<TextView>(R.id.photo_like_count).text.toString())
        assertEquals(true, last.findViewById<View>(R.id.photo_heart).isSelected)
        like.performClick()
        assertEquals("1", last.findViewById<TextView>(R.id.photo_like_count).text.toString())

        last.performClick()
        val gallery = shadowOf(activity).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, gallery.component!!.className)
        assertEquals(1, gallery.getIntExtra("photo_id", 0))
        assertEquals(activity.grid().childCount - 1, gallery.getIntExtra("index", -1))
    }

    @Test
    fun signedOutShowsEveryPhotoKeepsTheCacheAndLikingAsksToSignIn() {
        val activity = open()
        awaitMainLooper { activity.counts().takeLast(3) == listOf("2", "", "1") && AlbumPhotoCache(activity, 1).count() > 0 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.photo_upload_fab).visibility)
        activity.grid().getChildAt(0).findViewById<View>(R.id.photo_like_container).performClick()
        assertEquals(SignUpForkActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        EventBus.getDefault().post(PhotoEvent(2, 1, PhotoEvent.EventType.DELETED))
        awaitMainLooper { !activity.counts().contains("") }
        assertEquals(null, AlbumPhotoCache(activity, 1).getPhoto(2))
    }

    @Test
    fun uploadsAPickedPhotoAndReloads() {
        signIn("ben@example.com", "ben-password")
        val activity = open("true")
        awaitMainLooper { activity.counts().takeLast(3) == listOf("2", "", "1") }
        val before = activity.counts().size
        activity.findViewById<View>(R.id.photo_upload_fab).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        val uri = Uri.parse("content://media/photo.jpg")
        shadowOf(activity.contentResolver).registerInputStream(uri, byteArrayOf(1, 2, 3).inputStream())
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        awaitMainLooper { activity.counts().size == before + 1 }

        EventBus.getDefault().post(PhotoEvent(0, 1, PhotoEvent.EventType.UPLOAD_FAILURE))
        assertEquals("The photo could not be uploaded.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aBannedUserCannotUpload() {
        signIn("cleo@example.com", "cleo-password")
        val fab = open("true").findViewById<View>(R.id.photo_upload_fab)
        awaitMainLooper { !fab.isEnabled }
    }
}
