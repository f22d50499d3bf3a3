/*
 * Edits a list of timed requests as a seven-column table plus one enable check box, backed by the
 * properties loaded from scheduler.properties. getInterface loads the properties, builds the table
 * over the data vector and fills it through loadData; setData repeats that fill later, and
 * actionPerformed adds and removes rows in data. getProperties calls fetchData, which rebuilds the
 * properties from scratch as total, the numbered entries 1 to total, and enabled. getInterface has
 * to run before loadData, setData, fetchData, getProperties or actionPerformed, because they use
 * table, data, props or the check box that it creates.
 */
package com.velberen.jrunadmin;

import com.velberen.swing.SwingUtils;
import com.velberen.util.OrderedProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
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

public class SchedulerPanel extends PropertyPage {
 
        
    private static final String Instructions1 = "These are advanced settings. If you are using"; 
    private static final String Instructions2 = "JRun in client/server mode, you should have at"; 
    private static final String Instructions3 = "least one JRun server running somewhere.";
    
    private String TAB_TITLE = "Scheduler";
    /**
     * Read by getInterface to load the properties and returned by getPropertyFileName, so both
     * name the same file.
     */
    private String PROPERTY_FILENAME = "scheduler.properties";
    
    private JRunAdminTable table;
    private TableModel tableModel;
    /**
     * Table rows, each a Vector of seven Strings in column order Sec to Request; code that changes
     * it follows with table.tableChanged, as setData and actionPerformed do.
     */
    private Vector data;
    private JTextField sampleField;
    private JCheckBox schedulerMode;
    
    public void init(JRunAdmin admin) {       
        super.init(admin);        
    }
    

     public Component getInterface() { 
    
    
        
        String[] colNames={"Sec","Min","Hour","Day","Mon","Weekday","Request"};
        // Kept in the inherited props field, which loadData reads and fetchData later replaces
        // with a new object.
        props=admin.getJrunPropertyReaderWriter().loadProperties(PROPERTY_FILENAME); 

        
        JRunAdminPanel p1 = new JRunAdminPanel();
        p1.setLayout(new BorderLayout());
        
        JRunAdminPanel cb1 = new JRunAdminPanel();
        cb1.setLayout(new FlowLayout());
        schedulerMode=  new JCheckBox(" Enable JRun Scheduler");
        cb1.add(schedulerMode);
        p1.add("Center",cb1);            

        // Only the exact string "true" checks the box; a missing key falls back to "" and leaves
        // it unchecked.
        schedulerMode.setSelected(props.getProperty("enabled","").equals("true"));

        
        data=new Vector();
        // The same data Vector is handed to the model here and later emptied and refilled in
        // place, never replaced.
        tableModel=SwingUtils.getTableModel(data,colNames);
        table=new JRunAdminTable(tableModel);
        
        
        
        JScrollPane scrollPane= new JScrollPane(table);
        
        JRunAdminPanel p2 = new JRunAdminPanel();
        p2.setLayout(new BorderLayout());
        p2.add("Center", scrollPane);
        p2.add("South", getButtons());
        p2.setBorder(BorderFactory.createTitledBorder(" Available JRun Servers "));
        
        
        
     
        // Fills data from props once the table has been built over it.
        loadData();
        
        
        JRunAdminPanel panel = new JRunAdminPanel();
        panel.setLayout(new BorderLayout());
        panel.add("Center", p1);
        
        JRunAdminPanel panel2 = new JRunAdminPanel();
        panel2.setLayout(new BorderLayout());
        panel2.add("North", panel);
        panel2.add("Center",p2);
        panel2.setBorder(
            BorderFactory.createTitledBorder(" Sample Panel "));

        return panel2;


        
    }
    
