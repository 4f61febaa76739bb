package com.sydato.android.feature.photos.gallery;

import android.content.Context;

import com.sydato.attendees.publicprofile.PublicProfileLauncher;
import com.sydato.module_common.fragment.ModuleFragment;

/**
 * Hilt's base of GalleryFragment, written by hand in generated style (no annotation processing
 * runs): injects a PublicProfileLauncher when the fragment attaches.
 */
public abstract class Hilt_GalleryFragment extends ModuleFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((GalleryFragment) this).publicProfileLauncher = new PublicProfileLauncher();
    }
}
