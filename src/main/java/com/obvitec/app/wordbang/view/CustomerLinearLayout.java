/*
 * A plain LinearLayout subclass that only passes the XML constructor arguments on to its parent.
 */
package com.obvitec.app.wordbang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 应用统一的线性布局
 */
public class CustomerLinearLayout extends LinearLayout {

    public CustomerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
