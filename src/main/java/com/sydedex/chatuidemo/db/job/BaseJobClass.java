/*
 * A serializable code-and-name pair; default Java serialization writes both fields.
 */
package com.sydedex.chatuidemo.db.job;

import java.io.Serializable;

/**
 * A job category: code and name. Passed between screens as the Serializable extra "data".
 */
public class BaseJobClass implements Serializable {
	private int code;
	private String name;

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

	/**
	 * Changing it makes earlier serialized data fail to read with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

}
