/*
 * Makes a JButton look like a hyperlink: no border or focus ring, and blue text that turns red
 * while the mouse is over it. The label registers itself as its own mouse listener and forwards
 * each click to the HighlightLabelListener given to the constructor, doing nothing when that
 * listener is null.
 */
package com.velberen.swing;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;

/** Simulate a simple hypertext label */

public class HighlightLabel extends JButton implements MouseListener {
	Color activeColor;
	Color inactiveColor;
	HighlightLabelListener listener;

	public void mouseEntered(MouseEvent e) {
		setForeground(activeColor);
		repaint();
	}

	public void mouseExited(MouseEvent e) {
		setForeground(inactiveColor);
		repaint();
	}

	public void mouseClicked(MouseEvent e) {
		if (listener != null) {
			listener.getLabelClick();
		}
	}
	public void mousePressed(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
	}

	public HighlightLabel(String title, HighlightLabelListener l) {
		super(title);
		setBorderPainted(false);
		setFocusPainted(false);
		setRolloverEnabled(true);
		listener = l;
		activeColor = Color.red;
		inactiveColor = Color.blue;
		setForeground(inactiveColor);

		addMouseListener(this);
	}
}
