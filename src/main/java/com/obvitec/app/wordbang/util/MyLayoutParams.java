/*
 * Gives a view fresh layout params that fill the parent's width and wrap its content height,
 * replacing any it had.
 */
package com.obvitec.app.wordbang.util;

import android.view.View;
import android.view.ViewGroup;

public class MyLayoutParams {
    public static void setViewMatch(View headView) {
        ViewGroup.LayoutParams headLayoutParams= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(headLayoutParams);
    }
}
