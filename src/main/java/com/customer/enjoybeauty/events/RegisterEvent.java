/*
 * Result event for registration, with only the inherited success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class RegisterEvent extends BaseEvent {
    public RegisterEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
