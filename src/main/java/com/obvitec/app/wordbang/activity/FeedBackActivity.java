/*
 * Lets the user type feedback of up to 500 characters and send it. initView caps the input with a
 * length filter and updates a remaining-character counter on every change. It also wires the back
 * and submit clicks to one listener. Submit rejects empty or whitespace-only text, sends the
 * trimmed text on an IO thread, and handles the result on the main thread. On success it shows a
 * success toast and closes; on failure it shows the error.
 */
package com.obvitec.app.wordbang.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;
import com.obvitec.app.wordbang.view.SimpleTextWatcher;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.include_common_top_back)
    CustomerRelativeLayout includeTopBack;
    @BindView(R.id.include_common_title)
    CustomerTextView includeTopTitle;
    @BindView(R.id.feedback_submit)
    CustomerTextView feedbackSubmit;
    @BindView(R.id.feedback_content)
    EditText feedbackContent;
    @BindView(R.id.feedback_text_count)
    CustomerTextView feedbackTextCount;
    /**
     * Both the input filter and the counter text use this limit.
     */
    private final int maxLength = 500;   //最多可以输入内容数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    private void initView() {
        includeTopBack.setVisibility(View.VISIBLE);
        includeTopTitle.setVisibility(View.VISIBLE);
        includeTopTitle.setText(getResources().getString(R.string.feedback));
        // The counter shows remaining/limit and starts full at "500/500".
        feedbackTextCount.setText(maxLength + "/" + maxLength);
        includeTopBack.setOnClickListener(noDoubleClickListener);
        feedbackSubmit.setOnClickListener(noDoubleClickListener);

        // LengthFilter stops typed or pasted text from growing past 500 characters.
        feedbackContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        feedbackContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (s.length() > maxLength) {
                    customToast.setTextSucc("输入字符超过限制");

                } else {
                    // Remaining characters are the limit minus the current length; for example, 20
                    // characters shows "480/500".
                    feedbackTextCount.setText((maxLength - s.length()) + "/" + maxLength);
                    Logger.d("count-->" + count + "s-->" + s.length());
                }
            }
        });
    }

    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.include_common_top_back:
                    finish();
                    break;
                case R.id.feedback_submit:
                    if (feedbackTextCount.getText().toString().length() > maxLength) {
                        customToast.setTextSucc("字数超过限制");
                        return;
                    }

                    // Text of only spaces counts as empty.
                    if (feedbackContent.getText().toString().trim().length() <= 0) {
                        customToast.setTextSucc("请输入反馈内容");
                        return;
                    }


                    // The trimmed text is what gets sent, so leading and trailing whitespace never
                    // reaches the request.
                    String content = feedbackContent.getText().toString().trim();

                    Observable<String> observable = new ApiWrapper().requestFeedback(content);
                    // The network call runs on an IO thread, and both callbacks run on the main
                    // thread so they can touch views and toasts.
                    Subscription subscription = observable.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(newSubscriber(new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    Logger.d(s);
                                    // The success toast is shown before finish so the user sees it
                                    // as the screen closes.
                                    customToast.setTextSucc(getResources().getString(R.string.feedback_succ));
                                    finish();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    showErrorTips(throwable);
                                }
                            }, null));
                    // The request is added to mCompositeSubscription, the same way the other
                    // screens' requests are tracked.
                    mCompositeSubscription.add(subscription);
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
