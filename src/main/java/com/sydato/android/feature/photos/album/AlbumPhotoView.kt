/*
 * Shows one album photo as a square thumbnail with a like heart and count. onFinishInflate looks
 * up the child views once. bindObject then loads the image at a size picked from the current
 * width, wires the like and thumbnail click handlers, and starts a blocklist collector that
 * enables the like container only while the signed-in user is not banned. Each rebind cancels the
 * previous collector, and applyTheme changes the placeholder colour used by later binds.
 */
package com.sydato.android.feature.photos.album

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewTreeLifecycleOwner
import com.sydato.android.R
import com.sydato.android.util.LikeUtil
import com.sydato.attendees.blocklist.BlocklistRepository
import com.sydato.bindableadapter.Bindable
import com.sydato.models.AlbumPhoto
import com.sydato.models.ThemeColor
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.ui.theme.AppTheme
import com.sydato.ui.theme.AppThemeThemeable
import com.sydato.ui.util.ColorUtil
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The view for an individual photo in an album (for the thumbnail)
 * <p/>
 */
@AndroidEntryPoint
class AlbumPhotoView : Hilt_AlbumPhotoView, Bindable<AlbumPhoto>, AppThemeThemeable {

    @Inject
    lateinit var blocklistRepository: BlocklistRepository

    /**
     * Set in onFinishInflate; the !! uses below assume the layout has these ids and inflation has
     * finished.
     */
    private var imageView: ImageView? = null
    private var likeContainer: View? = null
    private var like: ImageView? = null
    private var likeCount: TextView? = null
    /**
     * Collector started by the latest bindObject, so only one binding drives the like state at a
     * time.
     */
    private var blocklistJob: Job? = null

    /**
     * App background shifted by 0.12 toward lighter or darker; it starts from the colour resource
     * and applyTheme replaces it.
     */
    @ColorInt
    private var appBgd = ColorUtil.lightenOrDarkenColorByAmount(ContextCompat.getColor(context, R.color.app_bgd), 0.12f, true)

    /**
     * Picasso shows this both while loading and when loading fails.
     */
    private var placeholder: ColorDrawable = ColorDrawable(appBgd)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    /**
     * Bind blocklist info to control whether the like button is enabled
     */
    private fun bindBlocklistInfo() {
        // With no signed-in user no collector starts, and the like container keeps whatever
        // enabled state it had.
        if (GlobalsUtil.CURRENT_USER != null) {
            // Use lifecycle-aware coroutine scope
            // A rebound view stops the collector of its previous binding.
            blocklistJob?.cancel()
            // If no lifecycle owner is found in the view tree, the chain yields null and nothing
            // collects; collect suspends until that scope ends.
            blocklistJob = ViewTreeLifecycleOwner.get(this)?.lifecycleScope?.launch {
                // Refresh the repository before collecting
                blocklistRepository.refreshBlocklistInfo()

                // Observe repository changes
                blocklistRepository.blocklistInfo.collect { blocklistInfo ->
                    setLikesEnabled(!blocklistInfo.isCurrentUserBanned)
                }
            }
        }
    }

    internal fun setLikesEnabled(enabled: Boolean) {
        likeContainer!!.isEnabled = enabled
    }

    /**
     * Placeholders already handed to Picasso keep the old colour; only later bindObject calls use
     * the new one.
     */
    override fun applyTheme(theme: AppTheme) {
        appBgd = ColorUtil.lightenOrDarkenColorByAmount(theme[ThemeColor.APP_BGD]!!, 0.12f, true)
        placeholder = ColorDrawable(appBgd)
    }

    override
    fun onFinishInflate() {
        super.onFinishInflate()

        imageView = findViewById(R.id.album_photo)
        likeContainer = findViewById(R.id.photo_like_container)
        like = findViewById(R.id.photo_heart)
        likeCount = findViewById(R.id.photo_like_count)
    }

    override
    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Make the height equal to the width, but don't change the width
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        // that is, setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    //region Bindable
    override
    /**
     * A view not yet measured has width 0 and gets the small URL; a width of 200 px exceeds 150
     * but not 300, so it gets the medium one.
     */
    fun bindObject(photo: AlbumPhoto) {
        val squareImageUrl = when {
            width <= IMAGE_SIZE_SMALL -> photo.small
            width <= IMAGE_SIZE_MEDIUM -> photo.medium
            else -> photo.large
        }

        Picasso.with(context)
            .load(squareImageUrl)
            .fit().centerCrop()
            .placeholder(placeholder)
            .error(placeholder)
            .into(imageView)

        LikeUtil.updateHeartDrawable(like, photo.isLiked)
        LikeUtil.setPhotoLikeCount(likeCount, photo.likeCount.toInt())

        likeContainer!!.setOnClickListener({
            v -> LikeUtil.like(v, photo, like, likeCount, false)
        })

        // The tag must be an Int set by whoever binds this view, or the cast throws on click.
        this.setOnClickListener {
            val index = getTag() as Int
            AlbumPhotoClickedEvent(photo, index).post()
        }

        // Density is truncated first, so 2.75 gives 2 * 4 = 8 px of left and bottom padding.
        val scaledPixelBasedSize = resources.displayMetrics.density.toInt() * 4
        likeContainer!!.setPadding(scaledPixelBasedSize, 0, 0, scaledPixelBasedSize)

        // Bind blocklist info to control the like button's enabled state
        bindBlocklistInfo()
    }
    //endregion

    companion object {
        private const val IMAGE_SIZE_LARGE = 600
        private const val IMAGE_SIZE_MEDIUM = 300
        private const val IMAGE_SIZE_SMALL = 150
    }
}
