/*
 * Holds a city together with one of its districts, as parsed from a location response.
 */
package com.customer.enjoybeauty.entity;

/**
 * 城市, with a district of it.
 */
public class City {
    private int CityID;
    private String CityName;
    private int DistrictID;
    private String DistrictName;

    public int getCityID() {
        return CityID;
    }

    /**
     * Only the city fields have setters, which lets other code build a city in memory. The
     * district fields have no setter here.
     */
    public void setCityID(int CityID) {
        this.CityID = CityID;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public int getDistrictID() {
        return DistrictID;
    }

    public String getDistrictName() {
        return DistrictName;
    }
}
