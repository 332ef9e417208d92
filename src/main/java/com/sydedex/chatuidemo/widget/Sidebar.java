/*
 * Gives the SideBar index bar from video.util a second class name and passes each of the three
 * view constructors straight through to it.
 */
package com.sydedex.chatuidemo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sydedex.chatuidemo.video.util.SideBar;

/**
 * The index bar of video.util.SideBar under the name the business list uses.
 */
public class Sidebar extends SideBar {

	public Sidebar(Context context) {
		super(context);
	}

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Sidebar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
