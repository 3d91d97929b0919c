/*
 * Holds one balance change: a change type code, a fractional amount and a creation time as text.
 */
package com.customer.enjoybeauty.entity;

/**
 * 余额记录.
 */
public class BalanceLog {
    private int ChangeType;
    private double ChangeValue;
    private String CreateTime;

    public int getChangeType() {
        return ChangeType;
    }

    public double getChangeValue() {
        return ChangeValue;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}
