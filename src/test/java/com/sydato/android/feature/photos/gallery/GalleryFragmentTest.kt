/*
 * Checks the photo gallery pager against the stub server: which photos it holds, where it opens,
 * what a tap on the author does, and whether a swipe survives a pause and resume. open builds the
 * activity for a photo id in album 1 with the single-photo flag. It keeps the controller in shown
 * for the later pause and waits until the adapter has pages. photoId then reads the photo id from
 * any page of the adapter.
 */
package com.sydato.android.feature.photos.gallery

import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.sydato.android.R
import com.sydato.android.TestServer
import com.sydato.android.awaitMainLooper
import com.sydato.android.signIn
import com.sydato.android.signOut
import com.sydato.attendees.publicprofile.PublicProfileActivity
import com.sydato.models.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class GalleryFragmentTest {

    private val server = TestServer.start()
    private lateinit var shown: ActivityController<GalleryActivity>

    @After
    fun tearDown() = signOut()

    private fun open(photoId: Int, singlePhoto: Boolean): Pair<GalleryActivity, ViewPager> {
        val intent = GalleryActivity.newIntent(photoId, 1, 1, singlePhoto, RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(GalleryActivity::class.java, intent).also { shown = it }.setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.photo_gallery_view_pager)
        awaitMainLooper { (pager.adapter?.count ?: 0) > 0 }
        return activity to pager
    }

    private fun ViewPager.photoId(page: Int = currentItem) = ((adapter as GalleryAdapter).getItem(page) as GalleryAdapter.PhotoPage).photo.id

    @Test
    fun opensAtThePhotoWithoutBlockedAuthorsAndATapOnItsAuthorOpensTheProfile() {
        signIn("anna@example.com", "anna-password")
        val (activity, pager) = open(1, false)
        awaitMainLooper { (0 until pager.adapter!!.count).none { pager.photoId(it) == 2 } }  // Cleo's: Anna blocks her
        assertEquals(1, pager.photoId())
        val page = (0 until pager.childCount).map { pager.getChildAt(it) as ViewGroup }
                .first { it.tag === (pager.adapter as GalleryAdapter).getItem(pager.currentItem) }
        // Tapping the page's second child opens the public profile for the author, user id 2.
        page.getChildAt(1).performClick()
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(PublicProfileActivity::class.java.name, profile.component!!.className)
        assertEquals(2, profile.getParcelableExtra<User>("user")!!.id)
        // A swipe is kept when the screen comes back and reloads from the cache.
        pager.currentItem = 0
        val first = (pager.adapter as GalleryAdapter).getItem(0)
        // Pausing and resuming reloads from the cache, which creates new adapter items, so the
        // wait compares item 0 by identity with the old one.
        shown.pause().resume()
        awaitMainLooper { (pager.adapter as GalleryAdapter).getItem(0) !== first }
        // After the reload the pager stays on page 0, which holds photo 3.
        assertEquals(3, pager.photoId())
    }

    @Test
    fun showsASinglePhoto() {
        val pager = open(3, true).second
        // Single-photo mode gives exactly one page, holding the requested photo.
        assertEquals(1, pager.adapter!!.count)
        assertEquals(3, pager.photoId())
    }
}
