/*
 * Result event carrying only the shared success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class FeedbackEvent extends BaseEvent {
    public FeedbackEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
