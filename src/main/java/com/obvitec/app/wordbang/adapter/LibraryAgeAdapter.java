/*
 * Shows a list of age choices in which the chosen item has half-brown text and a visible
 * underline, while the others have black text and a hidden line. changeContent moves the mark by
 * rewriting every item's checkState and redrawing, and it records the index in selectedIndex for
 * callers to read.
 */
package com.obvitec.app.wordbang.adapter;

import android.content.Context;
import android.view.View;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.base.BaseRecyclerViewAdapter;
import com.obvitec.app.wordbang.adapter.base.BaseViewHolder;
import com.obvitec.app.wordbang.bean.Age;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.List;

public class LibraryAgeAdapter extends BaseRecyclerViewAdapter<Age> {

    /**
     * Starts at 0 and is updated only by changeContent.
     */
    public int selectedIndex = 0;

    public LibraryAgeAdapter(Context context) {
        super(context);
    }
    @Override
    public int onCreateViewLayoutId(int viewType) {
        return R.layout.item_library_age;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        CustomerTextView cusTvAge = holder.get(R.id.item_library_age_text);
        View lineView = holder.get(R.id.item_library_age_line);

        Age age = mLists.get(position);

        cusTvAge.setText(age.age);
        if (age.checkState){
            cusTvAge.setTextColor(context.getResources().getColor(R.color.common_color_kafei_half));
            lineView.setVisibility(View.VISIBLE);
        }else {
            cusTvAge.setTextColor(context.getResources().getColor(R.color.common_black));
            // INVISIBLE keeps the line's space, so the text does not shift when the selection
            // moves to another row.
            lineView.setVisibility(View.INVISIBLE);
        }
    }

    public void changeContent(int index){
        selectedIndex = index;
        for (int i = 0; i < mLists.size(); i++) {
            Age age = mLists.get(i);
            // For an index inside the list, exactly one item ends up checked. An index outside it,
            // such as -1, clears every item.
            age.checkState = index == i;
        }
        notifyDataSetChanged();
    }

    @Override
    public void refresh(List<Age> mLists) {
        super.refresh(mLists);
        notifyDataSetChanged();
    }
}
