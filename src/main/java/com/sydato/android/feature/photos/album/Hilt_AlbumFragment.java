package com.sydato.android.feature.photos.album;

import com.sydato.module_common.fragment.ModuleFragment;

/**
 * Hilt's base of AlbumFragment, written by hand in generated style (no annotation processing
 * runs). The fragment has no injected fields.
 */
public abstract class Hilt_AlbumFragment extends ModuleFragment {
}
