package com.velberen.jrun.install;

import com.velberen.util.OrderedProperties;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the web server connector installers, with the property file helpers they share.
 */
public abstract class ConnectorInstaller {

	/**
	 * Reads the properties file at path, keeping its order; a missing or unreadable file throws.
	 */
	public static OrderedProperties loadProperties(String path) throws IOException {
		OrderedProperties props = new OrderedProperties();
		FileInputStream in = new FileInputStream(path);
		try {
			props.load(in);
		} finally {
			in.close();
		}
		return props;
	}

	public static void saveProperties(String path, OrderedProperties props, String comments) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			props.store(out, comments);
		} finally {
			out.close();
		}
	}
}
