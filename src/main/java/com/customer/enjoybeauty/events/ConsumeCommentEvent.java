/*
 * Result event carrying only the shared success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class ConsumeCommentEvent extends BaseEvent {

    public ConsumeCommentEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
