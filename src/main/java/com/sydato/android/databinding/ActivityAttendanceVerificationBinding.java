/*
 * Holds typed references to the views of the attendance verification layout, found once by ID when
 * bound. inflate builds the layout without a parent and passes its root to bind. bind checks each
 * required child in a fixed order and throws with the ID of the first one missing. The root itself
 * serves as attendanceVerificationView, and the manual scan card is wrapped in its own nested
 * binding.
 */
package com.sydato.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydato.android.R;
import com.sydato.android.qrscanner.CameraPermissionOverlay;
import com.sydato.android.qrscanner.FlashToggleView;
import com.sydato.android.qrscanner.QRScannerView;
import com.sydato.android.session_verification.view.AutomaticVerificationCardView;
import com.sydato.android.session_verification.view.SessionCapacityView;

public final class ActivityAttendanceVerificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout attendanceVerificationView;

  @NonNull
  public final AutomaticVerificationCardView automaticVerificationCard;

  @NonNull
  public final SessionCapacityView capacityContainer;

  @NonNull
  public final View errorScrim;

  @NonNull
  public final ContentLoadingProgressBar loading;

  @NonNull
  public final CameraPermissionOverlay permissionOverlay;

  @NonNull
  public final ViewScanCardManualBinding scanCardManual;

  @NonNull
  public final ImageView scanClose;

  @NonNull
  public final TextView scanSubtitle;

  @NonNull
  public final QRScannerView scannerView;

  @NonNull
  public final View successScrim;

  @NonNull
  public final FlashToggleView toggleFlash;

  /**
   * Only bind calls this, and only after every view has been found, so none of the fields is null.
   */
  private ActivityAttendanceVerificationBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout attendanceVerificationView, @NonNull AutomaticVerificationCardView automaticVerificationCard, @NonNull SessionCapacityView capacityContainer, @NonNull View errorScrim, @NonNull ContentLoadingProgressBar loading, @NonNull CameraPermissionOverlay permissionOverlay, @NonNull ViewScanCardManualBinding scanCardManual, @NonNull ImageView scanClose, @NonNull TextView scanSubtitle, @NonNull QRScannerView scannerView, @NonNull View successScrim, @NonNull FlashToggleView toggleFlash) {
    this.rootView = rootView;
    this.attendanceVerificationView = attendanceVerificationView;
    this.automaticVerificationCard = automaticVerificationCard;
    this.capacityContainer = capacityContainer;
    this.errorScrim = errorScrim;
    this.loading = loading;
    this.permissionOverlay = permissionOverlay;
    this.scanCardManual = scanCardManual;
    this.scanClose = scanClose;
    this.scanSubtitle = scanSubtitle;
    this.scannerView = scannerView;
    this.successScrim = successScrim;
    this.toggleFlash = toggleFlash;
  }

  /**
   * Returns the same root that was passed to bind, typed as FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttendanceVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the inflated root unattached; the caller must
    // add it, for example with setContentView.
    return bind(inflater.inflate(R.layout.activity_attendance_verification, null, false));
  }

  @NonNull
  public static ActivityAttendanceVerificationBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing ID,
    // which the code after the block reports.
    missingId: {
      // findChildViewById searches only below the root, so the root is taken by cast instead of a
      // lookup. This cast, and the one in the constructor call, need a FrameLayout root.
      FrameLayout attendanceVerificationView = (FrameLayout) rootView;

      id = R.id.automaticVerificationCard;
      // A view that has this ID but another type throws ClassCastException at this assignment, not
      // the missing-view exception.
      AutomaticVerificationCardView automaticVerificationCard = ViewBindings.findChildViewById(rootView, id);
      if (automaticVerificationCard == null) {
        break missingId;
      }

      id = R.id.capacityContainer;
      SessionCapacityView capacityContainer = ViewBindings.findChildViewById(rootView, id);
      if (capacityContainer == null) {
        break missingId;
      }

      id = R.id.errorScrim;
      View errorScrim = ViewBindings.findChildViewById(rootView, id);
      if (errorScrim == null) {
        break missingId;
      }

      id = R.id.loading;
      ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.permissionOverlay;
      CameraPermissionOverlay permissionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (permissionOverlay == null) {
        break missingId;
      }

      id = R.id.scanCardManual;
      // Found as a plain View because the included layout has its own binding class.
      View scanCardManual = ViewBindings.findChildViewById(rootView, id);
      if (scanCardManual == null) {
        break missingId;
      }
      // The nested bind checks the included card's own children and throws the same way if one of
      // them is missing.
      ViewScanCardManualBinding binding_scanCardManual = ViewScanCardManualBinding.bind(scanCardManual);

      id = R.id.scanClose;
      ImageView scanClose = ViewBindings.findChildViewById(rootView, id);
      if (scanClose == null) {
        break missingId;
      }

      id = R.id.scanSubtitle;
      TextView scanSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (scanSubtitle == null) {
        break missingId;
      }

      id = R.id.scannerView;
      QRScannerView scannerView = ViewBindings.findChildViewById(rootView, id);
      if (scannerView == null) {
        break missingId;
      }

      id = R.id.successScrim;
      View successScrim = ViewBindings.findChildViewById(rootView, id);
      if (successScrim == null) {
        break missingId;
      }

      id = R.id.toggleFlash;
      FlashToggleView toggleFlash = ViewBindings.findChildViewById(rootView, id);
      if (toggleFlash == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as attendanceVerificationView, so getRoot and
      // that field return the same view.
      return new ActivityAttendanceVerificationBinding((FrameLayout) rootView, attendanceVerificationView, automaticVerificationCard, capacityContainer, errorScrim, loading, permissionOverlay, binding_scanCardManual, scanClose, scanSubtitle, scannerView, successScrim, toggleFlash);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a readable name such
    // as com.sydato.android:id/scanClose for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
