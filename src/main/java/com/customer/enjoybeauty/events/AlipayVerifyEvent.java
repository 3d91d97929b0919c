/*
 * Result event carrying only the shared success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class AlipayVerifyEvent extends BaseEvent {
    public AlipayVerifyEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
