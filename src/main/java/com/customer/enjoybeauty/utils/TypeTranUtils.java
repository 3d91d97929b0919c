package com.customer.enjoybeauty.utils;

/**
 * Type conversions.
 */
public class TypeTranUtils {

    /**
     * The number in str, 0 when it is not one.
     */
    public static long str2long(String str) {
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
