/*
 * Result event holding a list of Area entries; CityListServiceJob posts it with a null list on
 * each of its failure paths.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.Area;

import java.util.List;

public class ServiceCityEvent extends BaseEvent {
    public List<Area> areaList;

    public ServiceCityEvent(boolean isSuccess, String errMsg, List<Area> areaList) {
        super(isSuccess, errMsg);
        this.areaList = areaList;
    }
}
