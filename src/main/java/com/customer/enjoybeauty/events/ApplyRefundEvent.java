/*
 * Result event carrying only the shared success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class ApplyRefundEvent extends BaseEvent {

    public ApplyRefundEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
