/*
 * Result event that adds one OrderDetail object to the shared success flag and error message,
 * stored as passed.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.OrderDetail;

public class GetOrderDetailEvent extends BaseEvent{
    public OrderDetail orderDetail;
    public GetOrderDetailEvent(boolean isSuccess, String errMsg, OrderDetail orderDetail) {
        super(isSuccess, errMsg);
        this.orderDetail=orderDetail;
    }
}
