/*
 * Edits the settings in security.properties as a list of entries, each owning keys of the form
 * security.<entry>.<setting>, plus a protected entry named "default". getInterface loads the
 * properties and fills a one-column table through loadData, which reduces each key to its entry
 * name with entryOf. Edit opens a SecurityTuning window for the selected entry. That window builds
 * one SecurityTuningPanel per row of its gui table, and on Ok replaces every key of the entry in
 * the shared props with the panels' values. Delete also removes keys from props directly, so
 * getProperties hands back props as already edited, and setData rereads the table from it.
 */
package com.velberen.jrunadmin.plugins;

import com.velberen.awt.CenteredColumnLayout;
import com.velberen.awt.RowColLayout;
import com.velberen.jrunadmin.JRunAdmin;
import com.velberen.jrunadmin.JRunAdminPanel;
import com.velberen.jrunadmin.JRunAdminTable;
import com.velberen.jrunadmin.PropertyPage;
import com.velberen.swing.SwingUtils;
import com.velberen.util.OrderedProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class AdvSecurityMgrPanel extends PropertyPage {
    
    /**
     * Returned by getTitle as the tab's label.
     */
    private String TAB_TITLE = "Security Settings";
    /**
     * Loaded through the admin's property reader-writer in getInterface and reported by
     * getPropertyFileName.
     */
    private String PROPERTY_FILENAME = "security.properties";
    
    private JRunAdminTable  table;
    private TableModel      tableModel;
    /**
     * One Vector per table row, whose element 0 is the entry name; the table model is built over
     * this vector.
     */
    private Vector          data;
    /**
     * The last window opened by Edit; each Edit replaces the reference with a new window.
     */
    private SecurityTuning  tuningPanel;
    

    public void init ( JRunAdmin admin ) {
        super.init( admin );
    }
    
    /**
     * props must be loaded before loadData runs, since rows come from its key names; table is
     * created here, so this must run before actionPerformed or setData use it.
     */
    public Component getInterface() {
        props = admin.getJrunPropertyReaderWriter().loadProperties( PROPERTY_FILENAME ); 
        String[] columns = { " Hostname[.Port] Security Settings" };
        data =  new Vector();
        loadData();
        tableModel = SwingUtils.getTableModel( data, columns );
        table = new JRunAdminTable( tableModel );
        JRunAdminPanel panel = new JRunAdminPanel();
        panel.setLayout(new BorderLayout());
        panel.add("Center", new JScrollPane( table ));
        panel.add("South", getButtons());
        panel.setBorder(BorderFactory.createTitledBorder(" Security Settings "));
        return panel; 
    }
    
    /**
     * Rebuilds the entry list from the key names, through entryOf, so "security.myhost.8080.exit"
     * yields the row "myhost.8080". Keys with no dot after the prefix give no row, and each name
     * is listed once however many keys share it.
     */
    public void loadData() {
        // Emptied in place rather than replaced, so the vector the table model was built over
        // stays the one being refilled.
        data.setSize(0);
        Hashtable servletList = new Hashtable();
        Enumeration names = props.propertyNames();
        while ( names.hasMoreElements() ) {
            String key = (String) names.nextElement();
            if ( key.startsWith ( "security." ) ) {
                String servlet = entryOf( key );
                if ( servlet != null ) {
                    if ( ! servletList.containsKey( servlet ) ) {
                        Vector row = new Vector();
                        row.addElement( servlet );
                        data.addElement( row );
                        servletList.put ( servlet, "" );
                    }
                }
            }
        }
    }

    /**
     * The entry of a key "security.<entry>.<setting>": the part after "security." up to the
     * setting's name, which for a list such as "execute.cmd" holds a dot of its own. Any other
     * key, or one with no dot after the prefix, gives null.
     */
    static String entryOf( String key ) {
        if ( !key.startsWith( "security." ) )
            return null;
        // For "security.myhost.8080.execute.cmd" this leaves "myhost.8080.execute.cmd", whose last
        // dot alone would split off only "cmd".
        String entryAndSetting = key.substring ( "security.".length() );
        int i = entryAndSetting.lastIndexOf ( "." );
        // Each list setting name in gui is tried as a suffix; ".execute.cmd" matches, so i moves
        // back to the dot before "execute" and the result is "myhost.8080".
        for ( int g = 0; g < SecurityTuning.gui.length; g++ ) {
            if ( SecurityTuning.gui[g][4] != null && entryAndSetting.endsWith( "." + SecurityTuning.gui[g][4] ) )
                i = entryAndSetting.lastIndexOf( "." + SecurityTuning.gui[g][4] );
        }
        return i == -1 ? null : entryAndSetting.substring ( 0, i );
    }
    
    /**
     * actionPerformed tells these buttons apart by the commands "Add", "Edit" and "Delete".
     */
    public Component getButtons() {
        Container panel = new JPanel ();
        AbstractButton addButton = SwingUtils.getButton( "Add" );
        AbstractButton editButton = SwingUtils.getButton( "Edit" );
        AbstractButton deleteButton = SwingUtils.getButton( "Delete" );
        addButton.addActionListener( this );
        editButton.addActionListener( this );
        deleteButton.addActionListener( this );
        panel.add (addButton);
        panel.add (editButton);
        panel.add (deleteButton);
        return panel;
    }
    
    public void actionPerformed( ActionEvent evt ) {
        String command = evt.getActionCommand();
        // Commit any cell still being edited so its text reaches the data before a row is added,
        // edited or deleted, or the base class saves, closes or resets.
        CellEditor cellEditor = table.getCellEditor();
        if (cellEditor != null) cellEditor.stopCellEditing();
        if (command.equals("Add")) {
            // The new row's index is the count before adding, e.g. 3 existing rows give index 3.
            int rowNeeded = table.getRowCount();
            Vector row = new Vector();
            row.addElement( "" );
            row.addElement( "" );
            data.addElement( row );
            // The table must learn of the new row before it is selected, since
            // JTable.setRowSelectionInterval throws IllegalArgumentException for an index past the
            // last row.
            table.tableChanged(new TableModelEvent ( tableModel ));
            table.setRowSelectionInterval( rowNeeded, rowNeeded );  
            table.tableChanged(new TableModelEvent ( tableModel ));
        } else if (command.equals("Edit")) {
            // A negative selected row means nothing is selected.
            if ( table.getSelectedRow() < 0 ) {
                JOptionPane.showMessageDialog ( this, "You must first select an item to configure.", "Information", JOptionPane.INFORMATION_MESSAGE );
            } else { 
                Vector servletRow = (Vector) data.elementAt ( table.getSelectedRow() );
                String servletName = (String) servletRow.elementAt ( 0 );
                // A name typed as "myhost:8080" is stored back as "myhost.8080", the form used
                // inside keys, so the window matches keys such as security.myhost.8080.exit and
                // the table shows the changed name.
                if ( servletName.indexOf( ":" ) != -1 ) {
                    servletName = servletName.replace ( ':', '.' );
                    servletRow.setElementAt( servletName, 0 );
                }
                // The window shows itself from its constructor and this method returns at once;
                // its Ok writes into props later.
                tuningPanel = new SecurityTuning( this, servletName );
            }
        } else if (command.equals("Delete")) {
            if ( table.getSelectedRow() < 0 ) {
                JOptionPane.showMessageDialog ( this, "You must first select an item to delete.", "Information", JOptionPane.INFORMATION_MESSAGE );
            } else {
                Vector servletRow = (Vector) data.elementAt ( table.getSelectedRow() );
                String servlet = (String) servletRow.elementAt ( 0 );
                
                // Deleting "default" is refused before any key is touched; the selection is
                // cleared and the method returns.
                if ( servlet.equals( "default" ) ) {
                    table.clearSelection();
                    JOptionPane.showMessageDialog ( this, "You cannot delete the 'default' item.", "Information", JOptionPane.INFORMATION_MESSAGE );
                    return;
                }
                
                if ( JOptionPane.showConfirmDialog ( this, "Are you sure you want to delete that item?", "Information", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE ) == JOptionPane.YES_OPTION ) {
                    String servletName = (String) servletRow.elementAt ( 0 );
                    // Every key of this entry is dropped from props before the row goes. The row
                    // removal uses the selection index, which still points at this row.
                    Enumeration names = props.propertyNames();
                    while ( names.hasMoreElements() ) {
                        String key = (String) names.nextElement();
                        // entryOf gives the exact entry, so deleting "myhost" keeps
                        // "security.myhost.8080.exit", whose entry is "myhost.8080".
                        if ( servletName.equals( entryOf( key ) ) ) {
                            props.remove( key );
                            System.err.println( "Removed  " + key );
                        }
                    }
                    data.removeElementAt( table.getSelectedRow() );
                    table.clearSelection();
                    table.tableChanged(new TableModelEvent ( tableModel ));
                } else {
                    table.clearSelection();
                }
            }
        } else {
            super.actionPerformed(evt);
        }
    }
    
    /**
     * fetchData does nothing here, since Delete and the window's Ok already write into props.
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
     * Rows come only from key names, so a row added with Add whose window was never confirmed with
     * a setting disappears on reload.
     */
    public void setData() {
        loadData ();
        table.tableChanged(new TableModelEvent (tableModel));
    }
    
    /**
     * Nothing to copy back: the table holds only names, and each setting change reaches props when
     * it is made.
     */
    public void fetchData() {
    }
    
    public String getPropertyComments () {
        return NEWLINE + " Advanced Java Security Settings" + NEWLINE + NEWLINE;
    }
    
    /**
     * A window for one entry; Ok rewrites that entry's keys in the owner's props, and Cancel
     * leaves props untouched.
     */
    static class SecurityTuning extends JFrame implements ActionListener {
        /**
         * gui's type column holds BOOLEAN or null; SecurityTuningPanel only tests whether it is
         * null.
         */
        static final Integer BOOLEAN = new Integer( 0 );
        static final Integer LIST    = new Integer( 1 );
        
        /**
         * One SecurityTuningPanel per gui row, in gui order; Ok reads every one.
         */
        private Vector panels;
        /**
         * Entry name with any ':' already turned into '.', used both to match old keys through
         * entryOf and to build new ones.
         */
        private String servletName;
        
        public Component getButtons() {
            Container panel = new JPanel ();
            AbstractButton okButton = SwingUtils.getButton( "Ok" );
            AbstractButton cancelButton = SwingUtils.getButton( "Cancel" );
            okButton.addActionListener( this );
            cancelButton.addActionListener( this );
            panel.add (okButton);
            panel.add (cancelButton);
            return panel;
        }
        
        /**
         * Ok drops all of the entry's keys first, so a switch set to Default or a list emptied
         * leaves no key. If every panel returns null, the entry has no keys left and the next
         * loadData lists no row for it.
         */
        public void actionPerformed( ActionEvent evt ) {
            String command = evt.getActionCommand();
            if (command.equals("Ok")) {
                // Remove all current security.[servlet].* values
                Enumeration names = owner.props.propertyNames();
                while ( names.hasMoreElements() ) {
                    String key = (String) names.nextElement();
                    if ( servletName.equals( entryOf( key ) ) ) {
                        owner.props.remove( key );
                    }
                }
                
                // Grab the values from this window
                for ( int i = 0; i < panels.size(); i++ ) {
                    SecurityTuningPanel stp = (SecurityTuningPanel) panels.elementAt( i );
                    // a list entry still being typed is committed first
                    if ( stp.table != null && stp.table.getCellEditor() != null )
                        stp.table.getCellEditor().stopCellEditing();
                    // null means the panel holds no value to write, hence the check before reading
                    // names.
                    OrderedProperties newProps = stp.getValues();
                    if ( newProps != null ) {
                        names = newProps.propertyNames();
                        while ( names.hasMoreElements() ) {
                            String key = (String) names.nextElement();
                            owner.props.put( key, newProps.getProperty( key ) );
                        }
                    }
                }
                            
                hide();
                dispose();
            } else if (command.equals("Cancel")) {
                // Only a Yes answer closes the window; otherwise it stays open with the edits
                // intact.
                if ( JOptionPane.showConfirmDialog ( this, "Unsaved changes will be lost, continue?", "Information", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE ) == JOptionPane.YES_OPTION ) {
                    hide();
                    dispose();
                }
            }
        }

        /**
         * Page whose props the panels read when built and that Ok rewrites.
         */
        final AdvSecurityMgrPanel owner;
        /**
         * Row "Start a New Process" yields keys security.<entry>.execute and
         * security.<entry>.execute.cmd; entryOf relies on the last column to strip dotted list
         * names such as "execute.cmd".
         */
        static final Object[][] gui = {
            // optionName               propertySubName                 type        listDesc                      listPropertyName
            { "Create Class Loader",    "createclassloader",            BOOLEAN,    null,       null },
            { "Modify Threads",         "threadaccess",                 BOOLEAN,    null,       null },
            { "Modify Thread Groups",   "threadgroupaccess",            BOOLEAN,    null,       null },
            { "Halt the JVM",           "exit",                         BOOLEAN,    null,       null },
            { "Read System Properties", "readsystemproperties",         BOOLEAN,    null,       null },
            { "Write System Properties","writesystemproperties",         BOOLEAN,    null,       null },
            { "Start Print Jobs",       "print",                        BOOLEAN,    null,       null }, 
            { "Network Multicasting",   "networkmulticast",             BOOLEAN,    null,       null }, 
            { "Start a New Process",    "execute",                      BOOLEAN,    "Allowed Executables", "execute.cmd" },
            { "Load Dynamic Library",   "loadlibrary",                  BOOLEAN,    "Allowed Libraries", "loadlibrary.lib" },
            { "File/Directory Read Access", null,                       null,       "Allowed Files/Dirs",  "readfiles" },
            { "File/Directory Write Access", null,                      null,       "Allowed Files/Dirs",  "writefiles" },
            { "File/Directory Delete Access", null,                     null,       "Allowed Files/Dirs",  "deletefiles" },
            { "Deny Specific Java Packages", null,                      null,       "Denied Java Packages","denypackageaccess"},
            { "Make Network Connections", "networkconnect",             BOOLEAN,    "Allowed Hosts", "networkconnect.hosts" },
            { "Accept Local Network Connections", "networklisten",      BOOLEAN,    "Allowed Ports", "networklisten.ports" },
            { "Accept Network Connections", "networkaccept",            BOOLEAN,    "Allowed Hosts", "networkaccept.hosts" }
        };

        public SecurityTuning ( AdvSecurityMgrPanel owner, String servletName ) {
            super( "Servlet Security Settings - " + servletName );
            this.owner = owner;
            this.servletName = servletName;
    
            setBackground(UIManager.getColor("control"));
            int width = 600;
            int height = 475;
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Centers the window: on a 1920 by 1080 screen, x = 960 - 300 = 660 and y = 540 - 237
            // = 303, with 475 / 2 truncated to 237.
            this.setBounds ( screenSize.width/2 - width / 2, screenSize.height/2 - height / 2, width, height );
            
            panels = new Vector();
            JRunAdminPanel rowColOuter = new JRunAdminPanel();
            // The 17 gui rows give 17 / 2 + 1 = 9 rows of 2 columns, 18 cells; without the + 1 an
            // odd count would leave a panel without a cell.
            rowColOuter.setLayout ( new RowColLayout( gui.length / 2 + 1, 2 ) );
            for ( int i = 0; i < gui.length; i++ ) {
                // Each panel reads its starting values from owner.props while it is built.
                SecurityTuningPanel panel = new SecurityTuningPanel( owner, servletName, gui[i] );
                rowColOuter.add( panel );
                panels.addElement( panel );
            }
            
            
            JRunAdminPanel flowLeftCenter = new JRunAdminPanel();
            // FlowLayout keeps the grid at its preferred size, so the scroll pane scrolls instead
            // of squeezing the panels.
            flowLeftCenter.setLayout( new FlowLayout () );
            flowLeftCenter.add( rowColOuter );
            
            JScrollPane scrollPane = new JScrollPane( flowLeftCenter );
            scrollPane.setBackground(UIManager.getColor("control"));
            scrollPane.setBorder(BorderFactory.createTitledBorder(" Security Settings for Host '" + servletName + "'" ));
            getContentPane().setLayout( new BorderLayout() );
            getContentPane().add( scrollPane, "Center" );
            getContentPane().add( getButtons(), "South" );
            // Shown from the constructor, so creating the window is enough to open it.
            setVisible( true );
        }
    
    }
    
    /**
     * Edits one setting: a three-way Enabled/Disabled/Default switch when the type is set, and a
     * one-column editable list when a list name is set; getValues turns both into keys.
     */
    static class SecurityTuningPanel extends JRunAdminPanel implements ActionListener {
        final AdvSecurityMgrPanel owner;

        /**
         * One Vector per list item, with the text at element 0; stays null when the setting has no
         * list.
         */
        Vector data = null; 
        JRadioButton enabled;
        JRadioButton disabled;
        JRadioButton defaultvalue;
        String servlet = null;
        
        JRunAdminTable table;
        TableModel tableModel;
        
        String desc = null;
        String prop = null;
        Integer type = null;
        String listDesc = null;
        String list = null;

        /**
         * Example for "execute" with Disabled selected and rows "a", " ", "b":
         * security.<entry>.execute=false and security.<entry>.execute.cmd=a,b. Default writes no
         * key, and an empty result gives null.
         */
        public OrderedProperties getValues() {
            OrderedProperties props = new OrderedProperties();
            if ( type != null ) {
                String value = null;
                if ( enabled.isSelected() ) {
                    value = "true";
                } else if ( disabled.isSelected() ) {
                    value = "false";
                }
                if ( value != null ) {
                    props.put ( "security." + servlet + "." + prop, value );
                }
            }
            if ( list != null ) {
                String value = null;
                for ( int i = 0; i< data.size(); i++ ) {
                    Vector row = (Vector) data.elementAt ( i );
                    String item = (String) row.elementAt ( 0 );
                    // Blank rows, such as one added and never typed in, add nothing to the joined
                    // value.
                    if ( item == null || item.trim().length() == 0 ) {
                        continue;
                    }
                    if ( value == null ) {
                        value = item;
                    } else {
                        // Items are joined as typed; the constructor splits on commas, so an item
                        // holding a comma comes back as two rows.
                        value += "," + item;
                    }
                }
                if ( value != null && value.trim().length() > 0 ) {
                    props.put ( "security." + servlet + "." + list, value );
                }
            }
            return props.size()> 0 ? props : null;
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

        /**
         * All three buttons share one ButtonGroup, so choosing one deselects the others.
         */
        public Component getRadio ( String prop ) {
            enabled = new JRadioButton ("Enabled");
            enabled.setActionCommand ("Enabled");
            disabled = new JRadioButton ("Disabled");
            disabled.setActionCommand ("Disabled");
            defaultvalue = new JRadioButton ("Default");
            defaultvalue.setActionCommand ("Default");
            ButtonGroup buttonGroup = new ButtonGroup ();
            buttonGroup.add (enabled);
            buttonGroup.add (disabled);
            buttonGroup.add (defaultvalue);
            Container panel = new JPanel ();
            panel.setLayout (new GridLayout(0,3));
            panel.add (enabled);
            panel.add (disabled);
            panel.add (defaultvalue);
            // The "default" entry cannot be switched to Default by the user, only to Enabled or
            // Disabled.
            if (servlet.equals ("default")) {
                defaultvalue.setEnabled(false);
            }
            return panel;
        }
        
        /**
         * Sets the table and tableModel fields that actionPerformed uses; the list is shown at a
         * preferred 250 by 75 pixels.
         */
        public Component getTable ( String listName, Vector data ) {
            String[] columns = { listName };
            tableModel = SwingUtils.getTableModel( data, columns );
            table = new JRunAdminTable( tableModel );
            JComponent scrollPane = new JScrollPane( table );
            scrollPane.setPreferredSize( new Dimension ( 250, 75 ) );
            return scrollPane;
        }
        
        /**
         * These buttons are added only when the setting has a list, so table is set whenever they
         * fire.
         */
        public void actionPerformed( ActionEvent evt ) {
            String command = evt.getActionCommand();
            // A list entry still being typed is committed before rows are added or removed.
            if ( table.getCellEditor() != null )
                table.getCellEditor().stopCellEditing();
            if (command.equals("Add")) {
                int rowNeeded = table.getRowCount();
                Vector row = new Vector();
                row.addElement( "" );
                data.addElement( row );
                table.tableChanged(new TableModelEvent ( tableModel ));
                // As in the page's Add, the table learns of the row before it is selected.
                table.setRowSelectionInterval( rowNeeded, rowNeeded );  
                table.tableChanged(new TableModelEvent ( tableModel ));
            } else if (command.equals("Delete")) {
                if ( table.getSelectedRow() < 0 ) {
                    JOptionPane.showMessageDialog ( this, "You must first select an item to delete.", "Information", JOptionPane.INFORMATION_MESSAGE );
                } else {
                    if ( JOptionPane.showConfirmDialog ( this, "Are you sure you want to delete that item?", "Information", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE ) == JOptionPane.YES_OPTION ) {
                        // Only data changes here; props changes when the window's Ok reads
                        // getValues.
                        data.removeElementAt( table.getSelectedRow() );
                        table.clearSelection();
                        table.tableChanged(new TableModelEvent ( tableModel ));
                    } else {
                        table.clearSelection();
                    }                        
                }
            }
        }


        /**
         * settings is one gui row; current values come from owner.props, so the panel shows props
         * as it is when Edit is pressed.
         */
        public SecurityTuningPanel( AdvSecurityMgrPanel owner, String servlet, Object[] settings ) {
            this.owner = owner;
            this.servlet = servlet;
            desc = (String) settings[0];    // descriptive name of setting
            prop = (String) settings[1];    // property name (Boolean only)
            type = (Integer) settings[2];   // BOOLEAN, or null when there is no switch
            listDesc = (String) settings[3];   // descriptive name of list (List only)
            list = (String) settings[4];   // property name of list (List only)
            if ( list != null ) {
                data = new Vector();
                String servletProperty = owner.props.getProperty( "security." + servlet + "." + list );
                if ( servletProperty != null ) {
                    // StringTokenizer skips empty tokens, so "a,,b" gives just the rows "a" and
                    // "b".
                    StringTokenizer st = new StringTokenizer( servletProperty, "," );
                    if ( st.countTokens() > 0 ) {
                        while ( st.hasMoreTokens() ) {
                            Vector row = new Vector();
                            row.addElement( st.nextToken() );
                            data.addElement( row );
                        }
                    }
                }
            }
            
            JRunAdminPanel core = new JRunAdminPanel();
            
            if ( type != null ) {
                
                core.add( getRadio ( prop ) );
                // Only "true" and "false" pick a switch; a missing key or any other value shows
                // Default, and Ok then writes no key for this setting.
                String value = owner.props.getProperty( "security." + servlet + "." + prop );
                if ( value != null ) {
                    if ( value.equals( "true" ) ) {
                        enabled.setSelected( true );
                    } else if ( value.equals( "false" ) ) {
                        disabled.setSelected( true );
                    } else {
                        defaultvalue.setSelected( true );
                    }
                } else {
                    defaultvalue.setSelected( true );
                }
            }
            JRunAdminPanel panel = new JRunAdminPanel ();
            panel.setLayout (new CenteredColumnLayout ());
            panel.setBorder(BorderFactory.createTitledBorder(" " + desc + ":"));
            // A gui row with a null type shows only its list, and one with a null list name shows
            // only its switch.
            if ( type != null ) {
                panel.add (core);
            }
            if ( list != null ) {
                panel.add( getTable( listDesc, data ) );
            }
            if ( list != null ) {
                panel.add( getButtons() );
            }
            add( panel );
        }
    }
}
