/*
 * Status snapshot for one grid: code, status, timestamp, remaining seconds and name, all kept as
 * strings. toString labels its output OpenGridStatus.
 */
package com.obvitec.app.wordbang.bean;

public class BookGridStatus {
    public String grid_code;
    public String status;
    public String timestap;
    public String remainseconds;
    public String grid_name;

    @Override
    public String toString() {
        return "OpenGridStatus{" +
                "grid_code='" + grid_code + '\'' +
                ", status='" + status + '\'' +
                ", timestap='" + timestap + '\'' +
                ", remainseconds='" + remainseconds + '\'' +
                ", grid_name='" + grid_name + '\'' +
                '}';
    }
}
