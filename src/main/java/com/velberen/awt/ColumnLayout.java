/*
 * Sizes and places the visible children of a container in index order, hidden ones taking no
 * space. preferredLayoutSize and layoutContainer skip the same children, so the computed size
 * matches the placement. getOffset is the one hook, which CenteredColumnLayout overrides to centre
 * each child.
 */
package com.velberen.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible components top to bottom at their preferred size, left-aligned.
 */
public class ColumnLayout implements LayoutManager {

	/**
	 * Nothing is recorded, since the children are read from the container on each call.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * Widest child plus insets, by summed heights plus insets; children of 30x10 and 50x20 in
	 * insets of 5 give 60x40.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		int width = 0;
		int height = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (c.isVisible()) {
				Dimension d = c.getPreferredSize();
				width = Math.max(width, d.width);
				height += d.height;
			}
		}
		return new Dimension(width + insets.left + insets.right,
				height + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int room = parent.getWidth() - insets.left - insets.right;
		int y = insets.top;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (c.isVisible()) {
				Dimension d = c.getPreferredSize();
				c.setBounds(insets.left + getOffset(room, d.width), y, d.width, d.height);
				y += d.height;
			}
		}
	}

	/**
	 * Horizontal offset of a component of the given width within the room available.
	 */
	protected int getOffset(int room, int width) {
		return 0;
	}
}
