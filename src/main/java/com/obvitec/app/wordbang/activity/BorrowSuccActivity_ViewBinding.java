/*
 * Wires eight views of a BorrowSuccActivity layout into the activity's fields and releases them
 * again. The constructor finds each view by resource id under one root and assigns it. unbind()
 * nulls the same eight fields and the activity reference, so a second unbind() fails.
 */
package com.obvitec.app.wordbang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.CustomerLinearLayout;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerTextView;

public class BorrowSuccActivity_ViewBinding implements Unbinder {
  private BorrowSuccActivity target;

  @UiThread
  public BorrowSuccActivity_ViewBinding(BorrowSuccActivity target) {
    // With only the activity given, the decor view is the root, so the layout must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BorrowSuccActivity_ViewBinding(BorrowSuccActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the quoted field if the id is
    // missing or the view is of another class. For example, a layout without borrow_succ_to_scan
    // fails here rather than later in initView.
    target.borrowSuccBorrowBook = Utils.findRequiredViewAsType(source, R.id.borrow_succ_borrow_book, "field 'borrowSuccBorrowBook'", CustomerTextView.class);
    target.borrowSuccReturnBook = Utils.findRequiredViewAsType(source, R.id.borrow_succ_return_book, "field 'borrowSuccReturnBook'", CustomerTextView.class);
    target.borrowSuccToService = Utils.findRequiredViewAsType(source, R.id.borrow_succ_to_service, "field 'borrowSuccToService'", LinearLayout.class);
    target.borrowSuccRecyclerview = Utils.findRequiredViewAsType(source, R.id.borrow_succ_recyclerview, "field 'borrowSuccRecyclerview'", CustomerRecyclerView.class);
    target.borrowSuccToScan = Utils.findRequiredViewAsType(source, R.id.borrow_succ_to_scan, "field 'borrowSuccToScan'", CustomerTextView.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", LinearLayout.class);
    target.borrowSuccBorrowBookBack = Utils.findRequiredViewAsType(source, R.id.borrow_succ_borrow_book_back, "field 'borrowSuccBorrowBookBack'", CustomerLinearLayout.class);
    target.borrowSuccBorrowBookTotalCash = Utils.findRequiredViewAsType(source, R.id.borrow_succ_borrow_book_total_cash, "field 'borrowSuccBorrowBookTotalCash'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BorrowSuccActivity target = this.target;
    // A cleared target means unbind() already ran, and this check makes the second call fail
    // instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.borrowSuccBorrowBook = null;
    target.borrowSuccReturnBook = null;
    target.borrowSuccToService = null;
    target.borrowSuccRecyclerview = null;
    target.borrowSuccToScan = null;
    target.emptyContainer = null;
    target.borrowSuccBorrowBookBack = null;
    target.borrowSuccBorrowBookTotalCash = null;
  }
}
