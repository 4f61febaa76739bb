/*
 * Turns search box events into calls on the view, and remembers the current query. The query
 * decides what back does: with text, back clears it and shows the empty state; with none, back
 * ends the activity.
 */
package com.sydato.android.home.search

import com.sydato.android.home.searchcontainer.SearchContainer
import com.sydato.ui.component.search.SearchViewPresenter

class SearchContainerPresenter(private val view: View) : SearchViewPresenter.SearchListener, SearchContainer.Listener {

    interface View {
        fun search(query: String)
        fun clear()
        fun setEmptyState(emptyState: Boolean)
        fun setLoading(active: Boolean)
        fun onError()
        fun setScrollFlags(noScroll: Boolean)
        fun finishActivity()
    }

    private var query = ""

    override fun onBack() {
        if (query.isEmpty()) view.finishActivity() else onClear()
    }

    override fun onClear() {
        query = ""
        view.clear()
        view.setEmptyState(true)
    }

    override fun onQueryChanged(query: String) {
        this.query = query
        view.setEmptyState(false)
        view.setScrollFlags(false)
        view.search(query)
    }

    /**
     * Submitting an empty query clears the search, just like the clear button. Any other text
     * searches exactly as if it had been typed.
     */
    override fun onQuerySubmitted(query: String) = if (query.isEmpty()) onClear() else onQueryChanged(query)

    override fun onLoading(active: Boolean) = view.setLoading(active)

    override fun onError() = view.onError()
}
