/*
 * Result event carrying only the shared success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class ImproveInfoEvent extends BaseEvent{
    public ImproveInfoEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
