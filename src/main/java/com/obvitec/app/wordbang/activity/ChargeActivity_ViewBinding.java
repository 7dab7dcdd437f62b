/*
 * Fills ChargeActivity's five @BindView fields with views looked up by id, and clears them on
 * unbind. The one-argument constructor searches the window's decor view; the two-argument form
 * accepts any root view. findRequiredViewAsType expects each view to exist and to have the given
 * type, and the quoted field name identifies the field in its error message.
 */
package com.obvitec.app.wordbang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;

public class ChargeActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind, which sets it to null to mark the bindings as cleared.
   */
  private ChargeActivity target;

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target, View source) {
    this.target = target;

    target.includeTopBack = Utils.findRequiredViewAsType(source, R.id.include_common_top_back, "field 'includeTopBack'", CustomerRelativeLayout.class);
    target.includeTopTitle = Utils.findRequiredViewAsType(source, R.id.include_common_title, "field 'includeTopTitle'", CustomerTextView.class);
    target.leftMoneyRecyclerview = Utils.findRequiredViewAsType(source, R.id.left_money_recyclerview, "field 'leftMoneyRecyclerview'", CustomerRecyclerView.class);
    target.leftMoneyRadiogroup = Utils.findRequiredViewAsType(source, R.id.left_money_radiogroup, "field 'leftMoneyRadiogroup'", RadioGroup.class);
    target.leftMoneyChargeBtn = Utils.findRequiredViewAsType(source, R.id.left_money_charge_btn, "field 'leftMoneyChargeBtn'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeActivity target = this.target;
    // A second unbind finds target already null and throws here, so the bindings can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.includeTopBack = null;
    target.includeTopTitle = null;
    target.leftMoneyRecyclerview = null;
    target.leftMoneyRadiogroup = null;
    target.leftMoneyChargeBtn = null;
  }
}
