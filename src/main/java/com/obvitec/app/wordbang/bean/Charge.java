/*
 * One charge option with code, deposit and amount as strings, plus a checkState flag for
 * selection. ChargeAmount groups these under a charge type.
 */
package com.obvitec.app.wordbang.bean;

public class Charge {
    public String charge_code;
    public String charge_deposit;
    public String charge_amount;
    public boolean checkState;

    @Override
    public String toString() {
        return "Charge{" +
                "charge_code='" + charge_code + '\'' +
                ", charge_deposit='" + charge_deposit + '\'' +
                ", charge_amount='" + charge_amount + '\'' +
                ", checkState=" + checkState +
                '}';
    }
}
