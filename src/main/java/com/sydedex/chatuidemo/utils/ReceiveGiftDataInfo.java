/*
 * A holder for one money record: whom it concerns, the other party, a type, an amount, a product
 * and a time. It has no equals, so records compare by identity.
 */
package com.sydedex.chatuidemo.utils;

/**
 * One gift, recharge or cash record of a month.
 */
public class ReceiveGiftDataInfo {
	private int id;
	private String UserId;
	private String SideUserId;
	private String SideUserName;
	/**
	 * Type and Money are ints and stay 0 until set; nothing here says what each Type value means.
	 */
	private int Type;
	private int Money;
	private int ProdId;
	private String ProdName;
	/**
	 * AddTime is kept as text.
	 */
	private String AddTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getSideUserId() {
		return SideUserId;
	}

	public void setSideUserId(String sideUserId) {
		SideUserId = sideUserId;
	}

	public String getSideUserName() {
		return SideUserName;
	}

	public void setSideUserName(String sideUserName) {
		SideUserName = sideUserName;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getMoney() {
		return Money;
	}

	public void setMoney(int money) {
		Money = money;
	}

	public int getProdId() {
		return ProdId;
	}

	public void setProdId(int prodId) {
		ProdId = prodId;
	}

	public String getProdName() {
		return ProdName;
	}

	public void setProdName(String prodName) {
		ProdName = prodName;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	@Override
	public String toString() {
		// Leaves out UserId, SideUserId and ProdId, so it shows the other party and the product by
		// name only.
		return "ReceiveGiftDataInfo [id=" + id + ", SideUserName=" + SideUserName + ", Type=" + Type
				+ ", Money=" + Money + ", ProdName=" + ProdName + ", AddTime=" + AddTime + "]";
	}

}
