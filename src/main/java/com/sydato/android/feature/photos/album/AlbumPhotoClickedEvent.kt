package com.sydato.android.feature.photos.album

import com.sydato.models.AlbumPhoto
import org.greenrobot.eventbus.EventBus

/** A tap on the thumbnail at [position] of an album grid. */
class AlbumPhotoClickedEvent(val photo: AlbumPhoto, val position: Int) {
    fun post() = EventBus.getDefault().post(this)
}
