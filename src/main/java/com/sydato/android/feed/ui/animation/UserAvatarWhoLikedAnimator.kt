/*
 * Extends the default item animator so that added rows also scale up from zero to full size over
 * the add duration.
 */
package com.sydato.android.feed.ui.animation

import android.content.Context
import android.view.animation.Interpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/** Avatars of the who-liked row grow in with [interpolator] as they fade in. */
class UserAvatarWhoLikedAnimator(@Suppress("UNUSED_PARAMETER") context: Context, private val interpolator: Interpolator) :
        DefaultItemAnimator() {

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        // Scale is reset to zero first, because a recycled view may still be at full size. super
        // then runs the default fade alongside the scaling.
        holder.itemView.scaleX = 0f
        holder.itemView.scaleY = 0f
        holder.itemView.animate().scaleX(1f).scaleY(1f).setInterpolator(interpolator).setDuration(addDuration).start()
        return super.animateAdd(holder)
    }
}
