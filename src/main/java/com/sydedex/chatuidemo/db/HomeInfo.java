/*
 * A plain listing record with getters and setters; identity is the integer id alone, which equals
 * and hashCode both use, so the two agree in hash-based collections.
 */
package com.sydedex.chatuidemo.db;

/**
 * One rental listing of the housing search. Two listings with the same id are equal, so a refetched page can replace its old rows.
 */
public class HomeInfo {
	private int id;
	private String userId;
	private String smallImg;
	private String address;
	private int price;
	private int size;
	private int region;
	private String addTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSmallImg() {
		return smallImg;
	}

	public void setSmallImg(String smallImg) {
		this.smallImg = smallImg;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getRegion() {
		return region;
	}

	public void setRegion(int region) {
		this.region = region;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	@Override
	public boolean equals(Object o) {
		// Only the id counts: two listings with id 7 but different prices are equal, and null or
		// another type is never equal.
		return o instanceof HomeInfo && ((HomeInfo) o).id == id;
	}

	@Override
	public int hashCode() {
		// Returns the id itself, matching equals: equal ids give equal hashes.
		return id;
	}

	@Override
	public String toString() {
		// Lists every field for logging; null strings print as null.
		return "HomeInfo [id=" + id + ", userId=" + userId + ", smallImg=" + smallImg
				+ ", address=" + address + ", price=" + price + ", size=" + size
				+ ", region=" + region + ", addTime=" + addTime + "]";
	}

}
