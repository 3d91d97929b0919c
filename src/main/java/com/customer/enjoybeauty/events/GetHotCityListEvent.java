/*
 * Result event that adds a list of Area objects to the shared success flag and error message; the
 * list is stored as passed.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.Area;

import java.util.List;

public class GetHotCityListEvent extends BaseEvent{
    public List<Area> dataList;

    public GetHotCityListEvent(boolean isSuccess, String errMsg,List<Area> dataList) {
        super(isSuccess, errMsg);
        this.dataList=dataList;
    }
}
