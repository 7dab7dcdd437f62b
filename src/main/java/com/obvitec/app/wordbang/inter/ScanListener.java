/*
 * Callback pair taking a decoded result string and a request to draw the viewfinder.
 */
package com.obvitec.app.wordbang.inter;

public interface ScanListener {
    void handleDecode(String result);
    void drawViewfinder();
}
