/*
 * Checks that OrderedProperties keeps keys in file and insertion order through load, put, save and
 * reload, and that keys can be removed while propertyNames is being walked.
 */
package com.velberen.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Enumeration;

import org.junit.Test;

public class OrderedPropertiesTest {

	/**
	 * Passed around " Header", this makes save write "#", "# Header" and "#" as three comment
	 * lines.
	 */
	static final String NEWLINE = System.lineSeparator() + "#";

	@Test
	public void keepsTheFileOrderAndReadsBackWhatItSaves() throws Exception {
		OrderedProperties props = new OrderedProperties();
		// "m\:x" loads as key "m:x" and "c:\\dir" as value c:\dir, so escaping must survive the
		// round trip.
		props.load(new ByteArrayInputStream("z=1\na=2\n*.jsp=jsp servlet\nm\\:x=c:\\\\dir\n".getBytes()));
		props.put("b", "3");
		// Replacing z keeps its first place: the order stays z, a, *.jsp, m:x, b.
		props.put("z", "4");
		assertEquals("[z, a, *.jsp, m:x, b]", Collections.list(props.keys()).toString());
		assertEquals(Collections.list(props.keys()), Collections.list(props.propertyNames()));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		props.save(out, NEWLINE + " Header" + NEWLINE);
		String text = out.toString();
		assertTrue(text, text.startsWith("#" + System.lineSeparator() + "# Header" + System.lineSeparator() + "#" + System.lineSeparator()));

		OrderedProperties back = new OrderedProperties();
		back.load(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("[z, a, *.jsp, m:x, b]", Collections.list(back.keys()).toString());
		assertEquals(props, back);
	}

	@Test
	public void entriesCanBeRemovedWhileWalkingTheKeys() {
		OrderedProperties props = new OrderedProperties();
		props.put("security.a.exit", "true");
		props.put("other", "x");
		props.put("security.a.print", "false");
		for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (key.startsWith("security.a"))
				props.remove(key);
		}
		assertEquals("[other]", Collections.list(props.keys()).toString());
		// A key put back after removal goes to the end.
		props.put("security.a.exit", "false");
		assertEquals("[other, security.a.exit]", Collections.list(props.keys()).toString());
	}
}
