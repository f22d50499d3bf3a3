package com.velberen.awt;

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.StringTokenizer;

/**
 * An AWT label that shows its text line by line, split at each '\n'.
 */
public class MultiLineLabel extends Panel {

	/**
	 * @param centered true centres each line, false aligns the lines left
	 */
	public MultiLineLabel(String text, boolean centered) {
		StringTokenizer lines = new StringTokenizer(text, "\n");
		setLayout(new GridLayout(lines.countTokens(), 1));
		while (lines.hasMoreTokens())
			add(new Label(lines.nextToken(), centered ? Label.CENTER : Label.LEFT));
	}
}
