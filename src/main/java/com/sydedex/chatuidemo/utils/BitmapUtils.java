/*
 * Decodes a picture file at a reduced size in two passes. The first pass reads only the bounds.
 * The second decodes the pixels with the largest power-of-two sample size that still keeps both
 * sides at least the requested size.
 */
package com.sydedex.chatuidemo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	/**
	 * Decodes the picture file at path scaled down by a power of two so that it is still at least
	 * reqWidth x reqHeight; null when the file can't be read.
	 */
	public static Bitmap decodeSampledBitmapFromFd(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// E.g. 4000x3000 requested at 1000x1000: a sample of 2 gives 2000x1500, while 4 would give
		// 1000x750, so 2 is used.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
