/*
 * Holds one contact group's id, name, position index, online and total member counts, image and an
 * expanded flag, each set and read through plain accessors.
 */
package com.sydedex.chatuidemo.domain;

public class Group {
	private int groupid;// 组id
	private String groupName;// 组别对应的联系人
	private int index;
	private int numOnline;// 在线人数
	private int numAll;// 全部人数
	private String image;// 头像
	private boolean IsSpread;// 管理联系人分组要用, 是否展开

	public void setGroupid(int id) {
		groupid = id;
	}

	public void setGroupName(String n) {
		groupName = n;
	}

	public void setIndex(int i) {
		index = i;
	}

	public void setNumOnline(int c) {
		numOnline = c;
	}

	public void setNumAll(int c) {
		numAll = c;
	}

	public void setImage(String i) {
		image = i;
	}

	/**
	 * The state is the expanded flag used when managing contact groups; getState reads it back.
	 */
	public void setState(boolean b) {
		IsSpread = b;
	}

	// get

	public int getGroupid() {
		return groupid;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getIndex() {
		return index;
	}

	public int getNumOnline() {
		return numOnline;
	}

	public int getNumAll() {
		return numAll;
	}

	public String getImage() {
		return image;
	}

	public boolean getState() {
		return IsSpread;
	}

}
