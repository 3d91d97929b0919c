/*
 * Holds the city read from a parsed LBS.Q2 response.
 */
package com.customer.enjoybeauty.entity;

/**
 * 坐标解析出的地址.
 */
public class AddressParse {
    private String City;

    public String getCity() {
        return City;
    }
}
