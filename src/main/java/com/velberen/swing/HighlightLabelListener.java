package com.velberen.swing;

/**
 * Receives click events from a HighlightLabel.
 */
public interface HighlightLabelListener {
	/**
	 * Called once per mouse click on the label. No event details are passed.
	 */
	public void getLabelClick();
}
