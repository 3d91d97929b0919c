/*
 * Result event that adds a list of ArtificerCalendar entries to the shared success flag and error
 * message; the list is stored as passed.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.ArtificerCalendar;

import java.util.List;

public class GetBookingCalendarEvent extends BaseEvent{
    public List<ArtificerCalendar> dataList;

    public GetBookingCalendarEvent(boolean isSuccess, String errMsg,List<ArtificerCalendar>dataList) {
        super(isSuccess, errMsg);
        this.dataList=dataList;
    }
}
