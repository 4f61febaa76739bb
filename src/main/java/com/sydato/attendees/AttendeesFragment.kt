/*
 * Shows the attendee list with an action-bar search box, an interest filter and a refresh button,
 * and reloads its data through AsyncTaskNetworkingDataFetch. Building the options menu starts
 * interest loading and a forced fetch. refresh disables search and shows progress, and
 * onAllNetworkingDataFetched hands the result to AttendeesView and enables search again. The last
 * search query and the checked interests are kept as shared state, so the search box and the
 * filter dialog each apply the other's current value. EventBus handlers only receive events
 * between onResume and onPause.
 */
package com.sydato.attendees

import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.sydato.attendees.blocklist.BlocklistViewModel
import com.sydato.attendees.event.AddConnectionsEvent
import com.sydato.attendees.event.AttendeeSearchFinishedEvent
import com.sydato.attendees.event.AttendeeSearchStartedEvent
import com.sydato.attendees.interest.InterestHelper
import com.sydato.attendees.interest.Listener
import com.sydato.models.Interest
import com.sydato.persistence.buildType.Build
import com.sydato.persistence.guide.GuideUtil
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.ui.component.filter.FilterActionButton
import com.sydato.ui.component.filter.FilterBottomSheetDialog
import com.sydato.ui.component.filter.FilterItem
import com.sydato.ui.component.filter.InterestFilterItem
import com.sydato.ui.util.ActionBarFilter
import com.sydato.ui.util.MenuUtil
import com.sydato.util.eventbus.CurrentUserUpdatedEvent
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class AttendeesFragment : Hilt_AttendeesFragment(), FilterBottomSheetDialog.Listener, AsyncTaskNetworkingDataFetch.Listener {

    /**
     * Inflated view kept across onCreateView calls and replaced only when the inflater's context
     * changes.
     */
    private var attendeesView: View? = null
    private var optionsMenu: Menu? = null
    private var searchFilter: ActionBarFilter? = null
    private var searchMenuItem: MenuItem? = null
    private var lastNetworkingDataFetchResult: AsyncTaskNetworkingDataFetch.NetworkingDataFetchResult? = null

    private var filterButton: FilterActionButton? = null
    /**
     * Stops a second filter dialog from opening; each of the three dialog callbacks clears it.
     */
    private var filterDialogShowing: Boolean = false
    /**
     * Filter items the user selected; their ids are turned into Ints when a search runs.
     */
    private var checkedInterests: Set<FilterItem> = emptySet()
    /**
     * Filled once by loadInterests; whether it is empty decides if the filter button is added to
     * the menu.
     */
    private val interests = arrayListOf<FilterItem>()

    private lateinit var blocklistViewModel: BlocklistViewModel

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment survives configuration changes, so the loaded interests carry over to the
        // new activity.
        retainInstance = true

        blocklistViewModel = ViewModelProvider(this)[BlocklistViewModel::class.java]

        // Created before any menu is built, because onCreateOptionsMenu dereferences it with !!.
        searchFilter = ActionBarFilter(requireContext(), R.string.SEARCH_ATTENDEES)
        searchFilter!!.setListener(actionBarFilterListener)
    }

    /**
     * Adds nothing until interests have loaded; after that the action view of the track_filter
     * item becomes the button that opens the filter dialog.
     */
    private fun addInterestFilterButton(menu: Menu, inflater: MenuInflater) {
        if (interests.isNotEmpty()) {
            inflater.inflate(R.menu.filter_menu, menu)

            val filterMenuButton = menu.findItem(R.id.track_filter)
            filterButton = filterMenuButton.actionView as FilterActionButton

            filterButton?.setOnClickListener { showFilterDialog() }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        optionsMenu = menu
        searchFilter!!.onCreateOptionsMenu(menu, inflater)
        // Looked up after searchFilter has added its items, then passed to the view so it can
        // enable or disable it.
        searchMenuItem = optionsMenu!!.findItem(R.id.no_action)

        (view as AttendeesView?)?.setSearchMenuItem(searchMenuItem)

        // setRefreshActionButtonState later switches this refresh item between a progress view and
        // its icon.
        MenuUtil.buildMenuItem(
            menu,
            requireContext(),
            R.id.refresh,
            10,
            R.string.REFRESH,
            R.drawable.ic_refresh_24
        )

        // The fetch started here is asynchronous: the filter button is added once interests have arrived,
        // which builds the menu again.
        if (interests.isEmpty()) loadInterests()

        addInterestFilterButton(menu, inflater)

        // The findItem check keeps a menu rebuild from inflating the avatar item twice.
        if (Build.isLoginEnabled(requireContext()) && (menu.findItem(R.id.avatarMenu) == null)) {
            inflater.inflate(R.menu.avatar_menu, menu)
        }

        super.onCreateOptionsMenu(menu, inflater)

        bindBlocklistInfo()

        // Every menu build starts a forced fetch, including the rebuild that loadInterests
        // triggers through invalidateOptionsMenu.
        refresh(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated once for each activity and returned on later calls, so the title is
        // also set only on that inflation.
        if (attendeesView?.context != inflater.context) {
            attendeesView = inflater.inflate(R.layout.view_attendees, container, false)
            setTitle()
        }
        return attendeesView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConnectionChangedEvent) {
        // Events without a user are ignored.
        if (event.user != null) {
            (view as? AttendeesView)?.updateAttendee(event.user)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddConnectionsEvent) {
        (view as? AttendeesView)?.onAddConnections()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CurrentUserUpdatedEvent) {
        // The overlay stays until onAllNetworkingDataFetched hides it.
        if (view is AttendeesView) {
            (view as AttendeesView).showLoadingOverlay()
        }

        refresh(true)

        if (view is AttendeesView) {
            (view as AttendeesView).notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AttendeesLoadStartedEvent?) {
        // refresh posts this event, so the refresh item turns into a spinner while the fragment is
        // registered.
        setRefreshActionButtonState(true)
    }

    /**
     * Hides public visibility, disables and ends search, starts the fetch with this fragment as
     * listener, and marks loading. Search is enabled again only when the fetch result arrives.
     */
    private fun refresh(forceRefresh: Boolean) {
        val attendeesView = view as AttendeesView?

        EventBus.getDefault().post(TogglePublicVisibilityEvent(false))

        if (attendeesView != null) {
            attendeesView.setSearchMenuItemEnabled(false)
        }

        AsyncTaskNetworkingDataFetch(requireContext(), forceRefresh, GlobalsUtil.GUIDE, this).execute()

        if (attendeesView != null) {
            attendeesView.endAndDisableSearch()
        }

        AttendeesLoadStartedEvent().post()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here means no handler touches the view while the fragment is paused;
        // onResume registers again.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)

        // Each resume puts the refresh item back to its icon.
        setRefreshActionButtonState(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        // Returns true to consume the click after starting a forced refresh.
        R.id.refresh -> true.also {
            refresh(true)
        }

        else -> super.onOptionsItemSelected(item)
    }

    /**
     * result may be null and is passed to the view as it is.
     */
    override fun onAllNetworkingDataFetched(result: AsyncTaskNetworkingDataFetch.NetworkingDataFetchResult?) {
        lastNetworkingDataFetchResult = result

        (view as? AttendeesView)?.refreshAttendeesView(result)
        (view as? AttendeesView)?.refreshConnectionsView(result)

        (view as? AttendeesView)?.hideLoadingOverlay()

        searchMenuItem?.isEnabled = true

        setRefreshActionButtonState(false)
    }

    /**
     * Does nothing while the options menu has not been built yet.
     */
    private fun setRefreshActionButtonState(isRefreshing: Boolean) {
        val refreshItem = optionsMenu?.findItem(R.id.refresh)

        if (refreshItem != null) {
            if (isRefreshing) {
                refreshItem.setActionView(R.layout.actionbar_progress)
            } else {
                refreshItem.actionView = null
            }
        }
    }

    override fun onFilterDialogDismissed() {
        filterDialogShowing = false
    }

    /**
     * Clearing empties the selection and runs the search again with only the last query.
     */
    override fun onFiltersCleared() {
        filterDialogShowing = false
        checkedInterests = emptySet()

        filterInterests()
    }

    /**
     * The dialog's selection replaces the old one and the search runs again at once.
     */
    override fun onFiltersUpdated(selectedTracks: Set<FilterItem>) {
        filterDialogShowing = false
        checkedInterests = selectedTracks

        filterInterests()
    }

    private var lastSearchQuery: String? = null

    /**
     * Combines lastSearchQuery with the checked interest ids. An empty query becomes null. For
     * example, checked ids "4" and "7" give [4, 7]. The search needs API N because it uses
     * streams, but the button count is updated on every version. filterButton is set before the
     * dialog can open, because only its click opens the dialog.
     */
    private fun filterInterests() {
        val interestIds = checkedInterests.map { it.id.toInt() }
        val attendeesView = view as AttendeesView?

        if (VERSION.SDK_INT >= VERSION_CODES.N && attendeesView != null) {
            attendeesView.search(
                query = if (lastSearchQuery.isNullOrEmpty()) null else lastSearchQuery,
                interests = interestIds.stream().mapToInt { it }.toArray()
            )
        }

        filterButton!!.setFilterCount(checkedInterests.size, true)
    }

    /**
     * The callback ignores empty data, and it ignores data that arrives after interests are
     * already filled. Otherwise it wraps each Interest and rebuilds the menu so the filter button
     * appears.
     */
    private fun loadInterests() {
        InterestHelper(
            requireContext(),
            object : Listener {
                override fun onInterestDataFetched(data: List<Interest>) {
                    if (interests.isNotEmpty() || data.isEmpty()) return
                    for (interest in data) {
                        interests.add(InterestFilterItem(interest))
                    }
                    activity?.invalidateOptionsMenu()
                }
            }
        ).execute()
    }

    private fun showFilterDialog() {
        // A new dialog is shown only when no other is open. The fragment is its listener for
        // dismiss, clear and update.
        if (!filterDialogShowing) {
            FilterBottomSheetDialog(
                requireContext(),
                interests,
                checkedInterests,
                this@AttendeesFragment
            ).show()
            filterDialogShowing = true
        }
    }

    /**
     * expand and collapse post the search start and finish events and notify the view. filter
     * records the query so that later interest changes can reuse it.
     */
    private val actionBarFilterListener = object : ActionBarFilter.Listener {
        override fun expand() {
            val attendeesView = view as AttendeesView?
            EventBus.getDefault().post(AttendeeSearchStartedEvent())

            attendeesView?.onAttendeeSearchStarted()
        }

        override fun collapse() {
            val attendeesView = view as AttendeesView?
            EventBus.getDefault().post(AttendeeSearchFinishedEvent())

            attendeesView?.onAttendeeSearchFinished()
        }

        override fun filter(query: String) {
            lastSearchQuery = query

            val attendeesView = view as AttendeesView?

            if (attendeesView != null) {
                val interestIds = ArrayList<Int>()

                for (selectedFilter in checkedInterests) {
                    interestIds.add(selectedFilter.id.toInt())
                }

                // Below API N the interest selection is not applied, and the search gets an empty
                // array.
                if (VERSION.SDK_INT >= VERSION_CODES.N) {
                    attendeesView.search(query, interestIds.stream().mapToInt { it }.toArray())
                } else {
                    attendeesView.search(query, IntArray(0))
                }
            }
        }
    }

    private fun bindBlocklistInfo() {
        // The blocklist is observed only with a current user, and only for the view's lifecycle.
        if (GlobalsUtil.CURRENT_USER != null) {
            blocklistViewModel.getBlocklistInfo().observe(viewLifecycleOwner) { blocklistInfo ->
                (view as? AttendeesView)?.setBlocklistInfo(blocklistInfo)
            }
        }
    }

    /**
     * Uses the name of the first guide menu item with purpose "Attendees" when that name is
     * non-empty. Otherwise it falls back to the ATTENDEES string.
     */
    private fun setTitle() {
        (requireActivity() as AppCompatActivity).supportActionBar!!.setDisplayShowTitleEnabled(true)

        val menuItems = GuideUtil.getMenuItemsWithPurpose(requireContext(), guide, "Attendees")

        if (menuItems.isNotEmpty() && (menuItems[0] != null) && !TextUtils.isEmpty(menuItems[0].name)) {
            (requireActivity() as AppCompatActivity).supportActionBar!!.title = menuItems[0].name
        } else {
            (requireActivity() as AppCompatActivity).supportActionBar!!.title =
                requireContext().resources.getString(R.string.ATTENDEES)
        }
    }
}
