package com.sydato.chat.conversation

import android.text.Editable
import android.text.TextWatcher

/** Tells the presenter the user types, except for the change of [ignoreNext] (restored text). */
class ConversationPresenterTextWatcher(private val presenter: ConversationPresenter) : TextWatcher {

    var ignoreNext = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (ignoreNext) ignoreNext = false else if (!s.isNullOrEmpty()) presenter.onComposerTextChanged()
    }
}
