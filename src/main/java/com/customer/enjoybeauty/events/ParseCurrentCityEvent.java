/*
 * Result event carrying a City value alongside the inherited success flag and error message.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.City;

public class ParseCurrentCityEvent extends BaseEvent {

    public City city;

    public ParseCurrentCityEvent(boolean isSuccess, String errMsg, City city) {
        super(isSuccess, errMsg);
        this.city = city;
    }
}
