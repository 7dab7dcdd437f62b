/*
 * Groups the Charge options under one int charge_type; toString includes each Charge's own text.
 */
package com.obvitec.app.wordbang.bean;

import java.util.List;

public class ChargeAmount {
    public int charge_type;
    public List<Charge> charges;

    @Override
    public String toString() {
        return "ChargeAmount{" +
                "charge_type=" + charge_type +
                ", charges=" + charges +
                '}';
    }
}
