/*
 * Binds Book objects to home-screen rows showing cover, title, author, intro, subscriber count and
 * a five-star rating row. Each bind reads the book at the row's position from mLists, so refresh
 * and insert change mLists and then redraw the whole list with notifyDataSetChanged. The star
 * images are not part of the row layout; they are built in code on every bind.
 */
package com.obvitec.app.wordbang.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.base.BaseRecyclerViewAdapter;
import com.obvitec.app.wordbang.adapter.base.BaseViewHolder;
import com.obvitec.app.wordbang.bean.Book;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.List;

/**
 * 首页适配器
 */
public class HomeAdapter extends BaseRecyclerViewAdapter<Book> {

    public HomeAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateViewLayoutId(int viewType) {
        return R.layout.item_home_book;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final Book book = mLists.get(position);

        ImageView imagBookIcon = holder.get(R.id.item_book_icon);
        CustomerTextView cusTvTitle = holder.get(R.id.item_book_title);
        CustomerTextView cusTvAuthor = holder.get(R.id.item_book_author);
        CustomerTextView cusTvIntro = holder.get(R.id.item_book_intro);
        CustomerTextView cusTvSubscribe = holder.get(R.id.item_book_subscribe);
        LinearLayout linearStar = holder.get(R.id.item_book_star_container);

        imageLoader.displayImage(book.imgurl,imagBookIcon,optionsBook);

        cusTvTitle.setText(book.bookname);
        cusTvAuthor.setText("作者："+book.author);
        cusTvIntro.setText("简介："+book.describe);
        cusTvSubscribe.setText(book.borrow_count+"人已订阅");

        insertStar(linearStar,book.recommendation);

    }

    /**
     * Resizes the first three characters of the view's current text, such as the "简介：" prefix
     * written in onBindViewHolder, to the common_normal dimension. getDimension returns pixels, so
     * the span is built with dip set to false. Text shorter than three characters makes setSpan
     * throw.
     */
    private void setTextViewStyle(CustomerTextView cusTvIntro) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(cusTvIntro.getText().toString());
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.common_normal),false),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cusTvIntro.setText(spannableStringBuilder);
    }

    @Override
    public void insert(List<Book> mLists) {
        super.insert(mLists);
        // Appends the new page after the base insert has run and redraws every row. Books already
        // shown keep their positions, so positions bound earlier still point at the same books.
        this.mLists.addAll(mLists);
        notifyDataSetChanged();
    }
    /**
     *
     * 通过starCount插入星星
     *
     * @param linearStar
     */
    private void insertStar(LinearLayout linearStar,int starCount) {
        // A recycled row still holds the stars from its previous bind. Clearing them first keeps
        // the row at exactly five images instead of adding five more on every bind.
        linearStar.removeAllViews();
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(context);
            // Only the first starCount slots are filled. For example, starCount 3 fills indexes 0
            // to 2 and leaves 3 and 4 empty. A value of 0 or less leaves all five empty, and any
            // value above 5 fills all five.
            if (i+1<=starCount){
                imageView.setImageResource(R.drawable.home_stars_sel);
            }else {
                imageView.setImageResource(R.drawable.home_stars_no);
            }
            linearStar.addView(imageView);
        }
    }

    @Override
    public void refresh(List<Book> mLists) {
        super.refresh(mLists);
        notifyDataSetChanged();
    }
}
