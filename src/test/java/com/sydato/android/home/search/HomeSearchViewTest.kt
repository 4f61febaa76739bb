/*
 * Drives the home search page, built from the "homesearch" example inside a bare
 * AppCompatActivity, and checks it against the test server's request log and the views it shows.
 * Typing is debounced into tabbed result pages, clear and back return to the empty state, the
 * toolbar's scanner item opens a camera overlay, and a failing search keeps one snackbar. Time is
 * advanced by idling Robolectric's main looper, then awaitMainLooper polls for the asynchronous
 * result.
 */
package com.sydato.android.home.search

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.sydato.android.R
import com.sydato.android.TestServer
import com.sydato.android.awaitMainLooper
import com.sydato.android.examples
import com.sydato.android.inflated
import com.sydato.android.qrscanner.QRScannerView
import com.sydato.android.home.passphrase.EnterPassphraseActivity
import com.sydato.android.home.searchcontainer.SearchContainer
import com.sydato.rest.Settings
import com.sydato.ui.component.search.SearchTextField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeSearchViewTest {

    private val server = TestServer.start()

    /** The example's host activity holding the page. */
    private fun open(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .also { it.setContentView(examples.getValue("homesearch")(it)) }

    /**
     * Counts all search requests received so far; callers compare it with a count taken before
     * acting.
     */
    private fun AppCompatActivity.searches() = server.requests.count { it == "GET /guides/search" }

    /**
     * Reads pager page [page] as a ListView and returns its adapter items in order; an empty list
     * means no results are shown.
     */
    private fun AppCompatActivity.names(page: Int) = findViewById<SearchContainer>(R.id.viewPager).getChildAt(page).let { it as ListView }
            .let { list -> (0 until list.adapter.count).map { list.adapter.getItem(it) } }

    private val ViewGroup.children get() = (0 until childCount).map { getChildAt(it) }

    private fun AppCompatActivity.page() = findViewById<View>(R.id.viewPager).parent as HomeSearchView

    private fun AppCompatActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun typingSearchesAfterTheDebounceIntoTabbedPagesAndClearOrBackResets() {
        val activity = open()
        val before = activity.searches()
        activity.findViewById<SearchTextField>(R.id.searchTextField).setSearchText("o")
        // No request after 400 ms but one after 500 ms, so the debounce lies between the two.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        assertEquals(before, activity.searches())
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        awaitMainLooper { activity.names(0).isNotEmpty() }
        assertEquals(listOf("Demo Conference", "Open Day", "City Marathon"), activity.names(0))
        assertEquals(listOf("Demo Conference", "Open Day"), activity.names(1))
        assertEquals("Sydato", activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.text)
        assertTrue(activity.visible(R.id.tabLayout) && !activity.visible(R.id.guideSearchEmptyState) && !activity.visible(R.id.passphraseButton))

        // Clear empties the results and brings back the empty state and passphrase button, both
        // hidden while results showed.
        activity.findViewById<View>(R.id.searchClear).performClick()
        assertTrue(activity.names(0).isEmpty() && activity.visible(R.id.guideSearchEmptyState) && activity.visible(R.id.passphraseButton))
        activity.findViewById<SearchTextField>(R.id.searchTextField).setSearchText("day")
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        awaitMainLooper { activity.names(0).isNotEmpty() }
        // The first back resets the search without finishing; the second, with nothing left to
        // reset, finishes the activity.
        activity.findViewById<View>(R.id.searchBack).performClick()
        assertTrue(activity.names(0).isEmpty() && activity.visible(R.id.guideSearchEmptyState) && !activity.isFinishing)
        activity.findViewById<View>(R.id.searchBack).performClick()
        assertTrue(activity.isFinishing)

        // Finishing only sets a flag here, so the page still responds and the shadow records the
        // activity the passphrase button starts.
        activity.findViewById<View>(R.id.passphraseButton).performClick()
        assertEquals(EnterPassphraseActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theScannerItemOpensTheCameraOverlayWhichBackClosesOrAsksForTheCamera() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val activity = open()
        val scanner = activity.page().children.first { it is QRScannerView }
        // Without the camera permission the first tap only requests it and leaves the scanner
        // hidden; once granted, the same tap shows scanner and overlay and opens a camera.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.scanner, 0)
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        assertFalse(scanner.isShown)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.scanner, 0)
        assertTrue(scanner.isShown && activity.visible(R.id.scannerOverlay))
        assertNotNull(ReflectionHelpers.getField(scanner, "camera"))
        // Back first closes the scanner and nulls its private camera field without finishing; only
        // a second back finishes.
        activity.onBackPressed()
        assertFalse(scanner.isShown || activity.visible(R.id.scannerOverlay) || activity.isFinishing)
        assertNull(ReflectionHelpers.getField(scanner, "camera"))
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSearchFailingWhileAnErrorShowsKeepsThatOneSnackbar() {
        // The API host points at an address expected to fail only while the page is built; finally
        // restores the test server's URL so later requests and tests reach it.
        System.setProperty(Settings.API_HOST_PROPERTY, "http://localhost:1/")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = try { inflated(HomeSearchView(activity, Robolectric.buildAttributeSet().build())) } finally { System.setProperty(Settings.API_HOST_PROPERTY, server.url) }
        activity.setContentView(page)
        val field = page.findViewById<SearchTextField>(R.id.searchTextField)
        // A lambda, so each call lists the snackbars attached to the page at that moment.
        val snackbars = { page.children.filter { it is Snackbar.SnackbarLayout } }
        field.setSearchText("demo")
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        awaitMainLooper { snackbars().size == 1 }
        val shown = snackbars()
        field.setSearchText("open")
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        // Waits for the field's child at index 2 to be hidden, then idles a further second before
        // comparing.
        awaitMainLooper { field.getChildAt(2).visibility == View.GONE }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The same snackbar views as before: the second failure neither added nor replaced one.
        assertEquals(shown, snackbars())
    }
}
