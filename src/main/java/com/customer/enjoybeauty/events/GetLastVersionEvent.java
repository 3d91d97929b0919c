/*
 * Result event that adds one VersionLog record, possibly null, to the shared success flag and
 * error message.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.VersionLog;

public class GetLastVersionEvent extends BaseEvent {
    public VersionLog vl;

    public GetLastVersionEvent(boolean isSuccess, String errMsg,VersionLog vl) {
        super(isSuccess, errMsg);
        this.vl=vl;
    }
}
