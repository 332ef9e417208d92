/*
 * A plain record of one transfer: id, channel, info, money as text, an integer state and the add
 * time as text, with getters and setters only and 0 or null until set.
 */
package com.sydedex.chatuidemo.db.entity;

/**
 * One transfer record, filled by Gson: the field names are the JSON keys.
 */
public class AccountNoteInfo {
	private int id;
	private String Channel;
	private String Info;
	/**
	 * Held as a String, so any arithmetic needs a parse first.
	 */
	private String Money;
	private int State;
	private String AddTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getChannel() {
		return Channel;
	}

	public void setChannel(String channel) {
		Channel = channel;
	}

	public String getInfo() {
		return Info;
	}

	public void setInfo(String info) {
		Info = info;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

}
