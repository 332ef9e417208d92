/*
 * Plain data holder pairing one month number with a list of received-gift entries.
 */
package com.sydedex.chatuidemo.utils;

import java.util.List;

public class ReceiveGiftInfo {
	private int Month;
	private List<ReceiveGiftDataInfo> list;

	@Override
	public String toString() {
		// Relies on the list's own toString, so a null list prints as "null".
		return "ReceiveGiftInfo [Month=" + Month + ", list=" + list + "]";
	}

	public int getMonth() {
		return Month;
	}

	public void setMonth(int month) {
		Month = month;
	}

	public List<ReceiveGiftDataInfo> getList() {
		return list;
	}

	public void setList(List<ReceiveGiftDataInfo> list) {
		this.list = list;
	}
}
