/*
 * Result event carrying only the shared success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class GoOrderPageEvent extends BaseEvent{
    public GoOrderPageEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
