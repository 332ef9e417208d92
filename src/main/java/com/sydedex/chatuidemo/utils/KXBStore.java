/*
 * Holds one store item's fields as a plain mutable bean. Each private field has a getter and
 * setter that read or assign it directly with no validation, and toString prints every field,
 * including the ProList array, for logging. Nothing is computed or checked, so whatever a caller
 * sets comes back unchanged. Unset int and double fields read as 0 and unset references as null.
 * The class does not override equals or hashCode, so two instances are equal only when they are
 * the same object.
 */
package com.sydedex.chatuidemo.utils;

import org.json.JSONArray;

/**
 * 开心版商品信息
 *
 */
public class KXBStore {

	private int id;
	private String Title;
	/**
	 * SalePrice is an int while Price is a double, so the two cannot be swapped without a
	 * conversion in the caller.
	 */
	private int SalePrice;
	private double Price;
	private String SmallImg;
	private String Imgs;
	private int Classify;
	private String Contents;
	private int Stock;
	private int State;
	private String AddTime;
	private String ClassAttributeKey;
	private String ClassAttrituteValue;
	private int BottleScore;
	private int ConSumptionScore;
	
	/**
	 * Keeps the array reference passed to setProList without copying it, so later changes a caller
	 * makes to that JSONArray show through getProList and toString.
	 */
	private JSONArray ProList;
	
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
	public double getPrice() {
		return Price;
	}
	public void setPrice(double price) {
		Price = price;
	}
	public String getClassAttributeKey() {
		return ClassAttributeKey;
	}
	public void setClassAttributeKey(String classAttributeKey) {
		ClassAttributeKey = classAttributeKey;
	}
	/**
	 * The getter and setter keep the field's spelling, ClassAttritute, so callers must match that
	 * spelling exactly.
	 */
	public String getClassAttrituteValue() {
		return ClassAttrituteValue;
	}
	public void setClassAttrituteValue(String classAttrituteValue) {
		ClassAttrituteValue = classAttrituteValue;
	}
	public int getBottleScore() {
		return BottleScore;
	}
	public void setBottleScore(int bottleScore) {
		BottleScore = bottleScore;
	}
	public int getConSumptionScore() {
		return ConSumptionScore;
	}
	public void setConSumptionScore(int conSumptionScore) {
		ConSumptionScore = conSumptionScore;
	}
	public JSONArray getProList() {
		return ProList;
	}
	public void setProList(JSONArray proList) {
		ProList = proList;
	}
	
	@Override
	public String toString() {
		return "KXBStore [id=" + id + ", Title=" + Title + ", SalePrice="
				+ SalePrice + ", Price=" + Price + ", SmallImg=" + SmallImg
				+ ", Imgs=" + Imgs + ", Classify=" + Classify + ", Contents="
				+ Contents + ", Stock=" + Stock + ", State=" + State
				+ ", AddTime=" + AddTime + ", ClassAttributeKey="
				+ ClassAttributeKey + ", ClassAttrituteValue="
				+ ClassAttrituteValue + ", BottleScore=" + BottleScore
				+ ", ConSumptionScore=" + ConSumptionScore + ", ProList="
				+ ProList + "]";
	}

	

	
	
	
}
