package com.customer.enjoybeauty.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding, scaling and saving of photos.
 */
public class ImageUtils {

    private interface Source {
        InputStream open() throws IOException;
    }

    /**
     * A new file in the pictures directory for a camera shot.
     */
    public static Uri getOutputMediaFileUri(int type) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
    }

    /**
     * The image at uri, its longer side scaled down to about size.
     */
    public static Bitmap createThumbnailBitmap(final Context context, final Uri uri, int size) throws IOException {
        return decode(new Source() {
            @Override
            public InputStream open() throws IOException {
                return context.getContentResolver().openInputStream(uri);
            }
        }, size, size);
    }

    /**
     * Saves the bitmap as a JPEG at path.
     */
    public static Uri WriteImageToLocal(String path, Bitmap bitmap) throws IOException {
        save(bitmap, new File(path), 100);
        return Uri.fromFile(new File(path));
    }

    /**
     * Scales the image at path down to about width x height and saves it there again.
     */
    public static void CompressImage(String path, int width, int height) throws IOException {
        Bitmap bitmap = getimage(path, height, width);
        save(bitmap, new File(path), 80);
        bitmap.recycle();
    }

    /**
     * Tells the media scanner about a new picture.
     */
    public static void saveToScanFile(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * The image at path, scaled down to about maxWidth x maxHeight.
     */
    public static Bitmap getimage(final String path, float maxHeight, float maxWidth) {
        try {
            return decode(new Source() {
                @Override
                public InputStream open() throws IOException {
                    return new FileInputStream(path);
                }
            }, maxWidth, maxHeight);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the bitmap as a JPEG to a new cache file named after file and returns it.
     */
    public static File compressBmpToFile(Bitmap bitmap, File file) throws IOException {
        File out = File.createTempFile("cmp", "_" + file.getName());
        save(bitmap, out, 80);
        return out;
    }

    private static Bitmap decode(Source source, float maxWidth, float maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = source.open();
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inSampleSize = Math.max(1, (int) Math.max(options.outWidth / maxWidth, options.outHeight / maxHeight));
        options.inJustDecodeBounds = false;
        in = source.open();
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    private static void save(Bitmap bitmap, File file, int quality) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        out.close();
    }
}
