/*
 * Entry pairing a name with an int type; toString labels the name as bookname.
 */
package com.obvitec.app.wordbang.bean;

public class MapType {
    public String name;
    public int type;

    @Override
    public String toString() {
        return "MapType{" +
                "bookname='" + name + '\'' +
                ", type=" + type +
                '}';
    }
}
