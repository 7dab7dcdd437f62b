/*
 * Shows the wish list of books with cover, name, author, borrow count, a borrow-status badge and a
 * select toggle on each row. Selection lives in each Book's hasSelect and is mirrored into
 * AppInstance.wishBooks, a map keyed by isbn. Each toggle, refresh with a flag, select-all and
 * removal writes that map and then calls saveWishData2Local, which persists the whole map together
 * with the user id. After a row toggle, checkAllItemState tells the CheckBoxStateListener when
 * every row or no row is selected, so a select-all control can follow. changeBooksSelected works
 * the other way and sets every row.
 */
package com.obvitec.app.wordbang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.base.BaseRecyclerViewAdapter;
import com.obvitec.app.wordbang.adapter.base.BaseViewHolder;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.bean.Book;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.SpUtil;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.io.IOException;
import java.util.List;

/**
 * 心愿相关
 */
public class LoveAndWatchedBookAdapter extends BaseRecyclerViewAdapter<Book> {
    /**
     * Receives the all-selected or none-selected result from checkAllItemState. It must be set
     * before any row toggle is clicked, because it is called without a null check.
     */
    private CheckBoxStateListener checkBoxStateListener;


    public LoveAndWatchedBookAdapter(Context context) {
        super(context);
    }

    public void setCheckBoxStateListener(CheckBoxStateListener checkBoxStateListener) {
        this.checkBoxStateListener = checkBoxStateListener;
    }

