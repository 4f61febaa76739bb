/*
 * Downloads the demo guide, opens its search screen and checks that typing filters the result list
 * by event name.
 */
package com.sydato.android.app.activity

import android.content.Intent
import android.widget.EditText
import android.widget.ListView
import com.sydato.android.DEMO_GUIDE_ID
import com.sydato.android.R
import com.sydato.android.downloadGuide
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchableActivityTest {

    @Test
    fun listsTheGuideEventsWhoseNameHoldsTheText() {
        downloadGuide(DEMO_GUIDE_ID)
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchableActivity::class.java)
                .putExtra(SearchableActivity.EXTRA_GUIDE_ID, DEMO_GUIDE_ID)
        val activity = Robolectric.buildActivity(SearchableActivity::class.java, intent).setup().get()
        val results = activity.findViewById<ListView>(R.id.searchResults)

        // The lowercase "key" matches "Keynote", so the test expects the match to ignore case; the
        // adapter is filtered as the text changes.
        activity.findViewById<EditText>(R.id.searchText).setText("key")
        assertEquals(listOf("Opening Keynote"), (0 until results.adapter.count).map { results.adapter.getItem(it) })

        activity.findViewById<EditText>(R.id.searchText).setText("")
        // Empty text lists nothing rather than every event.
        assertEquals(0, results.adapter.count)
    }
}
