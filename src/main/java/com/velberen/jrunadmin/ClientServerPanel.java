/*
 * Builds the "Client/Server" tab that edits client.properties. getInterface loads the file through
 * the admin's reader/writer into props, then builds a check box, a port field and a two-column
 * host/port table over the data Vector, with Add/Delete buttons handled by actionPerformed.
 * loadData turns each "serverentry." key into a table row, while fetchData rebuilds props from the
 * widgets, so getProperties always returns what is on screen. setData copies props back into the
 * widgets. getInterface must run before setData, fetchData or actionPerformed, because it creates
 * the table, the row store and the fields they use.
 */
package com.velberen.jrunadmin;

import com.velberen.awt.ColumnLayout;
import com.velberen.swing.SwingUtils;
import com.velberen.util.OrderedProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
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

public class ClientServerPanel extends PropertyPage {

    private static final String Instructions1 = "These are advanced settings. If you are using";
    private static final String Instructions2 = "JRun in client/server mode, you should have at";
    private static final String Instructions3 = "least one JRun server running somewhere.";
    private String TAB_TITLE = "Client/Server";
    private String PROPERTY_FILENAME = "client.properties";

    private JRunAdminTable table;
    private TableModel tableModel;
    /**
     * Row store for the table: each element is a Vector holding the host string and then the port
     * string; every method that changes it fires tableChanged on table afterwards.
     */
    private Vector data;
    private JTextField serverPort;
    private JCheckBox serverMode;

    public void init( JRunAdmin admin ) {
        super.init( admin );
    }

    public Component getInterface() {
        String[] columnNames = {
            "JRun Server Host", "JRun Server Port"
        };
        // props is reloaded from the file on each call, replacing whatever fetchData or setData
        // left there.
        props = this.admin.getJrunPropertyReaderWriter().loadProperties( PROPERTY_FILENAME );
        data = new Vector();
        tableModel = SwingUtils.getTableModel( data, columnNames );
        table = new JRunAdminTable( tableModel );
        loadData();
        JRunAdminPanel comPanel = new JRunAdminPanel();
        comPanel.setLayout( new ColumnLayout() );

        JRunAdminPanel activePanel = new JRunAdminPanel();
        activePanel.setLayout( new ColumnLayout() );
        activePanel.add( serverMode = new JCheckBox( " Use JRun Out-of-Process Server" ) );
        comPanel.add( activePanel );
        // The box is checked only for the exact text "true"; a missing key reads as "" and leaves
        // it unchecked.
        serverMode.setSelected( props.getProperty( "serveractive", "" ).equals( "true" ) );

        comPanel.add( SwingUtils.getLabel( " " ) );
        comPanel.add( SwingUtils.getLabel( "Server Port:" ) );
        comPanel.add( serverPort = SwingUtils.getTextField( props.getProperty( "serverport" ) ) );
        comPanel.add( SwingUtils.getLabel( " " ) );
        JScrollPane scrollPane = new JScrollPane( table );
        scrollPane.setPreferredSize( new Dimension( 350, 150 ) );
        comPanel.add( scrollPane );
        comPanel.add( getButtons() );

        JRunAdminPanel panel = new JRunAdminPanel();
        panel.setLayout( new FlowLayout() );
        panel.add( "Center", comPanel );

        panel.setBorder( BorderFactory.createTitledBorder( " Client/Server Panel " ) );

        return panel;
    }

    public void loadData() {
        // Empties the existing Vector in place instead of making a new one, so the table keeps
        // working on the same row store and a reload does not duplicate rows.
        data.setSize( 0 );

        Vector row;
        String key;
        String value;

        Enumeration names = props.propertyNames();
        while ( names.hasMoreElements() ) {
            String serverPrefix = "serverentry.";
            key = ( String ) names.nextElement();
            // Keys without the prefix, such as serverport and serveractive, are skipped.
            if ( key.startsWith( serverPrefix ) ) {
                value = props.getProperty( key, "" );
                // The port is taken from the key and the host from the value:
                // "serverentry.8081=hostA" becomes the row hostA, 8081.
                String port = key.substring( serverPrefix.length() );
                row = new Vector();
                row.addElement( value );
                row.addElement( port );
                data.addElement( row );
            }
        }
    }

