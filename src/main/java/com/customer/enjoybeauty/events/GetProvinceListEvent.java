/*
 * Result event that adds a list of Area objects to the shared success flag and error message; the
 * list is stored as passed.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.Area;

import java.util.List;

public class GetProvinceListEvent extends BaseEvent{
    public List<Area> areaList;

    public GetProvinceListEvent(boolean isSuccess, String errMsg,List<Area> arealist) {
        super(isSuccess, errMsg);
        this.areaList=arealist;
    }
}
