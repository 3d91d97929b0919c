/*
 * Result event that adds an int order type and a selected date, kept as an unparsed string, to the
 * shared success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class ChangeOrderDateEvent extends BaseEvent{
    public int orderType;
    public String selectedDate;

    public ChangeOrderDateEvent(boolean isSuccess, String errMsg, int orderType, String selectedDate) {
        super(isSuccess, errMsg);
        this.orderType = orderType;
        this.selectedDate = selectedDate;
    }

}
