/*
 * Loads an image from a URL into an ImageView with Picasso, applying each optional setting only
 * when asked; a missing view or a null or empty URL loads nothing.
 */
package com.sydato.android.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

object ViewUtils {

    @JvmStatic
    fun setImage(placeholder: Drawable?, imageView: ImageView?, url: String?, fit: Boolean, centerCrop: Boolean,
                 transformation: Transformation?) {
        if (imageView == null || url.isNullOrEmpty()) return
        var request = Picasso.with(imageView.context).load(url)
        if (placeholder != null) request = request.placeholder(placeholder)
        if (fit) request = request.fit()
        if (centerCrop) request = request.centerCrop()
        if (transformation != null) request = request.transform(transformation)
        // The load starts here, and the image arrives asynchronously.
        request.into(imageView)
    }
}
