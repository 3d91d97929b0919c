/*
 * Shrinks a bitmap so its longer side is at most MAX_LENGTH pixels, hands two mutable ARGB_8888
 * copies of it to a native routine from the "blur" library, and returns the output copy. process
 * passes a fixed radius of 16, and blur recycles the temporary bitmaps it made before returning.
 */
package com.customer.enjoybeauty.tools.image.BitmapProcessor;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * 模糊图片
 */
public class BlurProcessor implements BitmapProcessor {

    private static final int MAX_LENGTH = 200;

    /**
     * Implemented in the native library loaded by the static block; it receives the input copy,
     * the output copy and the radius truncated to an int.
     */
    private native void functionToBlur(Bitmap bitmapIn, Bitmap bitmapOut, int radius);

    public Bitmap blur(Bitmap bitmap, float radius) {
        Bitmap inScaledBitmap = resizeBitmap(bitmap);
        Bitmap bitmapIn = inScaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap bitmapOut = inScaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        functionToBlur(bitmapIn, bitmapOut, (int)radius);
        // When no scaling happened, the scaled bitmap can be the caller's own bitmap, so it is
        // recycled only when its size differs from the input.
        if (inScaledBitmap.getWidth() != bitmap.getWidth() || inScaledBitmap.getHeight() != bitmap.getHeight()) {
            inScaledBitmap.recycle();
        }
        bitmapIn.recycle();
        return bitmapOut;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return blur(bitmap, 16);
    }

    private Bitmap resizeBitmap(Bitmap datasource) {
        int length = MAX_LENGTH;
        int width = datasource.getWidth();
        int height = datasource.getHeight();
        int sw = width;
        int sh = height;
        // Keeps the aspect ratio: 800x600 becomes 200x150 (600*200/800), while 150x120 keeps its
        // size.
        if (width > height) {
            if (width > length) {
                sw = length;
                sh = height * length / width;
            }
        } else { // longer than width
            if (height > length) {
                sh = length;
                sw = width * length / height;
            }
        }
        return Bitmap.createScaledBitmap(datasource, sw, sh, true);
    }

    static {
        System.loadLibrary("blur");
    }
}
