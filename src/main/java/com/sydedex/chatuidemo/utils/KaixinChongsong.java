/*
 * Carries one recharge-package record as a mutable bean. Every field has a getter and setter that
 * read or assign it without checks, and toString lists all eleven fields for logging. Money, Gift,
 * DepositCount and JoinCount are ints, so a fractional amount must be rounded before it is stored.
 * No equals or hashCode is defined, so instances compare by identity.
 */
package com.sydedex.chatuidemo.utils;

/**
 * 开心充送商品（充值礼包）
 *
 */
public class KaixinChongsong {
	
	private int id;//活动id
	private String Title;//活动标题
	private int DepositType;//保证金类型
	private int DepositCount;//保证金数量
	private int Money;//充值金额
	private int Gift;//赠送金额
	/**
	 * AddTime and SmallImg are kept as raw strings; nothing here parses the time or checks the
	 * path, so their format is whatever the setter was given.
	 */
	private String AddTime;//添加时间
	private int State;//状态
	private int JoinCount;//已参与人数
	private String ProdDetail;//详情描述
	private String SmallImg;//图片路径
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public int getDepositType() {
		return DepositType;
	}
	public void setDepositType(int depositType) {
		DepositType = depositType;
	}
	public int getDepositCount() {
		return DepositCount;
	}
	public void setDepositCount(int depositCount) {
		DepositCount = depositCount;
	}
	public int getMoney() {
		return Money;
	}
	public void setMoney(int money) {
		Money = money;
	}
	public int getGift() {
		return Gift;
	}
	public void setGift(int gift) {
		Gift = gift;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	
	public int getJoinCount() {
		return JoinCount;
	}
	public void setJoinCount(int joinCount) {
		JoinCount = joinCount;
	}
	public String getProdDetail() {
		return ProdDetail;
	}
	public void setProdDetail(String prodDetail) {
		ProdDetail = prodDetail;
	}
	public String getSmallImg() {
		return SmallImg;
	}
	public void setSmallImg(String smallImg) {
		SmallImg = smallImg;
	}
	
	@Override
	public String toString() {
		return "KaixinChongsong [id=" + id + ", Title=" + Title
				+ ", DepositType=" + DepositType + ", DepositCount="
				+ DepositCount + ", Money=" + Money + ", Gift=" + Gift
				+ ", AddTime=" + AddTime + ", State=" + State + ", JoinCount="
				+ JoinCount + ", ProdDetail=" + ProdDetail + ", SmallImg="
				+ SmallImg + "]";
	}
	
	
	
}
