/*
 * Renders the header of a guide container: a cover banner, icon, title, location and date lines,
 * and a toolbar with exit, search, share, overflow and update-now buttons. The constructors run
 * init, which resolves the host ContainerActivity, loads the downloaded guide for its guideId and
 * builds a GuideHeaderPresenter over the guide, its bundle and its venue persistence. The rest of
 * the UI setup waits for onAttachedToWindow, which creates the popup, wires the toolbar and fills
 * in the content from the presenter. applyTheme and setUpdateAvailable can be called from outside
 * to recolor the small icons and to toggle the update button.
 */
package com.sydato.android.app.activity.guide.container

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import com.sydato.android.R
import com.sydato.android.app.activity.SearchableActivity
import com.sydato.android.app.activity.container.GuideHeaderMenuPopup
import com.sydato.android.databinding.ViewGuideHeaderBinding
import com.sydato.android.messaging.event.MenuEvent
import com.sydato.android.model.GuideShareable
import com.sydato.models.ThemeColor
import com.sydato.module_common.Sharer
import com.sydato.persistence.GuideBundleFactory
import com.sydato.persistence.Persistence
import com.sydato.persistence.VenuePersistence
import com.sydato.persistence.buildType.Build
import com.sydato.persistence.guide.GuideDao
import com.sydato.persistence.guideset.GuideSet
import com.sydato.persistence.guideset.guide.Guide
import com.sydato.ui.theme.AppTheme
import com.sydato.ui.theme.AppThemeThemeable
import com.sydato.ui.util.DrawableUtil
import com.squareup.picasso.Picasso

import dagger.hilt.android.internal.managers.FragmentComponentManager

class GuideHeaderView : RelativeLayout, AppThemeThemeable {
    /**
     * Set in init with an as-cast, so inflating this view in a host that is not a
     * ContainerActivity throws ClassCastException.
     */
    private var activity: ContainerActivity? = null
    /**
     * Null when no downloaded guide matches the activity's id. The !! uses in setupMenu, the click
     * listeners and getShareable require it to be non-null.
     */
    private var guide: Guide? = null
    private var picasso: Picasso? = null
    private var presenter: GuideHeaderPresenter? = null
    /**
     * coverTextMain starts from a color resource in init. coverTextSub stays 0, a fully
     * transparent color int, until applyTheme sets it.
     */
    private var coverTextMain: Int = 0
    private var coverTextSub: Int = 0

    /**
     * Property initializers run before the secondary constructor bodies, so the inflated layout is
     * already attached as children of this view when init runs.
     */
    private val binding = ViewGuideHeaderBinding.inflate(LayoutInflater.from(context), this)

    private var popup: GuideHeaderMenuPopup? = null

    /**
     * Runs before MenuEvent is posted in the update button's click handler. The default does
     * nothing.
     */
    var onUpdateButtonClicked: () -> Unit = {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        // The view may be inflated with a wrapped context, so unwrap it to reach the activity
        this.activity = FragmentComponentManager.findActivity(context) as ContainerActivity
        // The activity holds the guide id as a wider type, and GuideSet looks it up by Int.
        guide = GuideSet.get().getDownloadedWithId(activity!!.guideId.toInt())

        // Both this call and the persistence below receive null values when the guide is missing,
        // rather than failing here.
        val guideBundle = GuideBundleFactory.get(guide?.productIdentifier, this.context)

        val persistence = VenuePersistence(guide?.getDatabase(activity)?.getSession())

        presenter = GuideHeaderPresenter(guide, guideBundle, persistence)

        picasso = Picasso.with(context)
        coverTextMain = ContextCompat.getColor(context, R.color.cover_text_main)
    }

    /**
     * Prefers the raw icon set, drawn without a frame. When that set is empty, it falls back to
     * the regular set, drawn with a frame.
     */
    private fun refresh() {
        val title = presenter!!.title
        val subtitle1 = presenter!!.getSubtitle1(context)
        val subtitle2 = presenter!!.getSubtitle2(context)
        var icon = presenter!!.iconRawSet

        if (!icon.isEmpty) {
            binding.icon.setImageHasFrame(false)
        } else {
            icon = presenter!!.iconSet
            binding.icon.setImageHasFrame(true)
        }

        binding.icon.setImageSet(icon)

        setText(binding.title, title)
        setText(binding.guideLocation, subtitle1)
        setText(binding.guideDate, subtitle2)

        setCover()

        // isEmpty treats null and "" alike. setText, however, hides the view only for null, so an
        // empty subtitle2 leaves an empty date text visible while its icon is hidden.
        binding.dateIcon.visibility = if (TextUtils.isEmpty(subtitle2)) View.GONE else View.VISIBLE

        updateIcons()
    }

    private fun setCover() {
        // A missing guide or a null coverPath falls back to a plain navbar-colored background. An
        // empty path sets neither the banner nor the background.
        if (guide != null && guide!!.summary.coverPath != null) {
			val coverPath = guide!!.summary.coverPath

			if (!TextUtils.isEmpty(coverPath)) {
				Picasso.with(context).load(guide!!.bundle.getFile(coverPath!!)).into(binding.banner)
			}
        } else {
            setBackgroundColor(ContextCompat.getColor(context, R.color.navbar_bgd))
        }
    }

