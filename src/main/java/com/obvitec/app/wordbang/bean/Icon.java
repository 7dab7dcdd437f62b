package com.obvitec.app.wordbang.bean;

/**
 * Display item pairing an int iconResId with title and description strings; toString prints all
 * three for logging.
 */
public class Icon {
    public int iconResId;
    public String iconTitle;
    public String iconDesc;

    @Override
    public String toString() {
        return "Icon{" +
                "iconResId=" + iconResId +
                ", iconTitle='" + iconTitle + '\'' +
                ", iconDesc='" + iconDesc + '\'' +
                '}';
    }
}
