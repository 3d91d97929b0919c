/*
 * Stretches a bitmap to a squareHeight square without keeping its aspect ratio, then copies it
 * into a new bitmap masked by a rounded rectangle of radius roundSize. The stretched intermediate
 * bitmapC is drawn through its own canvas, used as the source of the masked copy, and recycled
 * afterwards, while the caller's bitmap is left alone. Zero or negative input dimensions give
 * null.
 */
package com.customer.enjoybeauty.tools.image.BitmapProcessor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * 把图片缩放成正方形并加圆角
 */
public class SquareRoundCornerProcessor implements BitmapProcessor {

    private int squareHeight;//正方形的边长
    private int roundSize;//圆角的半径
    public SquareRoundCornerProcessor(int squareHeight, int roundSize){
        this.squareHeight = squareHeight;
        this.roundSize = roundSize;
    }
    @Override
    public Bitmap process(Bitmap bitmap) throws OutOfMemoryError, IllegalArgumentException, NullPointerException {
        int bitmapHeight, bitmapWidth;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        Bitmap output;
        if(bitmapWidth > 0&&bitmapHeight > 0){
            // 先把原始图片拉伸到正方形大小
            Bitmap bitmapC = Bitmap.createBitmap(squareHeight,squareHeight,Bitmap.Config.ARGB_8888);
            Canvas canvasC = new Canvas(bitmapC);
            Matrix matrixC = new Matrix();
            // Scales each axis separately: a 400x200 input going into an 800 square uses factors 2
            // and 4, so the picture is distorted rather than cropped.
            matrixC.setScale(squareHeight/(bitmapWidth*1f), squareHeight/(bitmapHeight*1f));
            canvasC.drawBitmap(bitmap, matrixC, null);

            int width = bitmapC.getWidth();
            int height = bitmapC.getHeight();
            float roundPx = roundSize;
            float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;
            // bitmapC is square, so here width equals height and both src and dst cover the whole
            // side.
            if (width <= height) {
                roundPx = roundSize;
                left = 0;
                top = 0;
                right = width;
                bottom = width;
                height = width;
                dst_left = 0;
                dst_top = 0;
                dst_right = width;
                dst_bottom = width;
            } else {
                // Takes equal bands off the left and right so the copied region is height by
                // height.
                float clip = (width - height) / 2;
                roundPx = roundSize;
                left = clip;
                right = width - clip;
                top = 0;
                bottom = height;
                width = height;
                dst_left = 0;
                dst_top = 0;
                dst_right = height;
                dst_bottom = height;
            }

            output = Bitmap.createBitmap(width,
                    height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
            final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
            final RectF rectF = new RectF(dst);
            paint.setAntiAlias(true);// 设置画笔无锯齿
            canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas
            // The rounded rectangle must be drawn first, because SRC_IN in the next draw keeps the
            // bitmap only where the destination already has alpha, leaving the corners
            // transparent.
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 在画布上画一个圆角矩形

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmapC, src, dst, paint); //以Mode.SRC_IN模式合并bitmap和已经draw了的圆角矩形
            canvas.setBitmap(null);
            bitmapC.recycle();
        }else{
            output = null;
        }
        return output;
    }
}
