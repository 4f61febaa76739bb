/*
 * Gathers the two optional ComponentEditText views of the view_edit_settings_basic_name layout
 * into one holder. inflate adds the layout's contents straight into the given parent, then bind
 * searches that parent for both ids, so the holder's root is the caller's parent rather than a
 * separately inflated view.
 */
package com.sydato.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydato.android.R;
import com.sydato.ui.component.ComponentEditText;

public final class ViewEditSettingsBasicNameBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final ComponentEditText firstName;

  @Nullable
  public final ComponentEditText lastName;

  private ViewEditSettingsBasicNameBinding(@NonNull View rootView,
      @Nullable ComponentEditText firstName, @Nullable ComponentEditText lastName) {
    this.rootView = rootView;
    this.firstName = firstName;
    this.lastName = lastName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditSettingsBasicNameBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent; its return value is dropped
    // because bind then runs on parent itself.
    inflater.inflate(R.layout.view_edit_settings_basic_name, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEditSettingsBasicNameBinding bind(@NonNull View rootView) {
    // Both views are optional in this layout, so missing ones stay null.
    ComponentEditText firstName = ViewBindings.findChildViewById(rootView, R.id.firstName);
    ComponentEditText lastName = ViewBindings.findChildViewById(rootView, R.id.lastName);
    // Neither lookup is checked, so this never throws for an absent view; callers must null-check
    // firstName and lastName before use.
    return new ViewEditSettingsBasicNameBinding(rootView, firstName, lastName);
  }
}
