package com.sydato.android.util

import android.content.Context
import com.sydato.models.AlbumPhoto
import com.sydato.persistence.guide.GuideUtil
import com.sydato.persistence.util.GlobalsUtil
import java.util.Collections

object PhotoAlbumUtil {

    /** The album's title: the name of the open guide's album menu item; null outside a guide. */
    @JvmStatic
    fun getPhotoAlbumName(context: Context?, albumId: Long): String? {
        val guide = GlobalsUtil.GUIDE ?: return null
        return GuideUtil.getMenuItemsWithPurpose(context ?: return null, guide, "Album").firstOrNull()?.name
    }

    @JvmStatic
    fun sortByMostRecentlyUploaded(photos: List<AlbumPhoto>) {
        Collections.sort(photos, compareByDescending<AlbumPhoto> { it.uploaded })
    }
}
