/*
 * A plain TextView subclass inflated from XML; it forwards the constructor and adds nothing.
 */
package com.obvitec.app.wordbang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 应用统一的文本控件
 */
public class CustomerTextView extends TextView {

    public CustomerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
