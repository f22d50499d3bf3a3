/*
 * Shows a small centred "Loading..." window with a progress bar running from 0 to max, visible as
 * soon as it is constructed. Callers move the bar by calling setCurrent.
 */
package com.velberen.jrunadmin;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

class ProgressMeter extends JFrame
{
	JProgressBar progressBar;

	public void setCurrent(int current)
	{
		progressBar.setValue(current);
	}

	/**
	 * Centres a 200 by 95 window on the screen. On a 1024 by 768 screen, x is 512-100=412 and y is
	 * 384-47=337, because integer division makes 95/2 equal to 47.
	 */
	public ProgressMeter(int max)
	{
		super("Loading...");
		progressBar = new JProgressBar();
		progressBar.setMinimum(0);
		progressBar.setMaximum(max);
		progressBar.setValue(0);
		progressBar.setBorderPainted(true);

		JPanel panel = new JPanel();
		panel.add(new JLabel("Loading admin panels..."));
		panel.add(progressBar);
		panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		setContentPane(panel);

		int width = 200;
		int height = 95;

		Toolkit toolkit = getToolkit();
		Dimension size = toolkit.getScreenSize();

		int locationX = (size.width / 2) - (width / 2);
		int locationY = (size.height / 2) - (height / 2);

		resize(width, height);

		reshape(locationX, locationY, width, height);

		setVisible(true);
	}
}
