/*
 * Edits a paths file as a two-column table of virtual path to real path, with Add and Delete
 * buttons below it. getInterface loads props, wraps the data vector in a table model and fills
 * that vector from props. The model reads and writes the same vector, so table edits land directly
 * in data. getProperties turns the rows back into a new property set through saveData, which is
 * why fetchData is empty. Button clicks reach actionPerformed, which handles Add and Delete itself
 * and hands any other command to the superclass.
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

public class WebServicePanel3 extends PropertyPage implements ActionListener {

  public static final String TAB_TITLE = "Path Settings";
  public final String PROPERTY_FILENAME = "paths.properties";

  private JRunAdminTable table;
  private TableModel tableModel;
  /**
   * Table rows, each a two-element Vector holding key then value; the table model keeps a
   * reference to this exact object.
   */
  private Vector data;

  public void init(JRunAdmin a) {
    super.init(a);
  }

  public OrderedProperties getProperties() {
    return saveData();
  }

  public String getPropertyFileName() {
    return PROPERTY_FILENAME;
  }

  public Component getInterface() {
    String columnNames[] = {"Virtual Path", "Real Path"};

    data = new Vector();
    props = admin.getJrunPropertyReaderWriter().loadProperties(PROPERTY_FILENAME);
    tableModel = SwingUtils.getTableModel(data, columnNames);
    table = new JRunAdminTable(tableModel);
    loadData();

    JRunAdminPanel container = new JRunAdminPanel();
    container.setLayout(new BorderLayout());
    container.add("Center", new JScrollPane(table));
    container.add("South", getButtons());
    container.setBorder(BorderFactory.createTitledBorder(" Web Service : " + TAB_TITLE + " "));

    return container;
  }

  public void loadData() {
    // Empties the vector the model already references; assigning a new Vector here would leave the
    // model pointing at the old rows.
    data.setSize(0);
    Enumeration e = props.propertyNames();

    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      String value = props.getProperty(key, "");
      Vector item = new Vector();
      item.addElement(key);
      item.addElement(value);
      data.addElement(item);
    }
  }

  public OrderedProperties saveData() {
    // Builds a fresh set so rows deleted in the table disappear from the result; a row is kept
    // only when both cells hold non-blank text, e.g. ("/docs", "/web") is kept while ("", "/tmp")
    // is dropped.
    props = new OrderedProperties();
    for (int i = 0; i < data.size(); i++) {
      Vector row = (Vector) data.elementAt(i);
      String key = (String) row.elementAt(0);
      String value = (String) row.elementAt(1);

      if (!key.trim().equals("") && !value.trim().equals("")) {
        props.put(key, value);
      }
    }

    return props;
  }

  public Component getButtons() {
    Container buttons = new JPanel();
    AbstractButton addButton = SwingUtils.getButton("Add");
    AbstractButton deleteButton = SwingUtils.getButton("Delete");
    addButton.addActionListener(this);
    deleteButton.addActionListener(this);
    buttons.add(addButton);
    buttons.add(deleteButton);

    return buttons;
  }

  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();

    if (cmd.equals("Add")) {
      // The row count before adding is the index of the new row: with 3 rows, the blank row
      // becomes index 3 and is the one selected.
      int i = table.getRowCount();
      Vector newData = new Vector();
      newData.addElement("");
      newData.addElement("");
      data.addElement(newData);
      // An event built from just the model marks all data as changed, so the table rereads the row
      // count before the new row is selected.
      table.tableChanged(new TableModelEvent(tableModel));

      //select the new row
      table.setRowSelectionInterval(i, i);
      table.tableChanged(new TableModelEvent(tableModel));
    } else if (cmd.equals("Delete")) {
      if (table.getSelectedRow() < 0) {
        JOptionPane.showMessageDialog(this, "You must first select an item to delete.", "Information", JOptionPane.INFORMATION_MESSAGE);
      } else if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete that item?", "Information", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.YES_OPTION) {
        // Removes the row before clearing the selection, because after clearing, getSelectedRow
        // returns -1.
        data.removeElementAt(table.getSelectedRow());
        table.clearSelection();
        table.tableChanged(new TableModelEvent(tableModel));
      } else {
        table.clearSelection();
      }
    } else if (cmd.equals("Save") || cmd.equals("Close") || cmd.equals("Default")) {
      // so that if they hit ENTER instead of mousing down
      // after tabbing, they still get the edits
      CellEditor ce = table.getCellEditor();

      // stopCellEditing commits the open editor's value into data through the model's setValueAt
      // before the superclass acts on the command.
      if (ce != null)
        ce.stopCellEditing();

      super.actionPerformed(e);
    } else {
      super.actionPerformed(e);
    }
  }

  public void setData() {
    // Rebuilds the rows from the current props, then has the table reread all of them.
    loadData();
    table.tableChanged(new TableModelEvent(tableModel));
  }

  public void fetchData() { /* not used with this propertypanel */ }

  public String getPropertyComments() {
    StringBuffer comments = new StringBuffer();
    comments.append(NEWLINE).append(" paths.properties ").append(NEWLINE);
    return comments.toString();
  }

  public String getTitle() {
    return TAB_TITLE;
  }

}
