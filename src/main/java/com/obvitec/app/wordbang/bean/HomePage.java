/*
 * Home screen payload: a banner list, a book list, and one bookshelf's code, location, coordinates
 * and row and column counts. Coordinates and counts are kept as strings, so callers parse them
 * before any numeric use.
 */
package com.obvitec.app.wordbang.bean;

import java.util.List;

public class HomePage {
    public List<Banner> banners;
    public List<Book> books;
    public String bookshelf_code;
    public String bookshelf_location;
    public String longitude;
    public String latitude;
    public String row_count;
    public String col_count;

    @Override
    public String toString() {
        return "HomePage{" +
                "banners=" + banners +
                ", books=" + books +
                ", bookshelf_code='" + bookshelf_code + '\'' +
                ", bookshelf_location='" + bookshelf_location + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", row_count='" + row_count + '\'' +
                ", col_count='" + col_count + '\'' +
                '}';
    }
}
