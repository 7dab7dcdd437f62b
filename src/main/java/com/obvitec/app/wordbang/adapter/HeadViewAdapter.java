/*
 * Supplies the home-page banner pager with one centre-cropped ImageView per banner, loaded from
 * its bannerurl with the bookstore image options. Each page view is built fresh in
 * instantiateItem, added to the container and itself returned as the page key. That is why
 * isViewFromObject compares by identity and destroyItem can cast the key back to a View to remove
 * it.
 */
package com.obvitec.app.wordbang.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvitec.app.wordbang.bean.Banner;
import com.obvitec.app.wordbang.util.ImageLoaderUtil;

import java.util.List;

/**
 * 首页轮播图
 */
public class HeadViewAdapter extends PagerAdapter {

    /**
     * Held by reference; the page count follows this list's size.
     */
    private List<Banner> banners;

    public HeadViewAdapter(List<Banner> banners) {
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtil.getImageLoaderInstance().displayImage(banners.get(position).bannerurl, imageView,
                ImageLoaderUtil.getImageOptionBookstore());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
