/*
 * Groups one photo album's name, its image list and a separately kept image count.
 */
package com.sydedex.chatuidemo.utils;

import java.util.List;

public class ImageBucket {
	public int count = 0; //用于统计该相册下的图片数量
	public String bucketName; //相册名称
	public List<ImageItem> imageList; //图片列表
}
