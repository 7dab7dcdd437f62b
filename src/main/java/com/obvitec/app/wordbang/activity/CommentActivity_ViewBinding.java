/*
 * Binds the comment screen's views into fields of CommentActivity and clears them again on unbind.
 * The constructor looks up each view by id under a root view and assigns it to the matching field.
 * unbind then sets every one of those fields back to null. unbind works once per binding, because
 * the stored target is cleared on the first call.
 */
package com.obvitec.app.wordbang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    // Delegates with the window's decor view as the search root, so ids anywhere in the activity's
    // view hierarchy are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target, View source) {
    this.target = target;

    // Each lookup is required. It throws when the id is not under source or the view is not of the
    // given class, and the quoted field name goes into that error.
    target.includeCommonTopBack = Utils.findRequiredViewAsType(source, R.id.include_common_top_back, "field 'includeCommonTopBack'", CustomerRelativeLayout.class);
    target.includeCommonTitle = Utils.findRequiredViewAsType(source, R.id.include_common_title, "field 'includeCommonTitle'", CustomerTextView.class);
    target.commentRecyclerview = Utils.findRequiredViewAsType(source, R.id.comment_recyclerview, "field 'commentRecyclerview'", CustomerRecyclerView.class);
    target.commentSayTextview = Utils.findRequiredViewAsType(source, R.id.comment_say_textview, "field 'commentSayTextview'", CustomerTextView.class);
    target.commentContentEdittext = Utils.findRequiredViewAsType(source, R.id.comment_content_edittext, "field 'commentContentEdittext'", EditText.class);
    // submitBtn is looked up under book_detail_submit_btn, so the comment layout must contain a
    // view with that id.
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.book_detail_submit_btn, "field 'submitBtn'", CustomerTextView.class);
    target.commentContentContainer = Utils.findRequiredViewAsType(source, R.id.comment_content_container, "field 'commentContentContainer'", LinearLayout.class);
    // The id is used exactly as spelled in the resources. Renaming it there means changing this
    // line too.
    target.commentTipsContainer = Utils.findRequiredViewAsType(source, R.id.comment_say_textview_conatiner, "field 'commentTipsContainer'", LinearLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is cleared, so a second unbind finds null
    // and throws instead of running again.
    CommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding references to its views after unbind.
    target.includeCommonTopBack = null;
    target.includeCommonTitle = null;
    target.commentRecyclerview = null;
    target.commentSayTextview = null;
    target.commentContentEdittext = null;
    target.submitBtn = null;
    target.commentContentContainer = null;
    target.commentTipsContainer = null;
    target.smartRefreshLayout = null;
  }
}
