/*
 * Result event for resetting the login password, with a success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class ResetLoginPwdEvent extends BaseEvent {
    public ResetLoginPwdEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
