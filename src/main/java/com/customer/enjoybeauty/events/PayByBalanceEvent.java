/*
 * Result event for paying by balance, holding only a success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class PayByBalanceEvent extends BaseEvent {
    public PayByBalanceEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
