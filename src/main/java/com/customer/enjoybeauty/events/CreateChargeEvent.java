/*
 * Result event that adds a charge string to the shared success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class CreateChargeEvent extends BaseEvent{
    public String charge;

    public CreateChargeEvent(boolean isSuccess, String errMsg, String charge) {
        super(isSuccess, errMsg);
        this.charge = charge;
    }
}
