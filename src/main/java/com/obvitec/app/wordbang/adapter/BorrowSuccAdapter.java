/*
 * Binds each book from the current borrow or return transaction into an item_borrow_succ row:
 * cover image, title, cost and a type label. Every value is read straight from the Book bean at
 * bind time. refresh hands the list to the base adapter and then redraws every row.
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
 * 本次借还的图书; Book.type "0" 借阅, "1" 归还
 */
public class BorrowSuccAdapter extends BaseRecyclerViewAdapter<Book> {

    public BorrowSuccAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateViewLayoutId(int viewType) {
        return R.layout.item_borrow_succ;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Book book = mLists.get(position);

        ImageView imagBookIcon = holder.get(R.id.item_borrow_succ_icon);
        CustomerTextView cusTvTitle = holder.get(R.id.item_borrow_succ_title);
        CustomerTextView cusTvCost = holder.get(R.id.item_borrow_succ_cost);
        CustomerTextView cusTvType = holder.get(R.id.item_borrow_succ_type);

        // The cover loads through the base adapter's shared imageLoader with the optionsBook
        // display options.
        imageLoader.displayImage(book.imgurl, imagBookIcon, optionsBook);
        cusTvTitle.setText(book.bookname);
        // A null cost sets empty text so a recycled row does not keep an earlier row's cost;
        // otherwise the cost is prefixed, so a cost of 5 shows as 费用：¥5.
        cusTvCost.setText(book.cost == null ? "" : "费用：¥" + book.cost);
        if ("0".equals(book.type)) {
            cusTvType.setText("借阅");
        } else if ("1".equals(book.type)) {
            cusTvType.setText("归还");
        } else {
            // Any other type code is shown unchanged, so an unexpected value stays visible instead
            // of leaving the label blank.
            cusTvType.setText(book.type);
        }
    }

    @Override
    public void refresh(List<Book> mLists) {
        super.refresh(mLists);
        notifyDataSetChanged();
    }
}
