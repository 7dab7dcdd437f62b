/*
 * Connects SettingActivity's four view fields (back area, title, settings list and exit button) to
 * views found by id, and sets them back to null in unbind. The one-argument constructor uses the
 * window's decor view as the search root, and the two-argument form uses a given view. A missing
 * id or a wrong type makes findRequiredViewAsType throw, and a second unbind throws
 * IllegalStateException because target is cleared on the first.
 */
package com.obvitec.app.wordbang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;

/**
 * Binds the title bar, settings list and exit button of SettingActivity and clears them again in
 * unbind.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The window is searched, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.includeTopBack = Utils.findRequiredViewAsType(source, R.id.include_common_top_back, "field 'includeTopBack'", CustomerRelativeLayout.class);
    target.includeTopTitle = Utils.findRequiredViewAsType(source, R.id.include_common_title, "field 'includeTopTitle'", CustomerTextView.class);
    target.settingRecyclerview = Utils.findRequiredViewAsType(source, R.id.setting_recyclerview, "field 'settingRecyclerview'", CustomerRecyclerView.class);
    target.settingExitBtn = Utils.findRequiredViewAsType(source, R.id.setting_exit_btn, "field 'settingExitBtn'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.includeTopBack = null;
    target.includeTopTitle = null;
    target.settingRecyclerview = null;
    target.settingExitBtn = null;
  }
}
