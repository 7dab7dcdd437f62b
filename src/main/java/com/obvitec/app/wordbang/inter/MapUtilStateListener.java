/*
 * Callback contract through which map code reports location-logo state, a grid location's
 * coordinates, and shelf details with distance.
 */
package com.obvitec.app.wordbang.inter;

import com.obvitec.app.wordbang.bean.BookShelf;

public interface MapUtilStateListener {
    void setLocationLogo(boolean islocation);
    void getBookGridLocation(String longitude, String latitude);
    void returnShelfInfo(boolean isUpdateGrid, BookShelf bookShelf, String distance);
}
