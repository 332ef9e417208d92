/*
 * Holds one int, imageType, with a getter and a setter; it is 0 until set.
 */
package com.sydedex.chatuidemo.utils;

/**
 * One row of the offer side menu: the kind of picture it shows.
 */
public class ListItem {
	private int imageType;

	public int getImageType() {
		return imageType;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

}
