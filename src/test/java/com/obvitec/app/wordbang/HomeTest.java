package com.obvitec.app.wordbang;

import android.support.v7.widget.RecyclerView;

import com.obvitec.app.wordbang.activity.BookDetailActivity;
import com.obvitec.app.wordbang.activity.MainActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends HomeFlow {

    /** Job 1: the home tab shows the nearest shelf and its books; a book opens its detail page. */
    @Test
    public void homeShowsNearestShelfAndOpensBook() throws Exception {
        // Given a fix before start, the home tab picks the nearest shelf, not the default one.
        setLocation(LAT, LON);
        MainActivity main = startMain("宜山路书架 上海市徐汇区宜山路2号小区南门");
        settle();  // the first home request goes out before the first fix; its late answer must not win
        assertEquals("宜山路书架 上海市徐汇区宜山路2号小区南门", text(main, R.id.include_common_location_text));
        RecyclerView list = main.findViewById(R.id.fragment_home_recyclerview);
        List<String> first = texts(row(list, 1));
        assertEquals("猜猜我有多爱你", first.get(0));
        assertTrue(first.contains("128人已订阅"));
        // 小王子 is on this shelf only, not on the default one.
        assertEquals("小王子", texts(row(list, 3)).get(0));

        click(row(list, 3));
        BookDetailActivity detail = next(BookDetailActivity.class);
        assertEquals("小王子", text(detail, R.id.include_common_title));
    }

    /**
     * Without location (no permission) and without a current shelf, home shows the stand-in's
     * default shelf, and its location bar does not open the map.
     */
    @Test
    public void homeWithoutLocationShowsDefaultShelf() throws Exception {
        // No location is set, so there is no fix and the default shelf shows.
        MainActivity main = startMain("徐家汇书架 上海市徐汇区漕溪北路1号小区东门");
        assertEquals("爷爷一定有办法", texts(row(main.findViewById(R.id.fragment_home_recyclerview), 3)).get(0));
        // Cleared so the check below sees only what the location-bar tap starts.
        shadowOf(app).clearNextStartedActivities();  // the permission request, denied
        click(main.findViewById(R.id.include_common_top_location));
        assertEquals("未获取定位权限", toast());
        // Nothing is started, so the map stays shut.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
