/*
 * An image view that loads the best file of an ImageSet. It can also draw a frame with equal inset
 * padding, and can force its height from its width.
 */
package com.sydato.android.home.feed.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.squareup.picasso.Picasso
import com.sydato.android.R
import com.sydato.models.ImageSet

open class ImageSetImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    fun setImageHasFrame(hasFrame: Boolean) {
        if (hasFrame) {
            setBackgroundResource(R.drawable.image_frame)
            val inset = resources.getDimensionPixelSize(R.dimen.image_frame_inset)
            // Equal padding on every side keeps the picture inside the frame drawable.
            setPadding(inset, inset, inset, inset)
        } else {
            background = null
            setPadding(0, 0, 0, 0)
        }
    }

    fun setImageSet(imageSet: ImageSet) {
        val file = imageSet.best
        // Without a best file, the image is cleared, so a reused view does not show the previous
        // set.
        if (file == null) setImageDrawable(null) else Picasso.with(context).load(file).into(this)
    }

    private var aspectRatio = 0f

    /** Sizes the view to its width divided by [ratio] (width to height). */
    fun setAspectRatio(ratio: Float) {
        aspectRatio = ratio
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For example, a width of 300 and a ratio of 1.5 give a height of 200. A ratio of zero or
        // less keeps the height that super measured.
        if (aspectRatio > 0) setMeasuredDimension(measuredWidth, (measuredWidth / aspectRatio).toInt())
    }
}
