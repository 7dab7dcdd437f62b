/*
 * Connects LoginActivity's five view fields to views found by id and sets them back to null in
 * unbind. The one-argument constructor searches the window's decor view, and the two-argument one
 * searches the given root. findRequiredViewAsType throws if an id is missing or has another type.
 * unbind can succeed only once, because target is cleared on the first call and a second call
 * throws IllegalStateException.
 */
package com.obvitec.app.wordbang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.CustomerTextView;

/**
 * Binds the phone, code and button views of LoginActivity and clears them again in unbind.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The whole window is the search root, so setContentView must have run before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.loginPhoneText = Utils.findRequiredViewAsType(source, R.id.login_phone_text, "field 'loginPhoneText'", EditText.class);
    target.loginPhonePassword = Utils.findRequiredViewAsType(source, R.id.login_phone_password, "field 'loginPhonePassword'", EditText.class);
    target.loginRequestPass = Utils.findRequiredViewAsType(source, R.id.login_request_pass, "field 'loginRequestPass'", CustomerTextView.class);
    target.loginConfirm = Utils.findRequiredViewAsType(source, R.id.login_confirm, "field 'loginConfirm'", CustomerTextView.class);
    target.loginBookProtocol = Utils.findRequiredViewAsType(source, R.id.login_book_protocol, "field 'loginBookProtocol'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginPhoneText = null;
    target.loginPhonePassword = null;
    target.loginRequestPass = null;
    target.loginConfirm = null;
    target.loginBookProtocol = null;
  }
}
