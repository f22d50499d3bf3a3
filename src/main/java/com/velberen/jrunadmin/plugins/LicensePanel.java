/*
 * Edits license.properties as a two-column table of product names and license keys, one row per
 * property. data holds one Vector per row and backs the table model, so loadData fills it from
 * props and fetchData rebuilds props from it. Add and Delete change data directly and then tell
 * the table to refresh. Save, Close and Default first commit any open cell edit and are then
 * handed to the parent.
 */
package com.velberen.jrunadmin.plugins;

import com.velberen.jrunadmin.JRunAdmin;
import com.velberen.jrunadmin.JRunAdminPanel;
import com.velberen.jrunadmin.JRunAdminTable;
import com.velberen.jrunadmin.PropertyPage;
import com.velberen.swing.SwingUtils;
import com.velberen.util.OrderedProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class LicensePanel extends PropertyPage {

	private String TAB_TITLE          = "Licenses";
	private String PROPERTY_FILENAME  = "license.properties";

	private JRunAdminTable table;
	private TableModel tableModel;
	/**
	 * Each element is a Vector of two Strings, name then key; the table model is built on this
	 * same object, so it is emptied and refilled rather than replaced.
	 */
	private Vector       data;

	public void init(JRunAdmin admin) {
		super.init(admin);
	}

	public OrderedProperties getProperties() { 
		// Goes through fetchData, so the returned props hold only the rows that pass its blank
		// check.
		return saveData();
	}

	public String getPropertyFileName() { return PROPERTY_FILENAME; }

	public Component getInterface() {
		String[] columnNames = { "Product Name", "License Key" };
		boolean[] editable = { true, true };
		data = new Vector();

		props = admin.getJrunPropertyReaderWriter().loadProperties(PROPERTY_FILENAME);
		tableModel = SwingUtils.getTableModel( data, columnNames, editable );
		table = new JRunAdminTable(tableModel);

		loadData();

		JRunAdminPanel mainPathPanel = new JRunAdminPanel();
		mainPathPanel.setLayout(new BorderLayout());
		mainPathPanel.add("Center", new JScrollPane(table));
		mainPathPanel.add("South", getButtons());
		mainPathPanel.setBorder(BorderFactory.createTitledBorder(" License Manager "));
		return mainPathPanel;
	}

	public void loadData() {
		// setSize(0) empties the Vector in place, so the model built on it sees the new rows.
		data.setSize(0);
		Enumeration e = props.propertyNames();
		while (e.hasMoreElements()) {
			String productName = (String) e.nextElement();
			String productKey = props.getProperty(productName,"");
			Vector tableRecord = new Vector();
			tableRecord.addElement(productName);
			tableRecord.addElement(productKey);
			data.addElement(tableRecord);
		}
	}

	public OrderedProperties saveData() {
		fetchData();
		return props;
	}

	public Component getButtons() {
		Container buttonPanel = new JPanel();
		// main buttons
		AbstractButton addButton = SwingUtils.getButton("Add");
		AbstractButton deleteButton = SwingUtils.getButton("Delete");

		addButton.addActionListener(this);
		deleteButton.addActionListener(this);

		buttonPanel.add(addButton);
		buttonPanel.add(deleteButton);
		return buttonPanel;
	}

	/*-------------------------------------------------------------------------
	-- Event handling
	-------------------------------------------------------------------------*/

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals("Add")) {
	        	// The row count before the append is the index of the new row, e.g. with 3 rows
	        	// the blank row lands at index 3.
	        	int newrow = table.getRowCount();
		      	Vector data1 = new Vector();
			data1.addElement("");
			data1.addElement("");
			data.addElement(data1);
			table.tableChanged(new TableModelEvent(tableModel));
			// Selects the blank row so the user can fill it in straight away.
			table.setRowSelectionInterval(newrow, newrow);
			table.tableChanged(new TableModelEvent(tableModel));
		} else if (cmd.equals("Delete")) {
       			// A negative index means no row is selected, so there is nothing to delete.
       			if (table.getSelectedRow() < 0) {
       	      			JOptionPane.showMessageDialog(this, "You must first select an item to delete.", "Information", JOptionPane.INFORMATION_MESSAGE);
	      			return;
			}
			int reply = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete that item?", "Information", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
			if (reply == JOptionPane.YES_OPTION) {
	      			// The selected table row is used directly as the index into data.
	      			data.removeElementAt(table.getSelectedRow());
				table.clearSelection();
				table.tableChanged(new TableModelEvent(tableModel));
			} else
				table.clearSelection();
		} else {
			if ((cmd.equals("Save")) || (cmd.equals("Close")) || (cmd.equals("Default"))) {
   				// Stops any open cell editor so text still being typed is stored into data before
   				// the parent handles the command.
   				CellEditor cellEditor = table.getCellEditor();
				if (cellEditor != null) cellEditor.stopCellEditing();
			}
				super.actionPerformed(e);
		}
	}

	public void setData() {
		loadData();
		// data was refilled in place, so the table only needs to be told to redraw.
		table.tableChanged(new TableModelEvent(tableModel));
	}

	public void fetchData() {
		// props is replaced, not cleared, so names removed from the table are gone from the
		// result; rows whose name or key is blank after trim are skipped, e.g. ("Pro", "  ") is
		// not kept.
		props = new OrderedProperties();
		for (int i=0; i<data.size(); i++) {
			Vector tableRecord = (Vector) data.elementAt(i);
			String productName = (String) tableRecord.elementAt(0);
			String productKey = (String) tableRecord.elementAt(1);
			if ((!productName.trim().equals("")) && (!productKey.trim().equals("")))
		    		props.put(productName,productKey);
	      }
	}

	/*-------------------------------------------------------------------------
	-- Accessor Routines
	-------------------------------------------------------------------------*/

	public String getPropertyComments() { 
		return 
			NEWLINE +
			NEWLINE +
			" JRun License Manager Property File" + NEWLINE;
	}


	public String getTitle() { return TAB_TITLE; }

}
