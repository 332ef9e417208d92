package com.sydedex.chatuidemo.domain;

/**
 * Plain holder with public fields; nothing here fills or validates them.
 */
public class VideoEntity {

	public String title; // 文件名
	public int duration; // 时长
	public int size; // 文件大小
	public String filePath; // 文件路径
	public int ID;

}
