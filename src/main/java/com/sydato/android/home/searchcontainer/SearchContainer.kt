/*
 * Searches guides on the server and shows the answers as pages of plain lists. Assigning mode
 * rebuilds the pages and refills them. search stores a successful answer in results, and show
 * fills each page by filtering results on the page's space. The Kotlin initial value of mode does
 * not run its setter, so pages stays empty and the pager shows nothing until mode is first
 * assigned. search and clear both cancel any call still in flight, and the listener hears when
 * loading starts, when it stops and when a search fails.
 */
package com.sydato.android.home.searchcontainer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.sydato.android.R
import com.sydato.persistence.spaces.SpacesManager
import com.sydato.rest.rest.RetrofitProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The guides the server finds for a query, on pages: in [MODE.FIND_GUIDES] the guides of every space
 * and those of the current space (one tab each), else only the current space's.
 */
class SearchContainer(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    enum class MODE { FIND_GUIDES, CURRENT_SPACE_GUIDES_ONLY }

    interface Listener {
        fun onLoading(active: Boolean)
        fun onError()
    }

    /** A page: its tab title and the space its guides are in (null: any). */
    private class Page(val title: String, val space: String?, val list: ListView)

    private val api = RetrofitProvider.newBuilderApi(GuideSearchApi::class.java)
    private var listener: Listener? = null
    /**
     * The call in flight, kept so that the next search or clear can cancel it.
     */
    private var call: Call<List<FoundGuide>>? = null
    /**
     * The last answer with a body; a failed search leaves it unchanged.
     */
    private var results = emptyList<FoundGuide>()
    private var pages = emptyList<Page>()

    var mode = MODE.FIND_GUIDES
        set(value) {
            field = value
            val space = SpacesManager.get().currentSpace
            // In FIND_GUIDES this gives [(ALL_GUIDES text, null), (current name, current uid)], so
            // two tabs; otherwise only the current space's pair, so one tab.
            val spaces = if (value == MODE.FIND_GUIDES) listOf(context.getString(R.string.ALL_GUIDES) to null) else emptyList()
            pages = (spaces + (space.name to space.uid)).map { (title, uid) -> Page(title, uid, ListView(context)) }
            // The old Page objects are no longer in pages, so getItemPosition answers
            // POSITION_NONE for them and the pager drops and rebuilds every tab.
            adapter?.notifyDataSetChanged()
            show()
        }

    init {
        adapter = object : PagerAdapter() {
            override fun getCount() = pages.size
            // The Page object is the pager's key and its ListView is the view, which is why
            // destroyItem removes page.list.
            override fun isViewFromObject(view: View, page: Any) = view === (page as Page).list
            override fun instantiateItem(container: ViewGroup, position: Int) = pages[position].also { container.addView(it.list) }
            override fun destroyItem(container: ViewGroup, position: Int, page: Any) = container.removeView((page as Page).list)
            override fun getItemPosition(page: Any) = if (page in pages) POSITION_UNCHANGED else POSITION_NONE
            override fun getPageTitle(position: Int) = pages[position].title
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun search(query: String) {
        // Cancels any earlier query still running before the new one starts.
        call?.cancel()
        listener?.onLoading(true)
        call = api.findGuides(query).also {
            it.enqueue(object : Callback<List<FoundGuide>> {
                override fun onResponse(call: Call<List<FoundGuide>>, response: Response<List<FoundGuide>>) {
                    listener?.onLoading(false)
                    val found = response.body()
                    // Retrofit gives a null body for a non-2xx answer, and that is reported as an
                    // error while the earlier results stay on screen.
                    if (found == null) listener?.onError() else { results = found; show() }
                }

                override fun onFailure(call: Call<List<FoundGuide>>, t: Throwable) {
                    // A call cancelled by search or clear stays silent, because those methods have
                    // already set the loading state themselves.
                    if (call.isCanceled) return
                    listener?.onLoading(false)
                    listener?.onError()
                }
            })
        }
    }

    fun clear() {
        call?.cancel()
        listener?.onLoading(false)
        results = emptyList()
        show()
        // Returns the pager to its first tab, which in FIND_GUIDES is the all-guides page.
        currentItem = 0
    }

    /**
     * A page with space null lists every result; a page with space "x" lists only the results
     * whose space is "x".
     */
    private fun show() = pages.forEach { page ->
        val names = results.filter { page.space == null || it.space == page.space }.map { it.name }
        page.list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, names)
    }
}
