package com.customer.enjoybeauty.entity;

/**
 * 地区: a province or a city.
 */
public class Area {
    private int AreaID;
    private String AreaName;

    public int getAreaID() {
        return AreaID;
    }

    public String getAreaName() {
        return AreaName;
    }
}
