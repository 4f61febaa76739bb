/*
 * Sets up action bar and toolbar chrome: tinted up or navigation icons, overflow icons and round
 * avatar thumbnails. A null view, toolbar or action bar makes the call a no-op.
 */
package com.sydato.ui.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.squareup.picasso.Picasso
import com.sydato.android.R

object ActionBarUtil {

    @JvmStatic
    fun setHomeButton(context: Context?, actionBar: ActionBar?) {
        // Both the context, needed for the tint, and the bar must be present.
        if (context == null || actionBar == null) return
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setHomeAsUpIndicator(DrawableUtil.tint(context, R.drawable.ic_arrowback_24, R.color.navbar_icon_primary))
    }

    @JvmStatic
    fun setBackButtonIcon(activity: AppCompatActivity, @DrawableRes icon: Int, @ColorRes tint: Int) {
        // Does nothing when the activity has no support action bar.
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.setHomeAsUpIndicator(DrawableUtil.tint(activity, icon, tint))
    }

    @JvmStatic
    fun setBackButtonIcon(toolbar: Toolbar, @DrawableRes icon: Int, @ColorRes tint: Int) {
        toolbar.navigationIcon = DrawableUtil.tint(toolbar.context, icon, tint)
    }

    @JvmStatic
    fun setBackButtonIcon(toolbar: Toolbar?, icon: Drawable?) {
        // A null icon is handed to the toolbar as is, clearing its navigation icon.
        toolbar?.navigationIcon = icon
    }

    @JvmStatic
    fun setOverflowIcon(toolbar: Toolbar?, icon: Drawable?) {
        toolbar?.overflowIcon = icon
    }

    @JvmStatic
    fun setAvatarThumbnail(context: Context, view: ImageView?, avatarUrl: String?, name: String?,
                           @Suppress("UNUSED_PARAMETER") highlighted: Boolean) {
        if (view == null) return
        // The name becomes the content description, so screen readers read it even while the
        // placeholder shows.
        view.contentDescription = name
        // A null or blank URL gets the placeholder at once; otherwise Picasso shows it while
        // loading, then the image cut to a circle.
        if (avatarUrl.isNullOrBlank()) {
            view.setImageResource(R.drawable.avatar_placeholder)
        } else {
            Picasso.with(context).load(avatarUrl).placeholder(R.drawable.avatar_placeholder)
                    .transform(CircleTransformation()).into(view)
        }
    }
}
