/*
 * Hosts a GalleryFragment that fills the screen and passes the launching intent's extras to it as
 * arguments. newIntent writes those extras under the fragment's own keys, so the fragment can read
 * them back.
 */
package com.sydato.android.feature.photos.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sydato.module_common.activity.GuidebookActivity

class GalleryActivity : GuidebookActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, GalleryFragment().apply { arguments = intent.extras }).commit()
        }
    }

    companion object {
        @JvmStatic
        fun newIntent(photoId: Int, albumId: Int, guideId: Long, singlePhoto: Boolean, context: Context?): Intent =
                Intent(context, GalleryActivity::class.java)
                        .putExtra(GalleryFragment.ARG_PHOTO_ID, photoId)
                        .putExtra(GalleryFragment.ARG_ALBUM_ID, albumId)
                        .putExtra(GalleryFragment.ARG_GUIDE_ID, guideId)
                        .putExtra(GalleryFragment.ARG_SINGLE_PHOTO, singlePhoto)
    }
}
