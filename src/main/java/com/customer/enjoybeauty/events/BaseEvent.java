/*
 * Base result object for events: a public success flag and error message, set once in the
 * constructor and read directly as fields.
 */
package com.customer.enjoybeauty.events;

public class BaseEvent {
    public boolean  isSuccess;
    public String errMsg;
    public BaseEvent(boolean isSuccess, String errMsg) {
        this.isSuccess=isSuccess;
        this.errMsg=errMsg;
    }
}
