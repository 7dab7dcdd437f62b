/*
 * Payment result with status, detail and cash amount as strings; toString is for logging.
 */
package com.obvitec.app.wordbang.bean;

public class PayStatus {
    public String status;
    public String detail;
    public String cash;

    @Override
    public String toString() {
        return "PayStatus{" +
                "status='" + status + '\'' +
                ", detail='" + detail + '\'' +
                ", cash='" + cash + '\'' +
                '}';
    }
}
