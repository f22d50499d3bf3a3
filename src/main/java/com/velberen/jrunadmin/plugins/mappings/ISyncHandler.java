/*
 * Declares one operation that syncs properties under a service name, failing with SyncException.
 */
package com.velberen.jrunadmin.plugins.mappings;

import com.velberen.util.OrderedProperties;

public interface ISyncHandler {
	public void sync(OrderedProperties properties, String serviceName) throws SyncException;
}
