package com.velberen.swing;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/** Static helper methods for creating Swing components. */
public class SwingUtils {

	public static JTextField getTextField(String s) {
		// The default width is 25 columns.
		return getTextField(s, 25);
	}

	public static JTextField getTextField(String s, int l) {
		return new JTextField(s, l);
	}

	public static JButton getButton(String s) {
		return new JButton(s);
	}

	public static JLabel getLabel(String s) {
		return getLabel(s, JLabel.LEFT);
	}

	public static JLabel getLabel(String s, int a) {
		return new JLabel(s, a);
	}

	// returns the given string unchanged
	public static String getTabString(String s) {
		return s;
	}

	/** @return a TableModel backed by the given vector of row vectors, with every column editable. */
	public static TableModel getTableModel(final Vector data, final String[] headers) {
		// One flag per header, all true.
		boolean[] editable = new boolean[headers.length];
		java.util.Arrays.fill(editable, true);
		return getTableModel(data, headers, editable);
	}

	/**
	 * The model uses data directly and makes no copy. Each row must be a Vector with at least
	 * headers.length elements, and changes show only after a table change event.
	 */
	public static TableModel getTableModel(final Vector data, final String[] headers, final boolean[] editable) {
		return new AbstractTableModel() {
			public final int getColumnCount() {
				return headers.length;
			}
			public final int getRowCount() {
				return data.size();
			}
			public final Object getValueAt(int rowIndex, int columnIndex) {
				return ((Vector) data.elementAt(rowIndex)).elementAt(columnIndex);
			}
			public final String getColumnName(int col) {
				return headers[col];
			}
			public final Class getColumnClass(int c) {
				// The column type comes from row 0; with no rows, or a null cell there, it is Object.
				Object value = data.isEmpty() ? null : getValueAt(0, c);
				return value == null ? Object.class : value.getClass();
			}
			public final boolean isCellEditable(int row, int col) {
				return editable[col];
			}
			// Writes into the caller's row Vector in place.
			public final void setValueAt(Object aValue, int row, int column) {
				((Vector) data.elementAt(row)).setElementAt(aValue, column);
			}
		};
	}

}
