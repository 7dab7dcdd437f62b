/*
 * Lists topics as selectable chips showing topical_name, orange with white text when checkState is
 * set and grey with half-black text otherwise. The selection is kept in the Topical objects
 * themselves. changeContent marks only the item at the given index, records the index in the
 * inherited selectedIndex and redraws all rows.
 */
package com.obvitec.app.wordbang.adapter;

import android.content.Context;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.base.BaseRecyclerViewAdapter;
import com.obvitec.app.wordbang.adapter.base.BaseViewHolder;
import com.obvitec.app.wordbang.bean.Topical;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.List;

public class LibraryTopicalAdapter extends BaseRecyclerViewAdapter<Topical> {

    public LibraryTopicalAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateViewLayoutId(int viewType) {
        return R.layout.item_library_topical;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        CustomerTextView cusTvContent = holder.get(R.id.item_topical_textview);

        Topical topical = mLists.get(position);

        cusTvContent.setText(topical.topical_name);
        // Each branch sets both the background and the text color, so a recycled chip never keeps
        // the look of the other state.
        if (topical.checkState) {
            cusTvContent.setBackgroundResource(R.drawable.bg_shape_orange);
            cusTvContent.setTextColor(context.getResources().getColor(R.color.common_white));
        } else {
            cusTvContent.setBackgroundResource(R.drawable.bg_shape_grey_ccc);
            cusTvContent.setTextColor(context.getResources().getColor(R.color.common_black_half));
        }
    }

    public void changeContent(int index) {
        selectedIndex = index;
        for (int i = 0; i < mLists.size(); i++) {
            Topical topical = mLists.get(i);
            // For example, index 0 on a list of four checks the first topic and clears the other
            // three. Any item checked earlier is cleared in the same pass, so at most one stays
            // checked.
            topical.checkState = index == i;
        }
        notifyDataSetChanged();
    }

    @Override
    public void refresh(List<Topical> mLists) {
        super.refresh(mLists);
        notifyDataSetChanged();
    }
}
