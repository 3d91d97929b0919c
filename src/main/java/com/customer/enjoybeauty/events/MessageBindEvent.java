/*
 * Result event for message binding, holding only the inherited success flag and error text.
 */
package com.customer.enjoybeauty.events;

public class MessageBindEvent extends BaseEvent {

    public MessageBindEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
