// Stand-in for AMap's SDK (a map renderer and a location device): BitmapDescriptorFactory of the 3D map SDK.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * The resourceId is ignored here, while AMap's factory builds the descriptor from that
     * drawable's bitmap.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
