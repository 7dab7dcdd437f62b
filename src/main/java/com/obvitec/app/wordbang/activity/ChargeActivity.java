/*
 * Shows a top-up screen with a two-column grid of charge amounts loaded from the server and a
 * radio group that picks the payment channel. onCreate binds the views and gets the WeChat API
 * object. initView wires the clicks and the grid, and initData checks the first radio button and
 * requests the amount list. On the charge button the click handler combines amountIndex, which
 * grid taps update, with the checked radio index, requests an order for that channel, and hands
 * the result to WeChat's PayReq or to Alipay's payV2. An Alipay status of "9000" opens
 * PaySuccActivity and closes this screen; any other status shows the returned memo.
 */
package com.obvitec.app.wordbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.MoneyPayAdapter;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.bean.Charge;
import com.obvitec.app.wordbang.bean.ChargeAmount;
import com.obvitec.app.wordbang.bean.Order;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.inter.MyItemClickListener;
import com.obvitec.app.wordbang.util.AppUtil;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.util.WxApi;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 功能：充值页面
 */
public class ChargeActivity extends BaseActivity {

    @BindView(R.id.include_common_top_back)
    CustomerRelativeLayout includeTopBack;
    @BindView(R.id.include_common_title)
    CustomerTextView includeTopTitle;
    @BindView(R.id.left_money_recyclerview)
    CustomerRecyclerView leftMoneyRecyclerview;
    @BindView(R.id.left_money_radiogroup)
    RadioGroup leftMoneyRadiogroup;
    @BindView(R.id.left_money_charge_btn)
    CustomerTextView leftMoneyChargeBtn;
    /**
     * Holds the loaded charge list; the charge button reads it back through getLists() when it is
     * clicked.
     */
    private MoneyPayAdapter moneyPayAdapter;
    /**
     * Set once in onCreate and used by payWechatTask to send the payment request to the WeChat
     * app.
     */
    private IWXAPI iwapi;
    /**
     * Grid position of the chosen amount. It starts at 0, which matches the item insertData marks
     * checked, and only the item click handler changes it. The charge button indexes the loaded
     * list with it, so it must be a valid position in that list.
     */
    private int amountIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        // Must follow setContentView, because the @BindView lookups search the content view that
        // was just set.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);

