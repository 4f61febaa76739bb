/*
 * Tests the leaderboard list against the test server, through LeaderboardExample and through a
 * bare adapter. Row 0 holds the top three and the login, how-to and my-points controls, later rows
 * hold ranked users, the signed-in user's row is bold and opens their earning history, and an
 * inactive board with two users shows the paused banner. Lists are laid out by hand so children
 * exist, and modals are found by tag after idling.
 */
package com.sydato.android.leaderboard

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydato.android.R
import com.sydato.android.TestServer
import com.sydato.android.awaitMainLooper
import com.sydato.android.registration.SignUpForkActivity
import com.sydato.android.signIn
import com.sydato.android.signOut
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LeaderboardRecyclerViewAdapterTest {

    init {
        // Started in init so the server is up before any test builds the example.
        TestServer.start()
    }

    @After
    fun tearDown() = signOut()

    /** The leaderboard example with its list laid out once [rows] rows are there. */
    private fun openExample(rows: Int): Pair<AppCompatActivity, RecyclerView> {
        val activity = LeaderboardExample.open()
        val list = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        // Waits for [rows] adapter items; the header counts as one, so 2 means the top three plus
        // one ranked user.
        awaitMainLooper { list.adapter!!.itemCount == rows }
        return activity to layOut(list)
    }

    /**
     * Measuring with spec 0 (unspecified) and laying out at 1080 by 4000 makes the RecyclerView
     * create the child views getChildAt reads.
     */
    private fun layOut(list: RecyclerView) = list.apply { measure(0, 0); layout(0, 0, 1080, 4000) }

    /**
     * Returns the TextView itself, not its text; row counts laid-out children, which match adapter
     * positions only while all rows fit.
     */
    private fun RecyclerView.text(row: Int, id: Int) = getChildAt(row).findViewById<TextView>(id)

    private fun modal(activity: AppCompatActivity, tag: String): DialogFragment {
        // Idling first lets the pending fragment transaction commit; otherwise the lookup is null
        // and the cast throws.
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    @Test
    fun showsTheTopThreeThenRankedRowsAndLeadsToSignInAndThePointsModal() {
        val (activity, list) = openExample(rows = 2)

        assertEquals(listOf("Anna Berg 120 pts", "Ben Carter 95 pts", "Cleo Dunn 80 pts"),
            listOf(R.id.topOneName to R.id.topOneScore, R.id.topTwoName to R.id.topTwoScore, R.id.topThreeName to R.id.topThreeScore)
                .map { (name, score) -> "${list.text(0, name).text} ${list.text(0, score).text}" })
        assertEquals("4 Dan Evans 45 pts", listOf(R.id.rank, R.id.name, R.id.score).joinToString(" ") { list.text(1, it).text })
        assertEquals(View.GONE, list.text(0, R.id.myPointsButton).visibility)
        assertEquals(View.GONE, list.text(0, R.id.pauseBanner).visibility)

        list.text(0, R.id.loginButton).performClick()
        assertEquals(SignUpForkActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        list.text(0, R.id.howToButton).performClick()
        val points = modal(activity, PointValueModalFragment.FRAGMENT_TAG)
        val actions = layOut(points.requireView().findViewById(R.id.recyclerView))
        assertEquals(listOf("Log in to the app", "Connect with a user", "Like a photo", "Submit the session survey"),
            (0 until actions.childCount).map { actions.text(it, R.id.titleTextView).text.toString() })
        points.dismiss()
        // Idled after dismiss so the fragment's removal is finished before the test ends.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theSignedInUsersRowIsHighlightedAndOpensTheirEarningHistory() {
        signIn("dan@example.com", "dan-password")
        val (activity, list) = openExample(rows = 2)
        val name = list.text(1, R.id.name)

        // Masking with BOLD checks the bold bit whatever other style bits are set.
        assertEquals(Typeface.BOLD, name.typeface.style and Typeface.BOLD)
        assertEquals(View.GONE, list.text(0, R.id.loginButton).visibility)
        assertEquals(View.VISIBLE, list.text(0, R.id.myPointsButton).visibility)

        // Tapping the user's own row opens the earning history modal, which lists five earnings
        // from the server.
        list.getChildAt(1).performClick()
        val history = modal(activity, EarningHistoryModalFragment.FRAGMENT_TAG)
        assertEquals(5, layOut(history.requireView().findViewById(R.id.recyclerView)).childCount)
        history.dismiss()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun twoUsersFillTwoSlotsAndAnInactiveBoardShowsThePausedBanner() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = LeaderboardRecyclerViewAdapter(activity)
        val list = RecyclerView(activity).also { it.layoutManager = LinearLayoutManager(activity); it.adapter = adapter }
        // The second user has no names and shows as Anonymous; with only two users the third slot
        // is hidden and everything fits in one row.
        adapter.setItems(listOf(LeaderboardUserItem("1", "Anna", "Berg", null, 120), LeaderboardUserItem("2", null, null, null, 95)))
        adapter.setIsActive(false)
        layOut(list)

        assertEquals(1, list.childCount)
        assertEquals("Anonymous", list.text(0, R.id.topTwoName).text)
        assertEquals(View.GONE, list.text(0, R.id.topThreeName).visibility)
        assertEquals(View.VISIBLE, list.text(0, R.id.pauseBanner).visibility)
    }
}
