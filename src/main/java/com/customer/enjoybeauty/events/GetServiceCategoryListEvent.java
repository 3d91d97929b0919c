/*
 * Result event that adds a list of ServiceCategory objects to the shared success flag and error
 * message; the list is stored as passed.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.ServiceCategory;

import java.util.List;

public class GetServiceCategoryListEvent extends BaseEvent {
    public List<ServiceCategory> scList;
    public GetServiceCategoryListEvent(boolean isSuccess, String errMsg,List<ServiceCategory> list) {
        super(isSuccess, errMsg);
        this.scList=list;
    }
}
