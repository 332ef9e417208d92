/*
 * Saves pictures downloaded from a URL as files named "<name>.png" in the app's private files
 * directory, and gives their paths.
 */
package com.sydedex.chatuidemo.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 本地保存的图片（如登录页的头像）
 */
public class ImageUtils {

	/**
	 * 名为 name 的本地图片的路径
	 */
	public static String backPath(Context context, String name) {
		// E.g. name "head" gives "<files dir>/head.png"; the bytes are stored as downloaded,
		// whatever their format.
		return new File(context.getFilesDir(), name + ".png").getAbsolutePath();
	}

	/**
	 * 下载 url 的图片，存为名为 name 的本地图片
	 */
	public static void loadImage(Context context, String url, String name) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			// An existing file of that name is overwritten.
			OutputStream out = new FileOutputStream(backPath(context, name));
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
