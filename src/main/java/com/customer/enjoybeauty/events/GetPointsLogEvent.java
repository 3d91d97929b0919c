/*
 * Result event that adds a list of PointLog entries to the shared success flag and error message;
 * the list is stored as passed.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.PointLog;

import java.util.List;

public class GetPointsLogEvent extends BaseEvent{
    public List<PointLog> pointLogList;
    public GetPointsLogEvent(boolean isSuccess, String errMsg,List<PointLog> pointLogList) {
        super(isSuccess, errMsg);
        this.pointLogList=pointLogList;
    }
}
