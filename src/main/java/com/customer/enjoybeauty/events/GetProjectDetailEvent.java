/*
 * Result event that adds one ServiceItem object to the shared success flag and error message,
 * stored as passed.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.ServiceItem;

public class GetProjectDetailEvent extends BaseEvent {
    public ServiceItem serviceItem;

    public GetProjectDetailEvent(boolean isSuccess, String errMsg,  ServiceItem serviceItem) {
        super(isSuccess, errMsg);
        this.serviceItem = serviceItem;
    }
}
