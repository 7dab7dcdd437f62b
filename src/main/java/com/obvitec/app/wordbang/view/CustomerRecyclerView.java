/*
 * Adds spacing between list items through one ItemDecoration that this view owns.
 * setGridItmSpaceVertical converts dp to pixels, removes any earlier decoration and installs a new
 * one, and removeGridItemSpaceVertical detaches it. Keeping the single reference in
 * spaceDecoration is what stops repeated calls from stacking their offsets.
 */
package com.obvitec.app.wordbang.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView，自带条目间距
 */
public class CustomerRecyclerView extends RecyclerView {

    private ItemDecoration spaceDecoration;

    public CustomerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置条目间距(dp)：vertical为行下方的间距，horizontal为宫格列之间的间距。
     * A repeat call replaces the previous spacing.
     */
    public void setGridItmSpaceVertical(int vertical, int horizontal) {
        removeGridItemSpaceVertical();
        float density = getResources().getDisplayMetrics().density;
        final int verticalPx = Math.round(vertical * density);
        // Each item gets half the horizontal gap on both sides, so two neighbouring columns add up
        // to the full gap. For example, 10 dp at density 2 gives 10 px per side and 20 px between
        // columns; the outer columns also keep 10 px at the edge.
        final int halfHorizontalPx = Math.round(horizontal * density / 2);
        spaceDecoration = new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.bottom = verticalPx;
                // The layout manager is checked on every offset pass, so a single-column or linear
                // list gets only the bottom spacing.
                if (parent.getLayoutManager() instanceof GridLayoutManager
                        && ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() > 1) {
                    outRect.left = halfHorizontalPx;
                    outRect.right = halfHorizontalPx;
                }
            }
        };
        addItemDecoration(spaceDecoration);
    }

    /**
     * 去掉条目间距
     */
    public void removeGridItemSpaceVertical() {
        if (spaceDecoration != null) {
            removeItemDecoration(spaceDecoration);
            spaceDecoration = null;
        }
    }
}
