/*
 * Grid record with a code, an image, stored and favorite counts, and the ISBNs it holds. It is
 * Serializable, so when the object is written isbn_list must hold a serializable List
 * implementation or null.
 */
package com.obvitec.app.wordbang.bean;

import java.io.Serializable;
import java.util.List;

public class BookGrid implements Serializable{
    public String bookgrid_code;
    public String bookgrid_img;
    public int stored_count;
    public int favorite_count;
    public List<String> isbn_list;

    @Override
    public String toString() {
        return "BookGrid{" +
                "bookgrid_code='" + bookgrid_code + '\'' +
                ", bookgrid_img='" + bookgrid_img + '\'' +
                ", stored_count=" + stored_count +
                ", favorite_count=" + favorite_count +
                ", isbn_list=" + isbn_list +
                '}';
    }
}
