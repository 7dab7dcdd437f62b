/*
 * A plain WebView subclass for XML inflation; its constructor is forwarded and nothing is
 * overridden.
 */
package com.obvitec.app.wordbang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 应用统一的网页控件
 */
public class CustomerWebView extends WebView {

    public CustomerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
