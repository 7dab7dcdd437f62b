/*
 * Gives the app's list adapters a shared base: subclasses name a layout and bind one row through
 * BaseViewHolder. This class inflates views, counts items and owns the backing list, a toast, an
 * image loader and two image option sets. Data arrives through refresh, which only swaps the list,
 * so each subclass calls notifyDataSetChanged itself. newSubscriber wraps RxJava callbacks and
 * handles some network errors centrally, including opening the login screen when the server
 * reports an expired session.
 */
package com.obvitec.app.wordbang.adapter.base;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.activity.LoginActivity;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.http.HttpUtil;
import com.obvitec.app.wordbang.inter.MyItemClickListener;
import com.obvitec.app.wordbang.inter.MySubscriber;
import com.obvitec.app.wordbang.util.ImageLoaderUtil;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.view.CustomToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * RecyclerView适配器
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    public int selectedIndex = -1;

    public abstract int onCreateViewLayoutId(int viewType);

    /**
     * @param baseViewHolder
     * @param position
     */
    public abstract void onBindViewHolder(BaseViewHolder baseViewHolder, final int position);

    /**
     * Read when each holder is created, so holders made before setOnItemClickListener keep
     * whatever listener was set at that time.
     */
    protected MyItemClickListener onItemClickListener;

    /**
     * Starts empty; refresh may replace it with the caller's own list or with null, which
     * getItemCount treats as zero items.
     */
    protected List<T> mLists = new ArrayList<>();

    protected Context context;

    protected CustomToast customToast;

    protected DisplayImageOptions optionsBook;
    protected DisplayImageOptions optionsHead;

    /**
     * Its click handler is empty, so assigning it gives a view a click listener that does nothing.
     */
    protected NoDoubleClickListener nullNoDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {

        }
    };

    protected ImageLoader imageLoader;

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;

        customToast = new CustomToast(context);

        imageLoader = ImageLoaderUtil.getImageLoaderInstance();
        optionsBook = ImageLoaderUtil.getImageOptionBookstore();
        optionsHead = ImageLoaderUtil.getImageOptionHead();

        Logger.d("BaseRecyclerViewAdapter-->" + AppInstance.getInstance().mUser.toString());
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(context).inflate(onCreateViewLayoutId(viewType), parent, false);
        Logger.d("onCreateViewHolder");
        return new RecyclerViewHolder(view, onItemClickListener);
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Unwraps the holder so subclasses bind against BaseViewHolder and never see
        // RecyclerViewHolder.
        onBindViewHolder(holder.getBaseViewHolder(), position);
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps the RecyclerView default of 0, so every row shares one view type and
        // onCreateViewLayoutId always receives 0.
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return null == mLists ? 0 : mLists.size();
    }

    /**
     * 设置RecyclerViewHolder点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(MyItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 获取列表集合
     *
     * @return
     */
    public List<T> getLists() {
        return mLists;
    }

    /**
     * 刷新adapter
     *
     * @param mLists
     */
    public void refresh(List<T> mLists) {
        // Stores the reference rather than a copy and does not notify; later changes to the
        // caller's list show up at the next redraw.
        this.mLists = mLists;
    }

    public void insert(List<T> mLists) {
    }

    public void delete(T t) {

    }

    /**
     * Declares its own T, separate from the adapter's item type, so the subscriber can carry any
     * response type.
     */
    protected <T> Subscriber newSubscriber(final Action1<? super T> onNext, final Action1<Throwable> onError,
                                           final MySubscriber mySubscriber) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
                if (mySubscriber != null) {
                    mySubscriber.onCompleted();
                }
            }

            @Override
            public void onError(final Throwable e) {
                Logger.d("onError-->" + e.getMessage());
                // A NullPointerException whose message contains "interceptor" shows the
                // network-timeout toast, then still falls through to the caller's onError.
                if (e instanceof NullPointerException) {
                    Logger.d("onError-->" + "Interceptor");
                    if (e.getMessage() != null) {
                        if (e.getMessage().contains("interceptor")) {
                            customToast.setTextSucc(context.getResources().getString(R.string.network_timeout));
                        }
                    }

                }


                if (e instanceof SocketTimeoutException) {
                    Logger.d("onError-->" + "SocketTimeoutException");

                } else if (e instanceof ConnectException) {
                    Logger.d("onError-->" + "ConnectException");
                } else if (e instanceof HttpUtil.APIException) {

                    HttpUtil.APIException apiException = (HttpUtil.APIException) e;
                    // Code "99" is treated as an expired login: user data is reset, the login
                    // screen opens, and the return skips the caller's onError.
                    if (apiException.code.equals("99")) {
                        Logger.d("登录失效");
                        AppInstance.getInstance().initUserData(context);
                        loginAccountUnValid();
                        return;
                    }
                }
                // Timeouts and connection failures are only logged above, so the caller's handler
                // decides what the user sees.
                onError.call(e);
            }

            @Override
            public void onNext(T t) {
                onNext.call(t);
            }
        };
    }

    private void loginAccountUnValid() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    protected void showErrorTips(final Throwable e) {
        if (e instanceof HttpUtil.APIException) {
            HttpUtil.APIException apiException = (HttpUtil.APIException) e;
            // Only API errors show their server message; other throwables show nothing.
            customToast.setTextSucc(apiException.message);
        }
    }

    protected void goToLoginPage() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
}
