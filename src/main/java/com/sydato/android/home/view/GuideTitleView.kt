/*
 * Shows a guide's image and name in a vertical LinearLayout. The image is sized from the width the
 * caller passes in. setUp fills both children and makes them visible.
 */
package com.sydato.android.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.sydato.android.databinding.GuideTitleViewBinding
import com.sydato.persistence.guideset.guide.Guide

class GuideTitleView(mContext: Context, attrs: AttributeSet?) : LinearLayout(mContext, attrs) {

    private val binding: GuideTitleViewBinding = GuideTitleViewBinding.inflate(LayoutInflater.from(mContext), this, true)

    init {
        orientation = VERTICAL
    }

    fun setUp(guide: Guide, parentWidth: Int) {

        // apply standard image ratio
        val imageWidth = (parentWidth * 0.24f).toInt()
        binding.guideImage.setGuide(guide)
        binding.guideImage.setImageHasFrame(false)
        binding.guideImage.layoutParams.width = imageWidth
        // Height is 83% of width, so a 1000 px parent gives an image 240 px wide and 199 px high,
        // each value truncated by toInt.
        binding.guideImage.layoutParams.height = (imageWidth * 0.83f).toInt()
        binding.guideImage.visibility = View.VISIBLE

        binding.title.text = guide.name
        binding.title.visibility = View.VISIBLE
    }
}
