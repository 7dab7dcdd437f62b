/*
 * A plain RelativeLayout subclass that only forwards the XML constructor arguments and adds no
 * layout behaviour.
 */
package com.obvitec.app.wordbang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 应用统一的相对布局
 */
public class CustomerRelativeLayout extends RelativeLayout {

    public CustomerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
