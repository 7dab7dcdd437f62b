/*
 * Shows one book's detail page in a web view and lets the user add or remove it from a wish list,
 * write a comment, and share the page to WeChat. The book comes from the shared AppInstance, and
 * an intent extra decides whether the page URL carries location and shelf data. builderUrl stores
 * that URL in bookUrl, which the Sonic session, page reloads and sharing then reuse. A layout
 * listener on the window watches for the soft keyboard and switches the bottom bar between the
 * wish-list row and the comment box. Network calls run on the io scheduler, deliver on the main
 * thread, and are added to mCompositeSubscription.
 */
package com.obvitec.app.wordbang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.sonic.sdk.SonicCacheInterceptor;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;
import com.tencent.sonic.sdk.SonicSessionConnection;
import com.tencent.sonic.sdk.SonicSessionConnectionInterceptor;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.bean.Book;
import com.obvitec.app.wordbang.bean.BookFavorite;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.util.AppUtil;
import com.obvitec.app.wordbang.util.ImageLoaderUtil;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.util.Screen;
import com.obvitec.app.wordbang.util.Util;
import com.obvitec.app.wordbang.util.WdbUtil;
import com.obvitec.app.wordbang.util.WindowUtil;
import com.obvitec.app.wordbang.util.WxApi;
import com.obvitec.app.wordbang.util.sonic.OfflinePkgSessionConnection;
import com.obvitec.app.wordbang.util.sonic.SonicSessionClientImpl;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;
import com.obvitec.app.wordbang.view.CustomerWebView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BookDetailActivity extends BaseActivity {

    @BindView(R.id.include_common_title)
    CustomerTextView cusTvTitle;
    @BindView(R.id.include_common_right_icon)
    ImageView imagRightIcon;
    @BindView(R.id.book_detail_webview)
    CustomerWebView cusWebView;
    @BindView(R.id.include_common_top_back)
    CustomerRelativeLayout topBackRelative;
    @BindView(R.id.book_detail_default)
    ImageView imagDefault;
    //提交隐藏的评论框
    @BindView(R.id.book_detail_submit_container)
    LinearLayout submitContainer;
    @BindView(R.id.book_detail_submit_edittext)
    EditText submitEdittext;
    @BindView(R.id.book_detail_submit_btn)
    CustomerTextView cusTvSubmitBtn;
    //加入心愿单
    @BindView(R.id.book_detail_join_wish_container)
    RelativeLayout joinWishContainer;
    @BindView(R.id.book_detail_join_wish_imag)
    ImageView joinWishIcon;
    @BindView(R.id.book_detail_join_wish_text)
    CustomerTextView joinWishText;

    @BindView(R.id.book_detail_edittext)
    CustomerTextView editComment;

    /**
     * WeChat API handle, taken in onCreate and used only by sendToFriends to send share requests.
     */
    private IWXAPI iwapi;
    /**
     * The same Book object held by AppInstance, so changes made here to favorite are seen by any
     * other code that reads AppInstance.getInstance().currBook.
     */
    private Book currBook;
    private PopupWindow popupWindow;
    private View popwindView;
    /**
     * Full detail-page URL built once by builderUrl; the Sonic session, every reload and the
     * shared webpage link all use this value.
     */
    private String bookUrl;

    private SonicSession sonicSession;
    private SonicSessionClientImpl sonicSessionClient;
    /**
     * Read from the "entryType" intent extra, defaulting to 0; only the value 1 builds a URL
     * without location and shelf code.
     */
    private int entryType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        AppManager.getAppManager().addActivity(this);
        // Views must be bound here, before initView and initData touch them; currBook must be read
        // before initView, which sets the title from it.
        ButterKnife.bind(this);
        currBook = AppInstance.getInstance().currBook;
        entryType = getIntent().getIntExtra("entryType",0);
        Logger.d(currBook.toString());
        iwapi = WxApi.getInstance(this).getIWAPI();
        // initView runs before initData so the share popup and the click listeners exist before
        // the page starts loading.
        initView();
        initData();
    }

    private void initData() {
        // Shows the favorite flag the Book already carries first, so the bar has a state before
        // the server answers.
        showWishState(currBook.favorite);
        initWebView();
        // The wish flag is only asked for when logged in; logged-out users keep the flag already
        // on the Book.
        if (AppInstance.getInstance().mUser.isLogin) {//每次都去请求是否是心愿
            requestBookWishState();
        }
    }

    private void initEditTextLocation(int visibleBottom) {
        // The part of the screen below the visible frame is taken as the keyboard height; with a
        // screen of 1920 px and a visible bottom of 1100 px, the margin is 820 px.
        int keyHeight = Screen.getHeightPixels(this) - visibleBottom;
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) submitContainer.getLayoutParams();
        // A bottom margin equal to that height lifts the comment box so it sits just above the
        // keyboard.
        layout.setMargins(0, 0, 0, keyHeight);
        submitContainer.requestLayout();
    }

    //添加是否心愿标记位
    private void requestBookWishState() {
        Observable<BookFavorite> observable = new ApiWrapper().getIsbnWishFlag(currBook.isbn);
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<BookFavorite>() {
            @Override
            public void call(BookFavorite bookFavorite) {
                Logger.d(bookFavorite.toString());
                // Writes the server flag back to the shared Book so a later wish-list click sends
                // the right request.
                currBook.favorite = bookFavorite.favorite;
                //设置页面状态
                showWishState(bookFavorite.favorite);
            }
        }, new Action1<Throwable>() {
            // Errors are ignored here, so on failure the bar keeps the state shown from the Book's
            // own flag.
            @Override
            public void call(Throwable throwable) {

            }
        },null));
        mCompositeSubscription.add(subscription);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard listener is registered on each resume, not in onCreate.
        listenSoftKeyboard();
    }

    //页面监听虚拟键盘高度变化
    private void listenSoftKeyboard(){
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Receives the visible frame of the window, which shrinks when the soft keyboard
                // is shown.
                Rect rect = new Rect();
                // 获取 root在窗体的可视区域
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // virtualKeyHeight is subtracted so a navigation bar alone does not count as a
                // keyboard; for bottom 1920, rect.bottom 1920 and virtualKeyHeight 0 the result is
                // 0, for rect.bottom 1100 it is 820.
                int keyboardHeight = bottom - rect.bottom - virtualKeyHeight;//虚拟键盘高度的差值
                Logger.d("keyboardHeight-->" + keyboardHeight);
                // On the first layout oldBottom is 0, so this test fails and the else branch runs;
                // the comment box is shown only when the height is positive or a bottom is 0.
                if (bottom != 0 && oldBottom != 0 && keyboardHeight <= 0) {//软键盘未弹起
                    submitContainer.setVisibility(View.GONE);
                    joinWishContainer.setVisibility(View.VISIBLE);
                } else {
                    submitContainer.setVisibility(View.VISIBLE);
                    joinWishContainer.setVisibility(View.GONE);
                    // Re-positions the comment box each time the keyboard is judged open, so it
                    // follows changes in the keyboard height.
                    initEditTextLocation(rect.bottom);
                }
            }
        });
    }

    private void initWebView() {
        // An entryType of 1 passes zero coordinates and a null code, which builderUrl treats as
        // absent, so that URL carries only the ISBN.
        if(entryType == 1){
            builderUrl(0,0,null,currBook.isbn);
        }else {
            // Any other entryType adds the user's current longitude and latitude and
            // currBookShelf.code to the page URL.
            builderUrl(AppInstance.getInstance().mUser.aMapLocation.getLongitude(),AppInstance.getInstance().mUser.aMapLocation.getLatitude(),currBookShelf.code,currBook.isbn);
        }
        // The URL must be built before webViewConfig, which creates the Sonic session and loads
        // bookUrl.
        webViewConfig();
    }

    private void webViewConfig() {
        SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
        // The cache interceptor returns null, so no cached page data is handed to the session from
        // here.
        sessionConfigBuilder.setSupportLocalServer(true);
        sessionConfigBuilder.setCacheInterceptor(new SonicCacheInterceptor(null) {
            @Override
            public String getCacheData(SonicSession session) {
                return null;
            }
        });
        sessionConfigBuilder.setConnectionInterceptor(new SonicSessionConnectionInterceptor() {

            @Override
            public SonicSessionConnection getConnection(SonicSession session, Intent intent) {
                // Each Sonic session gets its connection from OfflinePkgSessionConnection, built
                // from this activity, the session and the intent.
                return new OfflinePkgSessionConnection(BookDetailActivity.this,session,intent);
            }
        });
        sonicSession = SonicEngine.getInstance().createSession(bookUrl, sessionConfigBuilder.build());
        // createSession can return null; then no session client is created and the page is loaded
        // straight into the web view further down.
        if (null != sonicSession) {
            sonicSession.bindClient(sonicSessionClient = new SonicSessionClientImpl());
        } else {
            Logger.d("create session fail!");
        }
        WebSettings webSettings = cusWebView.getSettings();
        // The web view client and settings are applied before either load path below starts, so
        // JavaScript and DOM storage are on for the first load.
        cusWebView.setWebViewClient(webViewClient);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if(null != sonicSessionClient){
            sonicSessionClient.bindWebView(cusWebView);
            // With a session, loading is left to the Sonic client once it is bound to the web view
            // and marked ready.
            sonicSessionClient.clientReady();
        }else{
            cusWebView.loadUrl(bookUrl);
        }
    }

    /**
     * Assigned in a field initializer, so it exists before onCreate runs and before webViewConfig
     * attaches it.
     */
    WebViewClient webViewClient = new WebViewClient(){

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.d("initWebView-->" + url);
            // The placeholder image shown by initView is hidden once the first page finishes
            // loading.
            imagDefault.setVisibility(View.GONE);
            if (sonicSession != null) {
                sonicSession.getSessionClient().pageFinish(url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean overridden = true;
            Logger.d("url-->"+url);
            // Any URL containing "toAllComments" opens the native comment screen for a result
            // instead of loading the URL in the page.
            if(url.contains("toAllComments")){
                Intent intent = new Intent(BookDetailActivity.this,CommentActivity.class);
                // Returns true below, so the web view does not navigate for this URL; the result
                // comes back through onActivityResult.
                startActivityForResult(intent,1);//回调成功后刷新当前页面
            }else{
                overridden = super.shouldOverrideUrlLoading(view, url);
            }
            return overridden;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            // Resources are served through the Sonic session client when a session exists;
            // returning null lets the web view fetch the resource itself.
            if (sonicSession != null) {
                //需要本地第一次请求资源
                return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
            }
            return null;
        }
    };

    /**
     * 构建URL 数据
     */
    private void builderUrl(double lon,double lat,String code,String isbn){
        StringBuilder builder = new StringBuilder();
        String baseUrl = "https://api.readerapp.example//app/html/book_detail.html?";
        builder.append(baseUrl);
        if (lon != 0) {
            builder.append("ln=").append(lon);
        }
        if (lat != 0) {
            builder.append("&").append("la=").append(lat);
        }
        if (!TextUtils.isEmpty(code)) {
            builder.append("&").append("shelf_code=").append(code);
        }
        if (!TextUtils.isEmpty(isbn)) {
            // When nothing has been added yet, as with entryType 1, the ISBN goes straight after
            // "?" without a leading "&".
            if (builder.toString().endsWith("?")) {//首位
                builder.append("book_isbn=").append(isbn);
            } else {
                builder.append("&").append("book_isbn=").append(isbn);
            }
        }
        bookUrl = builder.toString();
        Logger.d("init" + bookUrl);
    }

    /**
     * 刷新当前页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent counts as false, so the page is not reloaded.
        boolean commentType = data != null && data.getBooleanExtra("commentType",false);
        Logger.d("commentType-->" + commentType);
        // Only a result code of 1 together with a true commentType extra reloads bookUrl; the
        // request code is not checked.
        if(resultCode == 1 && commentType){
            cusWebView.loadUrl(bookUrl);
        }
    }

    private void showWishState(int favorite) {
        // Only the value 1 shows the added state; every other value shows the not-added text and
        // icon.
        if (favorite == 1) {//已加入
            joinWishText.setText("已加入心愿单");
            joinWishIcon.setImageResource(R.drawable.library_collect_sel);
        } else {
            joinWishText.setText("加入心愿单");
            joinWishIcon.setImageResource(R.drawable.library_collect_no);
        }
    }

    /**
     * initSharePopup must run before any click can reach showSharePopup or the share buttons,
     * since those use popupWindow and popwindView without a null check.
     */
    private void initView() {
        topBackRelative.setVisibility(View.VISIBLE);
        cusTvTitle.setVisibility(View.VISIBLE);
        imagRightIcon.setVisibility(View.VISIBLE);
        imagDefault.setVisibility(View.VISIBLE);
        cusTvTitle.setText(currBook.bookname);
        initSharePopup();

        // The right title icon becomes the share button, opening the popup built by
        // initSharePopup.
        imagRightIcon.setImageResource(R.drawable.detail_share);

        topBackRelative.setOnClickListener(noDoubleClickListener);
        joinWishIcon.setOnClickListener(noDoubleClickListener);
        cusTvSubmitBtn.setOnClickListener(noDoubleClickListener);
        editComment.setOnClickListener(noDoubleClickListener);
        imagRightIcon.setOnClickListener(noDoubleClickListener);
        // The focus listener hides the comment box when the edit text loses focus, as a second
        // path next to the keyboard listener.
        submitEdittext.setOnFocusChangeListener(onFocusChangeListener);
    }

    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Logger.d("hasFocus-->" + hasFocus);
            // Gaining focus changes nothing here; the comment box is shown by the keyboard
            // listener.
            if(!hasFocus){
                joinWishContainer.setVisibility(View.VISIBLE);
                submitContainer.setVisibility(View.GONE);
            }
        }
    };

    /**
     * One listener serves the title bar, the bottom bar and the three popup buttons, dispatching
     * on view id; it is a field initializer, so it exists before initView registers it.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.include_common_top_back:finish();break;
                case R.id.include_common_right_icon://分享
                    showSharePopup();
                    break;
                case R.id.share_wechat:
                    sendToFriends(0);//微信好友
                    break;
                case R.id.share_friend:
                    sendToFriends(1);//微信朋友圈
                    break;
                case R.id.share_cancel://取消
                    // Dismissing fires the listener set in initSharePopup, which restores the
                    // window transparency.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.book_detail_join_wish_imag://加入心愿单
                    // Changing the wish list or posting a comment needs a logged-in user;
                    // otherwise the login page is opened.
                    if (!AppInstance.getInstance().mUser.isLogin) {
                        goToLoginPage();
                    } else {
                        changeUserWishBook();
                    }
                    break;
                case R.id.book_detail_submit_btn://提交评论
                    if (!AppInstance.getInstance().mUser.isLogin){
                        goToLoginPage();
                    }else {
                        postComment();
                    }
                    break;
                case R.id.book_detail_edittext://显示评论框
                    // Opens the soft keyboard and moves focus to the hidden edit text; the
                    // keyboard listener then shows the comment box.
                    WdbUtil.displaySoftWindow(BookDetailActivity.this);
                    submitEdittext.setFocusable(true);
                    submitEdittext.setFocusableInTouchMode(true);
                    submitEdittext.requestFocus();
                    break;
            }
        }
    };


    private void showSharePopup() {
        // The window is changed to the transparent state before the popup shows, and the popup's
        // dismiss listener changes it back.
        WindowUtil.changeWindowTransparent(this, true);
        // A new copy of the activity layout is inflated only to serve as the anchor view passed to
        // showAtLocation.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_book_detail, null);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        handlePopwindowAnim();
    }

    private void handlePopwindowAnim() {
        // The y offset runs from 1.0 to 0.0 of the parent, so the popup content slides up from
        // fully below its final place.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        popwindView.startAnimation(animation);
    }

    /**
     * @param type 0-微信好友 1-朋友圈
     */
    private void sendToFriends(int type) {
        // Without WeChat installed, a toast is shown and nothing is sent; the popup stays open.
        if (!AppUtil.isWxChatInstalled()) {
            customToast.setTextSucc(getResources().getString(R.string.wx_unstall));
            return;
        } else {
            // The cover is loaded synchronously on the main thread before sharing; when it cannot
            // be loaded (null), the page is shared without a thumbnail.
            Bitmap bitmap = ImageLoaderUtil.getImageLoaderInstance().loadImageSync(currBook.imgurl, ImageLoaderUtil.getImageOptionBookstore());
            //初始化WXWebpageObject对象
            WXWebpageObject webpageObject = new WXWebpageObject();
            // The shared link is the same bookUrl the page was loaded from, including any location
            // and shelf parameters.
            webpageObject.webpageUrl = bookUrl;

            WXMediaMessage wxMsg = new WXMediaMessage(webpageObject);
            wxMsg.title = currBook.bookname;
            wxMsg.description = currBook.describe;
            if (bitmap != null) {
                // The cover is scaled to 150 by 150 px as the thumbnail, and the full bitmap is
                // recycled once the scaled copy exists.
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                bitmap.recycle();
                wxMsg.thumbData = Util.bmpToByteArray(thumb, true);  // 设置缩略图
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = wxMsg;
            // Type 0 sends to a single chat; any other value posts to the timeline.
            req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            iwapi.sendReq(req);
            // The popup is closed after the request is handed to WeChat, and its dismiss listener
            // restores the window.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    private void initSharePopup() {
        // The popup view is inflated once and reused by every showSharePopup and
        // handlePopwindowAnim call.
        popwindView = LayoutInflater.from(this).inflate(R.layout.popwindiw_share, null);
        ImageView imagWechat = (ImageView) popwindView.findViewById(R.id.share_wechat);
        ImageView imagFriend = (ImageView) popwindView.findViewById(R.id.share_friend);
        CustomerTextView cusCancel = (CustomerTextView) popwindView.findViewById(R.id.share_cancel);
        imagFriend.setOnClickListener(noDoubleClickListener);
        imagWechat.setOnClickListener(noDoubleClickListener);
        cusCancel.setOnClickListener(noDoubleClickListener);


        // Full width and wrapped height, so the popup spans the screen width at the bottom.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popwindView);
        // Focusable and outside-touchable with a background drawable set, so a tap outside the
        // popup dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dismissing by any route, whether cancel, share or an outside tap, restores the window
        // transparency set in showSharePopup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtil.changeWindowTransparent(BookDetailActivity.this, false);
            }
        });
    }

    private void postComment() {
        // The text is trimmed, so input of only spaces counts as empty and is not sent.
        String comment = submitEdittext.getText().toString().trim();
        if(TextUtils.isEmpty(comment)){
            customToast.setTextSucc("评论内容不能为空");
        }else{
            Observable<String> observable = new ApiWrapper().postBookComments(currBook.isbn,comment);
            Subscription subscription = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(newSubscriber(new Action1<String>() {
                @Override
                public void call(String s) {
                    Logger.d(s);
                    // After a successful post the page is reloaded so it shows the new comment,
                    // and the box is cleared.
                    WdbUtil.displaySoftWindow(BookDetailActivity.this);
                    cusWebView.loadUrl(bookUrl);
                    customToast.setTextSucc(s);
                    submitEdittext.setText("");
                    Intent intent = new Intent(BookDetailActivity.this,CommentActivity.class);
                    // The comment screen then opens for a result, and a matching result reloads
                    // the page again through onActivityResult.
                    startActivityForResult(intent,1);//回调成功后刷新当前页面
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showErrorTips(throwable);
                }
            },null));
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * 心愿单数据请求
     */
    private void changeUserWishBook() {
        // A favorite of 0 adds the book; any other value removes it.
        if (currBook.favorite == 0) {//加入心愿
            requestSaveWishBook();
        } else {//从心愿移除
            requestRemoveWishBook();
        }
    }

    /**
     * 添加图书到我的心愿单
     */
    private void requestSaveWishBook() {
        Logger.d(currBook.toString());
        Observable<String> observable = new ApiWrapper().saveWishBook(currBook.isbn);
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<String>() {
            @Override
            public void call(String s) {
                customToast.setTextSucc("成功加入心愿单");
                // The flag is changed only after the server succeeds, so a failed request leaves
                // the bar as it was.
                currBook.favorite = 1;//设置标识
                showWishState(currBook.favorite);
                // Passing null asks the other screens that show book state to refresh.
                WdbUtil.refreshFragmentBookState(null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showErrorTips(throwable);
            }
        }, null));
        mCompositeSubscription.add(subscription);
    }

    /**
     * 请求移除心愿单图书
     */
    private void requestRemoveWishBook() {
        Logger.d(currBook.toString());
        // The first argument is passed as null and only the ISBN names the book to remove.
        Observable<String> observable = new ApiWrapper().removeWishBook(null, currBook.isbn);
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<String>() {
            @Override
            public void call(String s) {
                customToast.setTextSucc("成功移除心愿单");
                // Setting 0 means the next click on the wish icon calls requestSaveWishBook.
                currBook.favorite = 0;//设置标识
                showWishState(currBook.favorite);
                WdbUtil.refreshFragmentBookState(null);//刷新更多操作界面
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showErrorTips(throwable);
            }
        }, null));
        mCompositeSubscription.add(subscription);
    }

    @Override
    protected void onDestroy() {
        // The Sonic session is destroyed and cleared before super.onDestroy, so no page callback
        // reaches it afterward.
        if(null != sonicSession){
            sonicSession.destroy();
            sonicSession = null;
        }
        super.onDestroy();
        // Matches the addActivity call in onCreate, taking this activity off the app's activity
        // list.
        AppManager.getAppManager().finishActivity(this);
    }


}
