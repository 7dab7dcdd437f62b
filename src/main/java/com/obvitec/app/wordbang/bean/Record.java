/*
 * One charge history entry: operation type, charge type, time, amount and currency, all strings.
 * charge_type is a string here but an int in ChargeAmount, so values need converting before they
 * are compared.
 */
package com.obvitec.app.wordbang.bean;

public class Record {
    public String oper_type;
    public String charge_type;
    public String charge_time;
    public String charge_amount;
    public String currency;

    @Override
    public String toString() {
        return "Record{" +
                "oper_type='" + oper_type + '\'' +
                ", charge_type='" + charge_type + '\'' +
                ", charge_time='" + charge_time + '\'' +
                ", charge_amount='" + charge_amount + '\'' +
                ", currency='" + currency + '\'' +
                '}';
    }
}
