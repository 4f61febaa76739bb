/*
 * Checks ContainerActivity's guide header against the stub server's guides. The header shows the
 * guide's title, location and dates. Its buttons open search, share the guide, open a popup menu
 * and exit. When a newer version is published, an Update button appears that opens the update
 * dialog. Each test first downloads its guide, because the header reads the stored guide.
 */
package com.sydato.android.app.activity.guide.container

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.sydato.android.DEMO_GUIDE_ID
import com.sydato.android.R
import com.sydato.android.TestServer
import com.sydato.android.app.activity.SearchableActivity
import com.sydato.android.app.activity.guide.GuideUpdateDialogFragment
import com.sydato.android.awaitMainLooper
import com.sydato.android.downloadGuide
import com.sydato.android.messaging.event.MenuEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class GuideHeaderViewTest {

    /**
     * The intent carries only the guide id, so the guide must already be downloaded.
     */
    private fun open(guideId: Int): ContainerActivity {
        val intent = ContainerActivity.getIntent(RuntimeEnvironment.getApplication(), guideId.toLong())
        return Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
    }

    private fun ContainerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheGuideAndItsActions() {
        downloadGuide(DEMO_GUIDE_ID)
        val activity = open(DEMO_GUIDE_ID)
        assertEquals("Demo Conference", activity.text(R.id.title))
        assertEquals("Convention Center, 1 Main Street", activity.text(R.id.guideLocation))
        assertEquals("March 3 - 5, 2027", activity.text(R.id.guideDate))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.dateIcon).visibility)

        activity.findViewById<View>(R.id.searchButton).performClick()
        // The guide id travels as an Int extra; a missing extra reads as the default 0.
        val search = shadowOf(activity).nextStartedActivity
        assertEquals(SearchableActivity::class.java.name, search.component!!.className)
        assertEquals(DEMO_GUIDE_ID, search.getIntExtra(SearchableActivity.EXTRA_GUIDE_ID, 0))

        activity.findViewById<View>(R.id.shareButton).performClick()
        // The share button starts a chooser, so the shared intent is the chooser's EXTRA_INTENT.
        @Suppress("DEPRECATION")
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://guides.sydato.test/demo"))

        activity.findViewById<View>(R.id.headerMenuButton).performClick()
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu())

        activity.findViewById<View>(R.id.exitGuide).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun emptyDatesHideTheDateIcon() {
        // The header hides the date icon when the guide's dates are empty; guide 2 is such a
        // guide.
        downloadGuide(2)
        val activity = open(2)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.dateIcon).visibility)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun aNewerVersionShowsTheUpdateButtonWhichOpensTheUpdateDialog() {
        downloadGuide(DEMO_GUIDE_ID)
        TestServer.start().publishNewVersion(DEMO_GUIDE_ID)
        val activity = open(DEMO_GUIDE_ID)
        val updateNow = activity.findViewById<View>(R.id.updateNow)
        // The button appears only after the newer version is found, which happens asynchronously.
        awaitMainLooper { updateNow.visibility == View.VISIBLE }
        // At 360 dp exit, Update, search, share and the overflow are all on screen.
        val width = activity.window.decorView.width
        for (id in listOf(R.id.exitGuide, R.id.updateNow, R.id.searchButton, R.id.shareButton, R.id.headerMenuButton)) {
            val view = activity.findViewById<View>(id)
            val left = IntArray(2).also { view.getLocationInWindow(it) }[0]
            // Each view must lie wholly inside the window. For example, with a width of 1080 px, a
            // view at left 1000 that is 100 px wide ends at 1100 and fails.
            assertTrue(view.width > 0 && left >= 0 && left + view.width <= width)
        }

        val events = ArrayList<MenuEvent>()
        // This subscriber uses EventBus's default thread mode, so events posted during the click
        // are delivered inside performClick.
        val subscriber = object {
            @Subscribe
            fun onEvent(event: MenuEvent) {
                events.add(event)
            }
        }
        EventBus.getDefault().register(subscriber)
        updateNow.performClick()
        // Unregistering before idling counts only events the click itself posted.
        EventBus.getDefault().unregister(subscriber)
        ShadowLooper.idleMainLooper()
        // Exactly one MenuEvent means the click is announced once.
        assertEquals(1, events.size)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(GuideUpdateDialogFragment.TAG))
        // The update runs to its end, and the dialog goes, before the next test.
        awaitMainLooper { activity.supportFragmentManager.findFragmentByTag(GuideUpdateDialogFragment.TAG) == null }
    }
}
