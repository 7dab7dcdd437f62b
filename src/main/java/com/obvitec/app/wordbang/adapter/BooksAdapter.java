/*
 * Shows the cover and name of each wish book in the opened grids. refresh drops null entries,
 * hands the result to the base adapter and redraws all rows.
 */
package com.obvitec.app.wordbang.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.base.BaseRecyclerViewAdapter;
import com.obvitec.app.wordbang.adapter.base.BaseViewHolder;
import com.obvitec.app.wordbang.bean.Book;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已开柜门中的心愿图书
 */
public class BooksAdapter extends BaseRecyclerViewAdapter<Book> {

    public BooksAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateViewLayoutId(int viewType) {
        return R.layout.item_books;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Book book = mLists.get(position);

        ImageView imagBookIcon = holder.get(R.id.item_books_icon);
        CustomerTextView cusTvName = holder.get(R.id.item_books_name);

        imageLoader.displayImage(book.imgurl, imagBookIcon, optionsBook);
        cusTvName.setText(book.bookname);
    }

    /**
     * Null entries (ISBNs not in the local wish list) are left out.
     */
    @Override
    public void refresh(List<Book> mLists) {
        // A new list is built, so the caller's list keeps its nulls; for example, [A, null, B]
        // shows two rows. The list passed in must not be null.
        List<Book> books = new ArrayList<>();
        for (Book book : mLists) {
            if (book != null) {
                books.add(book);
            }
        }
        super.refresh(books);
        notifyDataSetChanged();
    }
}
