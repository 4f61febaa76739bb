/*
 * Builds share content for a guide. The subject is the guide's name, or empty if the name is null,
 * and the text fills in its name and share link.
 */
package com.sydato.android.model

import android.content.res.Resources
import com.sydato.android.R
import com.sydato.module_common.Sharer
import com.sydato.persistence.guide.Guide

class GuideShareable(resources: Resources, guide: Guide) : Sharer.Shareable {
    override val subject: String = guide.name.orEmpty()
    override val text: String = resources.getString(R.string.SHARE_GUIDE_TEXT, guide.name, guide.shareUrl)
}
