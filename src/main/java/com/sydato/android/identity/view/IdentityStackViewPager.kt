/*
 * Keeps every page the adapter builds as a child and shows only the current one, setting the
 * others to GONE. Each page must implement IdentityPage, because the visibility callbacks cast to
 * it. setAdapter must be called before onResume, onPause or a page switch, since all of them index
 * into pages. While paused, switching pages only changes visibility.
 */
package com.sydato.android.identity.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import com.sydato.android.identity.util.IdentityPagerAdapter

/**
 * The identity pages stacked in one frame, one shown at a time. While the screen is resumed the page
 * shown is told onPageVisible, and onPageHidden when it is left or the screen pauses.
 */
class IdentityStackViewPager(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    interface IdentityPage {
        fun onPageHidden()
        fun onPageVisible()
    }

    private var pages: List<View> = emptyList()
    private var page = 0
    private var resumed = false

    val currentPage: Int
        get() = page

    fun setAdapter(adapter: IdentityPagerAdapter) {
        removeAllViews()
        pages = List(adapter.count) { adapter.createPage(this, it) }
        pages.forEach { addView(it) }
        // Keeps the current index within the new count; for example, page 1 with a single page
        // becomes 0.
        page = page.coerceAtMost(pages.size - 1)
        pages.forEachIndexed { index, view -> view.visibility = if (index == page) VISIBLE else GONE }
    }

    fun setCurrentPage(page: Int) {
        if (page == this.page) return
        val left = this.page
        this.page = page
        pages.forEachIndexed { index, view -> view.visibility = if (index == page) VISIBLE else GONE }
        // The page left is hidden before the new one becomes visible, so the two never overlap.
        if (resumed) {
            (pages[left] as IdentityPage).onPageHidden()
            (pages[page] as IdentityPage).onPageVisible()
        }
    }

    fun onPause() {
        if (!resumed) return
        // The guard above stops a second pause from sending onPageHidden twice.
        resumed = false
        (pages[page] as IdentityPage).onPageHidden()
    }

    fun onResume() {
        resumed = true
        (pages[page] as IdentityPage).onPageVisible()
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // Every page gets the insets, and a scanner page also gets the bottom system inset through
        // setInsetBottom.
        for (page in pages) {
            page.dispatchApplyWindowInsets(insets)
            @Suppress("DEPRECATION")
            (page as? IdentityScanView)?.setInsetBottom(insets.systemWindowInsetBottom)
        }
        return super.onApplyWindowInsets(insets)
    }
}
