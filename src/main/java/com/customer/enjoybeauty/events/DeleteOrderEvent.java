/*
 * Result event that adds an int order type to the shared success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class DeleteOrderEvent extends BaseEvent{
    public int orderType;

    public DeleteOrderEvent(boolean isSuccess, String errMsg, int orderType) {
        super(isSuccess, errMsg);
        this.orderType=orderType;
    }
}
