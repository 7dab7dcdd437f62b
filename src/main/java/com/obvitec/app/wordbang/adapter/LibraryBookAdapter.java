/*
 * Binds library books to rows with cover, name, subscriber count, a five-star rating and a
 * wish-list toggle. Tapping the toggle sends a user who is not logged in to the login page.
 * Otherwise it asks the server to add or remove the book by isbn, depending on book.favorite. The
 * request runs on an IO thread and its result is handled on the main thread, where the book's
 * favorite flag, the shared wishBooks map in AppInstance, the row and the book fragment state are
 * updated.
 */
package com.obvitec.app.wordbang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.base.BaseRecyclerViewAdapter;
import com.obvitec.app.wordbang.adapter.base.BaseViewHolder;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.bean.Book;
import com.obvitec.app.wordbang.fragment.BookFragment;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.WdbUtil;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LibraryBookAdapter extends BaseRecyclerViewAdapter<Book> {

    public LibraryBookAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateViewLayoutId(int viewType) {
        return R.layout.item_library_book;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        Logger.d("onBindViewHolder-->"+position);

        ImageView imagBookIcon = holder.get(R.id.item_library_book_icon);
        CustomerTextView cusTvBookName = holder.get(R.id.item_library_book_name);
        CustomerTextView cusTvBookBorrowCount = holder.get(R.id.item_library_book_borrow_count);
        LinearLayout linearStarContainer = holder.get(R.id.item_library_book_star_container);
        final ImageView imagCollect = holder.get(R.id.item_library_book_collect);

        final Book book = mLists.get(position);

        imageLoader.displayImage(book.imgurl, imagBookIcon, optionsBook);
        cusTvBookName.setText(book.bookname);
        // A favorite of 0 means the book is not in the wish list; any other value shows the
        // selected icon.
        imagCollect.setImageResource(book.favorite==0? R.drawable.library_collect_no : R.drawable.library_collect_sel);
        cusTvBookBorrowCount.setText(book.borrow_count + "人已订阅");
        insertStar(linearStarContainer, book.recommendation);
        imagCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked when the toggle is clicked, not when the row is bound, so a
                // user who logs in later can use the toggle without the row being rebound.
                if (!AppInstance.getInstance().mUser.isLogin) {
                    goToLoginPage();
                } else if (book.favorite == 0) {
                    requestSaveWishBook(position);
                } else {
                    requestRemoveWishBook(position);
                }
            }
        });
    }
    /**
     * Removes the book at position from the server wish list. On success it sets favorite to 0 so
     * the next click adds the book again, drops the isbn from wishBooks, redraws only that row and
     * asks WdbUtil to refresh book state through a new BookFragment. A failure goes to
     * showErrorTips and leaves the book unchanged.
     */
    private void requestRemoveWishBook(final int position) {
        final Book book = mLists.get(position);

        Logger.d(book.toString());
        // The server call runs on Schedulers.io() and the callbacks run on the Android main
        // thread, which the view updates and adapter notifications inside them require.
        new ApiWrapper().removeWishBook(null, book.isbn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        customToast.setTextSucc("成功移除心愿单");
                        book.favorite = 0;
                        removeBookFromWish(book);
                        notifyItemChanged(position);
                        WdbUtil.refreshFragmentBookState(new BookFragment());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorTips(throwable);
                    }
                }, null));
    }
    /**
     * wishBooks is keyed by isbn, so this drops whatever book object is stored under that isbn.
     */
    private void removeBookFromWish(Book book) {
        AppInstance.getInstance().wishBooks.remove(book.isbn);
    }
    /**
     * Adds the book at position to the server wish list. On success favorite becomes 1, so after
     * the redraw the row shows the selected icon and the next click takes the removal path. An
     * error is shown and favorite stays as it was.
     */
    private void requestSaveWishBook(final int position) {
        final Book book = mLists.get(position);
        Logger.d(book.toString());
        new ApiWrapper().saveWishBook(book.isbn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        customToast.setTextSucc("成功加入心愿单");
                        book.favorite = 1;
                        removeBookFromWish(book);
                        notifyItemChanged(position);
                        WdbUtil.refreshFragmentBookState(new BookFragment());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorTips(throwable);
                    }
                }, null));
    }


    private void insertStar(LinearLayout linearStar, int starCount) {
        // Clearing first keeps a recycled row at five stars instead of adding five more on each
        // bind.
        linearStar.removeAllViews();
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(context);
            // For example, starCount 4 fills indexes 0 to 3 and leaves index 4 empty.
            if (i + 1 <= starCount) {
                imageView.setImageResource(R.drawable.home_stars_sel);
            } else {
                imageView.setImageResource(R.drawable.home_stars_no);
            }
            linearStar.addView(imageView);
        }
    }

    @Override
    public void refresh(List<Book> mLists) {
        super.refresh(mLists);
        Logger.d(mLists.toString());
        notifyDataSetChanged();
    }

    @Override
    public void insert(List<Book> mLists) {
        super.insert(mLists);
        // Appends the next page after the base insert and leaves existing positions unchanged.
        this.mLists.addAll(mLists);
        notifyDataSetChanged();
    }


}