        iwapi = WxApi.getInstance(this).getIWAPI(); //获取微信支付对象,初始化注册AppId
        // initView runs before initData so that moneyPayAdapter exists before the amount request
        // can call insertData.
        initView();
        initData();
    }

    private void initData() {
        // Assumes the group's first child is a RadioButton. Checking it makes getSelectedIndex
        // return 0 until the user picks another channel.
        RadioButton radioButton = (RadioButton) leftMoneyRadiogroup.getChildAt(0);
        radioButton.setChecked(true);
        requestChargeAmountLists();
    }

    private void requestChargeAmountLists() {
        // The request runs on an io thread and is delivered on the main thread, because insertData
        // updates the adapter. The error action is empty, so a failed request leaves the grid
        // empty.
        Observable<ChargeAmount> listObservable = new ApiWrapper().requestChargeAmountList();
        Subscription subscribe = listObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<ChargeAmount>() {
                               @Override
                               public void call(ChargeAmount chargeAmount) {
                                   insertData(chargeAmount);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {

                               }
                           },
                        null));
        // Added to the shared mCompositeSubscription along with the other requests from this
        // screen.
        mCompositeSubscription.add(subscribe);
    }

    private void initView() {
        includeTopTitle.setVisibility(View.VISIBLE);
        includeTopBack.setVisibility(View.VISIBLE);
        includeTopTitle.setText(getResources().getString(R.string.pay_recharge));
        // One listener serves both the back view and the charge button; onNoDoubleClick chooses
        // the action by view id.
        includeTopBack.setOnClickListener(noDoubleClickListener);
        leftMoneyChargeBtn.setOnClickListener(noDoubleClickListener);

        initRecyclerView();
    }

    private void initRecyclerView() {
        leftMoneyRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        leftMoneyRecyclerview.setGridItmSpaceVertical(17, 10);
        moneyPayAdapter = new MoneyPayAdapter(this);
        leftMoneyRecyclerview.setAdapter(moneyPayAdapter);
        moneyPayAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Passes the tapped position to the adapter, then stores it as amountIndex for the
                // next charge click.
                moneyPayAdapter.changeContent(postion);
                amountIndex = postion;
                Logger.d("position-->" + postion);
            }
        });
    }

    /**
     * Marks the first charge checked before refreshing, so the highlighted item agrees with
     * amountIndex's starting value of 0. The list must be non-empty, because get(0) on an empty
     * list throws IndexOutOfBoundsException.
     */
    private void insertData(ChargeAmount chargeAmount) {
        List<Charge> charges = chargeAmount.charges;
        charges.get(0).checkState = true;
        moneyPayAdapter.refresh(charges);
    }

    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.include_common_top_back:
                    finish();
                    break;
                case R.id.left_money_charge_btn:
                    // A user who is not logged in goes to the login page, and no order is
                    // requested.
                    if (!AppInstance.getInstance().mUser.isLogin) {
                        goToLoginPage();
                    } else {
                        // Radio index 0 means WeChat and is sent as channel "1". Any other index
                        // means Alipay, channel "0".
                        int selectedIndex = getSelectedIndex();
                        // Reads the charge at amountIndex from the adapter's current list; its
                        // charge_code identifies the amount on the server.
                        Charge item = moneyPayAdapter.getLists().get(amountIndex);
                        String chargeCode = item.charge_code;
                        Logger.d("textState-->" + chargeCode);
                        if (selectedIndex == 0) {
                            // The WeChat channel needs the app installed. Without it only the
                            // wx_unstall toast is shown, and no order is created.
                            if (AppUtil.isWxChatInstalled()) {
                                handlerPay(chargeCode, "1");
                            } else {
                                customToast.setTextSucc(getResources().getString(R.string.wx_unstall));
                            }
                        } else {
                            handlerPay(chargeCode, "0");
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 处理支付
     *
     * @param chargeCode 充值项的charge_code
     */
    private void handlerPay(String chargeCode, String channel) {
        // Asks the server to create an order from the charge code, the type returned by
        // getChargeType(), and the channel code ("1" or "0").
        Observable<Order> observable = new ApiWrapper().requestOrder(chargeCode, getChargeType(), channel);
        // Both subscribeOn and observeOn use io, so the order callback runs on a background
        // thread. payAliTask then calls payV2 there, which satisfies the "必须异步调用" rule in that
        // method. Errors are ignored.
        Subscription subscribe = observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(newSubscriber(new Action1<Order>() {
                                             @Override
                                             public void call(Order order) {
                                                 Logger.d(order.toString());
                                                 // channel is only ever "1" or "0" from the click
                                                 // handler; any other value creates the order but
                                                 // starts no payment.
                                                 if (channel.equals("1")) {
                                                     payWechatTask(order); //微信支付
                                                 } else if (channel.equals("0")) {
                                                     payAliTask(order.orderStr); //支付宝支付
                                                 }
                                             }
                                         }, new Action1<Throwable>() {
                                             @Override
                                             public void call(Throwable throwable) {

                                             }
                                         },
                        null));
        mCompositeSubscription.add(subscribe);
    }

    /**
     * @param order 微信签名
     */
    private void payWechatTask(Order order) {
        Logger.d(order.toString());
        if (order != null) {
            PayReq req = new PayReq();
            req.appId = order.appId;  // 微信开放平台审核通过的应用APPID
            req.partnerId = order.partnerId;  // 微信支付分配的商户号
            req.prepayId = order.prepayId;  // 预支付订单号，非常重要，会在预支付单里面获取到
            req.nonceStr = order.nonceStr;  // 随机字符串
            // The order's timestamp is turned into a String because PayReq.timeStamp is a String
            // field.
            req.timeStamp = order.timeStamp + "";  // 时间戳
            req.packageValue = order.pkg;
            req.sign = order.sign;  // 签名
            Logger.d("req-->" + req.sign);
            // sendReq hands the filled request to the WeChat app; this method returns without a
            // payment result.
            iwapi.sendReq(req);
        }
    }

    /**
     * @param orderInfo 支付宝签名
     */
    private void payAliTask(final String orderInfo) {
        // Called from handlerPay's io-thread callback. payV2 with true blocks that thread until
        // the payment flow returns a result map.
        final PayTask alipay = new PayTask(this);

        // 必须异步调用
        Map<String, String> payResult = alipay.payV2(orderInfo, true);
        String resultStatus = payResult.get("resultStatus");
        String memo = payResult.get("memo");
        Logger.d("resultStatus-->" + resultStatus + "--memo-->" + memo);

        // Only the status "9000" leads to the success page. Every other status goes to the branch
        // that shows the memo instead.
        if (resultStatus.equals("9000")) {
            Intent intent = new Intent(this, PaySuccActivity.class);
            startActivity(intent);
            finish();
        } else {
            /**处理失败**/
            Observable.just(memo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // The toast is posted through Observable.just with
                            // observeOn(mainThread), because this method runs on the io thread
                            // used by handlerPay.
                            customToast.setTextSucc(memo);
                        }
                    });
        }
    }

    /**
     * Returns the position of the first checked child in the radio group. If no child is checked
     * it returns 0, so the WeChat channel is used.
     */
    public int getSelectedIndex() {
        for (int i = 0; i < leftMoneyRadiogroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) leftMoneyRadiogroup.getChildAt(i);
            if (radioButton.isChecked()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}
