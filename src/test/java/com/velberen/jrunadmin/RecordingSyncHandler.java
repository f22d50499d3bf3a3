package com.velberen.jrunadmin;

import com.velberen.jrunadmin.plugins.mappings.ISyncHandler;
import com.velberen.util.OrderedProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A sync handler for the tests: records the service name and one mapping of each call. */
public class RecordingSyncHandler implements ISyncHandler {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public void sync(OrderedProperties properties, String serviceName) {
		calls.add(serviceName + " /a=" + properties.getProperty("/a"));
	}
}
