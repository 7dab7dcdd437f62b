/*
 * Shows the result of a payment. The top bar shows a back button and the charge success title.
 * Each onResume asks the server for the user's pay status, shows the amount in yuan and then
 * requests a user info update. The back button and the finish button both close WXPayEntryActivity
 * through AppManager and then this screen.
 */
package com.obvitec.app.wordbang.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.bean.PayStatus;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;
import com.obvitec.app.wordbang.wxapi.WXPayEntryActivity;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PaySuccActivity extends BaseActivity {


    @BindView(R.id.include_common_top_back)
    CustomerRelativeLayout includeTopBack;
    @BindView(R.id.include_common_title)
    CustomerTextView includeTopTitle;
    @BindView(R.id.pay_succ_amount)
    CustomerTextView paySuccAmount;
    @BindView(R.id.pay_succ_accomplish)
    CustomerTextView paySuccAccomplish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_succ);
        ButterKnife.bind(this);
        // Registered with AppManager here and removed again in onDestroy.
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    private void initView(){
        includeTopBack.setVisibility(View.VISIBLE);
        includeTopTitle.setVisibility(View.VISIBLE);
        includeTopTitle.setText(getResources().getString(R.string.charge_succ));
        includeTopBack.setOnClickListener(noDoubleClickListener);
        paySuccAccomplish.setOnClickListener(noDoubleClickListener);
    }

    /**
     * Only the finish and back buttons use this listener, and both take the same exit.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.pay_succ_accomplish:
                case R.id.include_common_top_back:
                    jump2Page();
                    break;
            }
        }
    };

    private void jump2Page(){
        // Closes WXPayEntryActivity through AppManager before finishing this screen, so the two
        // leave together.
        AppManager.getAppManager().finishActivity(WXPayEntryActivity.class);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying in onResume refreshes the amount each time the screen returns to the
        // foreground, not only on first display.
        requestOrderStatus();
    }

    /**
     * 请求充值订单状态
     */
    private void requestOrderStatus(){
        // Uses the current user's id, so mUser must be set or this line throws.
        Observable<PayStatus> observable = new ApiWrapper().requestPayStatus(AppInstance.getInstance().mUser.userid);
        Subscription subscribe = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<PayStatus>() {
                    @Override
                    public void call(PayStatus payStatus) {
                        Logger.d(payStatus.toString());
                        // The user update starts only after a successful status reply. On error,
                        // the amount keeps its layout text and nothing more happens.
                        paySuccAmount.setText(payStatus.cash +"元");
                        requestUpdateUserInfo();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                },null));
        mCompositeSubscription.add(subscribe);
    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
