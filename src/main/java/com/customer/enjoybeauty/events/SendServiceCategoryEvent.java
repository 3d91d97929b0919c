/*
 * Result event that adds a service category id to the inherited success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class SendServiceCategoryEvent extends BaseEvent {

    public int serviceCategoryId;

    public SendServiceCategoryEvent(boolean isSuccess, String errMsg, int serviceCategoryId) {
        super(isSuccess, errMsg);
        this.serviceCategoryId = serviceCategoryId;
    }
}
