/*
 * Implements every ViewPager page-change callback as a no-op, so a caller can subclass it and
 * override only the callbacks it needs.
 */
package com.obvitec.app.wordbang.view;

import android.support.v4.view.ViewPager;

/**
 * ViewPager.OnPageChangeListener的空实现
 */
public class SimpleOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
