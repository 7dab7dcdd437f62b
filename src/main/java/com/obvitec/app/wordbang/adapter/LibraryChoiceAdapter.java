/*
 * Shows text options as chips driven by each TextState's checkState: the chosen one is orange with
 * white text and the rest are grey with half-black text. changeContent selects one index by
 * rewriting every item's flag, stores the index in selectedIndex and redraws the whole list.
 * refresh swaps in new data through the base class and redraws.
 */
package com.obvitec.app.wordbang.adapter;

import android.content.Context;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.base.BaseRecyclerViewAdapter;
import com.obvitec.app.wordbang.adapter.base.BaseViewHolder;
import com.obvitec.app.wordbang.bean.TextState;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.List;

public class LibraryChoiceAdapter extends BaseRecyclerViewAdapter<TextState> {

    public LibraryChoiceAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateViewLayoutId(int viewType) {
        return R.layout.item_library_choice;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {

        CustomerTextView cusTvContent = holder.get(R.id.item_library_choice_textview);

        TextState textState = mLists.get(position);

        cusTvContent.setText(textState.content);
        // Both branches set the background and the color, because a recycled row would otherwise
        // keep the look of the other state.
        if (textState.checkState){
            cusTvContent.setBackgroundResource(R.drawable.bg_shape_orange);
            cusTvContent.setTextColor(context.getResources().getColor(R.color.common_white));
        }else {
            cusTvContent.setBackgroundResource(R.drawable.bg_shape_grey_ccc);
            cusTvContent.setTextColor(context.getResources().getColor(R.color.common_black_half));
        }
    }

    public void changeContent(int index){
        // selectedIndex is inherited, since this class declares no such field.
        selectedIndex = index;
        for (int i = 0; i < mLists.size(); i++) {
            TextState textState = mLists.get(i);
            // For example, with three options and index 1 the flags become false, true, false. An
            // index outside the list leaves none checked.
            textState.checkState = index == i;
        }
        notifyDataSetChanged();
    }

    @Override
    public void refresh(List<TextState> mLists) {
        super.refresh(mLists);
        notifyDataSetChanged();
    }
}
