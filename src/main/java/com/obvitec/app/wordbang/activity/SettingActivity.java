/*
 * Drives the settings screen: onCreate binds the views, initView labels the title bar and the exit
 * button by login state, and initData fills a list whose rows come from insertData. Row taps reach
 * myItemClickListener, which picks an action by adapter position. The back and exit buttons go
 * through noDoubleClickListener, and the exit path can end in submitExitRequest. The activity
 * registers with AppManager on creation and is handed back to it in onDestroy.
 */
package com.obvitec.app.wordbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.SettingMulTypeAdapter;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.bean.SettingData;
import com.obvitec.app.wordbang.common.DataConfig;
import com.obvitec.app.wordbang.dialog.CommonDialog;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.inter.MyItemClickListener;
import com.obvitec.app.wordbang.util.AppUtil;
import com.obvitec.app.wordbang.util.CacheDataManager;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.util.ResourceUtil;
import com.obvitec.app.wordbang.util.WdbUtil;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;
import com.obvitec.app.wordbang.view.SimpleDialogOnClickLisener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.include_common_top_back)
    CustomerRelativeLayout includeTopBack;

    @BindView(R.id.include_common_title)
    CustomerTextView includeTopTitle;

    @BindView(R.id.setting_recyclerview)
    CustomerRecyclerView settingRecyclerview;

    @BindView(R.id.setting_exit_btn)
    CustomerTextView settingExitBtn;

    /**
     * Created in initData and reused by the clear-cache handler, which refreshes it with a rebuilt
     * list; it is null until initData runs.
     */
    private SettingMulTypeAdapter mulItemTypeAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        AppManager.getAppManager().addActivity(this);
        // Binding must follow setContentView, since the annotated views are looked up in the
        // inflated layout; initView and initData then use those bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView(){
        includeTopTitle.setVisibility(View.VISIBLE);
        includeTopBack.setVisibility(View.VISIBLE);
        // The button reads as log-out when a user is logged in and as log-in otherwise; the same
        // flag decides what noDoubleClickListener does with a tap on it.
        settingExitBtn.setText(AppInstance.getInstance().mUser.isLogin ? getResources().getString(R.string.login_exit): getResources().getString(R.string.login_login));
        includeTopTitle.setText(getResources().getString(R.string.setting));
        includeTopBack.setOnClickListener(noDoubleClickListener);
        settingExitBtn.setOnClickListener(noDoubleClickListener);
    }

    private void initData(){
        settingRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mulItemTypeAdapter = new SettingMulTypeAdapter(this);
        settingRecyclerview.setAdapter(mulItemTypeAdapter);
        // The list is filled before the click listener is attached; insertData builds one row per
        // entry of DataConfig.SETTING_TITLE.
        mulItemTypeAdapter.refresh(insertData());
        mulItemTypeAdapter.setOnItemClickListener(myItemClickListener);
    }

    /**
     * Dispatches row taps by position: 1 clears the cache, 2 opens the app store, 3 opens feedback
     * for a logged-in user and 4 opens the about page; position 0 and any other value do nothing.
     */
    MyItemClickListener myItemClickListener = new MyItemClickListener() {
        @Override
        public void onItemClick(View view, int postion) {
            Logger.d("position-->"+postion);
            switch (postion){
                case 1:
                    // Cache clearing runs on an IO thread and only its result is delivered on the
                    // main thread, where the list is rebuilt so row 1 shows the new size and a
                    // success toast appears.
                    Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            Logger.d("TYPE_CLEAR_CACHE");
                            CacheDataManager.clearAllCache(SettingActivity.this);
                            subscriber.onNext("success");
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String string) {
                                    Logger.d("TYPE_CLEAR_CACHE-->"+string);
                                    mulItemTypeAdapter.refresh(insertData());
                                    customToast.setTextSucc(getResources().getString(R.string.cache_clear_succ));
                                }
                            });

                    break;
                case 2:
                    //直接跳转应用商店
                    AppUtil.getAppStore(SettingActivity.this);
                    break;
                case 3:
                    // Feedback needs a logged-in user; otherwise goToLoginPage is called and the
                    // method returns without opening FeedBackActivity.
                    if (!AppInstance.getInstance().mUser.isLogin){
                        goToLoginPage();
                        return;
                    }
                    Intent feedBackIntent = new Intent(SettingActivity.this,FeedBackActivity.class);
                    startActivity(feedBackIntent);
                    break;
                case 4:
                    Intent aboutUsIntent = new Intent(SettingActivity.this,AboutUsActivity.class);
                    startActivity(aboutUsIntent);
                    break;
            }
        }
    };

    /**
     * Builds the rows afresh on each call, so calling it again after clearing picks up the current
     * cache size.
     */
    private List<SettingData> insertData(){
        List<SettingData> settingDatas = new ArrayList<>();
        // Fallback shown when reading the cache size throws; the exception is printed and the list
        // is still built.
        String cache = "0.00M";
        try {
            cache = CacheDataManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d("cache-->"+cache);
        for (int i=0; i<DataConfig.SETTING_TITLE.length; i++){
            SettingData settingData = new SettingData();
            // Each title is looked up by name, with the i-th entry of SETTING_TITLE turned into a
            // string resource id through ResourceUtil.getResId.
            settingData.title = getResources().getString(ResourceUtil.getResId(SettingActivity.this,
                    DataConfig.SETTING_TITLE[i],"string"));
            // Index 1 (clear cache) shows the cache size and index 2 (store) a fixed version text;
            // every other row has no content set.
            if (i == 1){
                settingData.content = cache;
            }else if (i == 2){
                settingData.content = "V1.2.1";
            }
            settingDatas.add(settingData);
        }
        return settingDatas;
    }

    /**
     * Handles the back arrow and the exit button; the NoDoubleClickListener base decides which
     * taps reach onNoDoubleClick.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.setting_exit_btn:
                    // A logged-in user must confirm in a dialog before submitExitRequest runs; a
                    // logged-out user is sent to LoginActivity and this screen closes.
                    if (AppInstance.getInstance().mUser.isLogin){
                        new CommonDialog(SettingActivity.this, new SimpleDialogOnClickLisener() {
                            @Override
                            public void confirm(Bundle bundle) {
                               submitExitRequest();
                            }
                        }).setContent("确认要退出登录吗？").show();

                    }else {
                        Intent intent = new Intent(SettingActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case R.id.include_common_top_back:
                    finish();
                    break;
            }
        }
    };

    private void submitExitRequest(){
        // The logout request runs on an IO thread and its result comes back on the main thread,
        // where the local user data is reset through initUserData, the book state is refreshed
        // with a null argument and the screen closes.
        Observable<String> observable = new ApiWrapper().getUserLoginOut();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.d("call-->"+s);
                        AppInstance.getInstance().initUserData(SettingActivity.this);
                        WdbUtil.refreshFragmentBookState(null);
                        finish();
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                },null));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addActivity call in onCreate, handing this activity back to AppManager as it
        // is destroyed.
        AppManager.getAppManager().finishActivity(this);
    }
}
