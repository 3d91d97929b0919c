package com.customer.enjoybeauty.events;

/**
 * Adds nothing to the shared success flag and error message.
 */
public class DeleteMessageEvent extends BaseEvent{
    public DeleteMessageEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
