/*
 * Lists the grids (doors) of a bookshelf, each row showing its image, code, stored-book count and
 * wish-book count. refresh replaces the list through the base adapter and redraws every row.
 */
package com.obvitec.app.wordbang.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.base.BaseRecyclerViewAdapter;
import com.obvitec.app.wordbang.adapter.base.BaseViewHolder;
import com.obvitec.app.wordbang.bean.BookGrid;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.List;

/**
 * 选择柜门
 */
public class BookGridAdapter extends BaseRecyclerViewAdapter<BookGrid> {

    public BookGridAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateViewLayoutId(int viewType) {
        return R.layout.item_book_grid;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        BookGrid bookGrid = mLists.get(position);

        ImageView imagGrid = holder.get(R.id.item_book_grid_img);
        CustomerTextView cusTvCode = holder.get(R.id.item_book_grid_code);
        CustomerTextView cusTvStored = holder.get(R.id.item_book_grid_stored);
        CustomerTextView cusTvFavorite = holder.get(R.id.item_book_grid_favorite);

        // imageLoader and optionsBook come from BaseRecyclerViewAdapter. For example, a grid with
        // a stored_count of 3 shows 在柜图书：3本.
        imageLoader.displayImage(bookGrid.bookgrid_img, imagGrid, optionsBook);
        cusTvCode.setText("柜门：" + bookGrid.bookgrid_code);
        cusTvStored.setText("在柜图书：" + bookGrid.stored_count + "本");
        cusTvFavorite.setText("心愿图书：" + bookGrid.favorite_count + "本");
    }

    @Override
    public void refresh(List<BookGrid> mLists) {
        super.refresh(mLists);
        // notifyDataSetChanged redraws all rows, since no change to a single item is reported.
        notifyDataSetChanged();
    }
}
