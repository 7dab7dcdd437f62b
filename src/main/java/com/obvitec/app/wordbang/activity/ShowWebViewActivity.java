/*
 * Shows a web page in a WebView under a title bar with a back arrow. onCreate reads webview_type,
 * url and title from the launching intent's extras, then initview sets up the WebView and initData
 * picks the page. Types 1 to 4 replace both the title and the url with a fixed page and its
 * matching string resource, and any other type keeps the values passed in.
 */
package com.obvitec.app.wordbang.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;
import com.obvitec.app.wordbang.view.CustomerWebView;

public class ShowWebViewActivity extends BaseActivity {

    @BindView(R.id.include_common_top_back)
    CustomerRelativeLayout includeTopBack;

    @BindView(R.id.include_common_title)
    CustomerTextView includeTopTitle;

    @BindView(R.id.help_webview)
    CustomerWebView helpWebview;

    /**
     * Set from the extras; Bundle.getInt returns 0 when the key is missing, which matches no case
     * in initData and leaves url and title as passed.
     */
    private int type;
    private String title;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // The extras are read before the views are bound, so initData can use them once the layout
        // and bindings exist.
        Bundle bundle = getIntent().getExtras();
        type = bundle.getInt("webview_type");
        url = bundle.getString("url");
        title = bundle.getString("title");

        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        initview();
        initData();
    }

    private void initData(){
        // Example: a type of 2 swaps in the user_protocol title and its page, while a type of 5
        // loads the url from the extras unchanged.
        switch (type){
            case 1:
                title = getResources().getString(R.string.person_help);
                url = "https://api.bookshelf.example//app/help.html";
                break;
            case 2:
                title = getResources().getString(R.string.user_protocol);
                url = "https://api.bookshelf.example//app/license.html";
                break;
            case 3:
                title = getResources().getString(R.string.pledge_desc);
                url = "https://api.bookshelf.example//app/depositStatement.html";
                break;
            case 4:
                title = getResources().getString(R.string.charge_protocol);
                url = "https://api.bookshelf.example//app/charge.html";
        }
        // The title is set only after the switch, so it shows the overridden value for types 1 to
        // 4.
        helpWebview.loadUrl(url);
        includeTopTitle.setText(title);
    }

    private void initview(){
        includeTopBack.setVisibility(View.VISIBLE);
        includeTopTitle.setVisibility(View.VISIBLE);
        // JavaScript is enabled and the client returns false for each link, so the WebView loads
        // followed links itself instead of handing them to another app.
        helpWebview.getSettings().setJavaScriptEnabled(true);
        helpWebview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });

        includeTopBack.setOnClickListener(noDoubleClickListener);

    }

    /**
     * Only the back arrow is wired to this listener, and a tap on it closes the screen.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.include_common_top_back:
                    finish();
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
