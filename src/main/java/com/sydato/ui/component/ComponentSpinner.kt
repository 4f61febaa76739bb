package com.sydato.ui.component

import android.content.Context
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatSpinner

/**
 * A spinner made in code, never laid out: [performClick] opens its entries, and picking one tells the
 * listener at once (also when it was already selected).
 */
class ComponentSpinner(context: Context, mode: SpinnerMode, items: MutableList<String>) : AppCompatSpinner(context, mode.mode) {

    enum class SpinnerMode(val mode: Int) { DIALOG(MODE_DIALOG) }

    private var listener: OnItemSelectedListener? = null

    init {
        adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, items)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener, notifyReselection: Boolean) {
        this.listener = listener
    }

    override fun setSelection(position: Int) {
        super.setSelection(position)
        listener?.onItemSelected(this, selectedView ?: this, position, getItemIdAtPosition(position))
    }
}
