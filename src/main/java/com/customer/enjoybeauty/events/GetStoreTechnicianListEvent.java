/*
 * Result event that adds a list of Artificer objects to the shared success flag and error message;
 * the list is stored as passed.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.Artificer;

import java.util.List;

public class GetStoreTechnicianListEvent extends BaseEvent{
    public List<Artificer> dataList;

    public GetStoreTechnicianListEvent(boolean isSuccess, String errMsg,List<Artificer> dataList) {
        super(isSuccess, errMsg);
        this.dataList=dataList;
    }
}
