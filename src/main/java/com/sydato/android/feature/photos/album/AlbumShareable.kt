/*
 * Supplies the album's name as the share subject. The share text is a formatted string built from
 * that name and a link made of the API host followed by albums/<id>.
 */
package com.sydato.android.feature.photos.album

import android.content.Context
import com.sydato.android.R
import com.sydato.android.util.PhotoAlbumUtil
import com.sydato.module_common.Sharer
import com.sydato.rest.Settings

class AlbumShareable(context: Context?, albumId: Int) : Sharer.Shareable {
    /**
     * If the album has no name, the subject is an empty string.
     */
    override val subject: String = PhotoAlbumUtil.getPhotoAlbumName(context, albumId.toLong()).orEmpty()
    /**
     * If the context is null, the text is an empty string.
     */
    override val text: String = context?.getString(R.string.SHARE_ALBUM_TEXT, subject, "${Settings.getAPIHost(context)}albums/$albumId").orEmpty()
}
