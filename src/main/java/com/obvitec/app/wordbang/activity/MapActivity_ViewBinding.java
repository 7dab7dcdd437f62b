/*
 * Looks up the views of a MapActivity's layout by resource id, stores each one in the matching
 * field of the activity, and clears those same fields again when unbind is called. The constructor
 * must run after the activity's content view is set. Every lookup is required and throws when the
 * id is absent or the view has a different type. The activity reference is held only from
 * construction until the first unbind.
 */
package com.obvitec.app.wordbang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.CustomerLinearLayout;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;

public class MapActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks bindings that have already been
   * released.
   */
  private MapActivity target;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target) {
    // The window's decor view is the root that gets searched, so views inside included layouts,
    // such as the common top bar, are found as well as the activity's own content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapActivity_ViewBinding(MapActivity target, View source) {
    this.target = target;

    // The quoted field description only feeds the exception message raised when the id is missing
    // or the found view cannot be cast to the requested class.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.home_mapview, "field 'mapView'", MapView.class);
    target.homeLocat = Utils.findRequiredViewAsType(source, R.id.home_location, "field 'homeLocat'", FrameLayout.class);
    target.homeScan = Utils.findRequiredViewAsType(source, R.id.home_scan, "field 'homeScan'", CustomerLinearLayout.class);
    target.homeService = Utils.findRequiredViewAsType(source, R.id.service_container, "field 'homeService'", FrameLayout.class);
    target.imagLocationPic = Utils.findRequiredViewAsType(source, R.id.home_location_pic, "field 'imagLocationPic'", ImageView.class);
    target.mapTopBookshelfContainer = Utils.findRequiredViewAsType(source, R.id.map_top_bookshelf_container, "field 'mapTopBookshelfContainer'", LinearLayout.class);
    target.includeCommonTopBack = Utils.findRequiredViewAsType(source, R.id.include_common_top_back, "field 'includeCommonTopBack'", CustomerRelativeLayout.class);
    target.includeCommonTitle = Utils.findRequiredViewAsType(source, R.id.include_common_title, "field 'includeCommonTitle'", CustomerTextView.class);
    target.mapTopHasBook = Utils.findRequiredViewAsType(source, R.id.map_top_has_book, "field 'mapTopHasBook'", CustomerTextView.class);
    target.mapTopLovebookContent = Utils.findRequiredViewAsType(source, R.id.map_top_lovebook_content, "field 'mapTopLovebookContent'", CustomerTextView.class);
    target.mapTopLovebookContainer = Utils.findRequiredViewAsType(source, R.id.map_top_lovebook_container, "field 'mapTopLovebookContainer'", RelativeLayout.class);
    target.mapTopDistanceFromStart = Utils.findRequiredViewAsType(source, R.id.map_top_distance_from_start, "field 'mapTopDistanceFromStart'", CustomerTextView.class);
    target.mapTopEntryBookshelf = Utils.findRequiredViewAsType(source, R.id.map_top_entry_bookshelf, "field 'mapTopEntryBookshelf'", CustomerTextView.class);
    target.homeLocationContainer = Utils.findRequiredViewAsType(source, R.id.home_location_container, "field 'homeLocationContainer'", LinearLayout.class);
  }

  /**
   * The CallSuper annotation requires subclasses that override unbind to call this version; if
   * they don't, the activity fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    MapActivity target = this.target;
    // The reference is nulled before the fields, so a second unbind fails fast here instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset, including the map view, so the activity no
    // longer holds references to these views after unbind.
    target.mapView = null;
    target.homeLocat = null;
    target.homeScan = null;
    target.homeService = null;
    target.imagLocationPic = null;
    target.mapTopBookshelfContainer = null;
    target.includeCommonTopBack = null;
    target.includeCommonTitle = null;
    target.mapTopHasBook = null;
    target.mapTopLovebookContent = null;
    target.mapTopLovebookContainer = null;
    target.mapTopDistanceFromStart = null;
    target.mapTopEntryBookshelf = null;
    target.homeLocationContainer = null;
  }
}
