package com.customer.enjoybeauty.entity;

/**
 * 技师预约日程: one half-hour slot; Time in hours ("9.5"), Status 0 free, 1 booked.
 */
public class ArtificerCalendar {
    private String Date;
    private String Time;
    private int Status;

    public String getDate() {
        return Date;
    }

    public String getTime() {
        return Time;
    }

    public int getStatus() {
        return Status;
    }
}
