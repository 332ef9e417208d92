/*
 * Base record of a place: numeric id and code plus full and short name, with plain getters and
 * setters and 0 or null until set; Citiy extends it with a district list.
 */
package com.sydedex.chatuidemo.db.entity;

/**
 * One place of the region tables (province, city or district), as the region JSON gives it: id, Code, Name, ShortName.
 */
public class BaseArea {
	private int id;
	private int code;
	private String name;
	private String shortName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

}
