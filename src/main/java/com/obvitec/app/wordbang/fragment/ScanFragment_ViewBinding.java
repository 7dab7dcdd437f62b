/*
 * Fills ScanFragment's four view fields from the inflated layout by id and type. It fails at once
 * with an exception naming the field when a view is absent, and unbind nulls the fields again.
 */
package com.obvitec.app.wordbang.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;
import com.obvitec.app.wordbang.view.ViewfinderView;

public class ScanFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private ScanFragment target;

  @UiThread
  public ScanFragment_ViewBinding(ScanFragment target, View source) {
    this.target = target;

    target.previewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'previewView'", SurfaceView.class);
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    target.includeCommonTitle = Utils.findRequiredViewAsType(source, R.id.include_common_title, "field 'includeCommonTitle'", CustomerTextView.class);
    target.includeCommonTopBack = Utils.findRequiredViewAsType(source, R.id.include_common_top_back, "field 'includeCommonTopBack'", CustomerRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing twice. ScanFragment calls
    // unbind from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewView = null;
    target.viewfinderView = null;
    target.includeCommonTitle = null;
    target.includeCommonTopBack = null;
  }
}
