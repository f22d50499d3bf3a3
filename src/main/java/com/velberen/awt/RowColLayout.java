package com.velberen.awt;

import java.awt.GridLayout;

/**
 * A grid of the given number of rows and columns, filled row by row.
 */
public class RowColLayout extends GridLayout {

	public RowColLayout(int rows, int cols) {
		super(rows, cols);
	}
}
