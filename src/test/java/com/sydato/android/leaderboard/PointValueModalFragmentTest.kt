/*
 * Tests the point-value modal and the way modals queue, on a bare AppCompatActivity. rows() forces
 * the modal's list through a layout pass and reads three text views from each row it creates. The
 * screen dim is tracked as a tag on the decor view, so the tests check that tag to see whether it
 * is shown or removed.
 */
package com.sydato.android.leaderboard

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.sydato.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PointValueModalFragmentTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val root = activity.window.decorView as ViewGroup

    /**
     * Every action is worth 10 points and has null as its last argument. Per the assertions,
     * frequency 0 reads "Every time" and 1 reads "First time".
     */
    private fun action(type: LeaderboardActionType?, frequency: Int, enabled: Boolean = true) =
        LeaderboardAction(type, 10, frequency, enabled, null)

    private fun rows(modal: PointValueModalFragment): List<String> {
        val list = modal.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView creates no child rows until it is measured and laid out. The 1000 by 2000
        // box is large enough to hold every row.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            listOf(R.id.titleTextView, R.id.valueTextView, R.id.frequencyTextView)
                .joinToString(" | ") { row.findViewById<TextView>(it).text }
        }
    }

    @Test
    fun listsEnabledActionsOverADimAndCloses() {
        val modal = PointValueModalFragment.newInstance()
        modal.setItems(listOf(action(LeaderboardActionType.LIKE_PHOTO_POINTS, 0),
            action(LeaderboardActionType.LOGIN_POINTS, 1), action(LeaderboardActionType.POST_PHOTO_POINTS, 0, enabled = false),
            action(null, 1)))
        modal.show(activity)
        ShadowLooper.idleMainLooper()

        // Four actions go in and three rows come out: the disabled photo post is left out, and the
        // action with a null type is shown as "Unknown".
        assertEquals(listOf("Like a photo | 10 points | Every time", "Log in to the app | 10 points | First time",
            "Unknown | 10 points | First time"), rows(modal))
        assertTrue(root.getTag(R.id.dimBackground) != null)

        modal.requireView().findViewById<View>(R.id.closeButton).performClick()
        ShadowLooper.idleMainLooper()
        // Closing removes the fragment and the dim together.
        assertNull(activity.supportFragmentManager.findFragmentByTag(PointValueModalFragment.FRAGMENT_TAG))
        assertNull(root.getTag(R.id.dimBackground))
    }

    @Test
    fun aSecondModalWaitsUntilTheFirstIsClosed() {
        val points = PointValueModalFragment.newInstance()
        val history = EarningHistoryModalFragment()
        points.show(activity)
        // This second show is queued while the points modal is still showing.
        history.show(activity)
        ShadowLooper.idleMainLooper()
        assertTrue(points.isAdded && !history.isAdded)

        points.dismiss()
        ShadowLooper.idleMainLooper()
        // The queued history modal is added only after the first modal is dismissed.
        assertTrue(history.isAdded)
        history.dismiss()
        ShadowLooper.idleMainLooper()
    }
}
