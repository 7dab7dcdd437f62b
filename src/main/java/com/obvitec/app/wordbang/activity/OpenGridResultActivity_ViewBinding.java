/*
 * Looks up each view that the activity marks with @BindView under a given root, and stores it,
 * cast to its declared type, in the matching field; unbind later clears those fields. The
 * one-argument constructor uses the activity window's decor view as the root, so it must run after
 * setContentView. When an id is missing or has another type, findRequiredViewAsType throws an
 * exception that names the field by its description string.
 */
package com.obvitec.app.wordbang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerTextView;
import com.obvitec.app.wordbang.view.ProgressPieView;

public class OpenGridResultActivity_ViewBinding implements Unbinder {
  private OpenGridResultActivity target;

  @UiThread
  public OpenGridResultActivity_ViewBinding(OpenGridResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenGridResultActivity_ViewBinding(OpenGridResultActivity target, View source) {
    this.target = target;

    // Each id, field name and class must match both the layout and the activity's declarations, or
    // binding fails at once.
    target.openGridRecyclerview = Utils.findRequiredViewAsType(source, R.id.open_grid_recyclerview, "field 'openGridRecyclerview'", CustomerRecyclerView.class);
    target.openGridProgressPieView = Utils.findRequiredViewAsType(source, R.id.open_grid_progressPieView, "field 'openGridProgressPieView'", ProgressPieView.class);
    target.openGridCircleTitle = Utils.findRequiredViewAsType(source, R.id.open_grid_circle_title, "field 'openGridCircleTitle'", CustomerTextView.class);
    target.openGridCircleContent = Utils.findRequiredViewAsType(source, R.id.open_grid_circle_content, "field 'openGridCircleContent'", CustomerTextView.class);
    target.openGridUnopen = Utils.findRequiredViewAsType(source, R.id.open_grid_unopen, "field 'openGridUnopen'", CustomerTextView.class);
    target.openGridGuarantee = Utils.findRequiredViewAsType(source, R.id.open_grid_guarantee, "field 'openGridGuarantee'", CustomerTextView.class);
    target.openGridHome = Utils.findRequiredViewAsType(source, R.id.open_grid_home, "field 'openGridHome'", CustomerTextView.class);
    target.openGridGuaranteeContainer = Utils.findRequiredViewAsType(source, R.id.open_grid_guarantee_container, "field 'openGridGuaranteeContainer'", RelativeLayout.class);
    target.centerContainer = Utils.findRequiredViewAsType(source, R.id.open_grid_center_container, "field 'centerContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenGridResultActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binder no longer holds
    // the activity.
    this.target = null;

    target.openGridRecyclerview = null;
    target.openGridProgressPieView = null;
    target.openGridCircleTitle = null;
    target.openGridCircleContent = null;
    target.openGridUnopen = null;
    target.openGridGuarantee = null;
    target.openGridHome = null;
    target.openGridGuaranteeContainer = null;
    target.centerContainer = null;
  }
}
