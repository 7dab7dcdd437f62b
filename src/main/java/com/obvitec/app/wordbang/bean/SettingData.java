/*
 * Settings row with title and content text and an int type; toString prints all three.
 */
package com.obvitec.app.wordbang.bean;

public class SettingData {
    public String title;
    public String content;
    public int type;

    @Override
    public String toString() {
        return "SettingData{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", type=" + type +
                '}';
    }
}
