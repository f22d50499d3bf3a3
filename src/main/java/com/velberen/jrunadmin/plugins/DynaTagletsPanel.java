/*
 * Shows the key/value pairs of taglet.properties as rows of a two-column table, lets rows be added
 * and deleted, and rebuilds the properties from the table when they are fetched. The data Vector
 * holds one inner Vector per row, with the key at index 0 and the value at index 1, and the table
 * model is created from it. Add and Delete change data directly and then fire tableChanged so the
 * table rereads it. fetchData replaces props with a new instance built from the rows, so deleted
 * rows disappear from the saved properties.
 */
package com.velberen.jrunadmin.plugins;

import com.velberen.jrunadmin.JRunAdmin;
import com.velberen.jrunadmin.JRunAdminPanel;
import com.velberen.jrunadmin.JRunAdminTable;
import com.velberen.jrunadmin.PropertyPage;
import com.velberen.swing.SwingUtils;
import com.velberen.util.OrderedProperties;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class DynaTagletsPanel extends PropertyPage {

	private static final String Instructions1 =
		"These are advanced settings. If you are using";
	private static final String Instructions2 =
		"JRun in client/server mode, you should have at";
	private static final String Instructions3 =
		"least one JRun server running somewhere.";

	private String TAB_TITLE = "Dynamic Taglets";
	private String PROPERTY_FILENAME = "taglet.properties";

	private JRunAdminTable table;
	private TableModel tableModel;
	private Vector data;
	private JTextField sampleField;
	private JCheckBox schedulerMode;

	public void init(JRunAdmin admin) {
		super.init(admin);
	}

	public java.awt.Component getInterface() {
		String[] columnNames = { "Tag Name", "Servlet Invoked" };
		props = admin.getJrunPropertyReaderWriter().loadProperties(PROPERTY_FILENAME);
		data = new Vector();
		tableModel = SwingUtils.getTableModel(data, columnNames);		
		table = new JRunAdminTable(tableModel);
		JScrollPane scroll = new JScrollPane(table);
		
		loadData();
		
		JRunAdminPanel panel = new JRunAdminPanel();
		panel.setLayout(new BorderLayout());
		panel.add("Center", scroll);
		panel.add("South", getButtons());
		
		panel.setBorder(BorderFactory.createTitledBorder(
				" Dynamic Taglets "));
		return panel;
	}
	
	public void loadData(){
		// Clears in place rather than assigning a new Vector, because tableModel was created from
		// this Vector object.
		data.setSize(0);
		Enumeration names = props.propertyNames();
		String key;
		String val;
		Vector ref;
		while (names.hasMoreElements()) {
			key = (String)names.nextElement();
			// A default of "" keeps every row's value non-null, which fetchData's trim() depends
			// on.
			val = props.getProperty(key,"");
			ref = new Vector();
			ref.addElement(key);
			ref.addElement(val);
			data.addElement(ref);
		}
	}
	
	public java.awt.Component getButtons() {
		JPanel panel = new JPanel();
		AbstractButton addButton = SwingUtils.getButton("Add");
		AbstractButton deleteButton = SwingUtils.getButton("Delete");
		addButton.addActionListener(this);
		deleteButton.addActionListener(this);
		panel.add(addButton);
		panel.add(deleteButton);
		return panel;
	}
	
	public void actionPerformed(ActionEvent evt) {
		String command = evt.getActionCommand();
		// Commits any cell still being typed into its row before rows are added or removed, so the
		// text is not attached to a shifted row.
		CellEditor cellEditor = table.getCellEditor();
		if (cellEditor != null) {
			cellEditor.stopCellEditing();
		}
		if (command.equals("Add")) {
			// The new row's index equals the old row count; for example, with 3 rows the blank row
			// lands at index 3 and is selected.
			int insert = table.getRowCount();
			Vector ref = new Vector();
			ref.addElement("");
			ref.addElement("");
			data.addElement(ref);
			// The table must learn of the new row before it is selected, because
			// setRowSelectionInterval throws IllegalArgumentException for an index past the row
			// count.
			table.tableChanged(new TableModelEvent(tableModel));
			table.setRowSelectionInterval(insert, insert);
			table.tableChanged(new TableModelEvent(tableModel));				
		} else if (command.equals("Delete")) {
			if (table.getSelectedRow() < 0) {
				JOptionPane.showMessageDialog(this,
					"You must first select an item to delete.",
					"Information", JOptionPane.INFORMATION_MESSAGE);
			} else if (JOptionPane.showConfirmDialog(this,
					"Are you sure you want to delete that item?",
					"Information", JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE) ==
					JOptionPane.YES_OPTION) {
				// The selected table row index is used directly as the index into data.
				data.removeElementAt(table.getSelectedRow());
				table.clearSelection();
				table.tableChanged(new TableModelEvent(tableModel));
			} else {
				table.clearSelection();
			}
		}
		else {
			// Any other command goes to PropertyPage's handling.
			super.actionPerformed(evt);
		}
	}
	
	public OrderedProperties getProperties() {
		fetchData();
		return props;
	}

	public String getTitle() {
		return TAB_TITLE;
	}
	
	public String getPropertyFileName(){
		return PROPERTY_FILENAME;
	}
	
	
	public void setData(){
		// Rebuilds the rows from the current props and tells the table to redraw.
		loadData();
		table.tableChanged(new TableModelEvent(tableModel));
	}
	
	public void fetchData(){
		// A fresh instance is used so that keys removed from the table do not survive. Rows whose
		// key or value is blank after trimming are skipped; for example, ("foo", "  ") is not
		// saved.
		props = new OrderedProperties();
		Vector ref;
		String key;
		String val;
		for (int i = 0; i < data.size(); i++) {
			ref = (Vector)data.elementAt(i);
			key = (String)ref.elementAt(0);
			val = (String)ref.elementAt(1);
			if (!key.trim().equals("") && !val.trim().equals("")) {
					props.put(key, val);
			}
		}
	}

	public String getPropertyComments(){
		StringBuffer buff = new StringBuffer();
		buff.append(NEWLINE).append(" Dynamic Taglet Properties ")
		.append(NEWLINE).append(NEWLINE).append("");
		return buff.toString();
	}
}
