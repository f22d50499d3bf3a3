package com.velberen.jrun.install;

/**
 * Thrown when a connector cannot be installed; the message says why.
 */
public class InstallationException extends Exception {
	public InstallationException(String message) {
		super(message);
	}
}
