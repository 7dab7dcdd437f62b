/*
 * Connects UpdatePersonActivity's annotated view fields to views in a layout, and clears them
 * again. The constructor looks up each id under the source view, requires that it exists with the
 * field's type, and stores it on the target. unbind nulls those same fields and drops the target,
 * so each binding can be cleared only once.
 */
package com.obvitec.app.wordbang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.CircleImageView;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;

public class UpdatePersonActivity_ViewBinding implements Unbinder {
  private UpdatePersonActivity target;

  @UiThread
  public UpdatePersonActivity_ViewBinding(UpdatePersonActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePersonActivity_ViewBinding(UpdatePersonActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the message reported when the id is missing or has another
    // type.
    target.updatePersonChangeHeadimag = Utils.findRequiredViewAsType(source, R.id.update_person_change_headimag, "field 'updatePersonChangeHeadimag'", LinearLayout.class);
    target.cusRealTopBack = Utils.findRequiredViewAsType(source, R.id.include_common_top_back, "field 'cusRealTopBack'", CustomerRelativeLayout.class);
    target.cusTvTitle = Utils.findRequiredViewAsType(source, R.id.include_common_title, "field 'cusTvTitle'", CustomerTextView.class);
    target.cusTvSubmit = Utils.findRequiredViewAsType(source, R.id.update_person_submit, "field 'cusTvSubmit'", CustomerTextView.class);
    target.updatePersonNickname = Utils.findRequiredViewAsType(source, R.id.update_person_nickname, "field 'updatePersonNickname'", EditText.class);
    target.updatePersonSex = Utils.findRequiredViewAsType(source, R.id.item_update_person_sex, "field 'updatePersonSex'", CustomerTextView.class);
    target.updatePersonLocation = Utils.findRequiredViewAsType(source, R.id.item_update_person_location, "field 'updatePersonLocation'", CustomerTextView.class);
    target.updatePersonBabySex = Utils.findRequiredViewAsType(source, R.id.item_update_person_baby_sex, "field 'updatePersonBabySex'", CustomerTextView.class);
    target.updatePersonBabyAge = Utils.findRequiredViewAsType(source, R.id.item_update_person_baby_age, "field 'updatePersonBabyAge'", CustomerTextView.class);
    target.headIamgeView = Utils.findRequiredViewAsType(source, R.id.update_person_change_head, "field 'headIamgeView'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePersonActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first; the local copy is still used to clear the fields.
    this.target = null;

    target.updatePersonChangeHeadimag = null;
    target.cusRealTopBack = null;
    target.cusTvTitle = null;
    target.cusTvSubmit = null;
    target.updatePersonNickname = null;
    target.updatePersonSex = null;
    target.updatePersonLocation = null;
    target.updatePersonBabySex = null;
    target.updatePersonBabyAge = null;
    target.headIamgeView = null;
  }
}
