/*
 * Result event for sending a check code, holding a success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class SendCheckCodeEvent extends BaseEvent {
    public SendCheckCodeEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
