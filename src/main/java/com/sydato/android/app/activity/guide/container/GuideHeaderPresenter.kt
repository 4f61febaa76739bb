/*
 * Derives the guide header's texts and icon sets from the guide, its file bundle and the venue
 * store; a null guide or bundle is tolerated.
 */
package com.sydato.android.app.activity.guide.container

import android.content.Context
import com.sydato.models.ImageSet
import com.sydato.persistence.GuideBundle
import com.sydato.persistence.VenuePersistence
import com.sydato.persistence.guideset.guide.Guide

class GuideHeaderPresenter(private val guide: Guide?, private val bundle: GuideBundle?, private val persistence: VenuePersistence) {

    val title: String?
        get() = guide?.name

    /**
     * Joins the venue's name and address and drops nulls: a venue with only the name "Hall A"
     * gives "Hall A", and no venue gives null.
     */
    fun getSubtitle1(context: Context): String? =
            persistence.getVenue()?.let { listOfNotNull(it.name, it.address).joinToString(", ") }

    fun getSubtitle2(context: Context): String? = guide?.summary?.dates

    /** The icon drawn edge to edge. */
    val iconRawSet: ImageSet
        get() = imageSet(guide?.summary?.rawIcons)

    /** The icon drawn in a frame. */
    val iconSet: ImageSet
        get() = imageSet(guide?.summary?.icons)

    /**
     * Paths the bundle can't resolve are skipped, and without a bundle all of them are.
     */
    private fun imageSet(paths: List<String>?) = ImageSet(paths.orEmpty().mapNotNull { bundle?.getFile(it) })
}
