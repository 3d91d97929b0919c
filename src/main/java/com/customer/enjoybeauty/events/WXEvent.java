/*
 * Result event holding the inherited success flag and error message, with no payload.
 */
package com.customer.enjoybeauty.events;

public class WXEvent extends BaseEvent {
    public WXEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
