// Stand-in for AMap's SDK (a map renderer and a location device): UiSettings of the 3D map SDK.
package com.amap.api.maps;

/**
 * 地图控件设置；这里只保存设置的值，不画 logo 和缩放按钮。
 */
public class UiSettings {
    private int logoBottomMargin;
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setLogoBottomMargin(int margin) {
        this.logoBottomMargin = margin;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }
}
