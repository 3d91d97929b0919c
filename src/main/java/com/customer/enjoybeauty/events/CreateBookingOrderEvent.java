/*
 * Result event that adds a long order ID to the shared success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class CreateBookingOrderEvent extends BaseEvent {
    public long orderId;

    public CreateBookingOrderEvent(boolean isSuccess, String errMsg, long orderId) {
        super(isSuccess, errMsg);
        this.orderId = orderId;
    }
}
