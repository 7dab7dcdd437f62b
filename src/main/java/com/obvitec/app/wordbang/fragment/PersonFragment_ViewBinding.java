/*
 * Connects each view field of PersonFragment to its view in the inflated layout and later releases
 * those fields. The constructor looks up every id in source and casts the view to the field's
 * type, and it throws if an id is missing or the view has the wrong type. unbind nulls the same
 * fields so the fragment no longer holds the view tree. The binding works once: after unbind,
 * target is null and a second unbind throws.
 */
package com.obvitec.app.wordbang.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.CircleImageView;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerTextView;

public class PersonFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It becomes null in unbind, which is how a repeated
   * unbind is detected.
   */
  private PersonFragment target;

  /**
   * Must run on the UI thread once source has been inflated. The quoted field descriptions appear
   * only in the exception raised when a required view is absent.
   */
  @UiThread
  public PersonFragment_ViewBinding(PersonFragment target, View source) {
    this.target = target;

    target.cusTvTitle = Utils.findRequiredViewAsType(source, R.id.include_common_title, "field 'cusTvTitle'", CustomerTextView.class);
    target.imagRightIcon = Utils.findRequiredViewAsType(source, R.id.include_common_right_icon, "field 'imagRightIcon'", ImageView.class);
    target.circleImageViewHead = Utils.findRequiredViewAsType(source, R.id.personal_headimag, "field 'circleImageViewHead'", CircleImageView.class);
    target.cusTvName = Utils.findRequiredViewAsType(source, R.id.personal_nickname, "field 'cusTvName'", CustomerTextView.class);
    target.cusTvCredit = Utils.findRequiredViewAsType(source, R.id.personal_credit, "field 'cusTvCredit'", CustomerTextView.class);
    target.cusTvBookTotal = Utils.findRequiredViewAsType(source, R.id.personal_book_total, "field 'cusTvBookTotal'", CustomerTextView.class);
    target.cusTvBookBorrowing = Utils.findRequiredViewAsType(source, R.id.personal_book_borrowing, "field 'cusTvBookBorrowing'", CustomerTextView.class);
    target.cusTvBalance = Utils.findRequiredViewAsType(source, R.id.personal_score_balance, "field 'cusTvBalance'", CustomerTextView.class);
    target.cusTvScore = Utils.findRequiredViewAsType(source, R.id.personal_score, "field 'cusTvScore'", CustomerTextView.class);
    target.cusRecyclerView = Utils.findRequiredViewAsType(source, R.id.personal_recyclerview, "field 'cusRecyclerView'", CustomerRecyclerView.class);
    target.headContainer = Utils.findRequiredViewAsType(source, R.id.personal_head_container, "field 'headContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Keeping a local copy lets the fields be cleared after target itself has been nulled.
    this.target = null;

    target.cusTvTitle = null;
    target.imagRightIcon = null;
    target.circleImageViewHead = null;
    target.cusTvName = null;
    target.cusTvCredit = null;
    target.cusTvBookTotal = null;
    target.cusTvBookBorrowing = null;
    target.cusTvBalance = null;
    target.cusTvScore = null;
    target.cusRecyclerView = null;
    target.headContainer = null;
  }
}
