/*
 * Center-crops a bitmap into a new mWidth by mHeight ARGB_8888 bitmap with corners of radius
 * roundSize. The source is scaled by one factor on both axes so it covers the whole target,
 * shifted to sit in the center, and drawn with SRC_IN over an anti-aliased rounded rectangle drawn
 * first, so only pixels inside the rounded shape keep the image.
 */
package com.customer.enjoybeauty.tools.image.BitmapProcessor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class RectangleRoundCornerProcessor implements BitmapProcessor {

    private int roundSize;
    private int mWidth;
    private int mHeight;

    public RectangleRoundCornerProcessor(int pixels, int w, int h) {
        roundSize = pixels;
        mWidth = w;
        mHeight = h;
    }

    @Override
    public Bitmap process(Bitmap bitmap) throws OutOfMemoryError, IllegalArgumentException, NullPointerException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = 1f;
        float dx = 0f;
        float dy = 0f;
        // Compares aspect ratios by cross-multiplying instead of dividing: if the source is wider
        // than the target, the height sets the scale and the extra width is split evenly through a
        // negative dx. Example: 200x100 into 100x100 gives scale 1 and dx -50.
        if (mHeight * width > mWidth * height) {
            scale = (float) mHeight / (float) height;
            float scaledWidth = width * scale;
            dx = (mWidth - scaledWidth) * 0.5f;
        } else {
            scale = (float) mWidth / (float) width;
            float scaledHeight = height * scale;
            dy = (mHeight - scaledHeight) * 0.5f;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((int) (0.5f + dx), (int) (0.5f + dy));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap output = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(0, 0, mWidth, mHeight), roundSize, roundSize, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.setBitmap(null);
        return output;
    }
}
