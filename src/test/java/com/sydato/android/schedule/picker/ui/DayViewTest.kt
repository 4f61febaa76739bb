/*
 * Tests the calendar day cell for 7 May 2024: its number, event badge and content description; the
 * DaySelectedEvent it posts on the default EventBus when tapped; the themed selected look; and
 * disabled and dragged touches. The test class registers itself on the bus before each test and
 * unregisters after, collecting every posted date in selected.
 */
package com.sydato.android.schedule.picker.ui

import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import com.sydato.android.R
import com.sydato.android.schedule.event.DaySelectedEvent
import com.sydato.models.ThemeColor
import com.sydato.ui.theme.AppTheme
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DayViewTest {

    private val context = RuntimeEnvironment.getApplication()
    private val date = LocalDate(2024, 5, 7)
    private val selected = mutableListOf<LocalDate>()

    /**
     * Uses EventBus's default posting-thread delivery, so the date is added during the tap itself
     * and the assertions need no wait.
     */
    @Subscribe
    fun onDaySelected(event: DaySelectedEvent) {
        selected.add(event.date)
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    /**
     * Unregisters from the shared default bus so this instance receives no events once its test
     * ends.
     */
    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    private fun day(mode: DayView.Mode, hasEvents: Boolean) =
            DayView(context, Robolectric.buildAttributeSet().build()).apply { setDate(date, mode, hasEvents) }

    /**
     * Builds a touch at (x, 10) with zero times and no meta state; x defaults to 10.
     */
    private fun DayView.touch(action: Int, x: Float = 10f) = dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10f, 0))

    private fun DayView.number() = findViewById<TextView>(R.id.dateNumberView)

    @Test
    fun showsTheDayAndPostsItsDateWhenTapped() {
        val view = day(DayView.Mode.NOT_SELECTED, true)

        assertEquals("7", view.number().text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.hasEventsBadge).visibility)
        // The date comes first, then "Has sessions" because hasEvents is true here.
        assertEquals("2024-05-07 Has sessions", view.contentDescription)
        view.touch(MotionEvent.ACTION_DOWN)
        view.touch(MotionEvent.ACTION_UP)
        // A down followed by an up counts as one tap and posts one date.
        assertEquals(listOf(date), selected)
    }

    @Test
    fun selectingAnimatesToTheThemedSelectedLook() {
        val view = day(DayView.Mode.NOT_SELECTED, false)
        // Only the selected text colour is themed, to red, so the check on the number's colour
        // shows the theme took effect.
        view.applyTheme(AppTheme(context).apply { put(ThemeColor.PICKER_TEXT_SELECTED, Color.RED) })

        view.setSelectedState(DayView.Mode.SELECTED, false, true)
        // Lets the selection animation run its course before the final look is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        assertEquals(Color.RED, view.number().currentTextColor)
        assertEquals(1f, view.findViewById<View>(R.id.selectedCircle).alpha)
        assertEquals(View.GONE, view.findViewById<View>(R.id.hasEventsBadge).visibility)
    }

    @Test
    fun disabledDayIgnoresTapsAndIsHiddenFromAccessibility() {
        val view = day(DayView.Mode.DISABLED, true)

        view.touch(MotionEvent.ACTION_DOWN)
        view.touch(MotionEvent.ACTION_UP)

        assertEquals(emptyList<LocalDate>(), selected)
        // A disabled day is also left out of accessibility.
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_NO, view.importantForAccessibility)
    }

    @Test
    fun dragPastTheTouchSlopDropsThePress() {
        val view = day(DayView.Mode.NOT_SELECTED, false)
        // Read from the device configuration so the drag below always exceeds it.
        val slop = ViewConfiguration.get(context).scaledTouchSlop

        view.touch(MotionEvent.ACTION_DOWN)
        // The move lands one pixel past the slop from the down point at x 10. With a slop of 8,
        // for example, it lands at x 19, a 9 px drag.
        view.touch(MotionEvent.ACTION_MOVE, 10f + slop + 1)
        view.touch(MotionEvent.ACTION_UP)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        assertEquals(emptyList<LocalDate>(), selected)
        // No date is posted, and once the animation time passes no selection circle is left
        // showing.
        assertEquals(0f, view.findViewById<View>(R.id.selectedCircle).alpha)
    }
}
