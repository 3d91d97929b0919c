/*
 * Result event that adds a list of Artificer objects to the shared success flag and error message;
 * the list is stored as passed.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.Artificer;

import java.util.List;

public class GetTechnicianListEvent extends BaseEvent{
    public List<Artificer> artificerList;

    public GetTechnicianListEvent(boolean isSuccess, String errMsg,List<Artificer> artificerList) {
        super(isSuccess, errMsg);
        this.artificerList=artificerList;
    }
}