    public Component getButtons() {
        Container buttonPanel = new JPanel();
        AbstractButton addButton = SwingUtils.getButton( "Add" );
        AbstractButton deleteButton = SwingUtils.getButton( "Delete" );
        // Both buttons report to this page's actionPerformed, which tells them apart by the action
        // command strings "Add" and "Delete".
        addButton.addActionListener( this );
        deleteButton.addActionListener( this );
        buttonPanel.add( addButton );
        buttonPanel.add( deleteButton );
        return buttonPanel;
    }

    public void actionPerformed( ActionEvent event ) {
        String cmd = event.getActionCommand();
        // Commits any cell still being edited, so the typed text reaches data before Save.
        CellEditor cellEditor = table.getCellEditor();
        if ( cellEditor != null )
            cellEditor.stopCellEditing();
        if ( cmd.equals( "Add" ) ) {
            // Read before the append, so rc is the index of the new row: with 2 rows present, the
            // new row is index 2.
            int rc = table.getRowCount();
            Vector newRow = new Vector();
            // The new row starts with a blank host and port; fetchData drops it unless both are
            // filled in.
            newRow.addElement( "" );
            newRow.addElement( "" );
            data.addElement( newRow );
            // The model is told of the new row before it is selected, because
            // JTable.setRowSelectionInterval throws IllegalArgumentException for a row index the
            // table does not yet have.
            table.tableChanged( new TableModelEvent( tableModel ) );
            table.setRowSelectionInterval( rc, rc );
            table.tableChanged( new TableModelEvent( tableModel ) );
        }
        else if ( cmd.equals( "Delete" ) ) {
            // JRunAdminTable.getSelectedRow returns the first selected row, or -1 when none is
            // selected.
            if ( table.getSelectedRow() < 0 )
                JOptionPane.showMessageDialog( this,
                        "You must first select an item to delete.",
                        "Information",
                        JOptionPane.INFORMATION_MESSAGE );
            else if ( JOptionPane.showConfirmDialog( this,
                    "Are you sure you want to delete that item?",
                    "Information", JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE )
                    == JOptionPane.YES_OPTION ) {
                // Only the first selected row is removed, even if several are selected.
                data.removeElementAt( table.getSelectedRow() );
                table.clearSelection();
                table.tableChanged( new TableModelEvent( tableModel ) );
            }
            else
                table.clearSelection();
        }
        else
            super.actionPerformed( event );
    }

    public OrderedProperties getProperties() {
        // Runs fetchData first, so every call replaces props with a fresh object built from the
        // screen.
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
     * Refills the port, the box and the server table from props.
     */
    public void setData() {
        serverPort.setText( props.getProperty( "serverport" ) );
        serverMode.setSelected( props.getProperty( "serveractive", "" ).equals( "true" ) );
        loadData();
        // Needed because loadData refilled data in place without telling the table.
        table.tableChanged( new TableModelEvent( tableModel ) );
    }

    /**
     * props is replaced by a new object holding serverport, serveractive and one
     * "serverentry.<port>=<host>" per complete table row. Other keys loaded from the file are
     * not carried into it.
     */
    public void fetchData() {
        props = new OrderedProperties();
        props.put( "serverport", serverPort.getText() );
        // Stored as "true" or "false", matching the exact "true" test used when the box is filled
        // in.
        props.put( "serveractive", serverMode.isSelected()
                ? "true" : "false" );
        // Rows are written in table order; a row hostA, 8081 becomes serverentry.8081=hostA.
        for ( int i = 0; i < data.size(); i++ ) {
            Vector row = ( Vector ) data.elementAt( i );
            // A row with a blank host or port is not saved.
            if ( !( ( String ) row.elementAt( 0 ) ).trim().equals( "" ) && !( ( String ) row.elementAt( 1 ) ).trim().equals( "" ) )
                props.put( "serverentry." + row.elementAt( 1 ), row.elementAt( 0 ) );
        }
    }

    public String getPropertyComments() {
        return NEWLINE + "Client/Server Property File" + NEWLINE;
    }
}
