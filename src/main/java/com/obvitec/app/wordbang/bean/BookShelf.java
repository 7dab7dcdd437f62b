/*
 * Plain serializable record of one book cabinet: its code, coordinates, and area and address text,
 * with a toString that prints every field for logging. Coordinates stay strings, so callers must
 * parse them before doing any maths on them.
 */
package com.obvitec.app.wordbang.bean;

import java.io.Serializable;

/**
 * 书柜位置，坐标为字符串
 */
public class BookShelf implements Serializable {
    public String code;
    public String latitude;
    public String longitude;
    public String area;
    public String address;

    @Override
    public String toString() {
        return "BookShelf{" +
                "code='" + code + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", area='" + area + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
