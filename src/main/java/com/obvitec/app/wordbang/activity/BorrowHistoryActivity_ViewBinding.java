/*
 * Connects BorrowHistoryActivity's @BindView fields to their views: the constructor finds each
 * view by id under a root view and assigns it to the activity's field. unbind() later sets those
 * fields to null and can run only once per binding.
 */
package com.obvitec.app.wordbang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class BorrowHistoryActivity_ViewBinding implements Unbinder {
  private BorrowHistoryActivity target;

  @UiThread
  public BorrowHistoryActivity_ViewBinding(BorrowHistoryActivity target) {
    // With no root view given, the lookup searches the activity's whole window through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BorrowHistoryActivity_ViewBinding(BorrowHistoryActivity target, View source) {
    this.target = target;

    // If the id is missing or the view has a different type, this lookup throws, and the quoted
    // field name goes into the error message.
    target.includeCommonTopBack = Utils.findRequiredViewAsType(source, R.id.include_common_top_back, "field 'includeCommonTopBack'", CustomerRelativeLayout.class);
    target.includeCommonLovebookContainer = Utils.findRequiredViewAsType(source, R.id.include_common_lovebook_container, "field 'includeCommonLovebookContainer'", RadioGroup.class);
    target.borrowHistoryRecyclerview = Utils.findRequiredViewAsType(source, R.id.borrow_history_recyclerview, "field 'borrowHistoryRecyclerview'", SwipeMenuRecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.fragmentWishEmptyContainer = Utils.findRequiredViewAsType(source, R.id.fragment_wish_empty_container, "field 'fragmentWishEmptyContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BorrowHistoryActivity target = this.target;
    // A second call fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.includeCommonTopBack = null;
    target.includeCommonLovebookContainer = null;
    target.borrowHistoryRecyclerview = null;
    target.smartRefreshLayout = null;
    target.fragmentWishEmptyContainer = null;
  }
}
