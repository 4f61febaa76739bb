package com.sydato.persistence.cache

import android.content.Context
import com.sydato.android.util.PhotoAlbumUtil
import com.sydato.models.AlbumPhoto

class AlbumPhotoCache(context: Context?, albumId: Int) : PaperCache<AlbumPhoto>(context, "album_$albumId", AlbumPhoto::class.java) {

    fun getPhoto(photoId: Int): AlbumPhoto? = readAll()?.find { it.id == photoId }

    fun delete(photo: AlbumPhoto) {
        readAll()?.let { photos -> write(photos.filter { it.id != photo.id }, false) }
    }

    fun updatePhoto(photo: AlbumPhoto) {
        readAll()?.let { photos -> write(photos.map { if (it.id == photo.id) photo else it }, false) }
    }

    /** The photos, newest first when [sorted]; null if none were stored. */
    fun getPhotos(sorted: Boolean): List<AlbumPhoto>? = readAll()?.also { if (sorted) PhotoAlbumUtil.sortByMostRecentlyUploaded(it) }

    /** Stores the photos; [checked] records that they were just loaded from the server. */
    fun updateCache(photos: List<AlbumPhoto>, checked: Boolean) = write(photos, checked)
}
