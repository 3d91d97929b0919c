/*
 * Result event carrying the new head image URL plus a success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class SetHeadImageEvent extends BaseEvent {
    public String headerImgUrl;

    public SetHeadImageEvent(boolean isSuccess, String errMsg, String headerImgUrl) {
        super(isSuccess, errMsg);
        this.headerImgUrl = headerImgUrl;
    }
}
