/*
 * Checked exception carrying only a message, declared by ISyncHandler.sync.
 */
package com.velberen.jrunadmin.plugins.mappings;

public class SyncException extends Exception {
	public SyncException(String errorMessage) {
		super(errorMessage);
	}
}
