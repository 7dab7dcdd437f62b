/*
 * Binds the book-detail screen's views onto BookDetailActivity's fields and clears them again, as
 * butterknife's Unbinder. The one-argument constructor delegates to the two-argument one, passing
 * the window's decor view, so each lookup searches the whole window. unbind may run only once;
 * afterwards every view field it set on the activity is null.
 */
package com.obvitec.app.wordbang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;
import com.obvitec.app.wordbang.view.CustomerWebView;

public class BookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; a null value marks the bindings as already cleared.
   */
  private BookDetailActivity target;

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    // The decor view is the root of the activity's window, so views from included layouts such as
    // the common top bar are found as well.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with that ID and type; the quoted field text appears only in the
    // error raised when the view is missing.
    target.topBackRelative = Utils.findRequiredViewAsType(source, R.id.include_common_top_back, "field 'topBackRelative'", CustomerRelativeLayout.class);
    target.cusTvTitle = Utils.findRequiredViewAsType(source, R.id.include_common_title, "field 'cusTvTitle'", CustomerTextView.class);
    target.imagRightIcon = Utils.findRequiredViewAsType(source, R.id.include_common_right_icon, "field 'imagRightIcon'", ImageView.class);
    target.cusWebView = Utils.findRequiredViewAsType(source, R.id.book_detail_webview, "field 'cusWebView'", CustomerWebView.class);
    target.editComment = Utils.findRequiredViewAsType(source, R.id.book_detail_edittext, "field 'editComment'", CustomerTextView.class);
    target.joinWishText = Utils.findRequiredViewAsType(source, R.id.book_detail_join_wish_text, "field 'joinWishText'", CustomerTextView.class);
    target.joinWishIcon = Utils.findRequiredViewAsType(source, R.id.book_detail_join_wish_imag, "field 'joinWishIcon'", ImageView.class);
    target.joinWishContainer = Utils.findRequiredViewAsType(source, R.id.book_detail_join_wish_container, "field 'joinWishContainer'", RelativeLayout.class);
    target.submitContainer = Utils.findRequiredViewAsType(source, R.id.book_detail_submit_container, "field 'submitContainer'", LinearLayout.class);
    target.submitEdittext = Utils.findRequiredViewAsType(source, R.id.book_detail_submit_edittext, "field 'submitEdittext'", EditText.class);
    target.cusTvSubmitBtn = Utils.findRequiredViewAsType(source, R.id.book_detail_submit_btn, "field 'cusTvSubmitBtn'", CustomerTextView.class);
    target.imagDefault = Utils.findRequiredViewAsType(source, R.id.book_detail_default, "field 'imagDefault'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before clearing, so a second unbind call throws
    // instead of repeating the work.
    BookDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views of its layout.
    target.topBackRelative = null;
    target.cusTvTitle = null;
    target.imagRightIcon = null;
    target.cusWebView = null;
    target.editComment = null;
    target.joinWishText = null;
    target.joinWishIcon = null;
    target.joinWishContainer = null;
    target.submitContainer = null;
    target.submitEdittext = null;
    target.cusTvSubmitBtn = null;
    target.imagDefault = null;
  }
}
