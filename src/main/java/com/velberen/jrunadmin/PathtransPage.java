/*
 * Edits pathtrans.properties, which holds numbered from/to path pairs with a pathcount entry
 * giving how many pairs there are. getInterface loads the file, and loadData turns the pairs into
 * rows of data shown in a two-column table. Add and Delete change the rows. saveData writes every
 * row back under its own row index. Unhandled button commands fall through to PropertyPage.
 */
package com.velberen.jrunadmin;

import com.velberen.swing.SwingUtils;
import com.velberen.util.OrderedProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class PathtransPage extends PropertyPage implements ActionListener
{
	public static final String TAB_TITLE="Path Trans";

	/**
	 * Default reads "default_pathtrans.properties" because PropertyPage prefixes this name.
	 */
	public final String PROPERTY_FILENAME="pathtrans.properties";

	private JRunAdminTable table;
	private TableModel tableModel;
	/**
	 * Rows of [original path, translated path], the Vector handed to the table model.
	 */
	private Vector data;

	public void init(JRunAdmin admin)
	{
		super.init(admin);
	}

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
		String [] columnNames={"Original Path","Translated Path"};

		data = new Vector();
		// Loaded here so that loadData has data to read, and so that PropertyPage's snapshot,
		// taken after getInterface returns, reflects the file.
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
		BorderFactory.createTitledBorder(" Path Translation Settings "));


		return mainPanel;
	}

	public void loadData()
	{
		data.setSize(0);
		int pathcount=0;

		try{
		// Missing or non-numeric pathcount ends up in the catch and gives no rows.
		pathcount=Integer.parseInt(props.getProperty("pathcount"));
		}
		catch(Exception e)
		{
			pathcount=0;
		}

		for(int i=0; i<pathcount; i++)
		{
			// No default is passed, so a missing pathN.from or pathN.to leaves a null cell.
			String pathFrom=props.getProperty("path"+i+".from");
			String pathTo=props.getProperty("path"+i+".to");

			Vector vect=new Vector();
			vect.addElement(pathFrom);
			vect.addElement(pathTo);

			data.addElement(vect);
		}
	}

	public OrderedProperties saveData()
	{
			props = new OrderedProperties();

			// Unlike the other pages, every row is written, blank ones included, so pathcount
			// always equals the row count.
			props.put("pathcount", data.size()+"");

			for(int i=0; i<data.size(); i++)
			{
				Vector vect=(Vector)data.elementAt(i);
				String name=(String)vect.elementAt(0);
				String value=(String)vect.elementAt(1);

				// Keys follow the row index directly. A second row ["/a", "/b"] becomes
				// path1.from=/a and path1.to=/b.
				props.put("path"+i+".from",name);
				props.put("path"+i+".to",value);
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

		// Commits any cell still being edited, so the typed text reaches data before Save.
		CellEditor cellEditor = table.getCellEditor();

		if(cellEditor!=null)
			cellEditor.stopCellEditing();

	    if(command.equals("Add"))
	    {
	       // Index the appended row will have, equal to the current row count.
	       int newSelection=table.getRowCount();

	       Vector vect=new Vector();
		   vect.addElement("");
		   vect.addElement("");

	       data.addElement(vect);
		   // Must run before setRowSelectionInterval, otherwise the table does not yet have the
		   // new index and rejects it.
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
	                // The index is read after the confirm dialog closes, and the refresh below
	                // lets the table drop the removed row.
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
	 * Reloads the rows from props and refreshes the table. Default calls this after loading the
	 * default file.
	 */
	public void setData()
	{
		loadData();
		table.tableChanged(new TableModelEvent(tableModel));
	}

	public void fetchData()
	{
	}

	public String getPropertyComments()
	{
		StringBuffer buff=new StringBuffer();
		buff.append(NEWLINE + " Path Translation Properties");
		buff.append(NEWLINE);
		buff.append(NEWLINE);
		return buff.toString();
	}

	public String getTitle()
	{
		return TAB_TITLE;
	}
}
