package com.velberen.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * An AWT panel that shows the component inside a frame line with the title set into its top edge.
 */
public class Box extends Panel {

	private String title;

	public Box(Component component, String title) {
		super(new BorderLayout());
		this.title = title;
		add("Center", component);
	}

	public Insets getInsets() {
		return new Insets(20, 10, 10, 10);
	}

	/**
	 * Wide enough for the title as well as the component.
	 */
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (getFont() != null)
			d.width = Math.max(d.width, getFontMetrics(getFont()).stringWidth(title) + 24);
		return d;
	}

	public void paint(Graphics g) {
		FontMetrics fm = g.getFontMetrics();
		int top = fm.getAscent() / 2 + 2;
		g.setColor(Color.gray);
		g.drawRect(2, top, getWidth() - 5, getHeight() - top - 3);
		g.setColor(getBackground());
		g.fillRect(8, 0, fm.stringWidth(title) + 6, fm.getHeight());
		g.setColor(getForeground());
		g.drawString(title, 11, fm.getAscent());
		super.paint(g);
	}
}
