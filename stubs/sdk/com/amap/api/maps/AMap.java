// Stand-in for AMap's SDK (a map renderer and a location device): AMap, the map controller of the
// 3D map SDK. It keeps the markers, polylines, camera and listeners and calls the listeners as the
// real map does; MapView draws them. There is no touch handling: a test or run clicks through
// clickMarker / clickMap and pans through moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    /**
     * 默认视角：北京天安门，缩放 10，与真 SDK 初始一致。
     */
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMapClickListener onMapClickListener;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public interface OnMarkerClickListener {
        /**
         * @return true 表示已处理；false 时地图按默认方式显示该标记的信息窗
         */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        mapView.invalidate();
        return polyline;
    }

    /**
     * Moves the camera at once; the camera-change listener hears onCameraChange and then
     * onCameraChangeFinish with the new position.
     */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        mapView.invalidate();
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
            onCameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * The markers now on the map (all of them: the stand-in does not clip to the screen).
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * Stand-in only: the polylines now on the map.
     */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /**
     * Stand-in only: a tap on the marker. The marker-click listener gets it; when there is none or
     * it returns false, the marker's info window is shown, as the real map does.
     */
    public void clickMarker(Marker marker) {
        if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    /**
     * Stand-in only: a tap on the map away from any marker.
     */
    public void clickMap(LatLng latLng) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }

    /**
     * Called by Marker and Polyline when they change: drops the removed ones and redraws.
     */
    public void overlayChanged(Object overlay) {
        if (overlay instanceof Marker && ((Marker) overlay).isRemoved()) {
            markers.remove(overlay);
        } else if (overlay instanceof Polyline && ((Polyline) overlay).isRemoved()) {
            polylines.remove(overlay);
        }
        mapView.invalidate();
    }
}
