/*
 * Gives every fragment of the app shared helpers and a common way to handle RxJava request
 * results. onCreate builds the toast, image loader, two image display options, loading dialog and
 * subscription composite, then calls initAppData so an override can already use them.
 * newSubscriber wraps the caller's actions in a Subscriber: it logs errors and shows a timeout
 * toast for interceptor failures. On API code "99" it resets user data and opens the login page
 * instead of calling the caller's onError. Subscriptions held in mCompositeSubscription are
 * cancelled in onDestroyView.
 */
package com.obvitec.app.wordbang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.activity.LoginActivity;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.bean.BookShelf;
import com.obvitec.app.wordbang.dialog.LoadingDialog;
import com.obvitec.app.wordbang.http.HttpUtil;
import com.obvitec.app.wordbang.inter.MySubscriber;
import com.obvitec.app.wordbang.util.ImageLoaderUtil;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.view.CustomToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment {

    protected LoadingDialog loadingDialog;
    protected CustomToast customToast;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions optionHead;
    protected DisplayImageOptions optionBookStore;
    /**
     * Created in onCreate and emptied in onDestroyView, so it must not be used before onCreate.
     */
    protected CompositeSubscription mCompositeSubscription;

    protected BookShelf currBookShelf;

    protected int nextPageIndex = 2;
    protected int refreshTime = 500;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        customToast = new CustomToast(getContext());
        imageLoader = ImageLoaderUtil.getImageLoaderInstance();
        optionHead = ImageLoaderUtil.getImageOptionHead();
        optionBookStore = ImageLoaderUtil.getImageOptionBookstore();
        loadingDialog = new LoadingDialog(getContext());
        mCompositeSubscription = new CompositeSubscription();

        // Runs after every helper above is assigned, so an override may rely on them.
        initAppData();
    }

    /**
     * 初始化应用程序数据
     */
    protected void initAppData() {
        // Copies the singleton's reference once at creation; if the singleton later points to
        // another bookshelf, this field keeps the old one until initAppData runs again.
        currBookShelf = AppInstance.getInstance().currBookShelf;
    }

    /**
     * 刷新数据
     */
    public void refreshData() {

    }

    /**
     * 初始化ClassicsHeader和ClassicsFooter
     * @param smartRefreshLayout
     */
    protected void initSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        // Each call builds a new header and footer with the same two colours.
        ClassicsHeader classicsHeader = new ClassicsHeader(getContext());
        classicsHeader.setPrimaryColorId(R.color.common_bg);
        classicsHeader.setAccentColorId(R.color.common_black);

        ClassicsFooter classicsFooter = new ClassicsFooter(getContext());
        classicsFooter.setPrimaryColorId(R.color.common_bg);
        classicsFooter.setAccentColorId(R.color.common_black);

        smartRefreshLayout.setRefreshHeader(classicsHeader);
        smartRefreshLayout.setRefreshFooter(classicsFooter);
    }

    /**
     * 显示Loading动画
     */
    protected void showLoading() {
        // The isShowing check keeps repeated calls from showing the dialog twice, and the null
        // check covers calls made before onCreate.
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
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 账号失效，跳转至登陆页
     */
    protected void loginAccountUnValid() {
        // Opens LoginActivity from this fragment's context; newSubscriber calls it after clearing
        // user data on code "99".
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Throwable处理
     * @param e
     */
    protected void showErrorTips(Throwable e) {
        // Only APIException produces a toast, showing its message; any other Throwable is ignored
        // here.
        if (e instanceof HttpUtil.APIException) {
            HttpUtil.APIException exception = (HttpUtil.APIException) e;
            customToast.setTextSucc(exception.message);
        }
    }

    /**
     * RxJava中的Subscriber
     * @param onNext
     * @param onError
     * @param mySubscriber
     * @param <T>
     * @return
     */
    protected <T> Subscriber newSubscriber(final Action1<? super T> onNext, final Action1<Throwable> onError,
                                           final MySubscriber mySubscriber) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
                // The extra callback is optional and is told only about completion, never about
                // errors or items.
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

                // Timeouts and refused connections are only logged; they too reach the caller's
                // onError.
                if (e instanceof SocketTimeoutException) {
                    Logger.d("onError-->SocketTimeoutException");
                } else if (e instanceof ConnectException) {
                    Logger.d("onError-->ConnectException");
                } else if (e instanceof HttpUtil.APIException) {
                    HttpUtil.APIException apiException = (HttpUtil.APIException) e;
                    //判断登录是否已经过期
                    if (apiException.code.equals("99")) {
                        Logger.d("登录失效");
                        // The caller's onError is skipped, so its loading dialog is closed here.
                        dismissLoading();
                        AppInstance.getInstance().initUserData(getContext());
                        loginAccountUnValid();
                        return;
                    }
                }
                // Every case except code "99" ends here, so onError must not be null.
                onError.call(e);
            }

            @Override
            public void onNext(T t) {
                // Items are passed to the caller's action unchanged; onNext must not be null.
                onNext.call(t);
            }
        };
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the requests of this view; the composite stays usable for those of a view made
        // again without onCreate.
        mCompositeSubscription.clear();
    }
}
