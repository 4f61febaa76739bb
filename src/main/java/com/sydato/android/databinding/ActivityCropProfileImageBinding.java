/*
 * Holds typed references to the crop image view, progress bar and save button of the crop profile
 * image layout. bind finds each child below the root in turn and fails with the ID of the first
 * one absent. inflate builds the layout unattached and binds it.
 */
package com.sydato.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydato.android.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class ActivityCropProfileImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final ContentLoadingProgressBar loading;

  @NonNull
  public final Button save;

  private ActivityCropProfileImageBinding(@NonNull LinearLayout rootView, @NonNull CropImageView cropImageView,
      @NonNull ContentLoadingProgressBar loading, @NonNull Button save) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.loading = loading;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropProfileImageBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_crop_profile_image, null, false));
  }

  @NonNull
  public static ActivityCropProfileImageBinding bind(@NonNull View rootView) {
    // Nested checks replace the labeled block: id is updated before each lookup, so whichever
    // check fails, the code falls through with the missing ID.
    int id = R.id.cropImageView;
    CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
    if (cropImageView != null) {
      id = R.id.loading;
      ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading != null) {
        id = R.id.save;
        Button save = ViewBindings.findChildViewById(rootView, id);
        if (save != null) {
          // The root must be a LinearLayout, or this cast throws.
          return new ActivityCropProfileImageBinding((LinearLayout) rootView, cropImageView, loading, save);
        }
      }
    }
    // getResourceName gives the readable name for the message, for example
    // com.sydato.android:id/save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
