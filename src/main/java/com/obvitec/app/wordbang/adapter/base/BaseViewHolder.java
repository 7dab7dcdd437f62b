package com.obvitec.app.wordbang.adapter.base;

import android.util.SparseArray;
import android.view.View;

/**
 * 缓存行内的子View
 */
public class BaseViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * Finds the view once and caches it; null if the row has no such id.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T get(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
