/*
 * Binds the feedback screen's views into FeedBackActivity fields by id and clears them on unbind.
 * Each lookup is required and throws when the id is absent or the view is of the wrong class.
 * unbind may run once; after the target is cleared, another call throws.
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

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Uses the decor view so any id in the window is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    target.includeTopBack = Utils.findRequiredViewAsType(source, R.id.include_common_top_back, "field 'includeTopBack'", CustomerRelativeLayout.class);
    target.includeTopTitle = Utils.findRequiredViewAsType(source, R.id.include_common_title, "field 'includeTopTitle'", CustomerTextView.class);
    target.feedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedbackContent'", EditText.class);
    target.feedbackSubmit = Utils.findRequiredViewAsType(source, R.id.feedback_submit, "field 'feedbackSubmit'", CustomerTextView.class);
    // feedbackTextCount is the counter view whose text the activity rewrites as input changes.
    target.feedbackTextCount = Utils.findRequiredViewAsType(source, R.id.feedback_text_count, "field 'feedbackTextCount'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // Failing here means unbind was already called on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.includeTopBack = null;
    target.includeTopTitle = null;
    target.feedbackContent = null;
    target.feedbackSubmit = null;
    target.feedbackTextCount = null;
  }
}
