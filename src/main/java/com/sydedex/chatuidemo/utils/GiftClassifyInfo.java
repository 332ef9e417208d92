/*
 * Holds one category as an int id and a name, with a getter and a setter for each.
 */
package com.sydedex.chatuidemo.utils;

/**
 * One gift category of the coin shop, filled by Gson: the field names are the JSON keys.
 */
public class GiftClassifyInfo {
	private int id;
	private String Name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

}
