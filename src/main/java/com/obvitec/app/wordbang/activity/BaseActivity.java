/*
 * Holds the setup shared by the app's activities: a toast, a loading dialog, the image loader with
 * its head-image options, a CompositeSubscription, and the current bookshelf and grid copied from
 * AppInstance. Subclasses call super.onCreate first so these fields exist, then add the
 * Subscription of each network call to mCompositeSubscription. onDestroy closes the dialog and
 * unsubscribes all of them together. newSubscriber wraps a caller's onNext and onError actions: it
 * logs common network failures, and when the login has expired (code "99") it resets the user and
 * opens LoginActivity instead of calling the caller's onError.
 */
package com.obvitec.app.wordbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.bean.BookShelf;
import com.obvitec.app.wordbang.bean.User;
import com.obvitec.app.wordbang.dialog.LoadingDialog;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.http.HttpUtil;
import com.obvitec.app.wordbang.inter.MySubscriber;
import com.obvitec.app.wordbang.util.ImageLoaderUtil;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.view.CustomToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Activity基类，与BaseFragment相对应：Loading、Toast、图片加载、Rx订阅、分页计数、
 * 当前书柜/书格，以及错误和登录失效的处理。子类自己向AppManager登记。
 */
public class BaseActivity extends FragmentActivity {

    protected LoadingDialog loadingDialog;
    protected CustomToast customToast;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions optionHead;
    /**
     * Holds the Subscription of each request started by this activity or a subclass. They are all
     * cancelled together in onDestroy, so callbacks stop reaching views after the activity ends.
     */
    protected CompositeSubscription mCompositeSubscription;

    protected BookShelf currBookShelf;
    protected String currBookGrid;
    protected String webSocketUrl;
    /**
     * 虚拟导航栏高度(px)，没有时为0
     */
    protected int virtualKeyHeight;

    /**
     * Only the start value 2 is set in this class; reading and advancing it is left to subclasses.
     */
    protected int nextPageIndex = 2;
    protected int refreshTime = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        customToast = new CustomToast(this);
        imageLoader = ImageLoaderUtil.getImageLoaderInstance();
        optionHead = ImageLoaderUtil.getImageOptionHead();
        loadingDialog = new LoadingDialog(this);
        mCompositeSubscription = new CompositeSubscription();

        // Copied at creation time, like BaseFragment.initAppData.
        currBookShelf = AppInstance.getInstance().currBookShelf;
        currBookGrid = AppInstance.getInstance().currBookGrid;
        virtualKeyHeight = getVirtualKeyHeight();
    }

    /**
     * Real display height minus the height usable by apps, i.e. the navigation bar.
     */
    private int getVirtualKeyHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // The result is clamped at 0 so it is never negative. For example, a real height of 2160
        // and a usable height of 2016 give 144.
        return Math.max(realMetrics.heightPixels - metrics.heightPixels, 0);
    }

    /**
     * 初始化ClassicsHeader和ClassicsFooter
     */
    protected void initSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setPrimaryColorId(R.color.common_bg);
        classicsHeader.setAccentColorId(R.color.common_black);

        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        classicsFooter.setPrimaryColorId(R.color.common_bg);
        classicsFooter.setAccentColorId(R.color.common_black);

        smartRefreshLayout.setRefreshHeader(classicsHeader);
        smartRefreshLayout.setRefreshFooter(classicsFooter);
    }

    /**
     * 显示Loading动画
     */
    protected void showLoading() {
        // With the isShowing checks, repeated calls to showLoading or dismissLoading do nothing.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 取消Loading动画
     */
    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 跳转至LoginPage
     */
    protected void goToLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Throwable处理：只提示APIException的message
     */
    protected void showErrorTips(Throwable e) {
        // Other Throwables, such as timeouts or connection errors, show no message here.
        // newSubscriber only logs those.
        if (e instanceof HttpUtil.APIException) {
            HttpUtil.APIException exception = (HttpUtil.APIException) e;
            customToast.setTextSucc(exception.message);
        }
    }

    /**
     * 充值类型，与服务器ChargeAmount.charge_type一致：
     * "0" 未交押金(押金+充值)，"1" 已交押金(只充值)。规则同MoneyPayAdapter.isHasPledge。
     */
    protected String getChargeType() {
        // For example, a deposit_amount of 30 returns "1", while 0 or a negative amount returns
        // "0". mUser is read at call time, so it must not be null.
        return AppInstance.getInstance().mUser.deposit_amount > 0 ? "1" : "0";
    }

    /**
     * 支付后重新获取用户信息(余额、押金)
     */
    protected void requestUpdateUserInfo() {
        // The fresh User is merged into the shared AppInstance user with setData(user, true) on
        // the main thread. Failures are ignored, so the cached balance and deposit stay as they
        // were.
        Subscription subscription = new ApiWrapper().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        Logger.d("requestUpdateUserInfo-->" + user);
                        AppInstance.getInstance().mUser.setData(user, true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }, null));
        mCompositeSubscription.add(subscription);
    }

    /**
     * RxJava中的Subscriber，错误处理同BaseFragment；登录失效(code "99")时清除用户并跳转登录页
     */
    protected <T> Subscriber newSubscriber(final Action1<? super T> onNext, final Action1<Throwable> onError,
                                           final MySubscriber mySubscriber) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
                // A null mySubscriber means there is no completion hook. Only onCompleted uses it.
                if (mySubscriber != null)
                    mySubscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                Logger.d("onError-->" + e.getMessage());
                //OkHttp自定义拦截器异常
                if (e instanceof NullPointerException) {
                    Logger.d("onError-->Interceptor");
                    if (e.getMessage() != null && e.getMessage().contains("interceptor")) {
                        customToast.setTextSucc(getResources().getString(R.string.network_timeout));
                    }
                }

                // Timeouts and connection failures are only logged here. They then reach the
                // caller's onError like any other error.
                if (e instanceof SocketTimeoutException) {
                    Logger.d("onError-->SocketTimeoutException");
                } else if (e instanceof ConnectException) {
                    Logger.d("onError-->ConnectException");
                } else if (e instanceof HttpUtil.APIException) {
                    HttpUtil.APIException apiException = (HttpUtil.APIException) e;
                    //判断登录是否已经过期
                    if ("99".equals(apiException.code)) {
                        Logger.d("登录失效");
                        // The caller's onError is skipped, so its loading dialog is closed here.
                        dismissLoading();
                        // The AppInstance user data is reinitialised before LoginActivity starts.
                        AppInstance.getInstance().initUserData(BaseActivity.this);
                        goToLoginPage();
                        return;
                    }
                }
                // onError is called without a null check, so each caller must supply it.
                onError.call(e);
            }

            @Override
            public void onNext(T t) {
                // onNext is likewise called without a null check.
                onNext.call(t);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving its window. Unsubscribing stops
        // pending requests from calling back into a destroyed activity.
        dismissLoading();
        mCompositeSubscription.unsubscribe();
    }
}
