/*
 * Edits codetaglet.properties as a two-column table, where each key is a taglet class and its
 * value a type picked as "jsp" or "ssi". getInterface loads props and fills the rows through
 * loadData. Add and Delete change only the rows. getProperties calls fetchData, which replaces
 * props with a new set built from the rows, so table edits reach props only then.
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
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class CodeTagletsPanel extends PropertyPage {
    
    private String TAB_TITLE = "Code Taglets";
    private final static String Instructions1 = "These are advanced settings. If you are using";
    private final static String Instructions2 = "JRun in client/server mode, you should have at";
    private final static String Instructions3 = "least one JRun server running somewhere.";
    private String PROPERTY_FILENAME = "codetaglet.properties";
    private JRunAdminTable  table;
    private TableModel      tableModel;
    private Vector          data;
    private JTextField      sampleField;
    private JCheckBox       schedulerMode;
        
    public void init ( JRunAdmin admin ) {
        super.init( admin );
    }
    
    public Component getInterface() {
        String[] columns = { "Taglet Class", "Taglet Type" };
        props = admin.getJrunPropertyReaderWriter().loadProperties( PROPERTY_FILENAME ); 
        data =  new Vector();
        tableModel = SwingUtils.getTableModel( data, columns );
        table = new JRunAdminTable( tableModel );
        JComboBox comboBox = new JComboBox();
        comboBox.addItem ( "jsp" );
        comboBox.addItem ( "ssi" );
        // The type column is edited through a combo box, so a type cell takes one of the two
        // offered values.
        table.getColumn("Taglet Type").setCellEditor(new DefaultCellEditor(comboBox));
        table.getColumn("Taglet Type").sizeWidthToFit();
        JScrollPane scrollPane = new JScrollPane( table );
        loadData();
        JRunAdminPanel panel = new JRunAdminPanel();
        panel.setLayout(new BorderLayout());
        panel.add("Center", scrollPane);
        panel.add("South", getButtons());
        panel.setBorder(BorderFactory.createTitledBorder(" Code Taglets "));
        return panel; 
    }
    
    /**
     * Each property becomes one row of key and value; the "" default keeps the value cell non-null
     * for fetchData's trim.
     */
    public void loadData() {
        data.setSize(0);
        Enumeration names = props.propertyNames();
        while ( names.hasMoreElements() ) {
            String key = (String) names.nextElement();
            String value = props.getProperty( key, "" );
            Vector row = new Vector();
            row.addElement( key );
            row.addElement( value );
            data.addElement( row );
        }
    }
    
    public Component getButtons() {
        Container panel = new JPanel ();
        AbstractButton addButton = SwingUtils.getButton( "Add" );
        AbstractButton deleteButton = SwingUtils.getButton( "Delete" );
        addButton.addActionListener( this );
        deleteButton.addActionListener( this );
        panel.add (addButton);
        panel.add (deleteButton);
        return panel;
    }
    
    public void actionPerformed( ActionEvent evt ) {
        String command = evt.getActionCommand();
        // Text still being typed is committed to data before rows change or the base class handles
        // the command.
        CellEditor cellEditor = table.getCellEditor();
        if (cellEditor != null) cellEditor.stopCellEditing();
        if (command.equals("Add")) {
            // The new row's index is the old count, and the table learns of the row before
            // setRowSelectionInterval, which rejects an index past the last row.
            int rowNeeded = table.getRowCount();
            Vector row = new Vector();
            row.addElement( "" );
            row.addElement( "" );
            data.addElement( row );
            table.tableChanged(new TableModelEvent ( tableModel ));
            table.setRowSelectionInterval( rowNeeded, rowNeeded ); 
            table.tableChanged(new TableModelEvent ( tableModel ));
        } else if (command.equals("Delete")) {
            if ( table.getSelectedRow() < 0 ) {
                JOptionPane.showMessageDialog ( this, "You must first select an item to delete.", "Information", JOptionPane.INFORMATION_MESSAGE );
            } else {
                if ( JOptionPane.showConfirmDialog ( this, "Are you sure you want to delete that item?", "Information", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE ) == JOptionPane.YES_OPTION ) {
                    // Only the row goes now; props loses the key when fetchData rebuilds it.
                    data.removeElementAt( table.getSelectedRow() );
                    table.clearSelection();
                    table.tableChanged(new TableModelEvent ( tableModel ));
                } else {
                    table.clearSelection();
                }
            }            
        } else {
            super.actionPerformed( evt );
        }
    }
    
    
    /**
     * fetchData runs first so the returned props matches the table.
     */
    public OrderedProperties getProperties() {
        fetchData();
        return props;
    }
    
    public String getTitle() {
        return TAB_TITLE;
    }
    
    public String getPropertyFileName() {
        return PROPERTY_FILENAME;
    }
    
    /**
     * Rereads rows from props, so row edits not yet fetched are replaced by props' contents.
     */
    public void setData() {
        loadData ();
        table.tableChanged(new TableModelEvent (tableModel));
    }
    
    /**
     * Builds a fresh set, so keys of deleted rows vanish. A row with a blank class or type, such
     * as one added and left empty, is skipped, and for a class listed twice the later row's type
     * wins because put replaces.
     */
    public void fetchData() {
        props = new OrderedProperties();
        for ( int i = 0; i < data.size(); i++ ) {
            Vector row = (Vector) data.elementAt( i );
            String paramName = (String) row.elementAt( 0 );
            String paramType = (String) row.elementAt( 1 );
            if ( paramName.trim().equals( "" ) || paramType.trim().equals( "" )  ) {
                continue;
            }
            props.put ( paramName, paramType );
        }
    }
    
    public String getPropertyComments () {
        return NEWLINE + " Code Taglet Properties " + NEWLINE + NEWLINE + "";
    }
}
