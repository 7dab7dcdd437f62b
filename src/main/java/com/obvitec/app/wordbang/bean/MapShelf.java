/*
 * Shelf counts for stored and favorite books, kept as strings, unlike the int counts on BookGrid.
 */
package com.obvitec.app.wordbang.bean;

public class MapShelf {
    public String stored_count;
    public String favorite_count;

    @Override
    public String toString() {
        return "MapShelf{" +
                "stored_count='" + stored_count + '\'' +
                ", favorite_count='" + favorite_count + '\'' +
                '}';
    }
}
