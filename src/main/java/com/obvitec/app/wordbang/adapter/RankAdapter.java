/*
 * Shows leaderboard entries with an avatar, name, book count and cumulative hours from each
 * UserRank. The rank number comes from the list position, so the order in which the list is
 * delivered is the ranking.
 */
package com.obvitec.app.wordbang.adapter;

import android.content.Context;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.base.BaseRecyclerViewAdapter;
import com.obvitec.app.wordbang.adapter.base.BaseViewHolder;
import com.obvitec.app.wordbang.bean.UserRank;
import com.obvitec.app.wordbang.view.CircleImageView;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.List;

/**
 * 排行榜
 */
public class RankAdapter extends BaseRecyclerViewAdapter<UserRank> {

    public RankAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateViewLayoutId(int viewType) {
        return R.layout.item_rank;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        CircleImageView headImageView = holder.get(R.id.item_rank_headimag);
        CustomerTextView cusTvRanking = holder.get(R.id.item_rank_ranking);
        CustomerTextView cusTvName = holder.get(R.id.item_rank_name);
        CustomerTextView cusTvRead = holder.get(R.id.item_rank_read);
        CustomerTextView cusTvTime = holder.get(R.id.item_rank_time);

        UserRank userRank = mLists.get(position);

        // The avatar loads through the shared loader with the head-image options set up in the
        // base constructor.
        imageLoader.displayImage(userRank.imgurl, headImageView, optionsHead);
        cusTvName.setText(userRank.user_name);
        // Position 0 shows "1." and position 9 shows "10.".
        cusTvRanking.setText(String.valueOf(position + 1) + ".");
        cusTvRead.setText("阅读：" + userRank.book_count + "本");
        cusTvTime.setText("累计时间：" + userRank.cumulative_time + "小时");
    }

    @Override
    public void refresh(List<UserRank> mLists) {
        super.refresh(mLists);
        notifyDataSetChanged();
    }

    @Override
    public void insert(List<UserRank> mLists) {
        super.insert(mLists);
        // The base insert does nothing, so this appends the new page after the current items; with
        // 20 loaded, the first new entry shows "21.".
        this.mLists.addAll(mLists);
        notifyDataSetChanged();
    }
}
