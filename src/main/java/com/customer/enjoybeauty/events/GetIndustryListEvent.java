/*
 * Result event that adds a list of Industry objects to the shared success flag and error message;
 * the list is stored as passed.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.Industry;

import java.util.List;

public class GetIndustryListEvent extends BaseEvent {
    public List<Industry> dataList;

    public GetIndustryListEvent(boolean isSuccess, String errMsg, List<Industry> dataList) {
        super(isSuccess, errMsg);
        this.dataList = dataList;
    }
}
