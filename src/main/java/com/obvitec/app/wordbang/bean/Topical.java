/*
 * Topic option with a code and a name, plus checkState for selection; LibraryPage carries a list
 * of these.
 */
package com.obvitec.app.wordbang.bean;

public class Topical {
    public String topical_code;
    public String topical_name;
    public boolean checkState;

    @Override
    public String toString() {
        return "Topical{" +
                "topical_code='" + topical_code + '\'' +
                ", topical_name='" + topical_name + '\'' +
                ", checkState=" + checkState +
                '}';
    }
}