    /*
    ** this updates the data table from the
    ** jrun scheduler properties file
    */
    public void loadData() {
        
        // Empties data in place, keeping the same Vector object that was passed to getTableModel.
        data.setSize(0);

        // A missing or non-numeric total makes parseInt throw, and the empty catch leaves total at
        // 0, so no rows are loaded.
        int total=0;
        try{
            total=Integer.parseInt(props.getProperty("total"));
        }catch(Exception e) {
        }
        
        
        
        for(int x=0;x<total;x++) {
            String dataStr=props.getProperty(""+(x+1));             
            StringTokenizer st=new StringTokenizer(dataStr);
            
            Vector row=new Vector();
            row.addElement(st.nextToken());
            row.addElement(st.nextToken());
            row.addElement(st.nextToken());
            row.addElement(st.nextToken());
            row.addElement(st.nextToken());
            row.addElement(st.nextToken());
            // the request is the rest of the line, without the space before it or the one
            // fetchData writes after it
            row.addElement(st.nextToken("").trim());            
            
            data.addElement(row);        
        }                
        
    
    }
    /**
     * actionPerformed tells the two buttons apart by the action commands "Add" and "Delete".
     */
    public Component getButtons(){              
        
            JPanel panel = new JPanel();
            AbstractButton add = SwingUtils.getButton("Add");
            AbstractButton del = SwingUtils.getButton("Delete");
                        
            add.addActionListener(this);
            del.addActionListener(this);
            
            panel.add(add);
            panel.add(del);
            
          

        return panel;        
    }
     public void actionPerformed(ActionEvent e) {
        String ac=e.getActionCommand();                               
        // Commits any cell still being edited, so the typed text reaches data before Save.
        CellEditor cellEditor = table.getCellEditor();
        if(cellEditor!=null)
            cellEditor.stopCellEditing();
        if(ac.equals("Add")){            
                               
            // Taken before the append, the row count is the index the new row will get; with 3
            // rows it is 3, and that row is then selected.
            int selectedRow=table.getRowCount();

            Vector row=new Vector();            
            // Sec starts empty while the other time fields default to "*", so fetchData skips this
            // row until a seconds value is typed in.
            row.addElement("");
            row.addElement("*");
            row.addElement("*");
            row.addElement("*");
            row.addElement("*");
            row.addElement("*");
            row.addElement("http://");
            data.addElement(row);
            table.tableChanged(new TableModelEvent(tableModel));
            table.setRowSelectionInterval(selectedRow,selectedRow);
            table.tableChanged(new TableModelEvent(tableModel));
            
        }else if(ac.equals("Delete")){            
           
           
           // A negative index means no row is selected, so nothing is removed and only a message
           // is shown.
           if(table.getSelectedRow()<0){
             JOptionPane.showMessageDialog(this,  
             "You must first select an item to delete.", "Information", 
             JOptionPane.INFORMATION_MESSAGE);   
           }else{ 
             int select = JOptionPane.showConfirmDialog(this,   
            "Are you sure you want to delete that item?", "Information",                                                               
              JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);  

             // Any answer but Yes only drops the selection.
             if(select==JOptionPane.YES_OPTION){
             data.removeElementAt(table.getSelectedRow());
             table.clearSelection();
             table.tableChanged(new TableModelEvent(tableModel));
             }else
             table.clearSelection();
          }           
                      
        
        }else{
            // Any other command goes to the inherited handler.
            super.actionPerformed(e);
        }
    }
    
     
    /**
     * Rebuilds props from the table first, so the caller gets what the user sees rather than what
     * was loaded.
     */
    public OrderedProperties getProperties() {        
        fetchData();
        return props;        
    }
    
    public String getTitle() {
        return TAB_TITLE;
    }
    
    public String getPropertyFileName () {
        return PROPERTY_FILENAME;
    }
    
   /**
    * Reverse of fetchData: re-reads whatever props now holds into the table and the check box.
    */
   public void setData() { 
        
        loadData();
        table.tableChanged(new TableModelEvent(tableModel));
        
        if(props.getProperty("enabled","").equals("true"))
            schedulerMode.setSelected(true);
        else
            schedulerMode.setSelected(false);
        
    
    }
   
