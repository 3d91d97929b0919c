package com.customer.enjoybeauty.utils;

/**
 * Unit conversions.
 */
public class DisplayUtil {

    /**
     * sp to pixels; scale is the display density.
     */
    public static int sp2px(float sp, float scale) {
        return (int) (sp * scale + 0.5f);
    }
}
