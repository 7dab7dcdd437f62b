/*
 * Lists MapType entries, putting each entry's name on the item's text view; refresh replaces the
 * backing list and redraws everything.
 */
package com.obvitec.app.wordbang.adapter;

import android.content.Context;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.base.BaseRecyclerViewAdapter;
import com.obvitec.app.wordbang.adapter.base.BaseViewHolder;
import com.obvitec.app.wordbang.bean.MapType;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.List;

public class SelectMapAdapter extends BaseRecyclerViewAdapter<MapType> {

    public SelectMapAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateViewLayoutId(int viewType) {
        return R.layout.item_selectmap;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        CustomerTextView button = holder.get(R.id.item_btn);
        // Clicks are not wired here; they come from the listener the base class passes into each
        // holder when it is created.
        button.setText(mLists.get(position).name);
    }

    @Override
    public void refresh(List<MapType> mLists) {
        super.refresh(mLists);
        notifyDataSetChanged();
    }
}
