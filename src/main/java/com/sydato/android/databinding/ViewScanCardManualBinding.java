/*
 * Gives typed access to the ManualVerificationCardView inside a FrameLayout root. There is no
 * inflate method, so callers must pass bind a view they have already inflated or found.
 */
package com.sydato.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydato.android.R;
import com.sydato.android.session_verification.view.ManualVerificationCardView;

public final class ViewScanCardManualBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ManualVerificationCardView manualVerificationCard;

  private ViewScanCardManualBinding(@NonNull FrameLayout rootView,
      @NonNull ManualVerificationCardView manualVerificationCard) {
    this.rootView = rootView;
    this.manualVerificationCard = manualVerificationCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScanCardManualBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.manualVerificationCard;
      // If the root has no descendant with this id, the code leaves the block and throws a
      // NullPointerException that names manualVerificationCard.
      ManualVerificationCardView manualVerificationCard = ViewBindings.findChildViewById(rootView, id);
      if (manualVerificationCard == null) {
        break missingId;
      }

      // The card is checked before the cast, so a wrong root type surfaces only once the card is
      // present.
      return new ViewScanCardManualBinding((FrameLayout) rootView, manualVerificationCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
