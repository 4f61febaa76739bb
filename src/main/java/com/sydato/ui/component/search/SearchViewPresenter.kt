/*
 * Delayed queries are posted to the main looper, and every entry point first drops any query still
 * waiting, so no stale change follows a submit, a back or a newer edit.
 */
package com.sydato.ui.component.search

import android.os.Handler
import android.os.Looper

/** Turns a search field's edits into queries for its listeners: debounced, and only from [minCharacters] on. */
class SearchViewPresenter {

    interface SearchListener {
        fun onBack()
        fun onClear()
        fun onQueryChanged(query: String)
        fun onQuerySubmitted(query: String)
    }

    val listeners = ArrayList<SearchListener>()
    var debounceMillis = 0L
    var minCharacters = 1
    private val handler = Handler(Looper.getMainLooper())

    /**
     * E.g. debounceMillis 300 with edits "a", "ab", "abc" 100 ms apart gives one
     * onQueryChanged("abc") 300 ms after the last; a non-empty edit under minCharacters only
     * cancels.
     */
    fun onTextChanged(text: String) {
        handler.removeCallbacksAndMessages(null)
        if (text.isEmpty()) listeners.forEach { it.onClear() }
        else if (text.length >= minCharacters) handler.postDelayed({ listeners.forEach { it.onQueryChanged(text) } }, debounceMillis)
    }

    fun onSubmit(text: String) {
        handler.removeCallbacksAndMessages(null)
        listeners.forEach { it.onQuerySubmitted(text) }
    }

    fun onBack() {
        handler.removeCallbacksAndMessages(null)
        listeners.forEach { it.onBack() }
    }
}
