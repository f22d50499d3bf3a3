/*
 * Shows the mime-type to servlet mappings from mimeservlets.properties as an editable two-column
 * table. getInterface loads the file into props and copies each entry into data as a row. Add and
 * Delete change data and then refresh the table. getProperties turns the rows back into a new
 * props through saveData. Any other button command is passed on to PropertyPage, which handles
 * Save, Close and Default.
 */
package com.velberen.jrunadmin;

import com.velberen.swing.SwingUtils;
import com.velberen.util.OrderedProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

public class MimePage extends PropertyPage implements ActionListener
{
	public static final String TAB_TITLE="Mime Filters";

	/**
	 * The same name is used for loading in getInterface and is returned by getPropertyFileName, so
	 * Default reads "default_mimeservlets.properties".
	 */
	public final String PROPERTY_FILENAME="mimeservlets.properties";

	private JRunAdminTable table;
	private TableModel tableModel;
	/**
	 * Table rows: each element is a two-element Vector of [mime-type, servlet], and it is the
	 * Vector handed to the table model in getInterface.
	 */
	private Vector data;

	public void init(JRunAdmin admin)
	{
		super.init(admin);
	}

	/**
	 * Each call replaces the props field with a new object built from the rows, so calling this
	 * for the close-time change check also rebuilds props.
	 */
	public OrderedProperties getProperties()
	{
		return saveData();
	}

	public String getPropertyFileName()
	{
		return PROPERTY_FILENAME;
	}

	public Component getInterface()
	{
		String [] columnNames={"Mime-Type","Servlet Invoked"};

		data = new Vector();
		// Props must be loaded before loadData, which reads it. getInterface runs inside
		// PropertyPage.init before initializeProps, so the snapshot used for change checks is
		// taken from this loaded file.
		props = admin.getJrunPropertyReaderWriter().loadProperties(PROPERTY_FILENAME);
		tableModel=SwingUtils.getTableModel(data, columnNames);
		table=new JRunAdminTable(tableModel);

		loadData();


		JRunAdminPanel mainPanel=new JRunAdminPanel();
		mainPanel.setLayout(new BorderLayout());

		JScrollPane sPane=new JScrollPane(table);
		mainPanel.add("Center",sPane);
		mainPanel.add("South",getButtons());


		mainPanel.setBorder(
		BorderFactory.createTitledBorder(" Mime-Type Filter Settings "));


		return mainPanel;
	}

	public void loadData()
	{
		// Empties the existing Vector in place instead of creating a new one, so the table model
		// keeps working on the same object it was given.
		data.setSize(0);
		Enumeration names=props.propertyNames();

		while(names.hasMoreElements())
		{
			String name=(String)names.nextElement();
			// A name with no value gives an empty cell rather than null.
			String value=props.getProperty(name, "");

			Vector vect=new Vector();
			vect.addElement(name);
			vect.addElement(value);

			data.addElement(vect);
		}

	}

	public OrderedProperties saveData()
	{
			// Starts from an empty object, so a mapping whose row was deleted is no longer
			// written.
			props = new OrderedProperties();

			for(int i=0; i<data.size(); i++)
			{
				Vector vect=(Vector)data.elementAt(i);
				String name=(String)vect.elementAt(0);
				String value=(String)vect.elementAt(1);

				// A row is kept only if both cells have text after trimming, but the untrimmed
				// strings are stored. For example [" ", "x"] is dropped, while ["text/html",
				// "fooServlet"] becomes text/html=fooServlet.
				if(!name.trim().equals("") && !value.trim().equals(""))
					props.put(name, value);
			}

			return props;

	}

	public Component getButtons()
	{
		JPanel panel=new JPanel();
		AbstractButton addButton=SwingUtils.getButton("Add");
		AbstractButton deleteButton=SwingUtils.getButton("Delete");
		addButton.addActionListener(this);
		deleteButton.addActionListener(this);
		panel.add(addButton);
		panel.add(deleteButton);
		return panel;
	}



	public void actionPerformed(ActionEvent e)
	{
	    String command=e.getActionCommand();

		CellEditor cellEditor = table.getCellEditor();

		if(cellEditor!=null)
			cellEditor.stopCellEditing();

	    if(command.equals("Add"))
	    {
	       // The new row's index is the row count before the append, so with 3 rows the new one is
	       // index 3.
	       int newSelection=table.getRowCount();

	       Vector vect=new Vector();
		   vect.addElement("");
		   vect.addElement("");

	       data.addElement(vect);
		   // The table must learn about the new row before it is selected, because JTable rejects
		   // a selection index past the rows it knows about.
		   table.tableChanged(new TableModelEvent(tableModel));
	       table.setRowSelectionInterval(newSelection,newSelection);
		   table.tableChanged(new TableModelEvent(tableModel));

	    }

	    else if(command.equals("Delete"))
	    {
	        if(table.getSelectedRow()<0)
	        {
	            JOptionPane.showMessageDialog(this,
				"You must first select an item to delete.", "Information",
				JOptionPane.INFORMATION_MESSAGE);
	        }

	        else
	        {
	            int result=JOptionPane.showConfirmDialog(this,
				"Are you sure you want to delete that item?", "Information",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE);

	            if(result==JOptionPane.YES_OPTION)
	            {
	                // The selected row is read after the modal dialog closes and that index is
	                // removed from data.
	                data.removeElementAt(table.getSelectedRow());
	                table.clearSelection();
		        	table.tableChanged(new TableModelEvent(tableModel));
	            }

	            else
	                table.clearSelection();
	        }

	    }
	    else
	    	super.actionPerformed(e);
	}

	/**
	 * Reloads the rows from whatever props now holds. Default relies on this after it replaces
	 * props with the default file.
	 */
	public void setData()
	{
		loadData();
		table.tableChanged(new TableModelEvent(tableModel));
	}

	public void fetchData()
	{
	}

	/**
	 * NEWLINE ends in "#", so each appended line becomes a comment line in the properties text,
	 * such as "# mime-type=servletname".
	 */
	public String getPropertyComments()
	{
		StringBuffer buff=new StringBuffer();
		buff.append(NEWLINE + " This file maps mime-types to the servlets which process them");
		buff.append(NEWLINE + " This is used by the filter manager to set up chains of servlets");
		buff.append(NEWLINE + " where the output of one servlet gets piped to the input of ");
		buff.append(NEWLINE + " another servlet based on the mime-type that the servlet specifies");
		buff.append(NEWLINE + " with setContentType(\"mime-type\")");
		buff.append(NEWLINE);
		buff.append(NEWLINE + " Entries in this file should be of the form");
		buff.append(NEWLINE + " mime-type=servletname");
		buff.append(NEWLINE + " ie.");
		buff.append(NEWLINE + " foo/bar=fooServlet");
		buff.append(NEWLINE + " where fooServlet is defined in servlets.properties");
		buff.append(NEWLINE);
		return buff.toString();
	}

	public String getTitle()
	{
		return TAB_TITLE;
	}
}
