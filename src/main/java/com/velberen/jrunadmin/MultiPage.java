/*
 * Edits multihome.properties, where each host has a name, servlet directory and logging directory
 * under numbered keys, with hostcount giving how many numbered hosts to read. getInterface loads
 * the file and loadData expands the numbered keys into three-column rows in data. Add and Delete
 * edit those rows, and saveData packs the complete rows back into numbered keys. Save, Close and
 * Default go on to PropertyPage through super.actionPerformed.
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

public class MultiPage extends PropertyPage implements ActionListener
{
	public static final String TAB_TITLE="Multi Home";

	/**
	 * Also read by Default as "default_multihome.properties" through getPropertyFileName.
	 */
	public final String PROPERTY_FILENAME="multihome.properties";

	private JRunAdminTable table;
	private TableModel tableModel;
	/**
	 * Rows of [hostname, servlet dir, logging dir], the Vector handed to the table model.
	 */
	private Vector data;

	public void init(JRunAdmin admin)
	{
		super.init(admin);
	}

	/**
	 * Rebuilds and replaces props from the current rows each time it is called.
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
		String [] columnNames={"Hostname","Servlet Dir", "Logging Dir"};

		data = new Vector();
		// Loaded before loadData, and before PropertyPage.initializeProps takes its snapshot,
		// since init calls getInterface first.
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
		BorderFactory.createTitledBorder(" Multi-Home Settings "));

		return mainPanel;
	}

	public void loadData()
	{
		// Clears the shared Vector in place so the table model keeps the same object.
		data.setSize(0);
		int loopNum=0;

		try{
		// A missing hostcount makes parseInt get null, and non-numeric text makes it throw, so
		// both land in the catch and give zero rows.
		loopNum=Integer.parseInt(props.getProperty("hostcount"));
		}
		catch(Exception e)
		{
			loopNum=0;
		}

		// Only indexes 0 to hostcount-1 are read. With hostcount=2, host0 and host1 are loaded and
		// any host2 keys are ignored.
		for(int i=0; i<loopNum; i++)
		{
			// If a key is absent for some i, that cell is blank.
			String hostname=props.getProperty("host"+i+".name","");
			String servlet=props.getProperty("host"+i+".servletdir","");
			String logging=props.getProperty("host"+i+".loggingdir","");

			Vector vect=new Vector();
			vect.addElement(hostname);
			vect.addElement(servlet);
			vect.addElement(logging);

			data.addElement(vect);
		}
	}

	public OrderedProperties saveData()
	{
			props = new OrderedProperties();
			int count=0;
			// Written first so hostcount is present even when no row qualifies.
			props.put("hostcount","0");

			for(int i=0; i<data.size(); i++)
			{
				Vector vect=(Vector)data.elementAt(i);
				String name=(String)vect.elementAt(0);
				String servlet=(String)vect.elementAt(1);
				String logging=(String)vect.elementAt(2);

				// A row is saved only if all three cells have text after trimming.
				if(!name.trim().equals("")  && !servlet.trim().equals("") && !logging.trim().equals(""))
				{
					// Keys use count, not the row index, so skipped rows leave no gaps. Rows
					// [a,s,l], [ ,s,l], [b,s,l] give host0.name=a, host1.name=b and hostcount=2.
					props.put("host"+count+".name",name);
					props.put("host"+count+".servletdir",servlet);
					props.put("host"+count+".loggingdir",logging);
					count++;
					// Rewritten after each kept row so hostcount always equals the number of hosts
					// written so far.
					props.put("hostcount",""+count);
				}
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

		// Ends any edit in progress before handling a button, so the rows hold the typed text
		// before the command reads them.
		CellEditor cellEditor = table.getCellEditor();

		if(cellEditor!=null)
			cellEditor.stopCellEditing();

	    if(command.equals("Add"))
	    {
	       // The row count before the append is the new row's index.
	       int newSelection=table.getRowCount();

	       Vector vect=new Vector();
		   vect.addElement("");
		   vect.addElement("");
		   vect.addElement("");

	       data.addElement(vect);
		   // Refreshes before selecting so the new index is in range for the table.
		   table.tableChanged(new TableModelEvent(tableModel));
	       table.setRowSelectionInterval(newSelection,newSelection);
		   table.tableChanged(new TableModelEvent(tableModel));

	    }

	    else if(command.equals("Delete"))
	    {
	        // A negative index means no row is selected.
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
	                // Removes the row at the selected index, then clears the selection so it does
	                // not point past the shortened table.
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
	 * Called by Default after props is replaced with the default file, so the table shows the new
	 * values.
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
	 * Each NEWLINE ends in "#", turning these lines into properties comments that describe the
	 * hostcount and hostN key layout.
	 */
	public String getPropertyComments()
	{
		StringBuffer buff=new StringBuffer();
		buff.append(NEWLINE + " MultiHome Settings");
		buff.append(NEWLINE);
		buff.append(NEWLINE + " hostcount=1       The total number of hosts listed");
		buff.append(NEWLINE + "");
		buff.append(NEWLINE + " host0.name        The hostname");
		buff.append(NEWLINE + " host0.servletdir  Where this specified host will look for servlets");
		buff.append(NEWLINE + " host0.loggingdir  Where this specified host will log");
		buff.append(NEWLINE + "");
		buff.append(NEWLINE + " For example, to set alternate directories for myhost1:");
		buff.append(NEWLINE + "");
		buff.append(NEWLINE + " host1.name=myhostname:88");
		buff.append(NEWLINE + " host1.servletdir=c:/sampledir/servlets");
		buff.append(NEWLINE + " host1.loggingdir=c:/sampledir/logs");
		buff.append(NEWLINE);
		buff.append(NEWLINE);

		return buff.toString();
	}

	public String getTitle()
	{
		return TAB_TITLE;
	}
}
