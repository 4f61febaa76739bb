/*
 * Plays a video whose URL arrives in the launching Intent, using VideoPlayerView, and keeps a
 * loading view visible until the player reports it has loaded. onCreate inflates the binding,
 * checks the URL, sets up the toolbar and player listeners, and then loads the URL only on a fresh
 * start. The action bar is hidden in landscape and shown otherwise, both at setup and on later
 * configuration changes. A missing URL or a player error both end in a dialog whose OK button
 * finishes the activity.
 */
package com.sydato.android.app.activity.video

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import com.sydato.android.R
import com.sydato.android.databinding.ActivityVideoBinding
import com.sydato.module_common.activity.ObservableActivity
import com.sydato.ui.util.ActionBarUtil

class VideoActivity : ObservableActivity() {

    /**
     * Assigned in onCreate before setupActionBar and setupObservers run, because both read it.
     */
    private lateinit var binding: ActivityVideoBinding
    private fun setupActionBar() {

        val title = intent.getStringExtra(EXTRA_TITLE)
        // Defaults to false, so the home button stays enabled unless the caller sets this extra.
        val disableHomeButton = intent.getBooleanExtra(EXTRA_DISABLE_HOME_BUTTON, false)

        setSupportActionBar(binding.toolbar)

        val actionBar = supportActionBar
        actionBar?.setHomeButtonEnabled(!disableHomeButton)

        // isEmpty covers both null and "". In that case the title area is hidden rather than
        // showing a default title.
        if (!TextUtils.isEmpty(title)) {
            actionBar?.title = title
        } else {
            actionBar?.setDisplayShowTitleEnabled(false)
        }

        if (!disableHomeButton) {
            ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_arrowback_24, R.color.navbar_icon_primary)
        }

        // Applies the orientation rule once at start, because onConfigurationChanged covers only
        // later changes.
        showActionBarBasedOnOrientation(resources.configuration.orientation)
    }

    private fun setupObservers() {
        // Lets the player follow this activity's lifecycle events through the shared observable.
        activityObservable.register(binding.videoPlayer.lifeCycleObserver)

        binding.videoPlayer.registerListener(object : VideoPlayerView.VideoListener {
            override fun onError() {
                showErrorAndFinish()
            }

            override fun onLoaded() {
                // Nothing shows the loading view again after this, so it stays hidden for the rest
                // of the activity's life.
                binding.loadingView.visibility = View.GONE
            }
        })
    }

    private fun showActionBarBasedOnOrientation(currentOrientation: Int) {
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            supportActionBar?.hide()
        } else {
            supportActionBar?.show()
        }
    }

    private fun showErrorAndFinish() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        // Reuses the web-view load-failure text. Dismissing with OK ends the activity.
        builder.setMessage(resources.getString(R.string.WEB_VIEW_LOAD_FAILURE))
            .setPositiveButton(android.R.string.ok) { _: DialogInterface?, _: Int -> finish() }
            .show()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        showActionBarBasedOnOrientation(newConfig.orientation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Stays visible from creation until the player's onLoaded callback hides it.
        binding.loadingView.visibility = View.VISIBLE

        val url = intent.getStringExtra(EXTRA_URL)
        if (TextUtils.isEmpty(url)) {
            showErrorAndFinish()
        }

        setupActionBar()
        setupObservers()

        // Loads only on a fresh create, not when the activity is recreated from saved state. The
        // null check also lets url be used as a non-null String.
        if (savedInstanceState == null && url != null) {
            binding.videoPlayer.loadUrl(url)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home/up button simply finishes this activity, returning to whatever launched it.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {

        private const val EXTRA_URL = "url"

        private const val EXTRA_TITLE = "title"

        private const val EXTRA_DISABLE_HOME_BUTTON = "disableHomeButton"

        @JvmOverloads
        fun start(context: Context, url: String?, title: String?) {
            // Either extra may be null. A null title hides the title, and a null URL leads to the
            // error dialog in onCreate.
            val intent = Intent(context, VideoActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_TITLE, title)
            context.startActivity(intent)
        }
    }
}
