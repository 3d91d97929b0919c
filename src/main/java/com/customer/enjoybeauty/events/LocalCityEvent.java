/*
 * Result event carrying only the shared success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class LocalCityEvent extends BaseEvent{
    public LocalCityEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
