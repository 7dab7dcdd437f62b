/*
 * Pair of int status codes, one for the deposit and one for cash, with a toString for logging.
 */
package com.obvitec.app.wordbang.bean;

public class DepositAndCash {
    public int depositStatus;
    public int cashStatus;

    @Override
    public String toString() {
        return "DepositAndCash{" +
                "depositStatus=" + depositStatus +
                ", cashStatus=" + cashStatus +
                '}';
    }
}
