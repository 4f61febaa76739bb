/*
 * Binds the terms agreement panel under a LinearLayout root: separate checkboxes and link texts
 * for the terms of service and the privacy policy, an agree button and a close icon. inflate
 * builds the panel as its own root and adds it to the parent only when asked. bind checks the six
 * children in order and throws on the first one absent.
 */
package com.sydato.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydato.android.R;
import com.sydato.ui.component.ComponentButton;

public final class ViewTermsAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComponentButton agreeButton;

  @NonNull
  public final ImageView close;

  @NonNull
  public final CheckBox privacyPolicyCheckBox;

  @NonNull
  public final TextView privacyPolicyLink;

  @NonNull
  public final CheckBox tosCheckBox;

  @NonNull
  public final TextView tosLink;

  private ViewTermsAgreementBinding(@NonNull LinearLayout rootView,
      @NonNull ComponentButton agreeButton, @NonNull ImageView close,
      @NonNull CheckBox privacyPolicyCheckBox, @NonNull TextView privacyPolicyLink,
      @NonNull CheckBox tosCheckBox, @NonNull TextView tosLink) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.close = close;
    this.privacyPolicyCheckBox = privacyPolicyCheckBox;
    this.privacyPolicyLink = privacyPolicyLink;
    this.tosCheckBox = tosCheckBox;
    this.tosLink = tosLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTermsAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params are made to suit the parent's type, but the view is not attached yet. The
    // addView below then attaches it once, and only when requested.
    View root = inflater.inflate(R.layout.view_terms_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view passed to bind is root, not parent, so getRoot returns the panel even when it has
    // been attached.
    return bind(root);
  }

  @NonNull
  public static ViewTermsAgreementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.agreeButton;
      // ComponentButton is a specific class, so a different view class under this id throws
      // ClassCastException instead of the missing-view exception.
      ComponentButton agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.privacyPolicyCheckBox;
      CheckBox privacyPolicyCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyCheckBox == null) {
        break missingId;
      }

      id = R.id.privacyPolicyLink;
      TextView privacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLink == null) {
        break missingId;
      }

      id = R.id.tosCheckBox;
      // If both checkboxes were missing, privacyPolicyCheckBox would be the one reported, since it
      // is checked earlier.
      CheckBox tosCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (tosCheckBox == null) {
        break missingId;
      }

      id = R.id.tosLink;
      TextView tosLink = ViewBindings.findChildViewById(rootView, id);
      if (tosLink == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root other than a LinearLayout throws here even
      // though every child was found.
      return new ViewTermsAgreementBinding((LinearLayout) rootView, agreeButton, close,
          privacyPolicyCheckBox, privacyPolicyLink, tosCheckBox, tosLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
