/*
 * Fills the personal-centre menu rows with an icon and a title from each Icon item. Only the first
 * row can show a hint, the user's weekly rank taken from AppInstance's mUser. It is read at bind
 * time, so it reflects the user data current at the last redraw.
 */
package com.obvitec.app.wordbang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.base.BaseRecyclerViewAdapter;
import com.obvitec.app.wordbang.adapter.base.BaseViewHolder;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.bean.Icon;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.List;

/**
 * 个人中心列表适配器
 */
public class PersonInfoAdapter extends BaseRecyclerViewAdapter<Icon> {

    public PersonInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateViewLayoutId(int viewType) {
        return R.layout.item_person_list;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Logger.d("onBindViewHolder-->" + AppInstance.getInstance().mUser.toString());
        ImageView imagIcon = holder.get(R.id.item_person_icon);
        CustomerTextView textTitle = holder.get(R.id.item_person_content);
        CustomerTextView textDesc = holder.get(R.id.item_person_tips);

        Icon icon = mLists.get(position);
        imagIcon.setImageResource(icon.iconResId);
        textTitle.setText(icon.iconTitle);

        // A rank of 1 shows as 本周排名第1名; an empty or null rank hides the hint, and INVISIBLE keeps
        // its space in the row.
        if (position == 0) {
            if (TextUtils.isEmpty(AppInstance.getInstance().mUser.rank)) {
                textDesc.setVisibility(View.INVISIBLE);
            } else {
                textDesc.setVisibility(View.VISIBLE);
                textDesc.setText("本周排名第" + AppInstance.getInstance().mUser.rank + "名");
            }

        } else {
            // Set for every other row because a recycled view may still carry row 0's visible
            // hint.
            textDesc.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void refresh(List<Icon> mLists) {
        super.refresh(mLists);
        Logger.d("refresh-->" + mLists.toString());
        notifyDataSetChanged();
    }
}
