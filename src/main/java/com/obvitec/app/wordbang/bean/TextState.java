/*
 * Selectable text option holding content, a readable label, a tag code and a charge amount string.
 * checkState is mutable selection state, as on Age, Charge and Topical.
 */
package com.obvitec.app.wordbang.bean;

public class TextState {
    public String content;
    public boolean checkState;
    public String readAble;
    public String tagCode;
    public String chargeamount;

    @Override
    public String toString() {
        return "TextState{" +
                "content='" + content + '\'' +
                ", checkState=" + checkState +
                ", readAble='" + readAble + '\'' +
                ", tagCode='" + tagCode + '\'' +
                ", chargeamount='" + chargeamount + '\'' +
                '}';
    }
}
