/*
 * Result event that adds a list of ServiceItem objects to the shared success flag and error
 * message; the list is stored as passed.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.ServiceItem;

import java.util.List;

public class GetCollectServiceItemListEvent  extends BaseEvent {
    public List<ServiceItem> dataList;

    public GetCollectServiceItemListEvent(boolean isSuccess, String errMsg,List<ServiceItem> dataList) {
        super(isSuccess, errMsg);
        this.dataList=dataList;
    }
}
