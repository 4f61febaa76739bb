package com.sydato.android.feature.photos.album;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sydato.attendees.blocklist.BlocklistRepository;

/**
 * Hilt's base of AlbumPhotoView, written by hand in generated style (no annotation processing
 * runs): injects the app's BlocklistRepository.
 */
public abstract class Hilt_AlbumPhotoView extends FrameLayout {

    Hilt_AlbumPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((AlbumPhotoView) this).setBlocklistRepository(BlocklistRepository.getInstance());
    }
}
