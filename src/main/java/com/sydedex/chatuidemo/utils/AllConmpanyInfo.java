/*
 * A plain holder for one company record, read and written only through its getters and setters. It
 * has no equals or hashCode, so two objects with the same data still count as different in lists
 * and sets.
 */
package com.sydedex.chatuidemo.utils;

/**
 * One business account of the business list.
 */
public class AllConmpanyInfo {
	private String Name;
	private String ShortName;
	/**
	 * CreateTime is kept as text; nothing here parses it or checks its format.
	 */
	private String CreateTime;
	private String Tel;
	/**
	 * Photo is a plain string; nothing here loads it.
	 */
	private String Photo;
	private String Address;
	private String Detail;
	/**
	 * VipLevel, Power and GroupId are ints, so they are 0 until set, while the String fields are
	 * null until set.
	 */
	private int VipLevel;
	private int Power;
	private String UserId;
	private String Info;
	private int GroupId;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getShortName() {
		return ShortName;
	}

	public void setShortName(String shortName) {
		ShortName = shortName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public int getVipLevel() {
		return VipLevel;
	}

	public void setVipLevel(int vipLevel) {
		VipLevel = vipLevel;
	}

	public int getPower() {
		return Power;
	}

	public void setPower(int power) {
		Power = power;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getInfo() {
		return Info;
	}

	public void setInfo(String info) {
		Info = info;
	}

	public int getGroupId() {
		return GroupId;
	}

	public void setGroupId(int groupId) {
		GroupId = groupId;
	}

}
