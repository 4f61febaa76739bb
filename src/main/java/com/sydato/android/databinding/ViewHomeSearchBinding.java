/*
 * Binds the home search screen's views: the search app bar with its toolbar, search text field and
 * tab layout, the SearchContainer held in viewPager, the QR scanner with its overlay, the
 * passphrase button, an empty state and the find-guides alert bubble. inflate places the layout
 * into the caller's parent and binds that parent, so getRoot is the parent itself. bind resolves
 * ten required children in declaration order. Any single absence aborts binding with an exception
 * naming that child, so callers never see a partly filled object.
 */
package com.sydato.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydato.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.sydato.android.feature.alert.FindGuidesAlertView;
import com.sydato.android.home.searchcontainer.SearchContainer;
import com.sydato.android.qrscanner.QRScannerView;
import com.sydato.ui.component.SpaceAwareEmptyState;
import com.sydato.ui.component.search.SearchTextField;

public final class ViewHomeSearchBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * This view shows nothing until it receives an AnchorViewInfo through setAnchorViewInfo and
   * refresh is then called; see FindGuidesAlertView.
   */
  @NonNull
  public final FindGuidesAlertView findGuidesAlertView;

  @NonNull
  public final SpaceAwareEmptyState guideSearchEmptyState;

  @NonNull
  public final Button passphraseButton;

  @NonNull
  public final QRScannerView scanner;

  @NonNull
  public final View scannerOverlay;

  @NonNull
  public final AppBarLayout searchAppBar;

  @NonNull
  public final SearchTextField searchTextField;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SearchContainer viewPager;

  /**
   * Only bind can create an instance, and only after every lookup has succeeded.
   */
  private ViewHomeSearchBinding(@NonNull View rootView, @NonNull FindGuidesAlertView findGuidesAlertView, @NonNull SpaceAwareEmptyState guideSearchEmptyState, @NonNull Button passphraseButton, @NonNull QRScannerView scanner, @NonNull View scannerOverlay, @NonNull AppBarLayout searchAppBar, @NonNull SearchTextField searchTextField, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull SearchContainer viewPager) {
    this.rootView = rootView;
    this.findGuidesAlertView = findGuidesAlertView;
    this.guideSearchEmptyState = guideSearchEmptyState;
    this.passphraseButton = passphraseButton;
    this.scanner = scanner;
    this.scannerOverlay = scannerOverlay;
    this.searchAppBar = searchAppBar;
    this.searchTextField = searchTextField;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent, and the binding then looks children up under parent.
    // If parent already held a view with one of these ids, whichever comes first in its child
    // order is the one bound.
    inflater.inflate(R.layout.view_home_search, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewHomeSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.findGuidesAlertView;
      FindGuidesAlertView findGuidesAlertView = ViewBindings.findChildViewById(rootView, id);
      if (findGuidesAlertView == null) {
        break missingId;
      }

      id = R.id.guideSearchEmptyState;
      // The lookup is generic, so the declared type of the local picks the cast. A type mismatch
      // throws ClassCastException, not the missing-view exception.
      SpaceAwareEmptyState guideSearchEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (guideSearchEmptyState == null) {
        break missingId;
      }

      id = R.id.passphraseButton;
      Button passphraseButton = ViewBindings.findChildViewById(rootView, id);
      if (passphraseButton == null) {
        break missingId;
      }

      id = R.id.scanner;
      QRScannerView scanner = ViewBindings.findChildViewById(rootView, id);
      if (scanner == null) {
        break missingId;
      }

      id = R.id.scannerOverlay;
      View scannerOverlay = ViewBindings.findChildViewById(rootView, id);
      if (scannerOverlay == null) {
        break missingId;
      }

      id = R.id.searchAppBar;
      AppBarLayout searchAppBar = ViewBindings.findChildViewById(rootView, id);
      if (searchAppBar == null) {
        break missingId;
      }

      id = R.id.searchTextField;
      SearchTextField searchTextField = ViewBindings.findChildViewById(rootView, id);
      if (searchTextField == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The field named viewPager is typed as SearchContainer, so the view under this id must be
      // of that class.
      SearchContainer viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ViewHomeSearchBinding(rootView, findGuidesAlertView, guideSearchEmptyState, passphraseButton, scanner, scannerOverlay, searchAppBar, searchTextField, tabLayout, toolbar, viewPager);
    }
    // getResourceName turns the numeric id into its full, package-qualified resource name for the
    // message, which makes the absent view easy to locate in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
