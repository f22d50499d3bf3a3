package com.velberen.util;

import java.util.AbstractMap;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 * Properties that keep their keys in the order they were first put or read. keys() and
 * propertyNames() walk a copy of that order, so entries may be removed while walking them.
 * save(OutputStream, String) and store write the entries in the same order.
 */
public class OrderedProperties extends Properties {

	private final Vector order = new Vector();

	/**
	 * A null value leaves the key without one, so getProperty gives null for it.
	 */
	public synchronized Object put(Object key, Object value) {
		if (value == null)
			return remove(key);
		if (!containsKey(key))
			order.addElement(key);
		return super.put(key, value);
	}

	public synchronized Object remove(Object key) {
		order.removeElement(key);
		return super.remove(key);
	}

	public synchronized void clear() {
		order.removeAllElements();
		super.clear();
	}

	public synchronized Enumeration keys() {
		return ((Vector) order.clone()).elements();
	}

	public Enumeration propertyNames() {
		return keys();
	}

	/**
	 * Properties.store writes the entries in the order this set gives them.
	 */
	public synchronized Set entrySet() {
		Set entries = new LinkedHashSet();
		for (int i = 0; i < order.size(); i++) {
			Object key = order.elementAt(i);
			entries.add(new AbstractMap.SimpleEntry(key, get(key)));
		}
		return entries;
	}
}
