/*
 * Holds one points-log entry as read-only values: a change type, the amount changed and when it
 * was created.
 */
package com.customer.enjoybeauty.entity;

/**
 * 积分记录.
 */
public class PointLog {
    private int ChangeType;
    private int ChangeValue;
    private String CreateTime;

    public int getChangeType() {
        return ChangeType;
    }

    public int getChangeValue() {
        return ChangeValue;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}
