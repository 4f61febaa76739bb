/*
 * Builds a bottom sheet with one checkbox per item, ticked when the item equals one in checked,
 * and reports the result through Listener. Apply sends the items whose boxes are ticked and Clear
 * sends onFiltersCleared; both then dismiss.
 */
package com.sydato.ui.component.filter

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sydato.android.R

/** A bottom sheet of filter choices, the [checked] ones ticked: Apply hands on the ticked ones, Clear none. */
class FilterBottomSheetDialog(
        context: Context,
        items: List<FilterItem>,
        checked: Set<FilterItem>,
        private val listener: Listener
) : BottomSheetDialog(context) {

    interface Listener {
        fun onFilterDialogDismissed()
        fun onFiltersCleared()
        fun onFiltersUpdated(selectedTracks: Set<FilterItem>)
    }

    init {
        val content = LayoutInflater.from(context).inflate(R.layout.view_filter_bottom_sheet, null)
        val itemList = content.findViewById<LinearLayout>(R.id.filterItems)
        // Each box stays paired with its item so Apply can map ticked boxes back to items; equal
        // items collapse into one in the set.
        val boxes = items.map { item ->
            CheckBox(context).apply { text = item.name; isChecked = item in checked }.also { itemList.addView(it) } to item
        }
        content.findViewById<Button>(R.id.clearFilters).setOnClickListener {
            listener.onFiltersCleared()
            dismiss()
        }
        content.findViewById<Button>(R.id.applyFilters).setOnClickListener {
            listener.onFiltersUpdated(boxes.filter { it.first.isChecked }.map { it.second }.toSet())
            dismiss()
        }
        // Only a cancel, such as back or a tap outside, reports onFilterDialogDismissed; the
        // dismiss() after Clear or Apply doesn't fire it.
        setOnCancelListener { listener.onFilterDialogDismissed() }
        setContentView(content)
    }
}
