/*
 * Share content for one book: a cover URL, the name, a share link and a description. toString
 * prints all four for logging.
 */
package com.obvitec.app.wordbang.bean;

public class Share {
    public String imgurl;
    public String bookname;
    public String shareurl;
    public String bookdesc;

    @Override
    public String toString() {
        return "Share{" +
                "imgurl='" + imgurl + '\'' +
                ", bookname='" + bookname + '\'' +
                ", shareurl='" + shareurl + '\'' +
                ", bookdesc='" + bookdesc + '\'' +
                '}';
    }
}
