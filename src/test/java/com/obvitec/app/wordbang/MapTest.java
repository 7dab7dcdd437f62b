package com.obvitec.app.wordbang;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.obvitec.app.wordbang.activity.MainActivity;
import com.obvitec.app.wordbang.activity.MapActivity;
import com.obvitec.app.wordbang.dialog.LoadingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

public class MapTest extends HomeFlow {

    /**
     * Job 2: home's location bar opens the map with the nearby shelves; a shelf's card shows its
     * books, wish books and walking distance (km from 1000 m up, else m); entering it makes it the
     * current shelf of home and library. A tap on the bare map hides the card.
     */
    @Test
    public void mapChoosesTheShelfOfHomeAndLibrary() throws Exception {
        // The fix is set before login and launch, so the home page and the map measure walking
        // distances from this point.
        setLocation(LAT, LON);
        login("13900000201");
        // The wish is saved before the app starts, so the shelf holding this book counts it on its
        // card ("心愿书在此书柜：1本").
        http("POST", "wdb007/user/saveWishBook?isbn=9787500000066");  // 爷爷一定有办法: 徐家汇, 华山路
        MainActivity main = startMain("宜山路书架 上海市徐汇区宜山路2号小区南门");
        click(main.findViewById(R.id.main_tab_library));
        RecyclerView library = main.findViewById(R.id.fragment_book_recyclerview_content);
        // The library first lists a book of the starting shelf, so the later switch of shelf can
        // be seen in the same list.
        waitFor(() -> names(library).contains("小王子"));
        click(main.findViewById(R.id.main_tab_home));

        click(main.findViewById(R.id.include_common_top_location));
        MapActivity map = next(MapActivity.class);
        // The location bar opens the map with type 0 in its extras.
        assertEquals(0, map.getIntent().getIntExtra("type", -1));
        MapView mapView = map.findViewById(R.id.home_mapview);
        waitFor(() -> mapView.getMap().getMapScreenMarkers().size() == 3);  // nearest first

        View card = map.findViewById(R.id.map_top_bookshelf_container);
        // Markers come nearest first, so index 2 is the farthest shelf. It is 1000 m or more away,
        // so its distance shows in km, e.g. "距离您：1.23公里".
        mapView.getMap().clickMarker(mapView.getMap().getMapScreenMarkers().get(2));
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertTrue(text(map, R.id.map_top_distance_from_start), text(map, R.id.map_top_distance_from_start).matches("距离您：1\\.\\d+公里"));
        assertEquals("在架图书：7本", text(map, R.id.map_top_has_book));
        // A tap on the bare map, here at the user's own point, hides the card.
        mapView.getMap().clickMap(new LatLng(LAT, LON));
        assertEquals(View.GONE, card.getVisibility());

        mapView.getMap().clickMarker(mapView.getMap().getMapScreenMarkers().get(1));
        // The middle shelf lies between 100 and 999 m away, so it shows metres with one decimal,
        // e.g. "距离您：850.0米".
        waitFor(() -> text(map, R.id.map_top_distance_from_start).matches("距离您：\\d{3}\\.0米"));
        assertEquals("在架图书：8本", text(map, R.id.map_top_has_book));
        assertEquals("心愿书在此书柜：1本", text(map, R.id.map_top_lovebook_content));

        click(map.findViewById(R.id.map_top_entry_bookshelf));
        // Entering a shelf closes the map at once. Home and library reload afterwards, hence the
        // waits below.
        assertTrue(map.isFinishing());
        waitFor(() -> "徐家汇书架 上海市徐汇区漕溪北路1号小区东门".equals(text(main, R.id.include_common_location_text)));
        waitFor(() -> names(library).contains("爷爷一定有办法"));
        // The library list is replaced, not added to: the old shelf's book is gone.
        assertFalse(names(library).contains("小王子"));
    }

    /**
     * No home page (the network was down at launch) and no location fix (no position known): the wish
     * tab, with no shelf to list, does not stay loading; on the map a pan loads the shelves around
     * the new centre, and a shelf's marker, with no start for a walking route, opens no card.
     */
    @Test
    public void noShelfAndNoLocationFix() throws Exception {
        // Permission is granted but no location is set, so the app has no position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The app launches offline, so the home page never loads and there is no current shelf.
        MainActivity main = offline(() -> Robolectric.buildActivity(MainActivity.class).setup().get());
        RadioGroup tabs = main.findViewById(R.id.main_tab_group);
        // Child 3 is the wish tab.
        click(tabs.getChildAt(3));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
        click(tabs.getChildAt(0));

        click(main.findViewById(R.id.include_common_top_location));
        MapActivity map = next(MapActivity.class);
        AMap aMap = ((MapView) map.findViewById(R.id.home_mapview)).getMap();
        // With no fix to centre on, only this camera move loads the shelves around the new centre.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(LAT, LON)));
        waitFor(() -> aMap.getMapScreenMarkers().size() == 3);
        aMap.clickMarker(aMap.getMapScreenMarkers().get(0));
        // Idling runs anything the marker tap queued, so a card that would open has opened before
        // the check.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, map.findViewById(R.id.map_top_bookshelf_container).getVisibility());
    }
}
