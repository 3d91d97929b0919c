/*
 * Result event for marking a message read, with a success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class SetMessageReadedEvent extends BaseEvent {
    public SetMessageReadedEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
