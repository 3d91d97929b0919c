/*
 * Result event carrying only the shared success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class CheckUnpaidOrderEvent extends BaseEvent {

    public CheckUnpaidOrderEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
