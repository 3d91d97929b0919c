/*
 * Wraps universal-image-loader's singleton. initImageLoader installs default options that cache in
 * memory and on disk with a plain displayer, and the displayImage calls then load URLs into views.
 * initImageLoader must run once before any displayImage.
 */
package com.customer.enjoybeauty.tools.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * Image loading over universal-image-loader, cached in memory and on disk.
 */
public class ImageLoaderMgr {

    public static void initImageLoader(Context context) {
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(buildCustomDisplayImageOptions(new SimpleBitmapDisplayer()))
                .build());
    }

    public static void displayImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * Per-call options replace the defaults set in initImageLoader.
     */
    public static void displayImage(ImageView imageView, String url, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Lets callers change only the displayer, such as a fading or rounded one, while keeping both
     * caches on.
     */
    public static DisplayImageOptions buildCustomDisplayImageOptions(BitmapDisplayer displayer) {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(displayer).build();
    }
}
