/*
 * Result event that adds a sign string to the shared success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class AlipayBuildSignEvent extends BaseEvent{
    public String sign;

    public AlipayBuildSignEvent(boolean isSuccess, String errMsg, String sign) {
        super(isSuccess, errMsg);
        this.sign=sign;
    }
}
