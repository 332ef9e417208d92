// Stand-in for the chat SDK's (com.easemob) ImageUtils: a picture file decoded at about the size shown.
package com.easemob.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {
    /** Decodes the file sampled down to about width x height; null when it can't be read. */
    public static Bitmap decodeScaleImage(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
