/*
 * Inflates the view_edit_settings_basic_name_reverse layout, whose root must be a LinearLayout,
 * and exposes its two required ComponentEditText children. Both inflate overloads create a
 * detached root first and attach it only on request, then hand that root to bind. bind looks up
 * each child by id and throws as soon as one is absent, so any instance it returns has both fields
 * set.
 */
package com.sydato.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydato.android.R;
import com.sydato.ui.component.ComponentEditText;

public final class ViewEditSettingsBasicNameReverseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComponentEditText firstName;

  @NonNull
  public final ComponentEditText lastName;

  private ViewEditSettingsBasicNameReverseBinding(@NonNull LinearLayout rootView,
      @NonNull ComponentEditText firstName, @NonNull ComponentEditText lastName) {
    this.rootView = rootView;
    this.firstName = firstName;
    this.lastName = lastName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditSettingsBasicNameReverseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditSettingsBasicNameReverseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root separate so it, not parent, becomes the binding's
    // root; attaching happens below through addView. With attachToParent true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_edit_settings_basic_name_reverse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditSettingsBasicNameReverseBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the absent view; if
    // firstName is found but lastName is not, id equals R.id.lastName here.
    int id;
    missingId: {
      id = R.id.firstName;
      ComponentEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.lastName;
      ComponentEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      // Throws ClassCastException if a view given directly to bind is not a LinearLayout.
      return new ViewEditSettingsBasicNameReverseBinding((LinearLayout) rootView, firstName,
          lastName);
    }
    // getResourceName turns the numeric id into its package-qualified name, such as one ending in
    // "id/lastName", for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
