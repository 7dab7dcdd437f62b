/*
 * Binds BookGridActivity's recycler view, top-back container and title onto its fields, searching
 * from the window's decor view; unbind clears them. unbind may run only once, since a second call
 * finds the target already null and throws.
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

public class BookGridActivity_ViewBinding implements Unbinder {
  private BookGridActivity target;

  @UiThread
  public BookGridActivity_ViewBinding(BookGridActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookGridActivity_ViewBinding(BookGridActivity target, View source) {
    this.target = target;

    // A view that is missing from the layout, or has another type, fails here at bind time rather
    // than later at first use.
    target.bookGridRecyclerview = Utils.findRequiredViewAsType(source, R.id.book_grid_recyclerview, "field 'bookGridRecyclerview'", CustomerRecyclerView.class);
    target.topBackContainer = Utils.findRequiredViewAsType(source, R.id.include_common_top_back, "field 'topBackContainer'", CustomerRelativeLayout.class);
    target.cusTvTitle = Utils.findRequiredViewAsType(source, R.id.include_common_title, "field 'cusTvTitle'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookGridActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's hold on these views once the layout is no longer
    // used.
    target.bookGridRecyclerview = null;
    target.topBackContainer = null;
    target.cusTvTitle = null;
  }
}
