/*
 * Binds PaySuccActivity's four @BindView fields by id from a root view and clears them again in
 * unbind. The one-argument constructor takes the window decor view as the root, so it is usable
 * only after setContentView. A missing or mistyped view makes findRequiredViewAsType throw with
 * the field's description.
 */
package com.obvitec.app.wordbang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;

public class PaySuccActivity_ViewBinding implements Unbinder {
  private PaySuccActivity target;

  @UiThread
  public PaySuccActivity_ViewBinding(PaySuccActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySuccActivity_ViewBinding(PaySuccActivity target, View source) {
    this.target = target;

    target.includeTopBack = Utils.findRequiredViewAsType(source, R.id.include_common_top_back, "field 'includeTopBack'", CustomerRelativeLayout.class);
    target.includeTopTitle = Utils.findRequiredViewAsType(source, R.id.include_common_title, "field 'includeTopTitle'", CustomerTextView.class);
    target.paySuccAccomplish = Utils.findRequiredViewAsType(source, R.id.pay_succ_accomplish, "field 'paySuccAccomplish'", CustomerTextView.class);
    target.paySuccAmount = Utils.findRequiredViewAsType(source, R.id.pay_succ_amount, "field 'paySuccAmount'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccActivity target = this.target;
    // Unbinding twice throws an IllegalStateException rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.includeTopBack = null;
    target.includeTopTitle = null;
    target.paySuccAccomplish = null;
    target.paySuccAmount = null;
  }
}
