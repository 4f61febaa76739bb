/*
 * A search bar row: back button, text field, hidden progress spinner and clear button, left to
 * right. Every edit goes to a private SearchViewPresenter, which debounces it and calls the
 * listeners added here; the search key submits the text and hides the keyboard.
 */
package com.sydato.ui.component.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.sydato.android.R
import com.sydato.ui.util.DrawableUtil

class SearchTextField(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val presenter = SearchViewPresenter()
    private val text = EditText(context)
    private val progress = ProgressBar(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        // Back tells listeners onBack first; clearing the text then reaches the presenter as an
        // empty edit, so they get onClear next.
        addView(button(R.id.searchBack, R.drawable.ic_arrowback_24) { presenter.onBack(); setSearchText(null) })
        text.setHint(R.string.SEARCH)
        text.isSingleLine = true
        text.imeOptions = EditorInfo.IME_ACTION_SEARCH
        text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) = presenter.onTextChanged(s.toString())
        })
        // Any editor action submits, whatever its id, and returning true consumes it; a submit
        // skips the debounce and the minimum length.
        text.setOnEditorActionListener { _, _, _ -> presenter.onSubmit(text.text.toString()); hideKeyboard(); true }
        // Zero width with weight 1 lets the field take all the space the buttons and spinner
        // leave.
        addView(text, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        progress.visibility = GONE
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        addView(button(R.id.searchClear, R.drawable.ic_cancel_24) { setSearchText(null) })
    }

    /**
     * Ids let layouts and tests find these buttons; a null background drops the default button
     * frame.
     */
    private fun button(id: Int, icon: Int, onClick: () -> Unit) = ImageButton(context).apply {
        this.id = id
        setImageDrawable(DrawableUtil.tint(context, icon, R.color.app_bgd_icon_secondary))
        background = null
        setOnClickListener { onClick() }
    }

    fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
    }

    fun addSearchListener(listener: SearchViewPresenter.SearchListener) {
        presenter.listeners.add(listener)
    }

    /**
     * Settings apply to edits made afterwards; a query already waiting keeps its old delay.
     */
    fun setDebounceMillis(millis: Int) {
        presenter.debounceMillis = millis.toLong()
    }

    fun setMinCharacters(count: Int) {
        presenter.minCharacters = count
    }

    /** Sets the text as if typed; null clears it. */
    fun setSearchText(text: String?) = this.text.setText(text)

    fun setActive(active: Boolean) {
        progress.visibility = if (active) VISIBLE else GONE
    }
}
