/*
 * The setters return this for chaining, and handleSearch needs both points set before it runs.
 * Each call draws a polyline on the given map and reports the rounded distance to the listener.
 * Drawn lines are tracked, so a new search or removeAllLines clears the earlier route.
 */
package com.obvitec.app.wordbang.util.gaode;

import android.content.Context;
import android.os.Handler;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线：从起点到终点画线并回调距离。路线服务不可用，画的是两点间的直线，距离是直线距离（米）。
 */
public class WalkRoute {
    private final AMap aMap;
    private final Handler handler;
    /**
     * Every polyline this object has drawn and not yet removed.
     */
    private final List<Polyline> lines = new ArrayList<>();
    private LatLng startLatlng;
    private LatLng endLatlng;
    private RouteSearchListener routeSearchListener;

    public interface RouteSearchListener {
        void searched(float distance);
    }

    public WalkRoute(Context context, AMap aMap) {
        this.aMap = aMap;
        // Posts go to the main looper, where the map objects and the listener are used.
        this.handler = new Handler(context.getMainLooper());
    }

    public WalkRoute setStartLocation(LatLng startLatlng) {
        this.startLatlng = startLatlng;
        return this;
    }

    public WalkRoute setEndLatlng(LatLng endLatlng) {
        this.endLatlng = endLatlng;
        return this;
    }

    /**
     * Replaces the drawn route. The result comes back later on the main thread, as a route search
     * does, so a listener set right after this call still hears it.
     */
    public WalkRoute handleSearch() {
        // Clears the earlier route first, so each search shows only one line.
        removeAllLines();
        lines.add(aMap.addPolyline(new PolylineOptions().add(startLatlng, endLatlng).width(12f).color(0xFF3BB36E)));
        // Whole metres, as the route service reports them (e.g. 850.0).
        final float distance = Math.round(AMapUtils.calculateLineDistance(startLatlng, endLatlng));
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Read when the post runs rather than at call time; a null listener then skips the
                // report.
                if (routeSearchListener != null) {
                    routeSearchListener.searched(distance);
                }
            }
        });
        return this;
    }

    public void setRouteSearchListener(RouteSearchListener routeSearchListener) {
        this.routeSearchListener = routeSearchListener;
    }

    public void removeAllLines() {
        for (Polyline line : lines) {
            line.remove();
        }
        lines.clear();
    }
}
