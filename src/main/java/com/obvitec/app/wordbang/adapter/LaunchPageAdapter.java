/*
 * Pages a fixed list of ImageViews in a ViewPager and uses each ImageView itself as the page key.
 * instantiateItem adds the view for a position and returns it, isViewFromObject matches by
 * identity, and destroyItem removes that same view, so each view object stays tied to one
 * position.
 */
package com.obvitec.app.wordbang.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvitec.app.wordbang.util.Logger;

import java.util.List;

public class LaunchPageAdapter extends PagerAdapter {

    private List<ImageView> mlists;

    public LaunchPageAdapter(List<ImageView> mlists) {
        this.mlists=mlists;
    }

    @Override
    public int getCount() {
        Logger.d(String.valueOf(mlists));
        // A null list gives zero pages instead of failing.
        return mlists!=null?mlists.size():0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mlists.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mlists.get(position),0);

        return mlists.get(position);
    }
}
