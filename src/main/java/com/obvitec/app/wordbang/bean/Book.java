/*
 * Book record carried in home, borrow and wish-list data. It is Serializable so that AppInstance
 * can read a stored map of these through SpUtil. toString prints the catalogue fields up to status
 * and leaves out hasSelect and the time and cost fields.
 */
package com.obvitec.app.wordbang.bean;

import java.io.Serializable;

public class Book implements Serializable {
    public String bookname;
    public String imgurl;
    public String isbn;
    public String author;
    public String press;
    public String publish_date;
    public String address;
    public String shelf_code;
    public String describe;
    public String grid_codes;
    public int recommendation;
    public int borrow_count;
    public int favorite;
    public String id;
    public int status;
    /**
     * Local selection flag set by the app rather than describing the book; toString does not print
     * it.
     */
    public boolean hasSelect;
    /**
     * The time and cost values are kept as strings as received, so callers parse them before any
     * date or money arithmetic.
     */
    public String starttime;
    public String returntime;
    public String cost;
    public String borrowtime;
    public String type;

    @Override
    public String toString() {
        return "Book{" +
                "bookname='" + bookname + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", isbn='" + isbn + '\'' +
                ", author='" + author + '\'' +
                ", press='" + press + '\'' +
                ", publish_date='" + publish_date + '\'' +
                ", address='" + address + '\'' +
                ", shelf_code='" + shelf_code + '\'' +
                ", describe='" + describe + '\'' +
                ", grid_codes='" + grid_codes + '\'' +
                ", recommendation=" + recommendation +
                ", borrow_count=" + borrow_count +
                ", favorite=" + favorite +
                ", id='" + id + '\'' +
                ", status=" + status +
                '}';
    }
}
