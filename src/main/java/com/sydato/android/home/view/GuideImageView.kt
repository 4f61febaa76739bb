package com.sydato.android.home.view

import android.content.Context
import android.util.AttributeSet
import com.sydato.android.home.feed.view.ImageSetImageView
import com.sydato.models.ImageSet
import com.sydato.persistence.guideset.guide.Guide

/** A downloaded guide's icon. */
class GuideImageView(context: Context, attrs: AttributeSet?) : ImageSetImageView(context, attrs) {

    fun setGuide(guide: Guide) = setImageSet(ImageSet(guide.summary?.icons.orEmpty().map { guide.bundle.getFile(it) }))
}
