/*
 * Wraps a row adapter so a RecyclerView shows the registered header views first and the inner
 * adapter's rows after them. Every position below getHeadersCount belongs to a header. Any other
 * position is shifted down by the header count before the inner adapter is asked for its view type
 * or binding. Headers are keyed by their view type in a SparseArray, so onCreateViewHolder
 * recognises a header type and otherwise delegates creation.
 */
package com.obvitec.app.wordbang.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.obvitec.app.wordbang.inter.MyItemClickListener;
import com.obvitec.app.wordbang.util.MyLayoutParams;

import java.util.List;

/**
 * Puts header views before the rows of a BaseRecyclerViewAdapter. Item click positions count the
 * headers; headers themselves are not clickable.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header view types start here and grow by one per header, so the inner adapter's own view
     * types must not fall in this range.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;

    private final SparseArray<View> headerViews = new SparseArray<>();
    private final BaseRecyclerViewAdapter<T> innerAdapter;

    public HeaderAndFooterWrapper(BaseRecyclerViewAdapter<T> innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header holder just wraps the stored view; it is never rebound, because
        // onBindViewHolder returns early for header positions.
        View headerView = headerViews.get(viewType);
        if (headerView != null) {
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getHeadersCount()) {
            return;
        }
        // Example: with two headers, wrapper position 2 binds inner row 0.
        innerAdapter.onBindViewHolder((RecyclerViewHolder) holder, position - getHeadersCount());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            // Keys grow in insertion order and SparseArray keeps keys sorted, so index position
            // yields the header added at that place.
            return headerViews.keyAt(position);
        }
        return innerAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + innerAdapter.getItemCount();
    }

    /**
     * A header inflated without a parent gets full-width layout params.
     */
    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            MyLayoutParams.setViewMatch(view);
        }
        // The type is the base plus the current count, so the first header gets 100000 and the
        // second 100001.
        headerViews.put(BASE_ITEM_TYPE_HEADER + headerViews.size(), view);
        notifyDataSetChanged();
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public void refresh(List<T> lists) {
        innerAdapter.refresh(lists);
        // The wrapper notifies its own observers too, since a RecyclerView attached to the wrapper
        // does not hear notifications sent by the inner adapter.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MyItemClickListener onItemClickListener) {
        innerAdapter.setOnItemClickListener(onItemClickListener);
    }
}
