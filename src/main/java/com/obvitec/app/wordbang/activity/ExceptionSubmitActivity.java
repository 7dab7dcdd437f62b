/*
 * Lets the user describe a problem with the current book grid and submit it. onCreate inflates the
 * layout, binds the views, registers the screen with AppManager, and then initView fills in the
 * title and grid number and wires the clicks. Tapping submit checks that the trimmed text is
 * non-empty and shows a confirm-only dialog. Confirming the dialog calls handleSubmit, which sends
 * the text on an IO thread and handles the result on the main thread. On success it closes
 * OpenGridResultActivity and this screen; on failure it shows the error.
 */
package com.obvitec.app.wordbang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.dialog.CommonDialog;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;
import com.obvitec.app.wordbang.view.SimpleDialogOnClickLisener;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ExceptionSubmitActivity extends BaseActivity {

    @BindView(R.id.include_common_top_back)
    CustomerRelativeLayout includeTopBack;
    @BindView(R.id.include_common_title)
    CustomerTextView includeTopTitle;
    @BindView(R.id.exception_submit)
    CustomerTextView exceptionSubmit;
    @BindView(R.id.exception_grid_number)
    CustomerTextView exceptionGridNumber;
    @BindView(R.id.exception_edit_content)
    EditText exceptionEditContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_submit);
        // Binding must follow setContentView because views are looked up in the inflated layout,
        // and initView must follow binding because it uses the bound fields.
        ButterKnife.bind(this);
        // Registering with AppManager lets other screens finish this one by class. onDestroy calls
        // finishActivity(this) on the same manager.
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    private void initView() {
        includeTopBack.setVisibility(View.VISIBLE);
        includeTopTitle.setVisibility(View.VISIBLE);
        includeTopTitle.setText(getResources().getString(R.string.exception_submit));
        // Shows the grid number from currBookGrid after a fixed label.
        exceptionGridNumber.setText("书格编号：" + currBookGrid);

        includeTopBack.setOnClickListener(noDoubleClickListener);
        exceptionSubmit.setOnClickListener(noDoubleClickListener);
    }

    /**
     * A single listener serves both the back view and the submit view, and it branches on the
     * clicked view's id.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.include_common_top_back:
                    finish();
                    break;
                case R.id.exception_submit:
                    // content is final so the dialog's confirm callback can capture it. Trimming
                    // makes text of only whitespace count as empty.
                    final String content = exceptionEditContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        // With empty input the method returns here after a toast, so neither the
                        // dialog nor a request happens.
                        customToast.setTextSucc("内容不能为空");
                        return;
                    }

                    //展示提示
                    CommonDialog dialog = new CommonDialog(ExceptionSubmitActivity.this, new SimpleDialogOnClickLisener() {
                        @Override
                        public void confirm(Bundle data) {
                            // The request carries the text captured at click time, not the edit
                            // text's value at confirm time.
                            handleSubmit(content);
                        }
                    });

                    // The cancel button is hidden, so confirm is the only button. The request is
                    // sent only from the confirm callback.
                    dialog.setTitle("温馨提示").setContent("感谢您的反馈，我们将尽快派遣人工维修，给您带来的不便，表示歉意。")
                            .setConfirmContent("确定").
                            setCancelBtnHide().
                            show();
                    break;

            }
        }
    };


    private void handleSubmit(String content) {
        // Added to mCompositeSubscription, so it is cancelled when the activity is destroyed.
        Observable<String> observable = new ApiWrapper().submitException(content);
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.d("s-->" + s);
                        // On success the manager also finishes any open OpenGridResultActivity
                        // before this screen closes itself.
                        AppManager.getAppManager().finishActivity(OpenGridResultActivity.class);
                        finish();

                    }
                }, new Action1<Throwable>() {
                    // A failed submit leaves the screen open and shows the error.
                    @Override
                    public void call(Throwable throwable) {
                        showErrorTips(throwable);
                    }
                }, null)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}
