/*
 * Edits the servlet alias entries of servlets.properties in a four-column table of name, class,
 * init arguments and a preload flag. getInterface loads the properties, builds the table over the
 * shared row vector data and fills it with loadData. saveData turns the rows back into
 * servlet.<name>.code, .args and .preload keys. Add and Delete change data directly and then
 * notify the table. Init arguments are edited through a button cell editor that opens a
 * TableDialog. getInterface must run before loadData, saveData, setData or actionPerformed,
 * because it creates data and table.
 */
package com.velberen.jrunadmin;

import com.velberen.swing.SwingUtils;
import com.velberen.util.OrderedProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class AliasesPage extends PropertyPage implements ActionListener {

  public static final String TAB_TITLE = "Aliases";
  /**
   * Header text returned by getPropertyComments to be written into the property file.
   */
  public static final String ALIASES_COMMENTS = NEWLINE+
      " Servlets Properties"+NEWLINE+
      NEWLINE+
      " servlet.<servlet name>.code=class name (foo, not foo.class)"+NEWLINE+
      " servlet.<servlet name>.args=list of {name, value} pairs which can be accessed"+NEWLINE+
      "                              by the servlet using the servlet API calls"+NEWLINE+
      " servlet.<servlet name>.preload='true' or 'false' determines whether this servlet"+NEWLINE+
      "                              is loaded at server startup"+NEWLINE+NEWLINE+
      "  For example:"+NEWLINE+
      "  servlet.rcounter.code=rcounter"+NEWLINE+
      "  servlet.rcounter.args=count=10"+NEWLINE+
      "  servlet.rcounter.preload=false"+NEWLINE+NEWLINE;

  public final String PROPERTY_FILENAME = "servlets.properties";

  private JRunAdminTable table;
  private TableModel tableModel;
  /**
   * Rows backing the table; each row is a Vector of name, class name, args String and a Boolean
   * preload flag.
   */
  private Vector data;

  public void init(JRunAdmin jra) {
    super.init(jra);
  }

  public OrderedProperties getProperties() {
    return saveData();
  }

  public String getTitle() { return TAB_TITLE; }

  public String getPropertyFileName() {
    return PROPERTY_FILENAME;
  }

  public java.awt.Component getInterface() {
    String[] columnData = { "Name", "Class Name", "Init Arguments", "Pre-Load" };

    data = new Vector();
    // Replaces the inherited props with the file's contents; loadData reads from it.
    props = admin.getJrunPropertyReaderWriter().loadProperties(PROPERTY_FILENAME);

    // Add and Delete change data and then fire tableChanged, so the model is expected to read its
    // rows from this vector.
    tableModel = SwingUtils.getTableModel(data, columnData);
    table = new JRunAdminTable(tableModel);

    // special editor with a dialog to show the contents of Init Arguments
    JButton initArgsButton = new JButton("");
    // White, borderless and without margins so the button looks like a plain cell while editing.
    initArgsButton.setBackground(Color.white);
    initArgsButton.setBorderPainted(false);
    initArgsButton.setMargin(new Insets(0,0,0,0));

    InitArgsCellEditor initArgsCellEditor = new InitArgsCellEditor(this, initArgsButton);
    table.getColumn("Init Arguments").setCellEditor(initArgsCellEditor);

    // Shows the current value, opens the dialog on it, then puts the dialog's result on the
    // button; getCellEditorValue reads the button text, so that result becomes the committed cell
    // value.
    initArgsButton.addActionListener(
      new ActionListener() {
        public final void actionPerformed(ActionEvent e) {
          initArgsButton.setText(initArgsCellEditor.currentValue);
          TableDialog.showDialog(initArgsButton, initArgsCellEditor.currentValue, "Init Args Editor");

          // set new value
          initArgsButton.setText(TableDialog.getValue());
        };
      }
    );

    // Needs props and data, both set above.
    loadData();

    JRunAdminPanel mainPanel = new JRunAdminPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.add("Center", new JScrollPane(table));
    mainPanel.add("South", getButtons());
    mainPanel.setBorder(BorderFactory.createTitledBorder(" Servlet Alias Settings "));

    return mainPanel;
  }


  /**
   * Rebuilds data from props, one row per key of the form servlet.<name>.code, in propertyNames
   * order; missing args or preload entries default to an empty string.
   */
  public void loadData() {
    String name = "";
    String code = "";
    String args = "";
    String preload = "";

    // Clears the rows in place, keeping the same vector the table model was built on.
    data.setSize(0);

    Enumeration e = props.propertyNames();

    while (e.hasMoreElements()) {
      String key = (String)e.nextElement();

      if (key.startsWith("servlet.") && key.endsWith(".code")) {
        // For "servlet.rcounter.code" the first 8 and last 5 characters are cut, leaving
        // "rcounter".
        name = key.substring(8, key.length() - 5); // servlet. and .code stripped off
        code = props.getProperty("servlet." + name+".code", "");
        args = props.getProperty("servlet." + name+".args", "");
        preload = props.getProperty("servlet." + name+".preload", "");

        Vector temp = new Vector();
        temp.addElement(name);
        temp.addElement(code);
        temp.addElement(args);
        try {
          // Boolean.valueOf yields true only for "true" in any case, so an empty or other preload
          // value becomes false.
          temp.addElement(Boolean.valueOf(preload));
        } catch (NumberFormatException nfe) {
          temp.addElement(new Boolean(false));
        }
        data.addElement(temp);
      }
    }
  }

  /**
   * Rebuilds props from the rows and returns it; a row with the same name as an earlier row
   * overwrites that row's keys.
   */
  public OrderedProperties saveData() {
    props = new OrderedProperties();
    String name = "";
    String code = "";
    for (int i = 0; i < data.size(); i++) {
      Vector row = (Vector)data.elementAt(i);
      name = (String) row.elementAt(0);
      code = (String) row.elementAt(1);
      // Rows with a blank name or class name are skipped, so a freshly added empty row is not
      // saved.
      if (!name.trim().equals("") && !code.trim().equals("")) {
        props.put("servlet." + name+".code", row.elementAt(1));
        props.put("servlet." + name+".args", row.elementAt(2));
        props.put("servlet." + name+".preload", ((Boolean) row.elementAt(3)).toString());
      }
    }
    return props;
  }

  // returns the panel with the buttons to add/delete items
  public java.awt.Component getButtons() {
    Container buttons = new JPanel();
    buttons.add(SwingUtils.getButton("Add"));
    buttons.add(SwingUtils.getButton("Delete"));
    ((AbstractButton)buttons.getComponent(0)).addActionListener(this);
    ((AbstractButton)buttons.getComponent(1)).addActionListener(this);

    return buttons;
  }

  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    int rowID;

    // Ends any edit in progress so the typed value reaches data before rows are counted, added or
    // removed.
    CellEditor editor = table.getCellEditor();
    if (editor != null)
      editor.stopCellEditing();

    if (cmd.equals("Add")) {  // add new line to table

      // The new row's index is the old count: with 3 rows it lands at index 3 and is selected.
      rowID = table.getRowCount();

      Vector temp = new Vector();
      temp.addElement("");
      temp.addElement("");
      temp.addElement("");
      temp.addElement(new Boolean(false));

      data.addElement(temp);

      table.tableChanged(new TableModelEvent(tableModel));
      table.setRowSelectionInterval(rowID, rowID);
      table.tableChanged(new TableModelEvent(tableModel));

    } else if (cmd.equals("Delete")) {

      // No selection gives -1.
      if(table.getSelectedRow() < 0) {
        JOptionPane.showMessageDialog(this,
                                      "You must first select an item to delete.",
                                      "Information",
                                      JOptionPane.INFORMATION_MESSAGE);
        return;
      }

      int n = JOptionPane.showConfirmDialog(this,
                                            "Are you sure you want to delete that item?",
                                            "Information",
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.INFORMATION_MESSAGE);
      // Choosing No or closing the dialog leaves data unchanged.
      if (n != JOptionPane.YES_OPTION) {
        table.clearSelection();
        return;
      }

      data.removeElementAt(table.getSelectedRow());
      table.clearSelection();
      table.tableChanged(new TableModelEvent(tableModel));
    } else {
      super.actionPerformed(e);
    }

  }

  public void fetchData() {
  }

  /**
   * Reloads rows from the current props and redraws the table.
   */
  public void setData() {
    loadData();
    table.tableChanged(new TableModelEvent(tableModel));
  }

  public String getPropertyComments() { return ALIASES_COMMENTS; }




  // cell editor that shows the contents of Init Arguments on a button

  static class InitArgsCellEditor extends DefaultCellEditor {
    /**
     * A DefaultCellEditor whose component is swapped for the shared button; currentRow,
     * currentColumn and currentValue describe the cell being edited.
     */
    private final AliasesPage aliasesPage;
    int         currentRow;
    int         currentColumn;
    String      currentValue;

    protected void fireEditingStopped() {
        super.fireEditingStopped();

    }

    public Object getCellEditorValue() {
        // The committed value is the button text: the cell's own value, or what the dialog
        // opened from it returned.
        currentValue=((JButton)editorComponent).getText();
        return currentValue;
    }

    /**
     * Puts the cell's text on the button and records the cell; the cast needs a String, which
     * loadData and Add both store in this column.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        ((JButton)editorComponent).setText(value.toString());
        currentRow     = row;
        currentColumn  = column;
        currentValue=(String)value;
        return editorComponent;
    }

    public InitArgsCellEditor(AliasesPage aliasesPage, JButton aButton) {
        // The JCheckBox only satisfies the superclass constructor; editorComponent is replaced by
        // the button below.
        super(new JCheckBox());
        this.aliasesPage=aliasesPage;
        currentRow=-1;
        currentColumn=-1;
        currentValue="";
        editorComponent = aButton;

        // Editing starts on a double click.
        setClickCountToStart(2);

        // Clicking the button ends the edit, committing the button text through
        // getCellEditorValue.
        aButton.addActionListener(
          new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
              fireEditingStopped();
            };
          }
        );
    }
  }
}
