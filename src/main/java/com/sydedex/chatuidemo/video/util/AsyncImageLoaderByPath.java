/*
 * Loads pictures from file paths instead of URLs, sharing the parent's cache and threads.
 */
package com.sydedex.chatuidemo.video.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.sydedex.chatuidemo.utils.BitmapUtils;

/**
 * AsyncImageLoader for pictures stored on the phone: "url" is a file path.
 */
public class AsyncImageLoaderByPath extends AsyncImageLoader {

	public AsyncImageLoaderByPath(Context context) {
		super(context);
	}

	@Override
	protected Bitmap download(String path) {
		// Decoded at no less than 100x100, reduced by a power of two.
		return BitmapUtils.decodeSampledBitmapFromFd(path, 100, 100);
	}
}