    private fun setupMenu() {
        // Pushes the toolbar down by the status bar height, which is non-zero only under a
        // translucent status bar.
        val params = binding.containerToolbar.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(params.leftMargin, statusBarHeight, params.rightMargin, params.bottomMargin)
        binding.containerToolbar.layoutParams = params

		if (!guide!!.summary.sharing) {
            binding.shareButton.visibility = View.GONE
        }

        val sharedIntentDrawable = DrawableUtil.createVectorDrawable(context, R.drawable.ic_share_24)
        sharedIntentDrawable.mutate()
        sharedIntentDrawable.setTint(coverTextMain)
        binding.shareButton.setImageDrawable(sharedIntentDrawable)

        val searchIntentDrawable = DrawableUtil.tint(context, R.drawable.ic_search_24, R.color.cover_text_main)
        searchIntentDrawable.mutate()
        binding.searchButton.setImageDrawable(searchIntentDrawable)

        val updateIconDrawable = DrawableUtil.createVectorDrawable(context, R.drawable.ic_refresh_24)
        updateIconDrawable.mutate()
        updateIconDrawable.setTint(coverTextMain)

        val exitGuide = findViewById<AppCompatButton>(R.id.exitGuide)

        val exitGuideAccessibility = findViewById<AppCompatButton>(R.id.exitGuideAccessibility)

        val backDrawable = resources.getDrawable(R.drawable.ic_arrowback_24)
        backDrawable.mutate()
        // The same mutated drawable instance is set on both exit buttons below.
        DrawableUtil.tint(backDrawable, coverTextMain)

        exitGuide.setCompoundDrawablesRelativeWithIntrinsicBounds(backDrawable, null, null, null)
        exitGuide.setTextColor(coverTextSub)

        exitGuideAccessibility.setCompoundDrawablesRelativeWithIntrinsicBounds(backDrawable, null, null, null)
        // The accessibility exit button draws its text fully transparent while the button stays
        // visible and clickable.
        exitGuideAccessibility.setTextColor(0x00000000)

        // Standalone builds hide both exit buttons. Otherwise both close the host activity.
        if (Build.isStandalone(context)) {
            exitGuide.visibility = View.GONE
            exitGuideAccessibility.visibility = View.GONE
        } else {
            exitGuide.visibility = View.VISIBLE
            exitGuide.setCompoundDrawablesWithIntrinsicBounds(exitGuide.compoundDrawables[0], null, null, null)
            exitGuide.setOnClickListener { activity!!.finish() }

            exitGuideAccessibility.visibility = View.VISIBLE
            exitGuideAccessibility.setCompoundDrawablesWithIntrinsicBounds(exitGuideAccessibility.compoundDrawables[0], null, null, null)
            exitGuideAccessibility.setOnClickListener { activity!!.finish() }
        }

        binding.searchButton.setOnClickListener { view -> SearchableActivity.start(activity, guide!!.guideId) }

        // Opens the guide's session for the share action, and getShareable reloads the guide
        // entity through it.
        binding.shareButton.setOnClickListener { view ->
            val session = Persistence.GUIDE_SESSION.get(guide!!.guideId.toLong())

            Sharer(activity).share(getShareable(guide, session.guideDao))
        }

    }

    /**
     * Tints the location, date and overflow icons with coverTextSub. It runs from both refresh and
     * applyTheme.
     */
    private fun updateIcons() {
        val locationDrawable = DrawableUtil.createVectorDrawable(context, R.drawable.ic_pin_filled_12)
        locationDrawable.mutate()
        locationDrawable.setTint(coverTextSub)
        binding.locationIcon.setImageDrawable(locationDrawable)

        val dateDrawable = DrawableUtil.createVectorDrawable(context, R.drawable.ic_calendar_12)
        dateDrawable.mutate()
        dateDrawable.setTint(coverTextSub)
        binding.dateIcon.setImageDrawable(dateDrawable)

        val menuDrawable = DrawableUtil.createVectorDrawable(context, R.drawable.ic_overflow_24)
        menuDrawable.mutate()
        menuDrawable.setTint(coverTextSub)
        binding.headerMenuButton.setImageDrawable(menuDrawable)
    }

    /**
     * Only the icons in updateIcons are recolored here. The share and back drawables keep the
     * colors they had when setupMenu ran.
     */
    override fun applyTheme(theme: AppTheme) {
        coverTextMain = theme[ThemeColor.COVER_TEXT_MAIN] as Int
        coverTextSub = theme[ThemeColor.COVER_TEXT_SUB] as Int

        updateIcons()
    }

    protected fun getShareable(utilGuide: Guide?, guideDao: GuideDao): Sharer.Shareable {
        val guide = guideDao.load(utilGuide!!.guideId.toLong())
        return GuideShareable(activity!!.resources, guide)
    }

    /**
     * Returns the system status_bar_height dimension only when the window has
     * FLAG_TRANSLUCENT_STATUS set and the resource exists (getIdentifier returns 0 when it is not
     * found). In every other case it returns 0.
     */
    val statusBarHeight: Int
        get() {
            val win = (FragmentComponentManager.findActivity(context) as Activity).window
            if (win.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
                val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
                if (resourceId > 0) {
                    return resources.getDimensionPixelSize(resourceId)
                }
            }
            return 0
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // In edit mode the popup, toolbar wiring and content fill are skipped.
        if (isInEditMode) {
            return
        }

        // A new popup is built and bound each time the view is attached.
        popup = GuideHeaderMenuPopup(binding.headerMenuButton)
        popup!!.bind(guide, activity)
        setupMenu()

        refresh()
    }

    /**
     * Re-sets the click listener on each call with true. The handler runs the callback first, then
     * posts MenuEvent.
     */
    fun setUpdateAvailable(isUpdateAvailable: Boolean) {
        if (isUpdateAvailable) {
            binding.updateNow.visibility = VISIBLE
            binding.updateNow.setOnClickListener {
                onUpdateButtonClicked()
                MenuEvent().post()
            }
        } else {
            binding.updateNow.visibility = GONE
        }
    }

    companion object {
        /**
         * Only null hides the view. An empty string still shows it with blank text.
         */
        private fun setText(view: TextView, text: String?) {
            if (text == null) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
                view.text = text
            }
        }
    }
}
