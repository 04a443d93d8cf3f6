/*
 * Carries an order id and whether its payment succeeded; the no-arg constructor leaves them null
 * and false.
 */
package com.braritia.seller.info;

public class PayOrderEventMessage {
    public String orderId;
    public boolean isSuccess;

    public PayOrderEventMessage() {

    }

    public PayOrderEventMessage(String orderId, boolean isSuccess) {
        this.orderId = orderId;
        this.isSuccess = isSuccess;
    }
}
