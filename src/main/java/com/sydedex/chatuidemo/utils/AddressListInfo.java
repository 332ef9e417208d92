/*
 * A serializable holder for one address record: plain fields with a getter and a setter each, and
 * no checks on what is set.
 */
package com.sydedex.chatuidemo.utils;

import java.io.Serializable;

/**
 * One receiving address of the user.
 */
public class AddressListInfo implements Serializable {
	/**
	 * id is the only numeric field; the rest are strings that stay null until set.
	 */
	private int id;
	private String Name;
	private String City;
	private String Address;
	private String Post;
	private String Phone;
	private String Mobile;
	private String UserName;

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

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getPost() {
		return Post;
	}

	public void setPost(String post) {
		Post = post;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	/**
	 * A fixed serialVersionUID keeps instances written earlier readable after methods change, as
	 * long as the field names and types stay the same.
	 */
	private static final long serialVersionUID = 1L;

}
