/*
 * Wires eleven views of a BorrowRankActivity layout into the activity's fields and later releases
 * them. The constructor finds each view by resource id under one root view and stores it on the
 * activity. unbind() nulls the same eleven fields and drops its own activity reference, so
 * unbinding works once and a second call fails.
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
import com.obvitec.app.wordbang.view.CircleImageView;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;

public class BorrowRankActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set in the constructor and cleared by unbind(), where
   * null marks the binding as already released.
   */
  private BorrowRankActivity target;

  @UiThread
  public BorrowRankActivity_ViewBinding(BorrowRankActivity target) {
    // Uses the window's decor view as the search root, so every id below must be somewhere in the
    // activity's whole view tree. The content must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BorrowRankActivity_ViewBinding(BorrowRankActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws IllegalStateException naming the quoted
    // field when the id is absent or the view found is not of the given class.
    target.includeTopBack = Utils.findRequiredViewAsType(source, R.id.include_common_top_back, "field 'includeTopBack'", CustomerRelativeLayout.class);
    target.radioGroupContainer = Utils.findRequiredViewAsType(source, R.id.include_common_lovebook_container, "field 'radioGroupContainer'", RadioGroup.class);
    target.borrowingRankRecyclerview = Utils.findRequiredViewAsType(source, R.id.borrowing_rank_recyclerview, "field 'borrowingRankRecyclerview'", CustomerRecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.headImag = Utils.findRequiredViewAsType(source, R.id.borrow_rank_headimage, "field 'headImag'", CircleImageView.class);
    target.cusTvName = Utils.findRequiredViewAsType(source, R.id.borrow_rank_name, "field 'cusTvName'", CustomerTextView.class);
    target.cusTvRanking = Utils.findRequiredViewAsType(source, R.id.borrow_rank_ranking, "field 'cusTvRanking'", CustomerTextView.class);
    target.cusTvReadCount = Utils.findRequiredViewAsType(source, R.id.borrow_rank_read, "field 'cusTvReadCount'", CustomerTextView.class);
    target.cusTvTime = Utils.findRequiredViewAsType(source, R.id.borrow_rank_time, "field 'cusTvTime'", CustomerTextView.class);
    target.cusTvRankDesc = Utils.findRequiredViewAsType(source, R.id.borrow_rank_desc, "field 'cusTvRankDesc'", CustomerTextView.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BorrowRankActivity target = this.target;
    // Reading and clearing this.target before touching the fields makes a repeated unbind() hit
    // this check instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.includeTopBack = null;
    target.radioGroupContainer = null;
    target.borrowingRankRecyclerview = null;
    target.smartRefreshLayout = null;
    target.headImag = null;
    target.cusTvName = null;
    target.cusTvRanking = null;
    target.cusTvReadCount = null;
    target.cusTvTime = null;
    target.cusTvRankDesc = null;
    target.emptyContainer = null;
  }
}
