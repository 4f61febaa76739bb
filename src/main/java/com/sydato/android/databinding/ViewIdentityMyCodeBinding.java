/*
 * Binds the view_identity_my_code layout by holding references to seventeen child views, every one
 * of which must be present. inflate merges the layout into a required parent and binds that
 * parent, so getRoot returns the caller's own view. bind looks up the ids in a fixed order and
 * stops at the first absent one, turning its resource name into a NullPointerException message.
 * Only when all seventeen lookups succeed is the private constructor called, so a returned
 * instance never holds a null field.
 */
package com.sydato.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.menu.AspectRatioImageView;
import com.sydato.android.identity.view.OutlinedCardView;
import com.sydato.android.identity.view.QRMaskView;
import com.sydato.ui.component.CircularUserImageView;
import com.sydato.ui.component.ComponentButton;
import com.sydato.ui.component.Overlay;

public final class ViewIdentityMyCodeBinding implements ViewBinding {
  /**
   * The view bind was called on; after inflate this is the caller's parent, not a view created
   * from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final OutlinedCardView cardView3;

  @NonNull
  public final OutlinedCardView cardView4;

  @NonNull
  public final ComponentButton dismissPiiDisclaimer;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView myCodeClose;

  @NonNull
  public final TextView myCodeTitle;

  @NonNull
  public final Toolbar myCodeToolbar;

  @NonNull
  public final CardView piiDisclaimerView;

  @NonNull
  public final ImageView piiIcon;

  @NonNull
  public final Overlay piiOverlay;

  @NonNull
  public final TextView piiText;

  @NonNull
  public final AspectRatioImageView qrCode;

  @NonNull
  public final QRMaskView qrMask;

  @NonNull
  public final CircularUserImageView scanAvatar;

  @NonNull
  public final TextView scanName;

  /**
   * Private, so instances come only from bind, which passes each argument only after checking it
   * is non-null.
   */
  private ViewIdentityMyCodeBinding(@NonNull View rootView, @NonNull View backgroundView,
      @NonNull OutlinedCardView cardView3, @NonNull OutlinedCardView cardView4,
      @NonNull ComponentButton dismissPiiDisclaimer, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull ImageView myCodeClose, @NonNull TextView myCodeTitle,
      @NonNull Toolbar myCodeToolbar, @NonNull CardView piiDisclaimerView,
      @NonNull ImageView piiIcon, @NonNull Overlay piiOverlay, @NonNull TextView piiText,
      @NonNull AspectRatioImageView qrCode, @NonNull QRMaskView qrMask,
      @NonNull CircularUserImageView scanAvatar, @NonNull TextView scanName) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.cardView3 = cardView3;
    this.cardView4 = cardView4;
    this.dismissPiiDisclaimer = dismissPiiDisclaimer;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.myCodeClose = myCodeClose;
    this.myCodeTitle = myCodeTitle;
    this.myCodeToolbar = myCodeToolbar;
    this.piiDisclaimerView = piiDisclaimerView;
    this.piiIcon = piiIcon;
    this.piiOverlay = piiOverlay;
    this.piiText = piiText;
    this.qrCode = qrCode;
    this.qrMask = qrMask;
    this.scanAvatar = scanAvatar;
    this.scanName = scanName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike a detached inflate, this overload always adds the layout's views to parent; there is no
   * flag to skip attaching.
   */
  @NonNull
  public static ViewIdentityMyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked here because bind(parent) would otherwise search a null view; throwing early names
    // "parent" as the cause.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, and its return value is ignored because the
    // binding is built from parent.
    inflater.inflate(R.layout.view_identity_my_code, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewIdentityMyCodeBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a break leaves the labeled block it still names
    // the view that was not found.
    int id;
    // The labeled block gives one shared exit for every failed lookup; control leaves it without a
    // break only through the return at its end.
    missingId: {
      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.cardView3;
      OutlinedCardView cardView3 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.cardView4;
      OutlinedCardView cardView4 = ViewBindings.findChildViewById(rootView, id);
      if (cardView4 == null) {
        break missingId;
      }

      id = R.id.dismissPiiDisclaimer;
      ComponentButton dismissPiiDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (dismissPiiDisclaimer == null) {
        break missingId;
      }

      // Guidelines are looked up and required like the visible views, so a layout without them
      // also fails here.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.myCodeClose;
      ImageView myCodeClose = ViewBindings.findChildViewById(rootView, id);
      if (myCodeClose == null) {
        break missingId;
      }

      id = R.id.myCodeTitle;
      TextView myCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (myCodeTitle == null) {
        break missingId;
      }

      id = R.id.myCodeToolbar;
      Toolbar myCodeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myCodeToolbar == null) {
        break missingId;
      }

      id = R.id.piiDisclaimerView;
      CardView piiDisclaimerView = ViewBindings.findChildViewById(rootView, id);
      if (piiDisclaimerView == null) {
        break missingId;
      }

      id = R.id.piiIcon;
      ImageView piiIcon = ViewBindings.findChildViewById(rootView, id);
      if (piiIcon == null) {
        break missingId;
      }

      id = R.id.piiOverlay;
      Overlay piiOverlay = ViewBindings.findChildViewById(rootView, id);
      if (piiOverlay == null) {
        break missingId;
      }

      id = R.id.piiText;
      TextView piiText = ViewBindings.findChildViewById(rootView, id);
      if (piiText == null) {
        break missingId;
      }

      // Lookups follow the field order, so if both qrCode and qrMask are absent the error names
      // qrCode, the first one checked.
      id = R.id.qrCode;
      AspectRatioImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qrMask;
      QRMaskView qrMask = ViewBindings.findChildViewById(rootView, id);
      if (qrMask == null) {
        break missingId;
      }

      id = R.id.scanAvatar;
      CircularUserImageView scanAvatar = ViewBindings.findChildViewById(rootView, id);
      if (scanAvatar == null) {
        break missingId;
      }

      id = R.id.scanName;
      TextView scanName = ViewBindings.findChildViewById(rootView, id);
      if (scanName == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null views; argument order must match
      // the constructor's parameter list.
      return new ViewIdentityMyCodeBinding(rootView, backgroundView, cardView3, cardView4,
          dismissPiiDisclaimer, guideline, guideline2, myCodeClose, myCodeTitle, myCodeToolbar,
          piiDisclaimerView, piiIcon, piiOverlay, piiText, qrCode, qrMask, scanAvatar, scanName);
    }
    // For example, if only scanName is absent, id is R.id.scanName and the message ends with its
    // resource name, such as one ending in "id/scanName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
