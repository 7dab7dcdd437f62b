/*
 * Shows the comments on the book stored in AppInstance.currBook, pages them with load-more, and
 * lets a logged-in user post a new comment. onCreate loads page 1 of 10 through refresh. Each
 * load-more fetches nextPageIndex and advances it only when the page has items. A posted comment
 * is trimmed and rejected if empty; on success the text box is cleared, hasComment is set and page
 * 1 is reloaded. A layout listener on the decor view infers whether the soft keyboard is up and
 * swaps the tip row for the input row placed just above it, while the back view and onKeyDown
 * return hasComment as extra commentType with result code 1.
 */
package com.obvitec.app.wordbang.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.CommentAdapter;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.bean.Book;
import com.obvitec.app.wordbang.bean.Comment;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.inter.MyItemClickListener;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.util.Screen;
import com.obvitec.app.wordbang.util.WdbUtil;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 功能：评论页
 */
public class CommentActivity extends BaseActivity {

    @BindView(R.id.include_common_top_back)
    CustomerRelativeLayout includeCommonTopBack;
    @BindView(R.id.include_common_title)
    CustomerTextView includeCommonTitle;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.comment_recyclerview)
    CustomerRecyclerView commentRecyclerview;
    @BindView(R.id.book_detail_submit_btn)
    CustomerTextView submitBtn;
    @BindView(R.id.comment_say_textview)
    CustomerTextView commentSayTextview;
    @BindView(R.id.comment_content_edittext)
    EditText commentContentEdittext;
    @BindView(R.id.comment_content_container)
    LinearLayout commentContentContainer;
    @BindView(R.id.comment_say_textview_conatiner)
    LinearLayout commentTipsContainer;
    private CommentAdapter commentAdapter;
    /**
     * Read once in onCreate. Its isbn is used by every comment request, so currBook must be set
     * before this screen opens.
     */
    private Book currBook;
    /**
     * Becomes true after the first successful post and is never reset. It is returned to the
     * caller as the commentType extra.
     */
    private boolean hasComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        currBook = AppInstance.getInstance().currBook;
        AppManager.getAppManager().addActivity(this);
        // initView creates the adapter before refresh starts, so the reply always finds
        // commentAdapter set.
        initView();
        refresh();
    }

    private void initView() {
        includeCommonTopBack.setVisibility(View.VISIBLE);
        includeCommonTitle.setVisibility(View.VISIBLE);
        includeCommonTitle.setText("用户评论");
        initRecyclerView();
        initSmartRefreshLayout(smartRefreshLayout);
        commentSayTextview.setOnClickListener(noDoubleClickListener);
        includeCommonTopBack.setOnClickListener(noDoubleClickListener);
        submitBtn.setOnClickListener(noDoubleClickListener);
        commentContentEdittext.setOnFocusChangeListener(onFocusChangeListener);
    }

    @Override
    protected void initSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        super.initSmartRefreshLayout(smartRefreshLayout);
        // Pull-to-refresh is turned off, so only load-more at the bottom of the list triggers a
        // request.
        smartRefreshLayout.setEnableRefresh(false).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }


    private void refresh() {
        // Requests page 1 with a page size of 10; both values are passed as strings.
        Observable<List<Comment>> observable = new ApiWrapper().getComments(
                "1", "10", currBook.isbn);
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<List<Comment>>() {
                    @Override
                    public void call(List<Comment> comments) {
                        // After page 1 loads, the next load-more asks for page 2; nextPageIndex is the
                        // shared page counter.
                        nextPageIndex = 2;
                        // Replaces the adapter's contents rather than appending to them, so a
                        // reload after posting shows page 1 only.
                        commentAdapter.refresh(comments);
                        // finishLoadmore is called on both success and error so that the load-more
                        // indicator always stops.
                        smartRefreshLayout.finishLoadmore(refreshTime);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorTips(throwable);
                        smartRefreshLayout.finishLoadmore(refreshTime);
                    }
                }, null));
        mCompositeSubscription.add(subscription);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Requests the page held in nextPageIndex. Example: right after refresh it is 2; if page 2
        // has items the counter becomes 3, and if page 2 is empty it stays at 2.
        Observable<List<Comment>> observable = new ApiWrapper().getComments(
                String.valueOf(nextPageIndex), "10", currBook.isbn);
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<List<Comment>>() {
                    @Override
                    public void call(List<Comment> comments) {
                        // An empty page leaves nextPageIndex unchanged, so the next load-more asks for
                        // the same page again.
                        if (comments.size() == 0) {
                            customToast.setTextSucc(getResources().getString(R.string.data_empty));
                        } else {
                            nextPageIndex++;
                            // Appends the new page below the comments already shown.
                            commentAdapter.insert(comments);
                        }
                        smartRefreshLayout.finishLoadmore(refreshTime);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorTips(throwable);
                        smartRefreshLayout.finishLoadmore(refreshTime);
                    }
                }, null));
        mCompositeSubscription.add(subscription);
    }

    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.comment_say_textview:
                    // Calls displaySoftWindow and then gives the edit text focus; the layout
                    // listener then shows the input row.
                    WdbUtil.displaySoftWindow(CommentActivity.this);
                    //开启输入状态
                    commentContentEdittext.setFocusable(true);
                    commentContentEdittext.setFocusableInTouchMode(true);
                    commentContentEdittext.requestFocus();
                    break;
                case R.id.include_common_top_back:
                    // putExtra adds to the Intent that started this activity and returns that same
                    // Intent, which is then passed back with result code 1.
                    Intent intent = getIntent().putExtra("commentType", hasComment);
                    setResult(1, intent);
                    finish();
                    break;
                case R.id.book_detail_submit_btn:
                    // Posting requires a login; otherwise the user is sent to the login page, and
                    // nothing is posted.
                    if (!AppInstance.getInstance().mUser.isLogin) {
                        goToLoginPage();
                    } else {
                        postComment();
                    }
                    break;
            }
        }
    };
    /**
     * Only a loss of focus is handled here, by showing the tip row again. Showing the input row is
     * left to the layout listener.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            Logger.d("hasFocus-->" + hasFocus);
            if (!hasFocus) {
                commentTipsContainer.setVisibility(View.VISIBLE);
                commentContentContainer.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Kept in a field so that the next listenSoftKeyboard call can remove this listener before
     * adding a new one.
     */
    private View.OnLayoutChangeListener softKeyBoardListener;

    @Override
    protected void onResume() {
        super.onResume();
        listenSoftKeyboard();
    }

    /**
     * 获取软键盘信息
     */
    private void listenSoftKeyboard() {
        // The layout listener infers the keyboard state from how much of the window is visible.
        // Each resume replaces the listener of the one before.
        getWindow().getDecorView().removeOnLayoutChangeListener(softKeyBoardListener);
        softKeyBoardListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // keyboardHeight is the hidden height beyond the virtual key bar. Example: bottom 1920,
                // visible bottom 1200, virtualKeyHeight 0 gives 720, so the keyboard is up. A
                // value of 0 or less means it is down.
                int keyboardHeight = bottom - r.bottom - virtualKeyHeight;
                // If bottom or oldBottom is 0, as on a first layout pass, the else branch runs and
                // shows the input row, even when keyboardHeight is 0 or less.
                if (bottom != 0 && oldBottom != 0 && (keyboardHeight <= 0)) {
                    commentContentContainer.setVisibility(View.GONE);
                    commentTipsContainer.setVisibility(View.VISIBLE);
                } else {
                    commentContentContainer.setVisibility(View.VISIBLE);
                    commentTipsContainer.setVisibility(View.GONE);
                    // Moves the input row so that it sits at the bottom edge of the visible frame.
                    initEditTextLocation(r.bottom);
                }
            }
        };
        getWindow().getDecorView().addOnLayoutChangeListener(softKeyBoardListener);
    }

    /**
     * Sets the bottom margin to the screen height minus the visible frame bottom. Example: a
     * height of 1920 and a visible bottom of 1200 give a margin of 720, which lifts the row above
     * the keyboard. The cast requires commentContentContainer's parent to be a RelativeLayout.
     */
    private void initEditTextLocation(int bottom) {
        int  screenHeight = Screen.getHeightPixels(this);
        int marginHeight = screenHeight - bottom;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commentContentContainer.getLayoutParams();
        layoutParams.setMargins(0,0,0,marginHeight);
        // requestLayout is needed because changing the margins alone does not lay the view out
        // again.
        commentContentContainer.requestLayout();
    }

    private void postComment() {
        String contentText = commentContentEdittext.getText().toString().trim();
        // After trimming, text that is empty or only whitespace produces a toast, and no request
        // is sent.
        if (TextUtils.isEmpty(contentText)) {
            customToast.setTextSucc("评论内容不能为空");
        } else {
            Observable<String> observable = new ApiWrapper().postBookComments(currBook.isbn, contentText);
            Subscription subscribe = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(newSubscriber(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            Logger.d(s);
                            // Shows the server's reply string as the toast.
                            customToast.setTextSucc(s);
                            commentContentEdittext.setText("");
                            hasComment = true;
                            WdbUtil.displaySoftWindow(CommentActivity.this);
                            // Reloads from page 1, which also resets nextPageIndex to 2.
                            refresh();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showErrorTips(throwable);
                        }
                    }, null));
            mCompositeSubscription.add(subscribe);
        }
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {
        commentRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(this);
        // A single-column list, using the same spacing helper as the grids on other screens.
        commentRecyclerview.setGridItmSpaceVertical(1, 0);
        commentRecyclerview.setAdapter(commentAdapter);

        commentAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Logger.d("onItemClick");
                // Tapping any comment only calls displaySoftWindow; the position is ignored.
                WdbUtil.displaySoftWindow(CommentActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Runs for every key press, not only for back, and sets the result each time before the
        // default handling. That default handling finishes the activity on the back key, which
        // returns this result.
        Intent intent = getIntent().putExtra("commentType", hasComment);
        setResult(1, intent);
        return super.onKeyDown(keyCode, event);
    }
}
