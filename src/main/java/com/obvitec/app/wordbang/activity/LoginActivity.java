/*
 * Logs a user in with a phone number and an SMS code. Requesting a code checks the phone format,
 * calls the API, and on success runs a 60-second countdown in the request button. Further requests
 * are blocked while that countdown runs. Logging in checks the phone and code and shows a loading
 * dialog during the call. On success it saves the user, then after a delay finishes the other
 * screens and opens MainActivity. The protocol link opens ShowWebViewActivity. onCreate finishes
 * any earlier LoginActivity, so only one instance stays registered.
 */
package com.obvitec.app.wordbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.bean.User;
import com.obvitec.app.wordbang.dialog.LoadingDialog;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 用户登录页
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.login_phone_text)
    EditText loginPhoneText;
    @BindView(R.id.login_phone_password)
    EditText loginPhonePassword;
    @BindView(R.id.login_request_pass)
    CustomerTextView loginRequestPass;
    @BindView(R.id.login_confirm)
    CustomerTextView loginConfirm;
    @BindView(R.id.login_book_protocol)
    CustomerTextView loginBookProtocol;
    /**
     * Stays null until a code request succeeds. The click handler checks it to decide whether a
     * new request may be sent.
     */
    private Subscription subscribeTime;      //倒计时
    /**
     * A new dialog is created for each login attempt, and it is dismissed on both success and
     * error.
     */
    private LoadingDialog loadDialog;     //进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (AppManager.getAppManager().findActivity(LoginActivity.class) != null) {
            // This runs before addActivity(this), so it finishes an older login screen and not the
            // one being created.
            AppManager.getAppManager().finishActivity(LoginActivity.class);
        }
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        initView();

    }

    /**
     * 初始化界面事件
     */
    private void initView() {
        loginRequestPass.setOnClickListener(noDoubleClickListener);
        loginConfirm.setOnClickListener(noDoubleClickListener);
        loginBookProtocol.setOnClickListener(noDoubleClickListener);
    }


    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.login_request_pass: //点击获取验证码   请求接口成功开始启动倒计时

                    // The phone is not trimmed, so a number with surrounding spaces fails
                    // checkPhone.
                    String phone = loginPhoneText.getText().toString();
                    Logger.d("phone-->" + phone);
                    // A new code request is sent only if no countdown has started or the last one
                    // has ended and unsubscribed.
                    if (subscribeTime == null || subscribeTime.isUnsubscribed()) {
                        submitPass(phone);
                    }

                    break;
                case R.id.login_book_protocol: //点击阅读协议

                    //打开协议WebView
                    Intent intent = new Intent(LoginActivity.this, ShowWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("webview_type", 2);     //2-->登陆协议
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.login_confirm:     //点击登录按钮
                    submitConfirm();
                    break;
            }
        }
    };


    /**
     * 提交登录请求
     */
    private void submitConfirm() {
        String phoneNumber = loginPhoneText.getText().toString();
        String  verifyCode = loginPhonePassword.getText().toString();

        // The checks run in order, phone first and then code, and only the first failure is shown
        // as a toast.
        if (!checkPhone(phoneNumber)) {
            customToast.setTextSucc(getResources().getString(R.string.tips_phone_error));
        } else if (TextUtils.isEmpty(verifyCode)) {
            customToast.setTextSucc(getResources().getString(R.string.tips_error_pass));
        } else {
            Logger.d("phoneNumber-->" + phoneNumber);

            // The dialog is shown before subscribing, and both callbacks dismiss it whichever way
            // the call ends.
            loadDialog = new LoadingDialog(this);
            loadDialog.show();
            Observable<User> userLogin = new ApiWrapper().getUserLogin(phoneNumber, verifyCode);
            Subscription subscrLogin = userLogin.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(newSubscriber(new Action1<User>() {
                        @Override
                        public void call(User user) {
                            Logger.d("User-->" + user.toString());

                            loadDialog.dismiss();
                            postLoginSucc(user);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            loadDialog.dismiss();
                            showErrorTips(throwable);
                        }
                    }, null));

            mCompositeSubscription.add(subscrLogin);
        }
    }


    /**
     * 登录成功
     */

    private void postLoginSucc(User user) {

        // The user is set in memory first and then written to local storage, so the saved data
        // matches the in-memory user.
        AppInstance.getInstance().mUser.setData(user, true);
        AppInstance.getInstance().mUser.saveData2Local(this);

        //延迟500毫秒，在关闭LoginActivity
        // The 500 ms timer is not tracked, so it still fires if the activity is already gone.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Every other registered screen is finished before MainActivity starts.
                        // This login screen closes through finish() afterwards.
                        AppManager.getAppManager().finishOthersActivity(LoginActivity.class);
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    }
                });

    }

    /**
     * 请求验证码
     */

    private void submitPass(String phone) {
        // An invalid phone never reaches the API and only gets the error toast.
        if (checkPhone(phone)) {
            Observable<String> smsCodeObservable = new ApiWrapper().getMessagePass(phone);
            Subscription subscrGetPass = smsCodeObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(newSubscriber(new Action1<String>() {
                        @Override
                        public void call(String message) {
                            Logger.d(message);
                            // The server's message text is shown to the user directly.
                            customToast.setTextSucc(message);
                            //成功后开始计时
                            handlerTimeClock();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.d(throwable.getMessage());
                            showErrorTips(throwable);
                        }
                    }, null));
            mCompositeSubscription.add(subscrGetPass);
        } else {
            Logger.d("phone-->" + phone + "---不规范");

            customToast.setTextSucc(getResources().getString(R.string.tips_phone_error));
        }
    }


    /**
     * 处理计时请求
     */
    private void handlerTimeClock() {
        // interval(0, 1s) emits 0 at once and then counts up each second, and take(60, SECONDS)
        // ends the stream after sixty seconds. onCompleted then toasts and restores the button's
        // original label.
        subscribeTime = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        customToast.setTextSucc(getResources().getString(R.string.tips_login_outtime));
                        loginRequestPass.setText(getResources().getString(R.string.request_phone_pass));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The label counts down from the tick count; for example, tick 0 shows
                        // "60s" and tick 15 shows "45s".
                        loginRequestPass.setText((60 - aLong) + "s");
                    }
                });
        // It is tracked with the other requests while subscribeTime also keeps its own reference
        // for the click guard.
        mCompositeSubscription.add(subscribeTime);
    }


    /**
     * 判断手机号码是否合计规范
     */
    private boolean checkPhone(String phone) {
        // Matches 11 digits with a leading 1. matches() needs the whole string to fit, so ten
        // digits, eleven digits not starting with 1, or a "+" prefix are all rejected.
        String telRegex = "[1]\\d{10}";// "[1]"代表第1位为数字1，"\\d{10}"代表后面是可以是0～9的数字，有10位。
       // The isEmpty check runs first, so a null or empty phone returns false without calling
       // matches.
       return !TextUtils.isEmpty(phone) && phone.matches(telRegex);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

}