    @Override
    public int onCreateViewLayoutId(int viewType) {
        return R.layout.item_love_watched_book;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        ImageView imageIcon = holder.get(R.id.item_love_watched_icon);
        CustomerTextView cusTvName = holder.get(R.id.item_love_watched_name);
        CustomerTextView cusTvAuthor = holder.get(R.id.item_love_watched_author);
        CustomerTextView cusTvBorrowCount = holder.get(R.id.item_love_watched_borrow_count);
        CustomerTextView cusTvBookState = holder.get(R.id.item_love_watched_book_state);
        final ImageView imagSelect = holder.get(R.id.item_love_watched_select);

        final Book book = mLists.get(position);
        imageLoader.displayImage(book.imgurl, imageIcon, optionsBook);

        cusTvName.setText(book.bookname);
        cusTvAuthor.setText("作者：" + book.author);
        cusTvBorrowCount.setText("借阅次数：" + book.borrow_count + "次");
        // A click flips the book's flag and redraws the row where the book now is, which can have
        // moved since this bind (a row above removed).
        final boolean hasSelect = book.hasSelect;
        // The icon follows hasSelect as read at bind time. A click changes the flag and relies on
        // notifyItemChanged to redraw the row with the new icon.
        imagSelect.setImageResource(hasSelect ? R.drawable.wishlist_all_sel : R.drawable.wishlist_all_no);
        // Status 0 means borrowing, 1 can borrow, 3 returned and 2 not borrowed; the last two
        // share the grey badge. Any other value sets nothing, so the badge keeps whatever the
        // recycled row showed before.
        if (book.status == 0) {
            //借阅中
            cusTvBookState.setBackgroundResource(R.drawable.bg_love_borrowing);
            cusTvBookState.setTextColor(context.getResources().getColor(R.color.common_green_deep));
            cusTvBookState.setText(context.getResources().getString(R.string.borrowing));
        } else if (book.status == 1) {
            //可借阅
            cusTvBookState.setBackgroundResource(R.drawable.bg_love_can_borrow);
            cusTvBookState.setTextColor(context.getResources().getColor(R.color.common_orange));
            cusTvBookState.setText(context.getResources().getString(R.string.can_borrow));

        } else if (book.status == 3) {
            //已归还
            cusTvBookState.setBackgroundResource(R.drawable.bg_love_return);
            cusTvBookState.setTextColor(context.getResources().getColor(R.color.grey_ccc));
            cusTvBookState.setText(context.getResources().getString(R.string.has_return));
        } else if (book.status == 2) {
            //未借阅
            cusTvBookState.setBackgroundResource(R.drawable.bg_love_return);
            cusTvBookState.setTextColor(context.getResources().getColor(R.color.grey_ccc));
            cusTvBookState.setText(context.getResources().getString(R.string.un_borrow));
        }

        imagSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                book.hasSelect = !book.hasSelect;
                // Putting the book back under its isbn keeps the shared map pointing at this
                // object, so refresh can restore the selection later.
                AppInstance.getInstance().wishBooks.put(book.isbn, book);
                notifyItemChanged(mLists.indexOf(book));
                saveWishData2Local();
                checkAllItemState();
            }
        });
    }

    /**
     * 检查所有item的状态设置全选
     */
    private void checkAllItemState() {
        // Each selected book adds one and each unselected book subtracts one. The total equals the
        // size only when all are selected and minus the size only when none are. For example, 3
        // books with 2 selected give 2 - 1 = 1, so no callback fires. An empty list gives 0, which
        // equals the size, so it reports true.
        int checkState = 0;
        for (int i = 0; i < mLists.size(); i++) {
            Book book = mLists.get(i);
            if (book.hasSelect) {
                checkState++;
            } else {
                checkState--;
            }
        }

        Logger.d("checkState-->" + checkState + "--mLists.size()-->" + mLists.size());

        if (checkState == mLists.size()) {
            checkBoxStateListener.changeState(true);
        } else if (checkState == -mLists.size()) {
            checkBoxStateListener.changeState(false);
        }
    }

    /**
     * 设置mLists
     * 刷新数据
     *
     * @param mLists
     * @param isChecked
     */
    public void refresh(List<Book> mLists, boolean isChecked) {
        // Gives each incoming book the selection cached in wishBooks for its isbn, or isChecked if
        // nothing is cached. For example, if isbn A was cached as selected and B is new with
        // isChecked false, A shows selected and B unselected. Each new Book object then replaces
        // the cached one in the map, and the map is saved.
        Logger.d("mLists.toString()-->" + isChecked + "--mLists-->" + mLists.toString());
        for (int i = 0; i < mLists.size(); i++) {
            Book book = mLists.get(i);
            if (AppInstance.getInstance().wishBooks.containsKey(book.isbn)) {
                //包含了之前缓存的数据
                book.hasSelect = AppInstance.getInstance().wishBooks.get(book.isbn).hasSelect;
            } else {
                book.hasSelect = isChecked;
            }
            AppInstance.getInstance().wishBooks.put(book.isbn, book);
        }

        // The list is assigned directly instead of through super.refresh. The adapter therefore
        // holds the caller's own list, and removeItem later changes that list.
        this.mLists = mLists;
        //刷新
        notifyDataSetChanged();
        saveWishData2Local();
    }

    @Override
    public void refresh(List<Book> mLists) {
        super.refresh(mLists);
        Logger.d("mLists.toString()-->" + mLists.toString());
        notifyDataSetChanged();
    }

    /**
     * Appends a page with every new book set to isChecked. Unlike refresh, it neither reads nor
     * writes wishBooks and does not save, so these books reach the map only when they are toggled
     * or when changeBooksSelected runs.
     */
    public void insert(List<Book> mLists, boolean isChecked) {
        super.insert(mLists);
        for (int i = 0; i < mLists.size(); i++) {
            Book book = mLists.get(i);
            book.hasSelect = isChecked;
        }
        this.mLists.addAll(mLists);
        notifyDataSetChanged();

    }

    /**
     * 通过状态改变所有的item的状态
     *
     * @param isSelected
     */
    public void changeBooksSelected(boolean isSelected) {
        // Sets every row to one state, writes each book into wishBooks and saves once after the
        // loop. It does not call the listener back.
        Logger.d("changeBooksSelected-->" + isSelected);
        for (int i = 0; i < mLists.size(); i++) {
            Book book = mLists.get(i);
            book.hasSelect = isSelected;
            AppInstance.getInstance().wishBooks.put(book.isbn, book);
        }
        notifyDataSetChanged();
        saveWishData2Local();
    }

    /**
     *
     * 从心愿单移除
     *
     * @param position
     */
    public void removeItem(int position) {
        // Takes the book's isbn out of the shared map and persists the map, then deletes the book
        // from mLists. The book is read before the list removal, so position must still be valid
        // for the current list.
        Logger.d("position-->" + position);

        Logger.d(mLists.toString());

        notifyItemRemoved(position);
        Book book = mLists.get(position);
        AppInstance.getInstance().wishBooks.remove(book.isbn);
        saveWishData2Local();

        mLists.remove(position);

    }

    /**
     * 保存数据
     */
    private void saveWishData2Local() {
        // Persists the whole wishBooks map under WISH_LIST and the current user's id under
        // WISH_LIST_ID. An IOException is only printed, so the in-memory state stays changed even
        // when saving fails.
        Logger.d("saveWishData2Local-->");
        try {
            SpUtil.saveTagObjectInfo(context, SpUtil.WISH_LIST, AppInstance.getInstance().wishBooks);
            SpUtil.saveTagSPInfo(context, SpUtil.WISH_LIST_ID, AppInstance.getInstance().mUser.userid);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.d("saveWishData2Local-->");
    }

    /**
     *
     * 接口用于修改全选按钮状态
     *
     */
    public interface CheckBoxStateListener {
        /**
         * Called with true when every row is selected and with false when none is; a mix of states
         * produces no call.
         */
        void changeState(boolean isChecked);
    }

}
