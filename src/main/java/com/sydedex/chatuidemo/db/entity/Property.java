/*
 * Holds a name-to-value map of attributes; get returns null for a name never put, and put with an
 * existing name replaces its value.
 */
package com.sydedex.chatuidemo.db.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * One hotel (a Property element) of the travel service's XML reply: its attributes, such as
 * HotelCode and HotelName, by name.
 */
public class Property {
	private Map<String, String> values = new HashMap<String, String>();

	public String get(String name) {
		return values.get(name);
	}

	public void put(String name, String value) {
		values.put(name, value);
	}

	@Override
	public String toString() {
		return "Property " + values;
	}
}
