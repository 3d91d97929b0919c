/*
 * Result event that adds one Artificer object to the shared success flag and error message, stored
 * as passed.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.Artificer;

public class GetTechDetailEvent extends BaseEvent{
    public Artificer artificer;

    public GetTechDetailEvent(boolean isSuccess, String errMsg,Artificer artificer) {
        super(isSuccess, errMsg);
        this.artificer = artificer;
    }
}
