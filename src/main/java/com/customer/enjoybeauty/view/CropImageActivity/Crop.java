package com.customer.enjoybeauty.view.CropImageActivity;

import android.net.Uri;

/**
 * The served crop builder; its screen is com.soundcloud.android.crop.CropImageActivity.
 */
public class Crop extends com.soundcloud.android.crop.Crop {
    public Crop(Uri source) {
        super(source);
    }
}
