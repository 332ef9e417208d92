/*
 * Builds the Universal Image Loader configuration: three loader threads, and memory plus disk
 * caching for every display call that passes no options of its own. It takes effect once it is
 * passed to ImageLoader's init.
 */
package com.sydedex.chatuidemo.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载（ImageLoader）的全局配置：内存和磁盘缓存
 */
public class LoaderConfiguration {

	public static ImageLoaderConfiguration Config(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		return new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.defaultDisplayImageOptions(options)
				.build();
	}
}
