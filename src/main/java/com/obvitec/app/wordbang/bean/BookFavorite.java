/*
 * Holds one int favorite value, with a toString for logging.
 */
package com.obvitec.app.wordbang.bean;

public class BookFavorite {
    public int favorite;

    @Override
    public String toString() {
        return "BookFavorite{" +
                "favorite=" + favorite +
                '}';
    }
}
