/*
 * Edits the servlet mapping rules file (rules.properties) and runs its server sync handlers when
 * the file is saved. getInterface loads the properties into the shared props field, then builds
 * three nested panels. General fills the mapping rows. FileSync and SyncList read the indexed
 * serversync.* and synchandler.* keys into their own row vectors on the outer page. saveData
 * rebuilds props from scratch in a fixed order: mapping rows first, then the sync mappings, then
 * the sync handlers. doSave then hands props to SyncList, which runs each handler. getInterface
 * must run first, because the data vectors, the tables and the panel fields are only created
 * there.
 */
package com.velberen.jrunadmin;

import com.velberen.jrunadmin.plugins.mappings.SyncException;
import com.velberen.swing.SwingUtils;
import com.velberen.util.OrderedProperties;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class RulesPage extends PropertyPage
                       implements ActionListener {

	public static final String TAB_TITLE = "Mappings";

	/**
	 * Header text that getPropertyComments hands back for the saved file; NEWLINE comes from
	 * PropertyPage.
	 */
	public static final String RULES_COMMENTS = NEWLINE +
		"  This file specifies the translation rules for invoking servlets." + NEWLINE +
		"  The syntax is:" + NEWLINE +
		" " + NEWLINE +
		" \t<virtual-path>=<servlet-name>" + NEWLINE +
		" " + NEWLINE +
		"  where <virtual-path> is the virtual path used to invoke the servlet," + NEWLINE +
		"  and <servlet-name> is the name of the servlet. Surrounding white space" + NEWLINE +
		"  is ignored. The ordering of the rules is not important, as the longest" + NEWLINE +
		"  match will always be used first." + NEWLINE +
		" " + NEWLINE +
		"  Filtering can be triggered by  " + NEWLINE +
		" \t<virtual-path>=<servlet-name1>,<servlet-name2>" + NEWLINE +
		" " + NEWLINE +
		"  for example, " + NEWLINE +
		"  /simple.html=SimpleServlet,UpperCaseFilter" + NEWLINE +
		"   or" + NEWLINE +
		"  *.snoop=SnoopServlet" + NEWLINE +
		" " + NEWLINE;

	public final String PROPERTY_FILENAME = "rules.properties";

	/**
	 * These fields are public so the nested panels can create them and fill them in their
	 * constructors; the page itself only reads them afterwards.
	 */
	public JRunAdminTable table;
	public JRunAdminTable syncMappingTable;
	public JRunAdminTable syncHandlerTable;
	public TableModel tableModel;
	public TableModel syncMappingModel;
	public TableModel syncHandlerModel;
	/**
	 * Rows are two-element Vectors holding the virtual path and the servlet name; the same Vector
	 * instance backs tableModel.
	 */
	public Vector data;
	/**
	 * Rows loaded from the file hold one element, the args string for serversync.handler<i>; rows
	 * added from the Add button hold two empty strings.
	 */
	public Vector syncMappings;
	/**
	 * Rows hold the handler name and the handler class for synchandler.handler<i>.
	 */
	public Vector syncHandlers;

	public JTabbedPane tabManager;
	public General generalPanel;
	public FileSync filesPanel;
	public SyncList syncPanel;

	public void init(JRunAdmin admin) {
		super.init(admin);
	}

	/**
	 * Returns the properties.
	 * @return OrderedProperties
	 */
	public OrderedProperties getProperties() {
		// Each call rebuilds props from the current rows and replaces the props field, so later
		// reads of props see the edited state.
		return saveData();
	}

	/**
	 * Returns the propertyFileName.
	 * @return String
	 */
	public String getPropertyFileName() {
		return PROPERTY_FILENAME;
	}

	public void doSave() {
		super.doSave();
		// Runs after the superclass save and uses whatever props holds at that point; each
		// configured handler is executed in turn.
		syncPanel.doSync(props);
	}

	/**
	 * Returns the jrunAdminPanel.
	 * @return JRunAdminPanel
	 */
	public java.awt.Component getInterface() {
		// props must be loaded before the panels are built, because FileSync and SyncList read
		// rulesPage.props directly in their loadData.
		props = admin.getJrunPropertyReaderWriter().loadProperties(PROPERTY_FILENAME);
		JRunAdminPanel jrunPanel = new JRunAdminPanel();
		jrunPanel.setLayout(new BorderLayout());

		// Add graphical screen
		generalPanel = new General(this, props);

		// Add files panel
		filesPanel = new FileSync(this);

		// Add sync list
		syncPanel = new SyncList(this);

		// Only the mapping panel is shown; filesPanel and syncPanel exist to carry the sync rows
		// through saveData and doSave.
		jrunPanel.add(generalPanel,BorderLayout.CENTER);
		return jrunPanel;
	}

	/**
	 * Fills the mapping table from the properties, skipping the sync entries.
	 */
	public void loadData() {
		String name;
		String value;
		// Clears the Vector in place rather than replacing it, so tableModel, which wraps this
		// same instance, sees the reloaded rows.
		data.setSize(0);

		//default syncs (don't allow editing them here)
		Enumeration keys = props.propertyNames();
		Vector row = null;
		while (keys.hasMoreElements()) {
				name = (String) keys.nextElement();
				// Sync keys belong to the other panels; for example "synchandler.handler0.name"
				// and "serversync.count" are skipped, while "/simple.html" becomes a row.
				if (name.startsWith("serversync") || name.startsWith("synchandler"))
					continue;
				value = props.getProperty(name, "");
				row = new Vector();
				row.addElement(name);
				row.addElement(value);
				data.addElement(row);
		}

	}

	/**
	 * Builds new properties from the mapping table and the sync panels.
	 */
	public OrderedProperties saveData() {
		String name;
		String value;
		// Starting from empty properties means rows deleted in the table simply disappear from the
		// saved file.
		props = new OrderedProperties();

		Vector row = null;
		for (int i=0; i < data.size(); i++) {
			row = (Vector) data.elementAt(i);
			name = (String) row.elementAt(0);
			value = (String) row.elementAt(1);

			// Rows with a blank path or a blank servlet are dropped; a row just created by Add,
			// with two empty strings, is not saved until both cells are filled.
			if (name.trim().equals("") || value.trim().equals(""))
				continue;

			props.put(name, value);
		}

		// The sync panels append their indexed keys after the mapping rows, into the same props
		// object.
		filesPanel.saveData(props);
		syncPanel.saveData(props);

		return props;
	}

	public void setData() {
		loadData();
		// A TableModelEvent built from the model alone tells the table that all its data changed,
		// so it redraws every row.
		table.tableChanged(new TableModelEvent(tableModel));
	}

	/**
	 * Nothing to copy back, since cell edits write straight into the data Vector.
	 */
	public void fetchData() {
	}

	/**
	 * Returns the propertyComments.
	 * @return String
	 */
	public String getPropertyComments() {
		return RULES_COMMENTS;
	}

	/**
	 * Returns the tabTitle.
	 * @return String
	 */
	public String getTitle() {
		return TAB_TITLE;
	}

	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();

		// Commits any cell still being edited, so the typed text is in data before the superclass
		// saves, closes or restores defaults; otherwise that text would be lost.
		if (command.equals("Save") || command.equals("Close") || command.equals("Default")) {
			CellEditor editor = table.getCellEditor();
			if (editor != null) {
				editor.stopCellEditing();
			}
		}

		super.actionPerformed(event);
	}


	/**
	 * Panel for the mapping rules table; its constructor creates data, tableModel and table on the
	 * outer page.
	 */
	static class General extends JRunAdminPanel
									  implements ActionListener {

		private final RulesPage rulesPage;

		public General(RulesPage inRulesPage, OrderedProperties props) {
			rulesPage = inRulesPage;
			String[] columnNames = {"Virtual Path/Extension", "Servlet Invoked"};

			rulesPage.data = new Vector();
			// The model wraps rulesPage.data, so changes to the Vector show once tableChanged is
			// fired.
			rulesPage.tableModel = SwingUtils.getTableModel(rulesPage.data, columnNames);

			rulesPage.table = new JRunAdminTable(rulesPage.tableModel);

			// Must come after data is created, because loadData clears and refills that Vector.
			rulesPage.loadData();

			this.setLayout(new BorderLayout());
			this.add("Center", new JScrollPane(rulesPage.table));
			this.add("South", getButtons());
			this.setBorder(BorderFactory.createTitledBorder(" Servlet Mapping Rules "));
		}

		public java.awt.Component getButtons() {
			JPanel buttons = new JPanel();
			AbstractButton button;

			button = SwingUtils.getButton("Add");
			button.addActionListener(this);
			buttons.add(button);

			button = SwingUtils.getButton("Delete");
			button.addActionListener(this);
			buttons.add(button);

			return buttons;
		}

		public void actionPerformed(ActionEvent event) {
			String command = event.getActionCommand();
			int row;

			// A pending edit is committed first, so it lands in its own row before rows are added
			// or removed.
			CellEditor editor = rulesPage.table.getCellEditor();
			if (editor != null) {
				editor.stopCellEditing();
			}

			if (command.equals("Add")) {
				// The new row's index equals the old row count; with 3 rows, the new row is index
				// 3 and is selected.
				row = rulesPage.table.getRowCount();
				Vector newRow = new Vector();
				newRow.addElement("");
				newRow.addElement("");

				rulesPage.data.addElement(newRow);
				rulesPage.table.tableChanged(new TableModelEvent(rulesPage.tableModel));
				rulesPage.table.setRowSelectionInterval(row, row);
				rulesPage.table.tableChanged(new TableModelEvent(rulesPage.tableModel));
			} else if (command.equals("Delete")) {
				// A negative index means no row is selected; the user is told so and nothing is
				// removed.
				row = rulesPage.table.getSelectedRow();
				if (row < 0) {
					JOptionPane.showMessageDialog(this, "You must first select an item to delete.", "Information", JOptionPane.INFORMATION_MESSAGE);
				} else {
					int ret = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete that item?", "Information", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
					if (ret == JOptionPane.YES_OPTION) {
						rulesPage.data.removeElementAt(rulesPage.table.getSelectedRow());
						rulesPage.table.clearSelection();
						rulesPage.table.tableChanged(new TableModelEvent(rulesPage.tableModel));
					} else {
						// On No, only the selection is cleared and the row stays.
						rulesPage.table.clearSelection();
					}
				}
			}
		}
	}


	/**
	 * Panel for the server sync mapping list, stored as serversync.count plus
	 * serversync.handler<i>.args keys.
	 */
	static class FileSync extends JRunAdminPanel
									  implements ActionListener {

		private final RulesPage rulesPage;

		/**
		 * This constructor only creates and loads the syncMappings list, without building a table.
		 */
		public FileSync(RulesPage inRulesPage) {
			rulesPage = inRulesPage;
			rulesPage.syncMappings = new Vector();
			loadData();
		}


		/**
		 * This constructor also builds a table whose first column is edited through a combo box of
		 * the handler names.
		 */
		public FileSync(RulesPage inRulesPage, OrderedProperties props) {
			rulesPage = inRulesPage;
			String[] columnNames = {"Sync Handler", "Properties"};

			rulesPage.syncMappings = new Vector();
			rulesPage.syncMappingModel = SwingUtils.getTableModel(rulesPage.syncMappings, columnNames);

			rulesPage.syncMappingTable = new JRunAdminTable(rulesPage.syncMappingModel);

			JComboBox syncBox = new JComboBox();
			String name;
			Enumeration keys = props.propertyNames();
			for (; keys.hasMoreElements(); ) {
					name = (String) keys.nextElement();
					// Picks keys such as "synchandler.handler0.name" and adds their values, the
					// handler names, as the combo choices.
					if (name.startsWith("synchandler.handler") && name.endsWith(".name"))
						syncBox.addItem(props.getProperty(name));
			}
			rulesPage.syncMappingTable.getColumn("Sync Handler").setCellEditor(new DefaultCellEditor(syncBox));

			rulesPage.syncMappingTable.getColumn("Sync Handler").sizeWidthToFit();

			loadData();

			this.setLayout(new BorderLayout());
			this.add("Center", new JScrollPane(rulesPage.syncMappingTable));
			this.add("South", getButtons());
			this.setBorder(BorderFactory.createTitledBorder(" Server Sync Mappings "));
		}

		
		public void loadData() {
			rulesPage.syncMappings.setSize(0);
			String args;
			Vector row;

			int count = 0;
			try {
				// A missing count makes parseInt throw on null; it is caught, count stays 0, and
				// "0" is written back into props.
				count = Integer.parseInt(rulesPage.props.getProperty("serversync.count"));
			} catch (Throwable t) {
				rulesPage.props.put("serversync.count","0");
			}

			for (int i=0; i < count; i++) {
				// args can be null when the indexed key is absent; the row then holds null.
				args = rulesPage.props.getProperty("serversync.handler" + i + ".args");
				row = new Vector();
				row.addElement(args);
				rulesPage.syncMappings.addElement(row);
			}
		}

		public void saveData(OrderedProperties props) {
			Vector row;

			// With no rows nothing is written, so freshly rebuilt props carry no serversync.count
			// at all.
			if (rulesPage.syncMappings.size() > 0) {
				props.put("serversync.count",""+rulesPage.syncMappings.size());

				for (int i=0; i < rulesPage.syncMappings.size(); i++) {
					row = (Vector) rulesPage.syncMappings.elementAt(i);
					// Keys are renumbered from 0 by row position; after deleting the second of
					// three rows, the old handler2 args are saved as handler1.
					props.put("serversync.handler" + i + ".args", row.elementAt(0));
	  			}
  			}
		}

		public java.awt.Component getButtons() {
			JPanel buttons = new JPanel();
			AbstractButton button;

			button = SwingUtils.getButton("Add");
			button.addActionListener(this);
			buttons.add(button);

			button = SwingUtils.getButton("Delete");
			button.addActionListener(this);
			buttons.add(button);

			return buttons;
		}

		public void actionPerformed(ActionEvent event) {
			String command = event.getActionCommand();

			int row;
			if (command.equals("Add")) {
				// New row index is the old row count, as in the mapping panel.
				row = rulesPage.syncMappingTable.getRowCount();
				Vector newRow = new Vector();
				newRow.addElement("");
				newRow.addElement("");
				rulesPage.syncMappings.addElement(newRow);
				rulesPage.syncMappingTable.tableChanged(new TableModelEvent(rulesPage.tableModel));
				rulesPage.syncMappingTable.setRowSelectionInterval(row, row);
				rulesPage.syncMappingTable.tableChanged(new TableModelEvent(rulesPage.tableModel));
			} else if (command.equals("Delete")) {
				row = rulesPage.syncMappingTable.getSelectedRow();
				if (row < 0) {
					JOptionPane.showMessageDialog(this, "You must first select an item to delete.", "Information", JOptionPane.INFORMATION_MESSAGE);
				} else {
					int ret = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete that item?", "Information", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
					if (ret == JOptionPane.YES_OPTION) {
						rulesPage.syncMappings.removeElementAt(rulesPage.syncMappingTable.getSelectedRow());
						rulesPage.syncMappingTable.clearSelection();
						rulesPage.syncMappingTable.tableChanged(new TableModelEvent(rulesPage.tableModel));
					} else {
						rulesPage.syncMappingTable.clearSelection();
					}
				}
			}

		}
	}


	/**
	 * Panel for the sync handler list, stored as synchandler.count plus name and class keys per
	 * index; it also runs the handlers on save.
	 */
	static class SyncList extends JRunAdminPanel
									  implements ActionListener {

		private final RulesPage rulesPage;

		public void loadData() {
		  String name;
		  String value;
		  Vector row;
				rulesPage.syncHandlers.setSize(0);

			int count = 0;
			try {
				// As in FileSync, a missing or non-numeric count leaves count at 0 and writes "0"
				// back.
				count = Integer.parseInt(rulesPage.props.getProperty("synchandler.count"));
			} catch (Exception e) {
				rulesPage.props.put("synchandler.count","0");
			}

			for (int i=0; i < count; i++) {
				name = rulesPage.props.getProperty("synchandler.handler" + i + ".name");

				// Indices without a name are skipped and the list is compacted; with count 3 and
				// handler1 unnamed, two rows load and are saved as handler0 and handler1.
				if (name != null) {
					value = rulesPage.props.getProperty("synchandler.handler" + i + ".class");
					row = new Vector();
					row.addElement(name);
					row.addElement(value);
					rulesPage.syncHandlers.addElement(row);
				}
			}
		}

		// Runs the given handler with its server sync arguments, if any mappings exist.
		private final void doSync(String handlerClass, OrderedProperties props, int curHandler) {

			IJrunPropertyReaderWriter jrunPropertyReaderWriter = rulesPage.admin.getJrunPropertyReaderWriter();

			// With the "0" default an absent key reads as "0", so the handler runs only when at
			// least one sync mapping count is stored; otherwise "0" is written.
			String count = props.getProperty("serversync.count", "0");
			if (count != null && !count.equals("0")) {
				// Handler i is paired with serversync.handler<i>.args by position; handler 1 uses
				// serversync.handler1.args, which is null when fewer mappings exist.
				String args = props.getProperty("serversync.handler" + curHandler + ".args");
				try {
					jrunPropertyReaderWriter.executeSync(handlerClass, args, props);
				} catch (SyncException se) {
					// A failing handler only prints its stack trace, so the remaining handlers
					// still run.
					se.printStackTrace();
				}
			} else {
				props.put("serversync.count","0");
			}
		}

		public void doSync(OrderedProperties props) {

			Vector row;

			if (rulesPage.syncHandlers.size() > 0) {
				// Writes the same keys as saveData, then runs each handler right after its own
				// name and class are stored in props.
				props.put("synchandler.count",""+rulesPage.syncHandlers.size());

				for (int i=0; i < rulesPage.syncHandlers.size(); i++) {
					row = (Vector) rulesPage.syncHandlers.elementAt(i);
					props.put("synchandler.handler" + i + ".name", row.elementAt(0));
					props.put("synchandler.handler" + i + ".class", row.elementAt(1));
					// The class string from the row's second cell is what executeSync receives for
					// this handler.
					doSync((String) row.elementAt(1), props, i);
	  			}
	  		}
		}
		/**
		 * Same key layout as doSync, but it writes the keys without running any handler.
		 */
		public void saveData(OrderedProperties props) {
			Vector row;

			if (rulesPage.syncHandlers.size() > 0) {
				props.put("synchandler.count",""+rulesPage.syncHandlers.size());

				for (int i=0; i < rulesPage.syncHandlers.size(); i++) {
					row = (Vector) rulesPage.syncHandlers.elementAt(i);
					props.put("synchandler.handler" + i + ".name", row.elementAt(0));
					props.put("synchandler.handler" + i + ".class", row.elementAt(1));
	  			}
	  		}
		}

		public java.awt.Component getButtons() {
			JPanel buttons = new JPanel();
			AbstractButton button;

			button = SwingUtils.getButton("Add");
			button.addActionListener(this);
			buttons.add(button);

			button = SwingUtils.getButton("Delete");
			button.addActionListener(this);
			buttons.add(button);

			return buttons;
		}

		public void actionPerformed(ActionEvent event) {
			String command = event.getActionCommand();

			int row;
			if (command.equals("Add")) {
				// New row index is the old row count, as in the other panels.
				row = rulesPage.syncHandlerTable.getRowCount();
				Vector newRow = new Vector();
				newRow.addElement("");
				newRow.addElement("");
				rulesPage.syncHandlers.addElement(newRow);
				rulesPage.syncHandlerTable.tableChanged(new TableModelEvent(rulesPage.tableModel));
				rulesPage.syncHandlerTable.setRowSelectionInterval(row, row);
				rulesPage.syncHandlerTable.tableChanged(new TableModelEvent(rulesPage.tableModel));
			} else if (command.equals("Delete")) {
				row = rulesPage.syncHandlerTable.getSelectedRow();
				if (row < 0) {
					JOptionPane.showMessageDialog(this, "You must first select an item to delete.", "Information", JOptionPane.INFORMATION_MESSAGE);
				} else {
					int ret = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete that item?", "Information", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
					if (ret == JOptionPane.YES_OPTION) {
						rulesPage.syncHandlers.removeElementAt(rulesPage.syncHandlerTable.getSelectedRow());
						rulesPage.syncHandlerTable.clearSelection();
						rulesPage.syncHandlerTable.tableChanged(new TableModelEvent(rulesPage.tableModel));
					} else {
						rulesPage.syncHandlerTable.clearSelection();
					}
				}
			}

		}

			/**
			 * Builds and loads the handler list only, without a table; getInterface uses this
			 * form.
			 */
			public SyncList(RulesPage inRulesPage) {
			rulesPage = inRulesPage;
			rulesPage.syncHandlers = new Vector();
			loadData();
		}


		/**
		 * This constructor also builds the handler table over syncHandlers, then loads the rows
		 * into it.
		 */
		public SyncList(RulesPage inRulesPage, OrderedProperties props) {
			rulesPage = inRulesPage;
			String[] columnNames = {"Handler Name", "Handler Class"};

			rulesPage.syncHandlers = new Vector();
			rulesPage.syncHandlerModel = SwingUtils.getTableModel(rulesPage.syncHandlers, columnNames);

			rulesPage.syncHandlerTable = new JRunAdminTable(rulesPage.syncHandlerModel);

			loadData();

			this.setLayout(new BorderLayout());
			this.add("Center", new JScrollPane(rulesPage.syncHandlerTable));
			this.add("South", getButtons());
			this.setBorder(BorderFactory.createTitledBorder(" Server Sync Handlers "));
		}
	}

}
