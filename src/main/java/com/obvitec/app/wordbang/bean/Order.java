/*
 * Payment order fields: orderStr, the app, partner and prepay IDs, a package, a nonce, a timestamp
 * and a signature, all strings. toString prints the signature and every ID, so logged output
 * carries the whole order.
 */
package com.obvitec.app.wordbang.bean;

public class Order {
    public String orderStr;
    public String appId;
    public String partnerId;
    public String prepayId;
    public String pkg;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public String toString() {
        return "Order{" +
                "orderStr='" + orderStr + '\'' +
                ", appId='" + appId + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", pkg='" + pkg + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
