/*
 * Result event that adds a list of Artificer objects and a string type to the shared success flag
 * and error message; the list is stored as passed, and the type is a String rather than an int.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.Artificer;

import java.util.List;

public class GetCollectArtificerListEvent extends BaseEvent {
    public List<Artificer> dataList;
    public String type;

    public GetCollectArtificerListEvent(boolean isSuccess, String errMsg,List<Artificer> dataList, String type) {
        super(isSuccess, errMsg);
        this.dataList=dataList;
        this.type = type;
    }
}
