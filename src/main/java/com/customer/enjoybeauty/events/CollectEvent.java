/*
 * Result event that adds an int type to the shared success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class CollectEvent extends BaseEvent {
    public int type;

    public CollectEvent(boolean isSuccess, String errMsg, int type) {
        super(isSuccess, errMsg);
        this.type=type;
    }
}
