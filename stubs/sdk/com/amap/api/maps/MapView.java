// Stand-in for AMap's SDK (a map renderer and a location device): MapView of the 3D map SDK. A
// plain FrameLayout that holds one AMap and draws its polylines and markers (as dots) over a plain
// background in Web Mercator around the camera; there are no map tiles and no GL surface.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

public class MapView extends FrameLayout {
    private final AMap aMap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        aMap = new AMap(this);
    }

    public AMap getMap() {
        return aMap;
    }

    // The real MapView creates, pauses and frees its GL surface here; the stand-in has none.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        CameraPosition camera = aMap.getCameraPosition();
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline polyline : aMap.getPolylines()) {
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            List<LatLng> points = polyline.getPoints();
            for (int i = 1; i < points.size(); i++) {
                float[] a = toScreen(points.get(i - 1), camera, density);
                float[] b = toScreen(points.get(i), camera, density);
                canvas.drawLine(a[0], a[1], b[0], b[1], paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(14 * density);
        for (Marker marker : aMap.getMapScreenMarkers()) {
            float[] p = toScreen(marker.getPosition(), camera, density);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p[0], p[1], 9 * density, paint);
            paint.setColor(Color.rgb(0xFF, 0x8A, 0x00));
            canvas.drawCircle(p[0], p[1], 7 * density, paint);
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), p[0] + 12 * density, p[1] - 12 * density, paint);
            }
        }
    }

    /**
     * Web Mercator: the world is 256dp * 2^zoom wide; the camera target is the view's centre.
     */
    private float[] toScreen(LatLng latLng, CameraPosition camera, float density) {
        double world = 256 * density * Math.pow(2, camera.zoom);
        double x = (mercatorX(latLng) - mercatorX(camera.target)) * world;
        double y = (mercatorY(latLng) - mercatorY(camera.target)) * world;
        return new float[]{(float) (getWidth() / 2.0 + x), (float) (getHeight() / 2.0 + y)};
    }

    private static double mercatorX(LatLng latLng) {
        return latLng.longitude / 360.0;
    }

    private static double mercatorY(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return -Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
