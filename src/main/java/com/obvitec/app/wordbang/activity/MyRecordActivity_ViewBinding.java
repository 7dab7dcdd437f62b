/*
 * Finds the views of MyRecordActivity's layout by id, assigns them to the activity's fields, and
 * sets those fields back to null on unbind. Each lookup is required, so construction throws if the
 * layout lacks one of these ids or holds a view of another type.
 */
package com.obvitec.app.wordbang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;

public class MyRecordActivity_ViewBinding implements Unbinder {
  private MyRecordActivity target;

  @UiThread
  public MyRecordActivity_ViewBinding(MyRecordActivity target) {
    // Searching from the decor view reaches the included common top bar as well as the activity's
    // own content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRecordActivity_ViewBinding(MyRecordActivity target, View source) {
    this.target = target;

    target.includeTopBack = Utils.findRequiredViewAsType(source, R.id.include_common_top_back, "field 'includeTopBack'", CustomerRelativeLayout.class);
    target.includeTopTitle = Utils.findRequiredViewAsType(source, R.id.include_common_title, "field 'includeTopTitle'", CustomerTextView.class);
    target.imagRightIcon = Utils.findRequiredViewAsType(source, R.id.include_common_right_icon, "field 'imagRightIcon'", ImageView.class);
    target.reecordRecyclerview = Utils.findRequiredViewAsType(source, R.id.record_recyclerview, "field 'reecordRecyclerview'", CustomerRecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // The empty-state container and the recharge link are bound here too, so the activity can show
    // or hide them after each refresh.
    target.RecordNoCon = Utils.findRequiredViewAsType(source, R.id.record_account_no, "field 'RecordNoCon'", LinearLayout.class);
    target.cusTvCharge = Utils.findRequiredViewAsType(source, R.id.record_go_recharge, "field 'cusTvCharge'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRecordActivity target = this.target;
    // A second unbind throws here, because the first one already cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.includeTopBack = null;
    target.includeTopTitle = null;
    target.imagRightIcon = null;
    target.reecordRecyclerview = null;
    target.smartRefreshLayout = null;
    target.RecordNoCon = null;
    target.cusTvCharge = null;
  }
}
