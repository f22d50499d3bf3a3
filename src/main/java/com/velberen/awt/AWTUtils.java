package com.velberen.awt;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

/** Static AWT helpers. */
public class AWTUtils {

	/**
	 * Returns the image resource named relative to the class, or null when there is none.
	 */
	public static Image getImage(Class c, String name) {
		URL url = c.getResource(name);
		if (url == null)
			return null;
		return Toolkit.getDefaultToolkit().getImage(url);
	}
}
