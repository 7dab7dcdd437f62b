/*
 * Callback interface with a single no-argument onCompleted method for implementers.
 */
package com.obvitec.app.wordbang.inter;

public  interface MySubscriber {
    void onCompleted();
}
