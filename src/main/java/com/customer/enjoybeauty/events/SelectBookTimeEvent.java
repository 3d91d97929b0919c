/*
 * Plain event carrying a selected booking time string; unlike the others here it has no success
 * flag.
 */
package com.customer.enjoybeauty.events;

public class SelectBookTimeEvent {

    public String selectTime;

    public SelectBookTimeEvent(String selectTime) {
        this.selectTime = selectTime;
    }
}
