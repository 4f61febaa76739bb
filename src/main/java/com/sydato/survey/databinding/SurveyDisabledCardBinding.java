/*
 * Binds a layout whose root is a single TextView and exposes it through getRoot. bind only wraps a
 * view that already exists and creates nothing.
 */
package com.sydato.survey.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SurveyDisabledCardBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SurveyDisabledCardBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyDisabledCardBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the root passed in is not a TextView.
    return new SurveyDisabledCardBinding((TextView) rootView);
  }
}
