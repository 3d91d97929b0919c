/*
 * Result event that adds an int order type and a list of Order objects to the shared success flag
 * and error message. The list is stored as passed.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.Order;

import java.util.List;

public class GetOrderListEvent extends BaseEvent{
    public int orderType;
    public List<Order> orderList;
    public GetOrderListEvent(boolean isSuccess, String errMsg,int orderType, List<Order> orderList) {
        super(isSuccess, errMsg);
        this.orderType=orderType;
        this.orderList=orderList;
    }


}
