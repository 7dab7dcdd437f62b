/*
 * ButterKnife view binding for HomeFragment. The constructor writes four views from the inflated
 * layout into the fragment's fields, and unbind clears them again. The fragment must call unbind
 * when its view goes away, and only once, since a second call finds target null and throws.
 */
package com.obvitec.app.wordbang.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerTextView;

/**
 * Binds the location bar, empty view and book list of the home page into HomeFragment's fields.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.includeCommonLocationText = Utils.findRequiredViewAsType(source, R.id.include_common_location_text, "field 'includeCommonLocationText'", CustomerTextView.class);
    target.includeCommonTopLocation = Utils.findRequiredViewAsType(source, R.id.include_common_top_location, "field 'includeCommonTopLocation'", LinearLayout.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.fragment_wish_empty_container, "field 'emptyContainer'", LinearLayout.class);
    target.fragmentHomeRecyclerview = Utils.findRequiredViewAsType(source, R.id.fragment_home_recyclerview, "field 'fragmentHomeRecyclerview'", CustomerRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later unbind call fails fast.
    this.target = null;

    target.includeCommonLocationText = null;
    target.includeCommonTopLocation = null;
    target.emptyContainer = null;
    target.fragmentHomeRecyclerview = null;
  }
}
