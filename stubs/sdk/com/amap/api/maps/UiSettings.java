// Stand-in for AMap's SDK (a map renderer and a location device): UiSettings of the 3D map SDK.
package com.amap.api.maps;

/**
 * 地图控件设置；替身不画 logo 和缩放按钮，设置无须保存。
 */
public class UiSettings {

    UiSettings() {
    }

    public void setLogoBottomMargin(int margin) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
