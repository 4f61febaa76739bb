/*
 * Unit-tests the presenter with a fake view that records each call as a string, so one list shows
 * call order and arguments.
 */
package com.sydato.android.home.search

import org.junit.Assert.assertEquals
import org.junit.Test

class MyGuidesSearchResultsViewPresenterTest {

    private val heard = mutableListOf<String>()
    private val presenter = MyGuidesSearchResultsViewPresenter(object : MyGuidesSearchResultsViewPresenter.View {
        override fun setSearchResults(query: String?, displayStateIndicator: Boolean) { heard += "results '$query' $displayStateIndicator" }
        override fun setActiveStateIndicator(active: Boolean) { heard += "indicator $active" }
        override fun resetView() { heard += "reset" }
        override fun expandAppBar() { heard += "expand" }
    })

    @Test
    fun queriesSetResultsWithoutTheIndicatorEmptyOnesAndClearClearAndBackResets() {
        presenter.onQueryChanged("demo")
        presenter.onQuerySubmitted("")
        presenter.onClear()
        presenter.onBack()
        // Query, empty submit and clear each set results with the indicator off, clear with an
        // empty query; back resets, then expands the app bar.
        assertEquals(listOf("results 'demo' false", "results '' false", "results '' false", "reset", "expand"), heard)
    }
}
