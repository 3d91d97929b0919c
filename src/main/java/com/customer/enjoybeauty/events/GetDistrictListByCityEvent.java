/*
 * Result event that adds a list of City objects to the shared success flag and error message; the
 * list is stored as passed.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.City;

import java.util.List;

public class GetDistrictListByCityEvent extends BaseEvent {
    public List<City> dataList;

    public GetDistrictListByCityEvent(boolean isSuccess, String errMsg,List<City> dataList) {
        super(isSuccess, errMsg);
        this.dataList=dataList;
    }
}
