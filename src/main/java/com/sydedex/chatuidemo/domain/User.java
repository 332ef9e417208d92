/*
 * Contact record extending EMContact, keyed by username: equals, hashCode and DemoDBManager's
 * contact map all go by it. DemoDBManager.toValues writes only username, nick, birthday, info,
 * photo, sdf, sex, age, userNum and groupId, so header, unread count, level, power, state, job,
 * VIP text and userPower are not kept by that table.
 */
package com.sydedex.chatuidemo.domain;

import com.easemob.chat.EMContact;

import java.util.List;

/**
 * 好友（联系人）：聊天账号为 username（即服务器的 UserId）
 */
public class User extends EMContact {

	private String nick;
	private String photo;
	private String info;
	private String sex;
	private String birthday;
	private String sdf;
	private String age;
	private String header;
	private int unreadMsgCount;
	/**
	 * Read through getGroupIdFrom and written through setGroupId; 0 is what DemoDBManager reads
	 * for an empty group column.
	 */
	private int groupId;
	private String level;
	private int power;
	private String userNum;
	private boolean userState;
	private int currjob;
	private String vipLevelStr;
	/**
	 * Wildcard type: elements come back as Object, so readers must cast.
	 */
	private List<?> userPower;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSdf() {
		return sdf;
	}

	public void setSdf(String sdf) {
		this.sdf = sdf;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	public int getGroupIdFrom() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public String getUserNum() {
		return userNum;
	}

	public void setUserNum(String userNum) {
		this.userNum = userNum;
	}

	public boolean getUserState() {
		return userState;
	}

	public void setUserState(boolean userState) {
		this.userState = userState;
	}

	public int getCurrjob() {
		return currjob;
	}

	public void setCurrjob(int currjob) {
		this.currjob = currjob;
	}

	public String getVipLevelStr() {
		return vipLevelStr;
	}

	public void setVipLevelStr(String vipLevelStr) {
		this.vipLevelStr = vipLevelStr;
	}

	/** 附近的人里这个用户的权限（NearPersonTask.PowerInfo 列表） */
	public List<?> getUserPower() {
		return userPower;
	}

	public void setUserPower(List<?> userPower) {
		this.userPower = userPower;
	}

	@Override
	public boolean equals(Object o) {
		// String.valueOf turns a null username into "null", so two users with null usernames
		// compare equal instead of throwing. Example: users "a" with nicks X and Y are equal.
		return o instanceof User && String.valueOf(getUsername()).equals(String.valueOf(((User) o).getUsername()));
	}

	@Override
	public int hashCode() {
		// Hashes the same string that equals compares, so equal users share a hash.
		return String.valueOf(getUsername()).hashCode();
	}

	@Override
	public String toString() {
		// Falls back to the username when no nick is set, for lists that show toString.
		return nick == null ? getUsername() : nick;
	}
}
