/*
 * Result of a deposit return, with status and detail strings and a toString for logging.
 */
package com.obvitec.app.wordbang.bean;

public class ReturnDeposit {
    public String status;
    public String detail;

    @Override
    public String toString() {
        return "ReturnDeposit{" +
                "status='" + status + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }
}
