/*
 * Shows borrow records with cover, title, author and start time. The last line depends on
 * dataType, which refresh sets together with the data. insert adds rows without changing dataType.
 */
package com.obvitec.app.wordbang.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.base.BaseRecyclerViewAdapter;
import com.obvitec.app.wordbang.adapter.base.BaseViewHolder;
import com.obvitec.app.wordbang.bean.Book;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.List;

/**
 * 借阅管理: 0 我在读 (borrowed now), 1 读完了 (returned)
 */
public class BorrowHistoryAdapter extends BaseRecyclerViewAdapter<Book> {

    /**
     * 0 shows the time borrowed so far, and any other value shows the return time. It stays 0
     * until refresh(list, type) is called.
     */
    private int dataType;

    public BorrowHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateViewLayoutId(int viewType) {
        return R.layout.item_borrow_history;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Book book = mLists.get(position);

        ImageView imagBookIcon = holder.get(R.id.item_borrow_history_icon);
        CustomerTextView cusTvTitle = holder.get(R.id.item_borrow_history_title);
        CustomerTextView cusTvAuthor = holder.get(R.id.item_borrow_history_author);
        CustomerTextView cusTvStart = holder.get(R.id.item_borrow_history_start);
        CustomerTextView cusTvEnd = holder.get(R.id.item_borrow_history_end);

        imageLoader.displayImage(book.imgurl, imagBookIcon, optionsBook);
        cusTvTitle.setText(book.bookname);
        cusTvAuthor.setText("作者：" + book.author);
        cusTvStart.setText("借阅时间：" + book.starttime);
        // Read each time a row is bound, so a change of type reaches the rows through the redraw
        // that refresh triggers.
        if (dataType == 0) {
            cusTvEnd.setText("已借阅：" + book.borrowtime);
        } else {
            cusTvEnd.setText("归还时间：" + book.returntime);
        }
    }

    public void refresh(List<Book> mLists, int dataType) {
        // dataType is set before the list and the redraw, so every rebound row uses the new type.
        this.dataType = dataType;
        super.refresh(mLists);
        notifyDataSetChanged();
    }

    @Override
    public void insert(List<Book> mLists) {
        super.insert(mLists);
        this.mLists.addAll(mLists);
        notifyDataSetChanged();
    }
}
