package com.sydato.ui.ui.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space in pixels before ([first]) and after ([second]) each item, above and below or left and right. */
class MarginItemDecoration(private val first: Float, private val second: Float, private val orientation: Orientation) :
        RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == Orientation.VERTICAL) {
            outRect.set(0, first.toInt(), 0, second.toInt())
        } else {
            outRect.set(first.toInt(), 0, second.toInt(), 0)
        }
    }

    enum class Orientation { VERTICAL, HORIZONTAL }
}
