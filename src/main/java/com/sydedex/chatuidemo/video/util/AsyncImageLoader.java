/*
 * Loads bitmaps on a shared pool of four threads and keeps them in one memory cache shared by
 * every instance and subclass, keyed by the string passed in. A miss returns null and later hands
 * the picture to the callback on the main thread. download is the one step that subclasses
 * replace.
 */
package com.sydedex.chatuidemo.video.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Loads pictures from URLs on background threads and keeps them in a memory cache. loadImage
 * returns a cached picture at once, else null, and hands the downloaded one to the callback on
 * the main thread.
 */
public class AsyncImageLoader {
	/**
	 * Sized in bytes at one sixteenth of the VM's maximum memory, e.g. 4 MB out of 64 MB.
	 */
	private static final LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 16)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(4);

	/**
	 * Posts to the main looper, so the callback may touch views.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageDownloadCallBack {
		void onImageDownloaded(ImageView imageView, Bitmap bitmap);
	}

	public AsyncImageLoader(Context context) {
	}

	public Bitmap loadImage(final ImageView imageView, final String url,
			final ImageDownloadCallBack callBack) {
		Bitmap cached = imageCache.get(url);
		if (cached != null)
			return cached;
		// Two calls for the same key before the first one finishes each start their own load.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// A failed load gives no callback at all.
				if (bitmap == null)
					return;
				imageCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack != null)
							callBack.onImageDownloaded(imageView, bitmap);
					}
				});
			}
		});
		return null;
	}

	protected Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
