package com.customer.enjoybeauty.events;

/**
 * Adds the ID of the message that the request named to the shared success flag and error message.
 */
public class DeleteMessageEvent extends BaseEvent{
    public Object messageID;
    public DeleteMessageEvent(boolean isSuccess, String errMsg, Object messageID) {
        super(isSuccess, errMsg);
        this.messageID = messageID;
    }
}
