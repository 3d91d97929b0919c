/*
 * Builds a tilted, reflected card image with a drop shadow. The input first becomes an 800-pixel
 * square with 12-pixel rounded corners; its lower half is mirrored below it and faded with a
 * gradient, the result is redrawn through a small Camera rotation, and a shaded four-point shape
 * is painted before the card is drawn shifted right. Each intermediate bitmap, including the
 * squared input, is recycled once it has been drawn onto the next one.
 */
package com.customer.enjoybeauty.tools.image.BitmapProcessor;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class ReflectProcessor implements BitmapProcessor {

    private static final int RADIUS = 12;
    private static final int IMAGE_HEIGHT = 800;

    @Override
    public Bitmap process(Bitmap bitmap) {
        SquareRoundCornerProcessor srcp = new SquareRoundCornerProcessor(IMAGE_HEIGHT, RADIUS);
        bitmap = srcp.process(bitmap);
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        // Mirrors only the lower half vertically; for an 800 square this is 800x400, of which only
        // the top 200 rows fit in the extra quarter height below the card.
        Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, originHeight / 2, originWidth, originHeight / 2, matrix, false);
        Bitmap bitmapWithReflection = Bitmap.createBitmap(originWidth, (originHeight + originHeight / 4), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(bitmap, 0, 0, null);
        bitmap.recycle();
        canvas.drawBitmap(reflectionImage, 0, originHeight, null);
        reflectionImage.recycle();
        Paint paint = new Paint();
        LinearGradient shader = new LinearGradient(0, originHeight, 0, bitmapWithReflection.getHeight(), 0x1bffffff, 0x00ffffff, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // DST_IN keeps the reflection's pixels weighted by the gradient's alpha, which runs from
        // 0x1b down to zero across the reflection area, so the reflection fades out downward.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, originHeight, originWidth, bitmapWithReflection.getHeight(), paint);
        int rotateY = originHeight / 2;
        matrix.reset();
        Camera camera = new Camera();
        camera.save();
        camera.rotateY(5); //绕Y轴旋转一定角度
        camera.getMatrix(matrix);
        camera.restore();
        // The translations around the Camera matrix move the rotation pivot to half the image
        // height on the left edge instead of the top-left corner.
        matrix.preTranslate(0, -rotateY); //先将图片中心移到原点
        matrix.postTranslate(0, rotateY); //后将图片中心移回原来位置
        camera.save();
        Bitmap resBitmap = Bitmap.createBitmap(bitmapWithReflection.getWidth(), bitmapWithReflection.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(resBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bitmapWithReflection, matrix, null);
        bitmapWithReflection.recycle();

        //阴影高和宽
        int shadowHeight = originHeight * 3 / 25;
        // For 800 pixels this gives a 96-pixel-high band and a 160-pixel margin; the final bitmap
        // is 960x1000 and the card is drawn 160 pixels from its left edge.
        int shadowWidth = originHeight / 5;
        //The result bitmap of shading(阴影效果结果图)
        Bitmap bitmap2 = Bitmap.createBitmap(resBitmap.getWidth() + shadowWidth, resBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        //The gradient,set mode of CLAMP that the gradient mode outside gradient area is same as edge color(在渐变区域之外采用渐变终止颜色)
        LinearGradient shadowGradient = new LinearGradient(0, originHeight - shadowHeight, 0, originHeight, 0x074f4f4f, 0x0f4f4f4f, Shader.TileMode.CLAMP);
        Path path = new Path(); //A four points shape (一个四个点的形状)
        path.moveTo(0, originHeight - shadowHeight);
        path.lineTo(shadowWidth + 20, originHeight - shadowHeight);
        path.lineTo(shadowWidth + 20, originHeight);
        path.lineTo(shadowWidth, originHeight);
        path.close();
        canvas.setBitmap(bitmap2);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(shadowGradient);
        canvas.drawPath(path, paint);
        matrix.reset();
        matrix.preTranslate(shadowWidth, 0);
        canvas.drawBitmap(resBitmap, matrix, null);
        resBitmap.recycle();
        return bitmap2;
    }
}
