/*
 * One app-wide LruCache of bitmaps by string key, measured in kilobytes; the least recently used
 * entries are dropped when it is full.
 */
package com.sydedex.chatuidemo.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The app's memory cache of decoded chat pictures, by path; it holds up to an eighth of the
 * memory the VM may use.
 */
public class ImageCache {
	private static ImageCache imageCache = null;
	private LruCache<String, Bitmap> cache = null;

	private ImageCache() {
		// E.g. a 64 MB limit is 65536 KB, which gives a cap of 8192 KB.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		cache = new LruCache<String, Bitmap>(maxMemory / 8) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Must be in KB, like the cap; integer division counts a bitmap under 1 KB as 0.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (imageCache == null) {
			imageCache = new ImageCache();
		}
		return imageCache;
	}

	public Bitmap put(String key, Bitmap value) {
		return cache.put(key, value);
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}
}
