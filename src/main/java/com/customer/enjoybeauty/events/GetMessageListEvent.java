/*
 * Result event that adds one MessageModel to the shared success flag and error message, instead of
 * a list of messages.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.MessageModel;

public class GetMessageListEvent extends BaseEvent{
    public MessageModel messageModel;
    public GetMessageListEvent(boolean isSuccess, String errMsg, MessageModel messageModel) {
        super(isSuccess, errMsg);
        this.messageModel=messageModel;
    }
}
