/*
 * Binds the exception-submit screen's views into ExceptionSubmitActivity fields by id and nulls
 * them again on unbind. The one-argument constructor searches from the window's decor view. Each
 * lookup throws if the id is missing or the view has another type. A second unbind throws because
 * the target has already been cleared.
 */
package com.obvitec.app.wordbang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;

public class ExceptionSubmitActivity_ViewBinding implements Unbinder {
  private ExceptionSubmitActivity target;

  @UiThread
  public ExceptionSubmitActivity_ViewBinding(ExceptionSubmitActivity target) {
    // Searches the whole window hierarchy for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExceptionSubmitActivity_ViewBinding(ExceptionSubmitActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the exception when this required lookup fails.
    target.includeTopBack = Utils.findRequiredViewAsType(source, R.id.include_common_top_back, "field 'includeTopBack'", CustomerRelativeLayout.class);
    target.includeTopTitle = Utils.findRequiredViewAsType(source, R.id.include_common_title, "field 'includeTopTitle'", CustomerTextView.class);
    target.exceptionEditContent = Utils.findRequiredViewAsType(source, R.id.exception_edit_content, "field 'exceptionEditContent'", EditText.class);
    target.exceptionSubmit = Utils.findRequiredViewAsType(source, R.id.exception_submit, "field 'exceptionSubmit'", CustomerTextView.class);
    target.exceptionGridNumber = Utils.findRequiredViewAsType(source, R.id.exception_grid_number, "field 'exceptionGridNumber'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExceptionSubmitActivity target = this.target;
    // Guards against a double unbind; the target field is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity no longer holds its views once unbound.
    target.includeTopBack = null;
    target.includeTopTitle = null;
    target.exceptionEditContent = null;
    target.exceptionSubmit = null;
    target.exceptionGridNumber = null;
  }
}
