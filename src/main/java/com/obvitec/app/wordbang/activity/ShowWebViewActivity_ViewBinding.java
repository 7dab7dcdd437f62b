/*
 * Connects ShowWebViewActivity's three annotated fields to their views: the constructor finds each
 * view by id in the given source, or in the window's decor view, and casts it to the field's type,
 * failing when the view is absent. unbind clears those fields and the stored target, so a second
 * call throws IllegalStateException.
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
import com.obvitec.app.wordbang.view.CustomerWebView;

public class ShowWebViewActivity_ViewBinding implements Unbinder {
  private ShowWebViewActivity target;

  @UiThread
  public ShowWebViewActivity_ViewBinding(ShowWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowWebViewActivity_ViewBinding(ShowWebViewActivity target, View source) {
    this.target = target;

    target.includeTopBack = Utils.findRequiredViewAsType(source, R.id.include_common_top_back, "field 'includeTopBack'", CustomerRelativeLayout.class);
    target.includeTopTitle = Utils.findRequiredViewAsType(source, R.id.include_common_title, "field 'includeTopTitle'", CustomerTextView.class);
    target.helpWebview = Utils.findRequiredViewAsType(source, R.id.help_webview, "field 'helpWebview'", CustomerWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowWebViewActivity target = this.target;
    // The target is nulled before the fields are cleared, so the binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.includeTopBack = null;
    target.includeTopTitle = null;
    target.helpWebview = null;
  }
}
