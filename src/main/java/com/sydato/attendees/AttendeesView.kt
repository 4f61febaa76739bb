/*
 * Keeps the attendees screen's state and rebuilds the list from it. Fetched results, the
 * blocklist, the search query and the interests each update a field and then call show. show
 * filters the sorted attendees and hands them, with the invitations, to AttendeesAdapter.
 * Connections only change the adapter's connectionIds. onFinishInflate must run before anything
 * touches the list or the overlay, since both are lateinit.
 */
package com.sydato.attendees

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydato.attendees.blocklist.BlocklistInfo
import com.sydato.attendees.publicprofile.PublicProfileLauncher
import com.sydato.models.Attendee
import com.sydato.models.Invitation
import com.sydato.models.util.UserUtil

/**
 * A guide's attendees in alphabetical order, without blocklisted users, found by name and by
 * interest; above them, while nothing is searched, the row of incoming connection requests. A tap
 * on an attendee opens their public profile.
 */
class AttendeesView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Each row carries its Attendee as tag, set by ViewHolderAttendee.configure, and the click
     * reads it to open the profile.
     */
    private val adapter = AttendeesAdapter(context) { row -> PublicProfileLauncher().start(context, row.tag as Attendee) }
    private lateinit var list: RecyclerView
    private lateinit var loadingOverlay: View
    private var searchMenuItem: MenuItem? = null

    private var attendees: List<Attendee> = emptyList()
    private var invitations: List<Invitation>? = null
    private var blocklistInfo: BlocklistInfo? = null
    private var searching = false
    private var query: String? = null
    private var interests = IntArray(0)

    override fun onFinishInflate() {
        super.onFinishInflate()
        list = findViewById(R.id.attendeesList)
        loadingOverlay = findViewById(R.id.loadingOverlay)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    fun setSearchMenuItem(item: MenuItem?) {
        searchMenuItem = item
    }

    fun setSearchMenuItemEnabled(enabled: Boolean) {
        searchMenuItem?.isEnabled = enabled
    }

    fun endAndDisableSearch() {
        searchMenuItem?.collapseActionView()
        setSearchMenuItemEnabled(false)
    }

    fun onAttendeeSearchStarted() {
        searching = true
        show()
    }

    fun onAttendeeSearchFinished() {
        searching = false
        query = null
        show()
    }

    /** Shows the attendees whose name holds [query] (null: any name) with one of [interests] (none: any). */
    fun search(query: String?, interests: IntArray) {
        this.query = query
        this.interests = interests
        show()
    }

    /** Shows the fetched attendees and requests; a failed fetch (null) leaves the list as it is. */
    fun refreshAttendeesView(result: AsyncTaskNetworkingDataFetch.NetworkingDataFetchResult?) {
        if (result == null) return
        // Attendees are sorted once here by lower-cased full name, so show keeps this order and
        // names with the same first letter stay together under one header.
        attendees = result.attendees.sortedBy { UserUtil.getName(it.firstName, it.lastName).lowercase() }
        invitations = result.invitations
        show()
    }

    fun refreshConnectionsView(result: AsyncTaskNetworkingDataFetch.NetworkingDataFetchResult?) {
        if (result == null) return
        // Only the connections' ids are kept, for the adapter's connected label.
        adapter.connectionIds = result.connections.map { it.id }.toSet()
        adapter.notifyDataSetChanged()
    }

    fun updateAttendee(user: Attendee) {
        // The stored copy is replaced too, so a later show keeps the new data; adapter.updateUser
        // changes the row only if it is currently shown.
        attendees = attendees.map { if (it.id == user.id) user else it }
        adapter.updateUser(user)
    }

    fun onAddConnections() {
        searchMenuItem?.collapseActionView()
        list.scrollToPosition(0)
    }

    fun showLoadingOverlay() {
        loadingOverlay.visibility = View.VISIBLE
    }

    fun hideLoadingOverlay() {
        loadingOverlay.visibility = View.GONE
    }

    fun notifyDataSetChanged() = adapter.notifyDataSetChanged()

    fun setBlocklistInfo(info: BlocklistInfo) {
        blocklistInfo = info
        show()
    }

    private fun show() {
        // The local copy lets the nullable property be smart-cast inside the filter.
        val query = query
        // An attendee stays when neither side blocks the other, the name holds the query ignoring
        // case, and any interest matches. For example, interests [3, 7] keep someone with [7, 9].
        val shown = attendees.filter { attendee ->
            blocklistInfo?.isBlocklisted(attendee.id) != true &&
                (query.isNullOrEmpty() || UserUtil.getName(attendee.firstName, attendee.lastName).contains(query, ignoreCase = true)) &&
                (interests.isEmpty() || attendee.interests.orEmpty().any { it in interests })
        }
        // Incoming requests are enabled only while no search is open and no query or interest
        // filter applies.
        adapter.setItems(shown, invitations, !searching && query.isNullOrEmpty() && interests.isEmpty())
    }
}
