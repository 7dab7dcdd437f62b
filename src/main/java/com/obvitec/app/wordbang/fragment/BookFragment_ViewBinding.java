/*
 * Binds the views of BookFragment's layout to the fragment's fields and later releases them. The
 * constructor looks up each view by id in the given root and assigns it to the matching field of
 * the target. unbind() clears the same fields so the fragment stops referencing the views. A
 * binding can be unbound only once.
 */
package com.obvitec.app.wordbang.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerTextView;
import com.obvitec.app.wordbang.view.CustomerToggleImageView;

public class BookFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields were filled; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private BookFragment target;

  @UiThread
  public BookFragment_ViewBinding(BookFragment target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field when the id is missing
    // from source or the view is not of the given class, so a layout without one of these ids
    // fails here rather than later with a null field.
    target.includeCommonTitle = Utils.findRequiredViewAsType(source, R.id.include_common_title, "field 'includeCommonTitle'", CustomerTextView.class);
    // The field name and the id differ: this field receives the view whose id is
    // include_common_right_icon.
    target.includeCommonRightLocation = Utils.findRequiredViewAsType(source, R.id.include_common_right_icon, "field 'includeCommonRightLocation'", ImageView.class);
    target.fragmentBookRecyclerviewTitle = Utils.findRequiredViewAsType(source, R.id.fragment_book_recyclerview_title, "field 'fragmentBookRecyclerviewTitle'", CustomerRecyclerView.class);
    target.fragmentBookTheme = Utils.findRequiredViewAsType(source, R.id.fragment_book_theme, "field 'fragmentBookTheme'", LinearLayout.class);
    target.fragmentBookScreen = Utils.findRequiredViewAsType(source, R.id.fragment_book_screen, "field 'fragmentBookScreen'", LinearLayout.class);
    target.fragmentBookShowType = Utils.findRequiredViewAsType(source, R.id.fragment_book_show_type, "field 'fragmentBookShowType'", CustomerToggleImageView.class);
    target.fragmentBookRecyclerviewContent = Utils.findRequiredViewAsType(source, R.id.fragment_book_recyclerview_content, "field 'fragmentBookRecyclerviewContent'", CustomerRecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.fragmentBookShowTypeContainer = Utils.findRequiredViewAsType(source, R.id.fragment_book_show_type_container, "field 'fragmentBookShowTypeContainer'", RelativeLayout.class);
    target.fragmentBookThemeText = Utils.findRequiredViewAsType(source, R.id.fragment_book_theme_text, "field 'fragmentBookThemeText'", CustomerTextView.class);
    target.fragmentBookThemeImag = Utils.findRequiredViewAsType(source, R.id.fragment_book_theme_imag, "field 'fragmentBookThemeImag'", ImageView.class);
    target.fragmentBookChoiceText = Utils.findRequiredViewAsType(source, R.id.fragment_book_choice_text, "field 'fragmentBookChoiceText'", CustomerTextView.class);
    target.fragmentBookChoiceImag = Utils.findRequiredViewAsType(source, R.id.fragment_book_choice_imag, "field 'fragmentBookChoiceImag'", ImageView.class);
    target.fragmentBookNoData = Utils.findRequiredViewAsType(source, R.id.fragment_book_show_nodata_container, "field 'fragmentBookNoData'", LinearLayout.class);
    // Bound as a plain View with findRequiredView, so only the presence of the id is checked, not
    // its type.
    target.mengbanView = Utils.findRequiredView(source, R.id.fragment_book_dark, "field 'mengbanView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BookFragment target = this.target;
    // A second unbind call fails fast here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, so the check above catches any later call, and
    // then nulls every field it set in the constructor.
    this.target = null;

    target.includeCommonTitle = null;
    target.includeCommonRightLocation = null;
    target.fragmentBookRecyclerviewTitle = null;
    target.fragmentBookTheme = null;
    target.fragmentBookScreen = null;
    target.fragmentBookShowType = null;
    target.fragmentBookRecyclerviewContent = null;
    target.smartRefreshLayout = null;
    target.fragmentBookShowTypeContainer = null;
    target.fragmentBookThemeText = null;
    target.fragmentBookThemeImag = null;
    target.fragmentBookChoiceText = null;
    target.fragmentBookChoiceImag = null;
    target.fragmentBookNoData = null;
    target.mengbanView = null;
  }
}
