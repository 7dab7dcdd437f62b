/*
 * Fills item_comment rows from Comment beans with avatar, user name, relative time and comment
 * text, in list order. refresh replaces the data for a reload while insert adds a further page.
 * Both redraw every row afterward rather than notifying a range.
 */
package com.obvitec.app.wordbang.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.base.BaseRecyclerViewAdapter;
import com.obvitec.app.wordbang.adapter.base.BaseViewHolder;
import com.obvitec.app.wordbang.bean.Comment;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.List;

/**
 * 用户评论
 */
public class CommentAdapter extends BaseRecyclerViewAdapter<Comment> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateViewLayoutId(int viewType) {
        return R.layout.item_comment;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Comment comment = mLists.get(position);

        ImageView imagHead = holder.get(R.id.item_comment_head);
        CustomerTextView cusTvName = holder.get(R.id.item_comment_name);
        CustomerTextView cusTvTime = holder.get(R.id.item_comment_time);
        CustomerTextView cusTvContent = holder.get(R.id.item_comment_content);

        // Avatars use optionsHead, separate from the book-cover options the other adapters use.
        imageLoader.displayImage(comment.imgurl, imagHead, optionsHead);
        cusTvName.setText(comment.username);
        cusTvTime.setText(comment.timeago);
        cusTvContent.setText(comment.comments);
    }

    @Override
    public void refresh(List<Comment> mLists) {
        super.refresh(mLists);
        notifyDataSetChanged();
    }

    @Override
    public void insert(List<Comment> mLists) {
        super.insert(mLists);
        this.mLists.addAll(mLists);
        notifyDataSetChanged();
    }
}
