/*
 * Reports the outcome of a login attempt as a success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class LoginEvent extends BaseEvent {
    public LoginEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
