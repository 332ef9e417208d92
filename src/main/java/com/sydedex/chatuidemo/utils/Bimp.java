/*
 * One static list shared by every screen that uses it; items stay in it until something removes
 * them.
 */
package com.sydedex.chatuidemo.utils;

import java.util.ArrayList;

/**
 * The photos picked in the album screens, kept until the upload screen sends or clears them.
 */
public class Bimp {
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
