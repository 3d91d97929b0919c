/*
 * Event holding a success flag and error message, with no extra payload.
 */
package com.customer.enjoybeauty.events;

public class PaySuccessEvent extends BaseEvent {
    public PaySuccessEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
