/*
 * Lists each service-manager installation named by listJSMs in a read-only table with a Status
 * column, and opens a configuration window for the selected one. loadData fills three parallel
 * Vectors: data rows of (name, status), plus host and port read from each installation's own
 * jsm.properties. getInterface passes those same Vectors to a JSMSelectionPanelChecker thread,
 * which polls each manager and rewrites the status cells. Configure starts a
 * JSMSelectionPanelLauncher for the chosen row, and Close stops the checker. getProperties returns
 * the loaded props unchanged, and fetchData does nothing.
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
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class JSMSelectionPanel extends PropertyPage {

	private String TAB_TITLE = "JRun Service Manager";
	private String PROPERTY_FILENAME = "jsm.properties";
	private JRunAdminTable table;
	private TableModel tableModel;
	private Vector data;
	private Vector host;
	private Vector port;
	private String jsmRootDir;
	private Thread statusThread;

	public void init(JRunAdmin admin) {
		super.init(admin);
	}

	// super method
	public OrderedProperties getProperties() {
		return saveData();
	}

	// super method
	public String getPropertyFileName(){
		return PROPERTY_FILENAME;
	}
	
	// super method
	public java.awt.Component getInterface() {
		String cols[] = new String[] {
			"JRun Service Manager Installations",
			"Status"};
		boolean[] colsIsEditable = new boolean[] {
			false,
			false
		};
		data = new Vector();
		host = new Vector();
		port = new Vector();
		props = admin.getJrunPropertyReaderWriter().loadProperties(PROPERTY_FILENAME);
		tableModel = SwingUtils.getTableModel(data, cols, colsIsEditable);
			
		table = new JRunAdminTable(tableModel);
		// The Status column gets a centred renderer; the name column keeps the table default.
		TableColumn column = table.getColumn("Status");
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		column.setCellRenderer(renderer);
		loadData();
		// The checker starts from its constructor, so it must be created after loadData has set
		// jsmRootDir and filled the Vectors it polls.
		statusThread = new JSMSelectionPanelChecker(this, admin, jsmRootDir, data, host, port);
		JRunAdminPanel panel = new JRunAdminPanel();
		panel.setLayout(new BorderLayout());
		panel.add("Center", new JScrollPane(table));
		panel.add("South", getButtons());
		panel.setBorder(BorderFactory.createTitledBorder(
				" JSM Selector "));
		return panel;
	}

	public void loadData() {
		data.setSize(0);
		// host and port are kept index-aligned with data
		host.setSize(0);
		port.setSize(0);
		// Each name from listJSMs is treated as a subdirectory of this root, holding its own
		// "properties" folder.
		jsmRootDir = admin.getRootDirectory();
		String[] jsmNames = admin.getJrunPropertyReaderWriter().listJSMs();
			for (int i = 0; i < (jsmNames.length); i++) {
				String val = jsmNames[i];
				Vector ref = new Vector();
				ref.addElement(val);
				// Every row starts as "Unknown" until the checker has polled it.
				ref.addElement("Unknown");
				data.addElement(ref);
				
				OrderedProperties userProps;
				try {
					userProps = admin
							.getJrunPropertyReaderWriter()
							.newCopy("properties",
							jsmRootDir + File.separator + val).loadProperties("jsm.properties");
					host.addElement( userProps.getProperty("admin.bindaddress", "127.0.0.1"));
					// A missing admin.port makes parseInt(null) throw NumberFormatException, as
					// does a non-numeric value; both fall into the catch below.
					port.addElement( new Integer(Integer.parseInt( userProps.getProperty("admin.port"))));
				} catch (Exception e) {
					// Host may already have been added before the port failed to parse. It is
					// added only when host lags data, which keeps all three Vectors the same
					// length. For example, with a valid bind address and port "abc", only port
					// receives -1.
					if (host.size() < data.size()) {
						host.addElement("127.0.0.1");
					}
					// A port of -1 makes the checker skip this row, so its status stays "Unknown".
					port.addElement( new Integer(-1));
				}
			}
	}

	public OrderedProperties saveData() {
		return props;
	}

	public java.awt.Component getButtons() {
		JPanel panel = new JPanel();
		AbstractButton jsmStart = SwingUtils.getButton("Start");
		AbstractButton jsmStop = SwingUtils.getButton("Stop");
		AbstractButton jsmConfigure = SwingUtils.getButton("Configure");
		jsmStart.addActionListener(this);
		jsmStop.addActionListener(this);
		jsmConfigure.addActionListener(this);
		panel.add(jsmConfigure);
		JPanel newJsmPanel = new JPanel();
		AbstractButton jsmNew = SwingUtils.getButton("Create New JRun Service Manager");
		jsmNew.addActionListener(this);
		JPanel buttons = new JPanel();
		buttons.setLayout(new BorderLayout());
		buttons.add("Center", panel);
		buttons.add("South", newJsmPanel);
		return buttons;
	}

	public void actionPerformed(ActionEvent evt) {
		String command = evt.getActionCommand();
		if (command.equals("Create New JRun Service Manager")) {
			// no action
		}
		else if (command.equals("Configure")) {
			if (table.getSelectedRow() < 0) {
				JOptionPane.showMessageDialog(this,
					"You must first select an item to configure.",
					"Information", JOptionPane.INFORMATION_MESSAGE);
			} else {
				// Column 0 of the selected row holds the installation name, and the launcher opens
				// that installation's directory under jsmRootDir.
				String val = (String)((Vector)data.elementAt(table.getSelectedRow()))
					.elementAt(0);
				new JSMSelectionPanelLauncher(admin, val, jsmRootDir + File.separator + val, "properties");
			}
		}
		else {
			// Close halts the status thread; any exception from stopping it is ignored.
			try {
				if (command.equals("Close")) {
					// closing: stop the status thread
					statusThread.stop();
				}
			} catch (Exception ex) {

			}
			// Save and Default are not forwarded to PropertyPage; every other command is.
			if (!command.equals("Save") && !command.equals("Default")) {
				super.actionPerformed(evt);
			}
		}
	}

	/**
	 * Refills data, host and port in place, so the running checker keeps polling the same Vectors.
	 * It reads each row holding data's lock, so the refill holds it too.
	 */
	public void setData(){
		synchronized (data) {
			loadData();
		}
		// The table is notified after the lock is released, once the refill is complete.
		table.tableChanged(new TableModelEvent(tableModel));
	}

	// not needed
	public void fetchData(){
	
	}

	// super method
	public String getPropertyComments(){
		StringBuffer buff = new StringBuffer();
		buff.append(NEWLINE).append(NEWLINE).append("JRun "
			).append("Service Manager Selector Property File").append(NEWLINE);
		return buff.toString();
	}

	// super method
	public String getTitle() {
		return TAB_TITLE;
	}
}
