/*
 * Mutable data holder describing one product; every setter stores its argument as given and every
 * getter returns it, with no validation, conversion or defaults beyond Java's zero and null.
 */
package com.sydedex.chatuidemo.activity.account;

public class KaiXinBiProductDetail {
	private int id;
	private String Title;
	/**
	 * SalePrice holds whole numbers while Price is a double, so a fractional sale price cannot be
	 * stored.
	 */
	private int SalePrice;
	private double Price;
	private String SmallImg;
	private String Imgs;
	private int Classify;
	private String Contents;
	private int Stock;
	/**
	 * Stored as a byte, so state codes must lie between -128 and 127.
	 */
	private byte State;
	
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
	public int getSalePrice() {
		return SalePrice;
	}
	public void setSalePrice(int salePrice) {
		SalePrice = salePrice;
	}
	public double getPrice() {
		return Price;
	}
	public void setPrice(double price) {
		Price = price;
	}
	public String getSmallImg() {
		return SmallImg;
	}
	public void setSmallImg(String smallImg) {
		SmallImg = smallImg;
	}
	public String getImgs() {
		return Imgs;
	}
	public void setImgs(String imgs) {
		Imgs = imgs;
	}
	public int getClassify() {
		return Classify;
	}
	public void setClassify(int classify) {
		Classify = classify;
	}
	public String getContents() {
		return Contents;
	}
	public void setContents(String contents) {
		Contents = contents;
	}
	public int getStock() {
		return Stock;
	}
	public void setStock(int stock) {
		Stock = stock;
	}
	public byte getState() {
		return State;
	}
	public void setState(byte state) {
		State = state;
	}
	
	
}
