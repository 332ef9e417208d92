/*
 * Plain data holder for one gift exchange entry, with name, image URL, state, parent id, price,
 * order number and id. Each field has a getter and setter that store values as given, with no
 * checks.
 */
package com.sydedex.chatuidemo.utils;

public class GiftExchangeInfo {

	private String Name;
	private String ImgUrl;
	private String State;
	private int PerentId;
	private int Price;
	private int OrderNun;
	private int id;
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public int getPerentId() {
		return PerentId;
	}
	public void setPerentId(int perentId) {
		PerentId = perentId;
	}
	public int getPrice() {
		return Price;
	}
	public void setPrice(int price) {
		Price = price;
	}
	public int getOrderNun() {
		return OrderNun;
	}
	public void setOrderNun(int orderNun) {
		OrderNun = orderNun;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Lists every field in declaration order for logging. A null string field prints as the text
	 * null.
	 */
	@Override
	public String toString() {
		return "GiftExchangeInfo [Name=" + Name + ", ImgUrl=" + ImgUrl
				+ ", State=" + State + ", PerentId=" + PerentId + ", Price="
				+ Price + ", OrderNun=" + OrderNun + ", id=" + id + "]";
	}
}
