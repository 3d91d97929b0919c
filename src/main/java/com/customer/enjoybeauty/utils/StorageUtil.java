package com.customer.enjoybeauty.utils;

import android.content.Context;

import java.io.File;

/**
 * Storage places.
 */
public class StorageUtil {

    /**
     * The app's external cache directory, or its internal one without external storage.
     */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
