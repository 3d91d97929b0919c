package com.customer.enjoybeauty.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class WindowManagerUtils {

    /**
     * The screen width in pixels.
     */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
