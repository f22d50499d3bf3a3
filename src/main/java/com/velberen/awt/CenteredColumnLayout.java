package com.velberen.awt;

/**
 * A ColumnLayout that centres each component horizontally.
 */
public class CenteredColumnLayout extends ColumnLayout {

	protected int getOffset(int room, int width) {
		return Math.max(0, (room - width) / 2);
	}
}
