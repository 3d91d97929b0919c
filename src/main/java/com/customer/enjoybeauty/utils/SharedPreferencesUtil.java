/*
 * Stores boolean flags in the private preferences file enjoy_beauty; a missing key reads as false.
 */
package com.customer.enjoybeauty.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the app's SharedPreferences.
 */
public class SharedPreferencesUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("enjoy_beauty", Context.MODE_PRIVATE);
    }

    public static boolean getBooleanValue(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void saveBooleanValue(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background.
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
