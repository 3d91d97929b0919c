/*
 * Result event carrying only the shared success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class ChangeNewPhoneEvent extends BaseEvent {
    public ChangeNewPhoneEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
