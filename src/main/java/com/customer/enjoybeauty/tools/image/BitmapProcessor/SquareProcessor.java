/*
 * Center-crops a bitmap to a square whose side is its shorter dimension, returning the input
 * itself when it is already square and null when either dimension is zero or less.
 */
package com.customer.enjoybeauty.tools.image.BitmapProcessor;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * 把bitmap裁剪成正方形
 */
public class SquareProcessor implements BitmapProcessor {

    @Override
    public Bitmap process(Bitmap bitmap) throws OutOfMemoryError, IllegalArgumentException, NullPointerException {
        int bitmapHeight, bitmapWidth;
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        int width;
        int height;
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            if (bitmapWidth != bitmapHeight) {
                int x, y;
                // Example: a 300x500 bitmap gives a 300 side at x 0 and y 100, so equal 100-pixel
                // bands are cut from top and bottom.
                if (bitmapWidth <= bitmapHeight) {
                    width = height = bitmapWidth;
                    x = 0;
                    y = (bitmapHeight - width) / 2;
                } else {
                    width = height = bitmapHeight;
                    x = (bitmapWidth - width) / 2;
                    y = 0;
                }
                bitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
            }
        } else {
            bitmap = null;
        }
        return bitmap;
    }
}
