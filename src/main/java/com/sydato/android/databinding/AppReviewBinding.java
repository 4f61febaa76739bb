/*
 * Wraps the views of the app_review layout in typed fields, so callers reach the dialog title,
 * star rating bar, view switcher and nested button bar without their own lookups. inflate builds a
 * fresh layout and hands it to bind, or bind is given an existing root. bind resolves each
 * required child in order and fails on the first one absent. The button bar goes through
 * ViewDialogButtonBarBinding, so its two buttons are checked as well.
 */
package com.sydato.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydato.android.R;

public final class AppReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewDialogButtonBarBinding buttonBar;

  @NonNull
  public final TextView reviewDialogTitle;

  @NonNull
  public final RatingBar stars;

  @NonNull
  public final ViewSwitcher viewSwitcher;

  private AppReviewBinding(@NonNull LinearLayout rootView,
      @NonNull ViewDialogButtonBarBinding buttonBar, @NonNull TextView reviewDialogTitle,
      @NonNull RatingBar stars, @NonNull ViewSwitcher viewSwitcher) {
    this.rootView = rootView;
    this.buttonBar = buttonBar;
    this.reviewDialogTitle = reviewDialogTitle;
    this.stars = stars;
    this.viewSwitcher = viewSwitcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout root gets no layout params from its own layout_ attributes,
    // so whoever adds getRoot() to a container must supply them.
    return bind(inflater.inflate(R.layout.app_review, null, false));
  }

  @NonNull
  public static AppReviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonBar;
      View buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so a button bar that lacks its buttons,
      // or isn't a LinearLayout, throws here even if the title is also missing.
      ViewDialogButtonBarBinding binding_buttonBar = ViewDialogButtonBarBinding.bind(buttonBar);

      id = R.id.reviewDialogTitle;
      TextView reviewDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewDialogTitle == null) {
        break missingId;
      }

      id = R.id.stars;
      RatingBar stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.viewSwitcher;
      ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      return new AppReviewBinding((LinearLayout) rootView, binding_buttonBar, reviewDialogTitle,
          stars, viewSwitcher);
    }
    // id still holds the last id tried, so the message names exactly the child that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