    public void fetchData(){

          // A fresh object, so any key loaded from the file other than total, the numbered entries
          // and enabled is not written back.
          props = new OrderedProperties();
        
        // Set first so total reads 0 when no row is saved; each saved row then raises it.
        props.put("total","0");       
        
        // count grows only for saved rows, keeping the numbering gap-free: rows A, B with a blank
        // cell, and C are saved as 1=A, 2=C and total=2.
        int count=0;
        for(int x=0;x<data.size();x++) {
            Vector row=(Vector)data.elementAt(x);
            
            String value="";            
            boolean blank=false;
            for(int y=0;y<row.size();y++){
                // A blank cell cannot be read back from the line, so a row holding one is not
                // saved.
                blank=blank||((String)row.elementAt(y)).trim().equals("");
                // Each cell is followed by one space, so a saved line ends in a space, which
                // loadData trims off the request.
                value+=(String)row.elementAt(y)+" ";                
            }
            
            if(blank)
                continue;
            props.put(""+(++count),value);
            props.put("total",""+count);
        }
        
        // Written as "true" or "false", the form getInterface and setData test for.
        props.put("enabled",(schedulerMode.isSelected() ? "true" : "false"));        

    } 


    
     /**
      * Returns the explanatory lines on the entry format, each one starting with the inherited
      * NEWLINE.
      */
     public String getPropertyComments() {
        StringBuffer b=new StringBuffer();
        
        
        b.append(NEWLINE +" The format is similar to Unix crontab, with the addition of a");
        b.append(NEWLINE +" leading seconds field. Only the cmd argument may contain whitespace."); 
        b.append(NEWLINE +" The other arguments contain either \"*\" as a wildcard, or a");
        b.append(NEWLINE +" comma-separated lists of 1 or more expressions, where an expression");
        b.append(NEWLINE +" is a legal value or a range of legal values specified by the");
        b.append(NEWLINE +" starting and ending values seperated by a \"-\".  What a legal value is");
        b.append(NEWLINE +" depends on the argument.");
        b.append(NEWLINE +" For example: \"0,30 * * * * * foo\" is the \"foo\" command every 30 seconds;");       
        b.append(NEWLINE +" \"0 0 1 * * mon-fri\" occurs at 1 a.m. Monday thru Friday.");
        b.append(NEWLINE +"");
        b.append(NEWLINE +" Edge conditions (e.g., the 31st day of");
        b.append(NEWLINE +" months with only 30 days) still occur (e.g., on the 1st of the");
        b.append(NEWLINE +" next month)--without generating an error.  The dayOfWeek and");
        b.append(NEWLINE +" day (of month) are or'ed together, e.g., \"0 0 0 8,11 * mon\" occurs");
        b.append(NEWLINE +" midnight every Monday and on the 8th and 11th of every month.");
        b.append(NEWLINE +" However, if one is a \"*\", then it is ignored, e.g., \"0 0 0 * * mon\"");
        b.append(NEWLINE +" does not occur every day--only every Monday.");
        b.append(NEWLINE +"");
        b.append(NEWLINE +" 1st param second 0-59, the only argument which cannot contain *");
        b.append(NEWLINE +" 2nd param minute 0-59");
        b.append(NEWLINE +" 3rd param hour 0-23");
        b.append(NEWLINE +" 4th param day 1-31");
        b.append(NEWLINE +" 5th param month jan,feb,mar,apr,may,jun,jul,aug,sep,oct,nov,dec");
        b.append(NEWLINE +" 6th param dayOfWeek sun,mon,tue,wed,thu,fri,sat");
        b.append(NEWLINE +" 7th param full request string (i.e. http://hostname.com/request?name=value)");        
        b.append(NEWLINE +"");
        
        return b.toString();
    }

}
