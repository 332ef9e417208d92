/*
 * A SAX handler that collects one Property per Property element, filled with that element's
 * attributes in document order; other elements and text are skipped. The list is never cleared, so
 * a reused handler appends to it.
 */
package com.sydedex.chatuidemo.task;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.sydedex.chatuidemo.db.entity.Property;

/**
 * Reads the hotels of the travel service's search reply: one Property per Property element,
 * with its attributes.
 */
public class XMLParseHandle extends DefaultHandler {
	private List<Property> list = new ArrayList<Property>();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// Matches with or without namespace processing and with any prefix, e.g. "ns:Property".
		if ("Property".equals(localName) || "Property".equals(qName) || qName.endsWith(":Property")) {
			Property property = new Property();
			for (int i = 0; i < attributes.getLength(); i++) {
				// The local name is empty when the parser is not namespace-aware, so the qualified
				// name is used instead.
				String key = attributes.getLocalName(i);
				if (key == null || key.length() == 0)
					key = attributes.getQName(i);
				property.put(key, attributes.getValue(i));
			}
			list.add(property);
		}
	}

	public List<Property> getList() {
		return list;
	}
}
