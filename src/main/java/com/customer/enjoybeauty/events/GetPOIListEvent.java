/*
 * Result event that adds a list of plain strings to the shared success flag and error message.
 */
package com.customer.enjoybeauty.events;

import java.util.List;

public class GetPOIListEvent extends BaseEvent {
    public List<String> dataList;
    public GetPOIListEvent(boolean isSuccess, String errMsg,List<String> list) {
        super(isSuccess, errMsg);
        this.dataList=list;
    }
}
