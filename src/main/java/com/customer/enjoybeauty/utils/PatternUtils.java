package com.customer.enjoybeauty.utils;

/**
 * Input format checks.
 */
public class PatternUtils {

    /**
     * An 11-digit mainland mobile number, e.g. 13812345678.
     */
    public static boolean isPhoneNum(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }
}
