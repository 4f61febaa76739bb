/*
 * Turns search field events into calls on a View. Non-empty queries, typed or submitted, go to
 * setSearchResults, empty ones clear the results, and back resets the view and expands the app
 * bar. The state indicator argument passed here is always false.
 */
package com.sydato.android.home.search

import com.sydato.ui.component.search.SearchViewPresenter

class MyGuidesSearchResultsViewPresenter(val view: View) : SearchViewPresenter.SearchListener {

    interface View {

        fun setSearchResults(query: String?, displayStateIndicator: Boolean)

        fun setActiveStateIndicator(active: Boolean)

        fun resetView()

        fun expandAppBar()

    }

    private fun runQuery(query: String) {
        // An empty query goes through onClear, which passes "" instead of the query.
        if (query.isNotEmpty()) {
            search(query)
        } else {
            onClear()
        }
    }

    override fun onBack() {
        view.resetView()
        view.expandAppBar()
    }

    override fun onClear() {
        view.setSearchResults("", false)
    }

    override fun onQueryChanged(query: String) {
        runQuery(query)
    }

    override fun onQuerySubmitted(query: String) {
        runQuery(query)
    }

    fun search(query: String) {
        view.setSearchResults(query, false)
    }

}
