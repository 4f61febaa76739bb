/*
 * Tests the attendees screen inside ContainerActivity: the list, the title, refresh, what a
 * signed-in user sees, meeting invites, event updates, name search, the interest filter and the
 * cached interests. open() downloads the guide and opens the container on AttendeesFragment.
 * rows() binds every adapter position into a new view holder and joins the visible, non-empty
 * texts of each row with " | ", so whole lists can be compared as strings.
 */
package com.sydato.attendees

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.sydato.android.R as AppR
import com.sydato.android.TestServer
import com.sydato.android.app.activity.guide.container.ContainerActivity
import com.sydato.android.awaitMainLooper
import com.sydato.android.downloadGuide
import com.sydato.android.signIn
import com.sydato.android.signOut
import com.sydato.attendees.interest.InterestHelper
import com.sydato.attendees.interest.Listener
import com.sydato.attendees.publicprofile.PublicProfileActivity
import com.sydato.attendees.publicprofile.PublicProfileLauncher
import com.sydato.models.Attendee
import com.sydato.models.Interest
import com.sydato.persistence.cache.InterestCache
import com.sydato.rest.Settings
import com.sydato.ui.component.filter.FilterActionButton
import com.sydato.util.eventbus.CurrentUserUpdatedEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AttendeesFragmentTest {

    private val server = TestServer.start()
    /**
     * The five rows a signed-out user sees. Cleo has no subtitle, so her row has two parts.
     */
    private val everyone = listOf("A | Anna Berg | Organizer", "B | Ben Carter | Developer, Acme", "C | Cleo Dunn",
            "D | Dan Evans | Student", "E | Eva Fox | Designer")

    @After
    fun tearDown() = signOut()

    private fun open(guideId: Int = 1): ContainerActivity {
        downloadGuide(guideId)
        val intent = ContainerActivity.getIntent(RuntimeEnvironment.getApplication(), guideId.toLong(), AttendeesFragment::class.java)
        return Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
    }

    /**
     * The view of the first AttendeesFragment, cast to AttendeesView.
     */
    private fun ContainerActivity.attendees() = supportFragmentManager.fragments.first { it is AttendeesFragment }.view as AttendeesView

    /**
     * Builds the profile screen from the intent the container started last; reading that intent
     * uses it up.
     */
    private fun ContainerActivity.profile() =
            Robolectric.buildActivity(PublicProfileActivity::class.java, shadowOf(this).nextStartedActivity).setup().get()

    private fun ContainerActivity.menuItem(id: Int) = findViewById<Toolbar>(AppR.id.containerToolbar).menu.findItem(id)

    /** Each row bound as the list binds it. */
    private fun AttendeesView.rowViews(): List<View> {
        // Binding straight through the adapter gives every row, including those a layout would
        // leave off screen.
        val list = findViewById<RecyclerView>(R.id.attendeesList)
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
        }
    }

    private fun AttendeesView.rows() = rowViews().map { texts(it).joinToString(" | ") }

    /**
     * Hidden subtrees and empty texts are skipped. Cleo's row, for example, gives ["C", "Cleo
     * Dunn"].
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun listsTheGuidesAttendeesUnderItsMenuTitleAndRefreshes() {
        val activity = open()
        val view = activity.attendees()
        awaitMainLooper { view.rows().isNotEmpty() }
        assertEquals(everyone, view.rows())
        assertEquals("People", activity.supportActionBar!!.title)
        // The loading overlay is gone once the list has loaded.
        assertEquals(View.GONE, view.findViewById<View>(R.id.loadingOverlay).visibility)

        // While the refresh runs, its menu item shows a ProgressBar; the spinner is removed when
        // loading ends.
        activity.findViewById<Toolbar>(AppR.id.containerToolbar).menu.performIdentifierAction(R.id.refresh, 0)
        assertTrue(activity.menuItem(R.id.refresh).actionView is ProgressBar)
        awaitMainLooper { activity.menuItem(R.id.refresh).actionView == null }
    }

    @Test
    fun withoutAnAttendeesMenuItemTheTitleIsAttendees() {
        // Guide 2 has no attendees menu item, so the fallback title is used.
        assertEquals("Attendees", open(2).supportActionBar!!.title)
    }

    @Test
    fun signedInShowsRequestsAndConnectionsHidesTheBlocklistedAndInvitesToMeet() {
        signIn("anna@example.com", "anna-password")
        val activity = open()
        val view = activity.attendees()
        // Signed in as Anna: a connection request comes first, Cleo and Dan are absent, and Eva is
        // marked as connected.
        val expected = listOf("Ben Carter wants to connect", "A | Anna Berg | Organizer",
                "B | Ben Carter | Developer, Acme", "E | Eva Fox | Designer · Connected")
        awaitMainLooper { view.rows() == expected }

        // Index 2 is Ben's row, because index 0 is the request.
        view.rowViews()[2].performClick()
        activity.profile().findViewById<View>(R.id.createMeetingButton).performClick()
        awaitMainLooper { ShadowToast.getTextOfLatestToast() == "Invitation sent." }
        // The invite goes from Anna (1) to Ben (2) in guide 1.
        assertTrue(server.meetingInvites.contains(mapOf("guideId" to 1, "senderId" to 1, "recipientId" to 2)))

        // Someone not attending gets a message instead; a blocklisted user (Cleo) no invitation.
        PublicProfileLauncher().start(activity, Attendee().apply { id = 99 })
        activity.profile().findViewById<View>(R.id.createMeetingButton).performClick()
        // This message appears without any wait.
        assertEquals("This person is not an attendee of Demo Conference, so you cannot invite them to meet.",
                ShadowToast.getTextOfLatestToast())
        // Id 3 is Cleo, the blocklisted user, so the invite button disappears once her profile
        // loads.
        PublicProfileLauncher().start(activity, Attendee().apply { id = 3 })
        val blocked = activity.profile().findViewById<View>(R.id.createMeetingButton)
        awaitMainLooper { blocked.visibility == View.GONE }
    }

    @Test
    fun followsConnectionAndCurrentUserEvents() {
        val view = open().attendees()
        awaitMainLooper { view.rows() == everyone }
        val ben = Attendee().apply { id = 2; firstName = "Ben"; lastName = "Carter"; appProfile = "Speaker" }
        // The changed connection updates Ben's row during the post call itself, so it is checked
        // at once.
        EventBus.getDefault().post(ConnectionChangedEvent(ben))
        assertEquals("B | Ben Carter | Speaker", view.rows()[1])

        signIn("anna@example.com", "anna-password")
        EventBus.getDefault().post(CurrentUserUpdatedEvent())
        // The current-user event shows the overlay at once, then reloads the list with the
        // signed-in user's view.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.loadingOverlay).visibility)
        awaitMainLooper { view.rows().first() == "Ben Carter wants to connect" }
    }

    @Test
    fun searchesByName() {
        val activity = open()
        val view = activity.attendees()
        awaitMainLooper { view.rows() == everyone }
        // The search item is found by the id no_action.
        val search = activity.menuItem(R.id.no_action)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("car", false)
        assertEquals(listOf("B | Ben Carter | Developer, Acme"), view.rows())
        // Collapsing the search brings back the full list.
        search.collapseActionView()
        assertEquals(everyone, view.rows())
    }

    @Test
    fun filtersByInterestBeforeAnyTextSearch() {  // InterestHelper's job too
        val activity = open()
        val view = activity.attendees()
        awaitMainLooper { view.rows() == everyone }
        // The filter button comes with the menu built again once the interests arrived; each is listed once.
        awaitMainLooper { activity.menuItem(R.id.track_filter) != null }
        // Rebuilds the menu and runs the looper so the filter button is ready to click.
        activity.invalidateOptionsMenu()
        shadowOf(activity.mainLooper).idle()
        val filter = activity.menuItem(R.id.track_filter).actionView as FilterActionButton

        filter.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val items = dialog.findViewById<ViewGroup>(R.id.filterItems)
        val boxes = (0 until items.childCount).map { items.getChildAt(it) as CheckBox }
        // Each interest is listed once, in this order.
        assertEquals(listOf("Kotlin", "Design"), boxes.map { it.text.toString() })
        boxes[0].performClick()
        dialog.findViewById<View>(R.id.applyFilters).performClick()
        // Checking Kotlin keeps Anna and Ben, and the button shows one active filter.
        assertEquals(everyone.take(2), view.rows())
        assertEquals("1", filter.text.toString())
        // The interests are also stored in the cache for guide "1".
        assertEquals(listOf("Kotlin", "Design"), InterestCache(activity, "1").readAll()!!.map { it.name })
        // Offline, the interests kept a moment ago still come.
        var offline: List<Interest>? = null
        // The unreachable host is set only while the helper is built; the real url is restored
        // before it runs.
        System.setProperty(Settings.API_HOST_PROPERTY, "http://127.0.0.1:1/")
        val helper = InterestHelper(activity, object : Listener {
            override fun onInterestDataFetched(data: List<Interest>) { offline = data }
        })
        System.setProperty(Settings.API_HOST_PROPERTY, server.url)
        helper.execute()
        // The offline result matches the cached list above.
        awaitMainLooper { offline?.map { it.name } == listOf("Kotlin", "Design") }

        filter.performClick()
        // Clearing the filters brings back all five rows.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.clearFilters).performClick()
        assertEquals(everyone, view.rows())
    }
}
