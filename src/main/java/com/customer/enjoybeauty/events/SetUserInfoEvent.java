/*
 * Result event for saving user info, holding only a success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class SetUserInfoEvent extends BaseEvent {
    public SetUserInfoEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
