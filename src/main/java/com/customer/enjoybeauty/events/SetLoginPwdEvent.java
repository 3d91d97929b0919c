/*
 * Result event for setting the login password, with only a success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class SetLoginPwdEvent extends BaseEvent {
    public SetLoginPwdEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
