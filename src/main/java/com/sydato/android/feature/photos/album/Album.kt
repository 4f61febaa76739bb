package com.sydato.android.feature.photos.album

import android.os.Bundle

/** A guide's photo album, as a module's arguments name it ("album_id"). */
class Album(val id: Long) {

    companion object {
        const val ARG_ALBUM_ID = "album_id"

        fun fromBundle(bundle: Bundle?): Album? = bundle?.get(ARG_ALBUM_ID)?.toString()?.toLongOrNull()?.let { Album(it) }
    }
}
