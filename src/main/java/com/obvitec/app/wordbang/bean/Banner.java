/*
 * Banner item listed in HomePage.banners, holding an image URL, an int type and a keyword;
 * toString prints all three for logging.
 */
package com.obvitec.app.wordbang.bean;

public class Banner{
    public String bannerurl;
    public int bannertype;
    public String keyword;

    @Override
    public String toString() {
        return "Banner{" +
                "bannerurl='" + bannerurl + '\'' +
                ", bannertype='" + bannertype + '\'' +
                ", keyword='" + keyword + '\'' +
                '}';
    }
}
