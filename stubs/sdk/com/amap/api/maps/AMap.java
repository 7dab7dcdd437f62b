// Stand-in for AMap's SDK (a map renderer and a location device): AMap, the map controller of the
// 3D map SDK. It keeps the markers, the camera and the listeners the app uses and calls them as the
// real map does; nothing is drawn. There is no touch handling: a test or run taps a marker through
// clickMarker and the bare map through clickMap.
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
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    /**
     * 默认视角：北京天安门，缩放 10，与真 SDK 初始一致。
     */
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMapClickListener onMapClickListener;

    AMap() {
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

    // The location dot and its style belong to the renderer, which is not here.
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        // Nothing is kept or drawn; the real map draws the line.
        return new Polyline();
    }

    /**
     * Moves the camera at once; the camera-change listener hears onCameraChange and then
     * onCameraChangeFinish with the new position.
     */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
            onCameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    /**
     * The markers now on the map (all of them: the stand-in does not clip to the screen).
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * Stand-in only: a user's tap on the marker, handed to the marker-click listener.
     */
    public void clickMarker(Marker marker) {
        if (onMarkerClickListener != null) {
            // The listener's answer is dropped, so no info window opens on false, unlike the real
            // map.
            onMarkerClickListener.onMarkerClick(marker);
        }
    }

    /**
     * Stand-in only: a user's tap on the bare map at the given point, handed to the map-click listener.
     */
    public void clickMap(LatLng point) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }
}
