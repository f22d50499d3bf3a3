/*
 * Lists services from services.properties in a table of ID, description and an active flag. The
 * keys services and services.inactive hold comma-separated IDs, and each ID's description is
 * stored under ID.description. loadData turns these keys into row Vectors in data, which backs the
 * table model, and fetchData writes the rows back into the same props. The two buttons take the ID
 * of the selected row and start a ServiceAdminLauncher on that service's general or
 * service-specific properties.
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
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class ServicesPanel extends PropertyPage {

	private String TAB_TITLE          = "Services";
	private String PROPERTY_FILENAME  = "services.properties";

	private JRunAdminTable table;
	private TableModel tableModel; 
	/**
	 * Rows are Vectors of an ID String, a description String and a Boolean active flag, with
	 * active rows first.
	 */
	private Vector data;

	public void init(JRunAdmin admin) {
		super.init(admin);
	}

	public OrderedProperties getProperties() { 
			return saveData();
	}

	public String getPropertyFileName() { return PROPERTY_FILENAME; }

    public Component getInterface() {
		String[] columnNames = { "Service ID", "Description", "Service Active" };
		// IDs can't be changed in the table; only the description and the active flag are
		// editable.
		boolean[] editable = { false, true, true };
		data = new Vector();
	
		props = admin.getJrunPropertyReaderWriter().loadProperties(PROPERTY_FILENAME);
		tableModel = SwingUtils.getTableModel( data, columnNames, editable );
		table = new JRunAdminTable(tableModel);
		loadData();
		
		JRunAdminPanel mainPathPanel = new JRunAdminPanel();
		mainPathPanel.setLayout(new BorderLayout());
		mainPathPanel.add("Center", new JScrollPane(table));
		mainPathPanel.add("South", getButtons());
		mainPathPanel.setBorder(BorderFactory.createTitledBorder(" Service Settings "));
		return mainPathPanel;
	}

	public void loadData() {
	  	data.setSize(0);
	      	String sActiveServices = props.getProperty("services");
	      	String sDescrip;
	      	if (sActiveServices != null) {
	        	// StringTokenizer skips empty tokens, so the trailing comma fetchData writes, as
	        	// in a,b, yields just a and b.
	        	StringTokenizer st1 = new StringTokenizer(sActiveServices, ",");
			while (st1.hasMoreTokens()) {
	          		String sID = st1.nextToken();
	          		sDescrip = props.getProperty(sID+".description");
				Vector tableRecord = new Vector();
		          	tableRecord.addElement(sID);
			        // A service with no description key gets an empty string, which fetchData
			        // later writes back as an empty description.
			        tableRecord.addElement(sDescrip!=null?sDescrip:"");
            			// Active rows get true here and inactive rows false below; an ID listed
            			// under both keys shows up as two rows.
            			tableRecord.addElement(new Boolean(true));
	          		data.addElement(tableRecord);
	        	}
	     	}
	      	String sInActiveServices = props.getProperty("services.inactive");
	      	if (sInActiveServices != null) {
				StringTokenizer st2 = new StringTokenizer(sInActiveServices, ",");
				while (st2.hasMoreTokens()) {
				        String sID = st2.nextToken();
				        sDescrip = props.getProperty(sID+".description");
				        Vector tableRecord = new Vector();
				        tableRecord.addElement(sID);
				        tableRecord.addElement(sDescrip!=null?sDescrip:"");
				        tableRecord.addElement(new Boolean(false));
				        data.addElement(tableRecord);
	        		}
			}
	}
  
	public OrderedProperties saveData() {
		fetchData();
		return props;
	}

	public Component getButtons() {
		Container buttonPanel = new JPanel();
    
		// main buttons
		AbstractButton generalButton = SwingUtils.getButton("General Config");
		AbstractButton propertyButton = SwingUtils.getButton("Service Config");
    
		generalButton.addActionListener(this);
		propertyButton.addActionListener(this);

		buttonPanel.add(generalButton);
		buttonPanel.add(propertyButton);
	    	return buttonPanel;
	}

    /*-------------------------------------------------------------------------
	-- Event handling
	-------------------------------------------------------------------------*/

	public void actionPerformed(ActionEvent e) {
  		String cmd = e.getActionCommand();
  		// Commits any cell still being edited, so the typed text reaches data before Save.
  		CellEditor cellEditor = table.getCellEditor();
  		if (cellEditor != null) cellEditor.stopCellEditing();
  
	  	if (cmd.equals("General Config")) {
	    		String sServiceName;
       			if (table.getSelectedRow() < 0) {
       	    			JOptionPane.showMessageDialog(this, "You must first select an item to configure.", "Information", JOptionPane.INFORMATION_MESSAGE);
	    			return;
			} else
	        		sServiceName = (String)  ((Vector)data.elementAt(table.getSelectedRow())).elementAt(0);
	      		// General config opens a file named after the ID in the shared properties/services
	      		// folder, e.g. ID jse with root directory /opt gives root /opt/properties/services
	      		// and prop jse where the separator is /.
	      		String sRoot = admin.getRootDirectory() + File.separator + "properties" + File.separator + "services";
	      		new ServiceAdminLauncher(admin, sServiceName+" (General Config)", sRoot, sServiceName);
	    	} else if (cmd.equals("Service Config")) {
	    		String sServiceName;
       			if (table.getSelectedRow() < 0) {
       	    			JOptionPane.showMessageDialog(this, "You must first select an item to configure.", "Information", JOptionPane.INFORMATION_MESSAGE);
	    			return;
			} else
	        			sServiceName = (String)  ((Vector)data.elementAt(table.getSelectedRow())).elementAt(0);
	      		// Service config uses the service's own folder and a file named properties
	      		// instead, e.g. /opt/services/jse.
	      		String sRoot = admin.getRootDirectory() + File.separator + "services" + File.separator + sServiceName;
	      		new ServiceAdminLauncher(admin, sServiceName+" (Service Config)", sRoot, "properties");
	    	} else
	    		super.actionPerformed(e);
	}
	
	/*-------------------------------------------------------------------------
	-- Standard Routines
	-------------------------------------------------------------------------*/	

  public void setData() {
    loadData();
    // data was refilled in place, so the table only needs to be told to redraw.
    table.tableChanged(new TableModelEvent(tableModel));
  }

  public void fetchData() {
    // Both ID lists are rebuilt from the rows, each ID followed by a comma, e.g. a active, b
    // inactive, c active give services=a,c, and services.inactive=b,; with no rows both become
    // empty strings.
    String sActiveServices     = "";
    String sInActiveServices   = "";
    String sID,sDescrip;
    for (int i=0;i<data.size();i++) {
      Vector tableRecord = (Vector) data.elementAt(i);
      sID     = (String)  tableRecord.elementAt(0);
      sDescrip  = (String)  tableRecord.elementAt(1);
      // Writes into the existing props rather than a new one, so keys not touched here keep their
      // loaded values.
      props.put(sID+".description",sDescrip);
      if (((Boolean)tableRecord.elementAt(2)).booleanValue())
	        sActiveServices   +=  sID+",";
      else
	        sInActiveServices +=  sID+",";
    }
    // Overwrites both lists, so moving a row between active and inactive only takes effect here.
    props.put("services"         , sActiveServices);
    props.put("services.inactive", sInActiveServices);
  }

	/*-------------------------------------------------------------------------
	-- Accessor Routines
	-------------------------------------------------------------------------*/	

	public String getPropertyComments() { 
		return 
			NEWLINE +
			NEWLINE +
			" JRun Service Manager Property File" + NEWLINE;
	}

	public String getTitle() { return TAB_TITLE; }

}
