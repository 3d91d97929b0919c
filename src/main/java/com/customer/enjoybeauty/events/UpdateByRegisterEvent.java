/*
 * Result event holding only the inherited success flag and error message, nothing more.
 */
package com.customer.enjoybeauty.events;

public class UpdateByRegisterEvent extends BaseEvent {

    public UpdateByRegisterEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
