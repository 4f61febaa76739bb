/*
 * Collects the twelve views of the guide header into one object: the banner, the toolbar, the date
 * and location rows, the title, the icon, and the search, share, menu and update controls. inflate
 * adds the header layout into a caller-supplied parent and binds that parent, so getRoot is the
 * caller's view. bind can also be pointed at any view that already contains those children. Every
 * field is required; bind looks them up in a fixed order and throws on the first one absent.
 */
package com.sydato.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydato.android.R;
import com.sydato.android.home.feed.view.ImageSetImageView;

public final class ViewGuideHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final Toolbar containerToolbar;

  @NonNull
  public final ImageView dateIcon;

  @NonNull
  public final TextView guideDate;

  @NonNull
  public final TextView guideLocation;

  @NonNull
  public final ImageView headerMenuButton;

  @NonNull
  public final ImageSetImageView icon;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final TextView title;

  /**
   * Kept as a plain View, so callers can use only View methods on it without casting.
   */
  @NonNull
  public final View updateNow;

  /**
   * Private, so instances come only from bind, which guarantees every argument was found.
   */
  private ViewGuideHeaderBinding(@NonNull View rootView, @NonNull ImageView banner,
      @NonNull Toolbar containerToolbar, @NonNull ImageView dateIcon, @NonNull TextView guideDate,
      @NonNull TextView guideLocation, @NonNull ImageView headerMenuButton,
      @NonNull ImageSetImageView icon, @NonNull ImageView locationIcon,
      @NonNull ImageView searchButton, @NonNull ImageView shareButton, @NonNull TextView title,
      @NonNull View updateNow) {
    this.rootView = rootView;
    this.banner = banner;
    this.containerToolbar = containerToolbar;
    this.dateIcon = dateIcon;
    this.guideDate = guideDate;
    this.guideLocation = guideLocation;
    this.headerMenuButton = headerMenuButton;
    this.icon = icon;
    this.locationIcon = locationIcon;
    this.searchButton = searchButton;
    this.shareButton = shareButton;
    this.title = title;
    this.updateNow = updateNow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGuideHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards the inflate path at run time, since the NonNull annotation alone does not stop a null
    // caller. Without it, inflation would succeed unattached, and bind would then fail on a null
    // root with a less telling error.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_guide_header, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewGuideHeaderBinding bind(@NonNull View rootView) {
    // id is set before the block here rather than inside it. The effect is the same, since the
    // message after the block always reads whichever id was tried last.
    int id = R.id.banner;
    missingId: {
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) break missingId;
      id = R.id.containerToolbar;
      Toolbar containerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (containerToolbar == null) break missingId;
      id = R.id.dateIcon;
      ImageView dateIcon = ViewBindings.findChildViewById(rootView, id);
      if (dateIcon == null) break missingId;
      id = R.id.guideDate;
      TextView guideDate = ViewBindings.findChildViewById(rootView, id);
      if (guideDate == null) break missingId;
      id = R.id.guideLocation;
      TextView guideLocation = ViewBindings.findChildViewById(rootView, id);
      if (guideLocation == null) break missingId;
      id = R.id.headerMenuButton;
      ImageView headerMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (headerMenuButton == null) break missingId;
      id = R.id.icon;
      // icon must be an ImageSetImageView, not just any ImageView. A view of another class under
      // this id throws ClassCastException instead of the missing-view error.
      ImageSetImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) break missingId;
      id = R.id.locationIcon;
      ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) break missingId;
      id = R.id.searchButton;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) break missingId;
      id = R.id.shareButton;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) break missingId;
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) break missingId;
      id = R.id.updateNow;
      View updateNow = ViewBindings.findChildViewById(rootView, id);
      // Example of the ordering: if both title and updateNow are absent from the layout, the
      // exception reports title, since title is checked first and the block is left at once.
      if (updateNow == null) break missingId;
      return new ViewGuideHeaderBinding(rootView, banner, containerToolbar, dateIcon, guideDate,
          guideLocation, headerMenuButton, icon, locationIcon, searchButton, shareButton, title,
          updateNow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
