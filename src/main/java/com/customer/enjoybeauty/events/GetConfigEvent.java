/*
 * Result event that adds a phone string to the shared success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class GetConfigEvent extends BaseEvent{
    public String phone;//服务电话

    public GetConfigEvent(boolean isSuccess, String errMsg, String phone) {
        super(isSuccess, errMsg);
        this.phone = phone;
    }
}
