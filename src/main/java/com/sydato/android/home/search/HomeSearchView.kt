/*
 * Ties the home search screen together: a search field whose text events go to a
 * SearchContainerPresenter, a pager of results, an empty-state panel with a passphrase button, and
 * a code scanner overlay. The presenter calls back through the View interface to set loading,
 * empty state, results and toolbar scrolling. Opening and closing the scanner goes through
 * EventBus: the toolbar scan item posts ScanSelectedEvent, a tap on the overlay posts
 * ScanEndedEvent, and the handlers below act on them. These handlers only receive events while the
 * view is attached to a window. The scannerShowing flag is shared by touch handling, back handling
 * and page hiding.
 */
package com.sydato.android.home.search

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.sydato.android.R
import com.sydato.android.databinding.ViewHomeSearchBinding
import com.sydato.android.feature.alert.AnchorViewInfo
import com.sydato.android.home.event.ScanEndedEvent
import com.sydato.android.home.event.ScanSelectedEvent
import com.sydato.android.home.event.SpaceDrawerOpenEvent
import com.sydato.android.home.passphrase.EnterPassphraseActivity
import com.sydato.android.home.searchcontainer.SearchContainer
import com.sydato.android.home.view.HomePage
import com.sydato.android.util.PermissionsUtil
import com.sydato.android.view.HomeBottomNavigationView
import com.sydato.persistence.buildType.Build
import com.sydato.persistence.spaces.SpacesManager
import com.sydato.persistence.spaces.events.SpaceChangedEvent
import com.sydato.ui.component.CurrentUserView
import com.sydato.ui.theme.AppTheme
import com.sydato.ui.theme.AppThemeThemeable
import com.sydato.ui.util.AppThemeUtil
import com.sydato.ui.util.ColorUtil
import com.sydato.ui.util.MenuUtil
import com.sydato.util.CameraUtil
import com.sydato.util.DimensionUtil
import com.sydato.util.DisplayUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeSearchView : CoordinatorLayout, SearchContainerPresenter.View, HomePage, HomeBottomNavigationView.TabSelectionListener, AppThemeThemeable {

    /**
     * Inflating with this as the parent adds the views to this layout while it is being built, so
     * they already exist in onFinishInflate.
     */
    private val binding = ViewHomeSearchBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Read once at construction; it decides whether the view shows the spaces drawer icon, the
     * tabs and the guide-finding mode.
     */
    private val normalBuild = Build.isNormal(context)
    private val presenter = SearchContainerPresenter(this)
    /**
     * Starts true so that a first setEmptyState(true) does not animate the app bar; the bar only
     * moves when the state flips.
     */
    private var lastEmptyState = true
    private var scannerShowing = false
    private var errorSnackbar: Snackbar? = null

    constructor (context: Context, attrs: AttributeSet): super(context, attrs)

    /**
     * The tag keeps the expanded state on the scanner view itself, and
     * dispatchDependentViewsChanged lets any CoordinatorLayout behaviour that depends on the
     * scanner lay itself out again.
     */
    private fun collapseScannerView() {
        scannerShowing = false
        binding.scannerOverlay.visibility = GONE
        binding.scanner.visibility = View.GONE
        binding.scanner.setTag(R.id.scannerExpanded, false)
        binding.scanner.stopCamera()
        dispatchDependentViewsChanged(binding.scanner)
    }

    private fun expandScannerView() {
        scannerShowing = true
        // The keyboard is hidden first so it does not stay over the camera preview.
        binding.searchTextField.hideKeyboard()
        binding.scannerOverlay.visibility = VISIBLE
        binding.scanner.startCamera()
        binding.scanner.visibility = VISIBLE
        binding.scanner.setTag(R.id.scannerExpanded, true)
        dispatchDependentViewsChanged(binding.scanner)
    }

    /**
     * The scan item is reported as handled even when permission is missing; the scanner itself
     * only opens later, through the event. Other items return false.
     */
    private fun onMenuItemClicked(item: MenuItem): Boolean {
        if (item.itemId == R.id.scanner) {
            if (PermissionsUtil.hasCameraPermission(context)) {
                ScanSelectedEvent().post()
            } else {
                // The cast means this view must be hosted directly in an Activity context.
                PermissionsUtil.showCameraRequest(context as Activity, R.string.QR_SCANNER_CAMERA_PERMISSION_MESSAGE, false)
            }
            return true
        }
        return false
    }

    private fun updateSearchMode() {
        // The guide-finding mode needs both a normal build and a current space that is a guidebook
        // space. SpaceChangedEvent runs this again.
        if (normalBuild && AppThemeUtil.isGuidebookSpace(context, SpacesManager.get().getCurrentSpace())) {
            binding.viewPager.mode = SearchContainer.MODE.FIND_GUIDES
        } else {
            binding.viewPager.mode = SearchContainer.MODE.CURRENT_SPACE_GUIDES_ONLY
        }

    }

    override fun applyTheme(theme: AppTheme) {
        binding.guideSearchEmptyState?.let {
            val bgColor = AppThemeUtil.getColor(context, R.color.app_bgd)
            it.setBackgroundColor(ColorUtil.lightenOrDarkenColorByAmount(bgColor, 0.03f, true))
        }
    }

    /**
     * Expands the app bar, empties the pager, then pins the toolbar (noScroll true).
     */
    override fun clear() {
        smoothScrollToTop()
        binding.viewPager.clear()
        setScrollFlags(true)
    }

    // Swallow drag gestures while the scanner is open
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_MOVE is consumed, so taps still reach the overlay and can post
        // ScanEndedEvent.
        if (scannerShowing && ev.action == MotionEvent.ACTION_MOVE) {
            return true
        } else {
            return super.dispatchTouchEvent(ev)
        }
    }

    override fun finishActivity() {
        (context as Activity).finish()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    /**
     * Consumes back only to close the scanner; false lets the host handle it.
     */
    override fun onBackPressed(): Boolean {
        if (scannerShowing) {
            collapseScannerView()
            return true
        }
        return false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    override fun onError() {
        // Keeps at most one error snackbar on screen; errors that arrive while it is shown are
        // dropped.
        if (errorSnackbar?.isShown == true) return
        errorSnackbar = Snackbar.make(this, R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN, Snackbar.LENGTH_SHORT)
        errorSnackbar?.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(sse: ScanSelectedEvent) {
        // Expands the app bar with animation and passes expandScannerView as the callback of that
        // call.
        binding.searchAppBar.setExpanded(true, true) {
            expandScannerView()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // 500 ms debounce with a minimum of 1 character before the presenter sees a query.
        binding.searchTextField.addSearchListener(presenter)
        binding.searchTextField.setDebounceMillis(500)
        binding.searchTextField.setMinCharacters(1)
        updateSearchMode()
        // Only normal builds get the spaces icon, which posts SpaceDrawerOpenEvent, and tabs bound
        // to the pager.
        if (normalBuild) {
            binding.toolbar.navigationIcon = VectorDrawableCompat.create(resources, R.drawable.ic_spaces_filled, null)
            binding.toolbar.navigationContentDescription = context.getString(R.string.SPACES)
            binding.toolbar.setContentInsetsRelative(0, 0)
            binding.toolbar.setContentInsetStartWithNavigation(0)
            binding.toolbar.setNavigationOnClickListener { SpaceDrawerOpenEvent().post() }
            binding.tabLayout.setupWithViewPager(binding.viewPager)
        } else {
            binding.toolbar.navigationIcon = null
        }
        binding.toolbar.setOnMenuItemClickListener { item -> onMenuItemClicked(item) }
        binding.viewPager.setListener(presenter)
        // Tabs start hidden; setEmptyState decides when they appear.
        binding.tabLayout.setVisibility(View.GONE)
        binding.scannerOverlay.setOnClickListener { ScanEndedEvent().post() }

        // The scan item is added only when the device has a camera, at order 10.
        if (CameraUtil.hasCamera(context)) {
            MenuUtil.buildMenuItem(
                binding.toolbar.menu,
                context,
                R.id.scanner,
                10,
                R.string.SCAN_CODE_DESCRIPTION,
                R.drawable.ic_scan
            )
        }

        // With login enabled, the avatar menu is added. The !! throws if its action view lacks the
        // avatar view.
        if (Build.isLoginEnabled(context)) {
            binding.toolbar.inflateMenu(R.menu.avatar_menu)
            val menuItem = binding.toolbar.menu.findItem(R.id.avatarMenu)
            val actionView = menuItem.actionView
            val currentUserView = actionView?.findViewById<CurrentUserView>(R.id.currentUserAvatarView)!!
            // Each layout change of the avatar moves the alert's anchor. For the margin, with a
            // 1080 px display, the avatar at x 960, a width of 100 and right padding of 10,
            // endMargin = 1080 - (960 + 100 - 10) = 30 px. That is converted to dp and reduced by
            // 4.
            currentUserView.addOnLayoutChangeListener { v, _, _, right, _, _, _, _, _ ->
                binding.findGuidesAlertView.setAnchorViewInfo(
                    AnchorViewInfo(
                        AnchorViewInfo.ALIGNMENT.END,
                        right,
                        DimensionUtil.dpToPx(v.context.applicationContext, 16f),
                        DimensionUtil.dpToPx(v.context.applicationContext, 24f),
                        DimensionUtil.dpToPx(v.context.applicationContext, 34f)
                    )
                )
                val anchorCoords = DisplayUtil.getAbsoluteViewCoords(v)
                val width = DisplayUtil.getDisplay(context).width
                val endMargin = width - (anchorCoords[0] + v.width - v.paddingRight)
                val endMarginDp = DimensionUtil.pxToDp(context, endMargin)
                binding.findGuidesAlertView.setHorizontalMarginDp(endMarginDp - 4)
                binding.findGuidesAlertView.refresh(false)
            }
        }

        // These listeners return the insets unchanged, so the views' own inset handling is
        // replaced by a no-op.
        ViewCompat.setOnApplyWindowInsetsListener(binding.viewPager) { _, insets -> insets }
        ViewCompat.setOnApplyWindowInsetsListener(binding.guideSearchEmptyState) { _, insets -> insets }
        binding.passphraseButton.setOnClickListener { v ->
            EnterPassphraseActivity.start(context)
        }

        // Starts collapsed so the camera is off and the overlay is hidden.
        collapseScannerView()

        // Same slight 0.03 shift as applyTheme, but the base colour is read through ContextCompat.
        val bgColor = ContextCompat.getColor(context, R.color.app_bgd)
        binding.guideSearchEmptyState.setBackgroundColor(ColorUtil.lightenOrDarkenColorByAmount(bgColor, 0.03f, true))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(see: ScanEndedEvent) {
        collapseScannerView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(sce: SpaceChangedEvent) {
        // On a space change the scanner closes, the mode is picked again for the new space, and
        // the query is cleared.
        collapseScannerView()
        updateSearchMode()
        binding.searchTextField.setSearchText(null)
    }

    override fun onKeyboardDeployed() {
        // Cancelling first stops a running show animation from overriding the hidden position of
        // the button, which sits its own height lower and fully transparent.
        binding.passphraseButton.animate().cancel()
        binding.passphraseButton.translationY = binding.passphraseButton.height.toFloat()
        binding.passphraseButton.alpha = 0f
    }

    override fun onKeyboardDismissed() {
        // Any pending animation is cancelled before the button slides back and fades in over 300
        // ms.
        binding.passphraseButton.animate().cancel()
        binding.passphraseButton.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(300)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    override fun onPageHidden() {
        // Leaving the page closes the scanner, which also stops the camera.
        if (scannerShowing) {
            collapseScannerView()
        }
    }

    override fun onPageVisible() {}

    override fun search(query: String) {
        binding.viewPager.search(query)
    }

    override fun setEmptyState(emptyState: Boolean) {
        // Tabs show only in a guidebook space of a normal build, and only when there are results.
        if (normalBuild && AppThemeUtil.isGuidebookSpace(context, SpacesManager.get().getCurrentSpace())) {
            binding.tabLayout.visibility = if (emptyState) View.GONE else View.VISIBLE
        } else {
            binding.tabLayout.visibility = View.GONE
        }
        binding.guideSearchEmptyState.visibility = if (emptyState) View.VISIBLE else View.GONE
        binding.passphraseButton.visibility = if (emptyState) View.VISIBLE else View.GONE
        binding.viewPager.visibility = if (emptyState) View.GONE else View.VISIBLE
        // Moving to results collapses the app bar and returning to empty expands it; repeated
        // calls with the same state leave it alone.
        if (emptyState != lastEmptyState) {
            binding.searchAppBar.setExpanded(emptyState, true)
        }
        lastEmptyState = emptyState
    }

    override fun setLoading(active: Boolean) {
        binding.searchTextField.setActive(active)
    }

    override fun setScrollFlags(noScroll: Boolean) {
        val layoutParams = binding.toolbar.layoutParams as AppBarLayout.LayoutParams
        // Flags of 0 pin the toolbar. Otherwise it scrolls away and comes back as soon as the user
        // scrolls up.
        layoutParams.scrollFlags = if (noScroll) 0 else (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS)
        binding.toolbar.layoutParams = layoutParams
    }

    override fun smoothScrollToTop() {
        binding.searchAppBar.setExpanded(true, true)
    }

}
