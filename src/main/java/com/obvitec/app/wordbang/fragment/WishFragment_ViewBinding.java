/*
 * Connects WishFragment's annotated view fields to views in its inflated layout, then clears them
 * again. The constructor runs when ButterKnife.bind is called and looks up each view by its id.
 * unbind() may run only once after that.
 */
package com.obvitec.app.wordbang.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.CustomerTextView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class WishFragment_ViewBinding implements Unbinder {
  private WishFragment target;

  @UiThread
  public WishFragment_ViewBinding(WishFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, so the
    // layout must contain all six of these ids.
    target.includeCommonLovebookContainer = Utils.findRequiredViewAsType(source, R.id.include_common_lovebook_container, "field 'includeCommonLovebookContainer'", RadioGroup.class);
    target.fragmentWishCheckbox = Utils.findRequiredViewAsType(source, R.id.fragment_wish_checkbox, "field 'fragmentWishCheckbox'", CheckBox.class);
    target.fragmentWishRecyclerview = Utils.findRequiredViewAsType(source, R.id.fragment_wish_recyclerview, "field 'fragmentWishRecyclerview'", SwipeMenuRecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.fragEmptyContainer = Utils.findRequiredViewAsType(source, R.id.fragment_wish_empty_container, "field 'fragEmptyContainer'", LinearLayout.class);
    target.cusTvEmptyContent = Utils.findRequiredViewAsType(source, R.id.fragment_wish_empty_content, "field 'cusTvEmptyContent'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WishFragment target = this.target;
    // A second unbind() throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views of the destroyed layout.
    target.includeCommonLovebookContainer = null;
    target.fragmentWishCheckbox = null;
    target.fragmentWishRecyclerview = null;
    target.smartRefreshLayout = null;
    target.fragEmptyContainer = null;
    target.cusTvEmptyContent = null;
  }
}
