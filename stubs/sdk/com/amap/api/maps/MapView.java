// Stand-in for AMap's SDK (a map renderer and a location device): MapView of the 3D map SDK. A
// plain FrameLayout that holds one AMap and draws nothing of its own: no tiles, no GL surface.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap aMap = new AMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
}
