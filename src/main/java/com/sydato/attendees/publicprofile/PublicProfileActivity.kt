/*
 * Shows one user's public profile and keeps it up to date through EventBus. onCreate sets up the
 * toolbar and binds blocklist info from BlocklistViewModel when someone is logged in. It takes the
 * user from saved state or else from the intent extras and passes it to PublicProfileView. The
 * activity registers with EventBus at the end of onCreate and unregisters in onDestroy. When the
 * profile belongs to the current user, the name gets a right margin and a settings action is added
 * to the menu. Events for current-user, connection and block changes refresh the view or the
 * blocklist.
 */
package com.sydato.attendees.publicprofile

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.sydato.attendees.BlockChangedEvent
import com.sydato.attendees.ConnectionChangedEvent
import com.sydato.attendees.ProfileAvatarContainerView
import com.sydato.attendees.R
import com.sydato.attendees.blocklist.BlocklistViewModel
import com.sydato.models.ThemeColor
import com.sydato.models.User
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.ui.util.DrawableUtil
import com.sydato.util.DimensionUtil
import com.sydato.util.eventbus.CurrentUserUpdatedEvent
import com.sydato.util.router.UriLauncher
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class PublicProfileActivity : Hilt_PublicProfileActivity() {

    private var publicProfileView: PublicProfileView? = null
    private var user: User? = null
    private var profileAvatarContainerView: ProfileAvatarContainerView? = null
    /**
     * Set in onCreate before bindBlocklistInfo and before EventBus registration, so the
     * BlockChangedEvent handler can use it.
     */
    private lateinit var blocklistViewModel: BlocklistViewModel

    private fun bindBlocklistInfo() {
        if (GlobalsUtil.CURRENT_USER != null) {
            // Observing with the activity as owner ties the subscription to its lifecycle.
            blocklistViewModel.blocklistInfo.observe(this) { blocklistInfo ->
                publicProfileView?.blocklistInfo = blocklistInfo
            }
        }
    }

    private fun isCurrentUser(user: User?): Boolean {
        return GlobalsUtil.CURRENT_USER != null && user != null && GlobalsUtil.CURRENT_USER!!.id == user.id
    }

    override fun getNavbarIconColor(): ThemeColor {
        return ThemeColor.COVER_ICON_PRIMARY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_public_profile)
        publicProfileView = findViewById(R.id.publicProfileViewRoot)
        blocklistViewModel = ViewModelProvider(this).get(BlocklistViewModel::class.java)
        bindBlocklistInfo()
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setHomeAsUpIndicator(resources.getDrawable(R.drawable.ic_arrowback_24))
        // Saved state wins over the intent extras; the extras are read only when no user was
        // restored.
        if (savedInstanceState != null) {
            user = savedInstanceState.getParcelable("user")
        }
        if (user == null) {
            val extras = intent.extras
            if (extras != null) {
                user = extras.getParcelable("user")
            }
        }
        if (isCurrentUser(user)) {
            profileAvatarContainerView = findViewById(R.id.appBar)
            profileAvatarContainerView!!.setNameMarginRight(
                DimensionUtil.dpToPx(applicationContext, PROFILE_NAME_MARGIN_RIGHT_DP.toFloat())
            )
        }
        // user may still be null here if neither source held one.
        publicProfileView!!.refresh(user)
        EventBus.getDefault().register(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The gear is added only for the user's own profile and opens the settings route in
        // onOptionsItemSelected.
        if (isCurrentUser(user)) {
            val settingsIcon = DrawableUtil.tint(this, R.drawable.ic_gear_24, R.color.cover_text_main)
            menu
                .add(Menu.NONE, R.id.settings, 10, R.string.MENU_SETTINGS)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setIcon(settingsIcon)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * When logged in, only the own profile is refreshed with the updated current user; after
     * logout the shown user is redrawn, and with no user at all the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CurrentUserUpdatedEvent?) {
        if (GlobalsUtil.CURRENT_USER != null) {
            if (isCurrentUser(user)) {
                publicProfileView?.refresh(GlobalsUtil.CURRENT_USER)
            }
        } else if (user != null) {
            publicProfileView?.refresh(user)
        } else {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        if (item.itemId == R.id.settings) {
            UriLauncher.launch("gb://profile/settings", this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Persisting the user lets onCreate restore it ahead of the intent extras after
        // recreation.
        outState.putParcelable("user", user)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConnectionChangedEvent?) {
        if (publicProfileView != null) {
            // Refreshes only when the event's user has the same id as the shown one, using the
            // event's copy.
            event?.user?.takeIf { it.id == user?.id }?.let { publicProfileView?.refresh(it) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BlockChangedEvent) {
        blocklistViewModel.refreshBlocklistInfo()
    }

    companion object {
        const val PROFILE_NAME_MARGIN_RIGHT_DP = 48
    }
}
