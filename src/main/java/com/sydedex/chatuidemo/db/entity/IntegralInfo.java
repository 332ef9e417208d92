/*
 * A plain record of one points entry: who acted, an action code with its text form, a score
 * amount, the seller's id and name and the product's id and name, with the time as text. It has
 * only getters and setters, so ints start at 0 and strings at null until set.
 */
package com.sydedex.chatuidemo.db.entity;

/**
 * One points record of the points detail list.
 */
public class IntegralInfo {
	private int id;
	private String UserId;
	/**
	 * The numeric code and ActionStr are set independently; nothing here keeps them consistent.
	 */
	private int Action;
	private String ActionStr;
	/**
	 * An int, so amounts are whole numbers.
	 */
	private int Scoremoney;
	private String SalerUserId;
	private String SalerUserName;
	private int ProductId;
	private String ProductName;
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

	public int getAction() {
		return Action;
	}

	public void setAction(int action) {
		Action = action;
	}

	public String getActionStr() {
		return ActionStr;
	}

	public void setActionStr(String actionStr) {
		ActionStr = actionStr;
	}

	public int getScoremoney() {
		return Scoremoney;
	}

	public void setScoremoney(int scoremoney) {
		Scoremoney = scoremoney;
	}

	public String getSalerUserId() {
		return SalerUserId;
	}

	public void setSalerUserId(String salerUserId) {
		SalerUserId = salerUserId;
	}

	public String getSalerUserName() {
		return SalerUserName;
	}

	public void setSalerUserName(String salerUserName) {
		SalerUserName = salerUserName;
	}

	public int getProductId() {
		return ProductId;
	}

	public void setProductId(int productId) {
		ProductId = productId;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

}
