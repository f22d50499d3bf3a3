/*
 * Shows a modal table for editing a comma-separated list of name=value pairs and hands the edited
 * list back as a string. showDialog builds a new dialog, whose constructor splits the given string
 * into two-column rows, and setVisible does not return while the modal dialog is open, until Ok or
 * Cancel disposes it. Ok joins the complete rows into the static value, Cancel leaves value as the
 * string passed in, and getValue then returns it.
 */
package com.velberen.jrunadmin;

import com.velberen.swing.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

class TableDialog  extends JDialog implements ActionListener{
  
    /**
     * Static, so every dialog shares one dialog reference and one value; read value with getValue
     * after showDialog returns and before the next showDialog overwrites it.
     */
    static TableDialog dialog;
    static String value ="";
    
    JRunAdminTable table;
    TableModel tableModel;    
    Vector data;

    public static void showDialog(Component comp,String value,String title){

    Frame frame = JOptionPane.getFrameForComponent(comp);
    // The constructor stores value, so a later Cancel hands back the input unchanged.
    dialog = new TableDialog(frame,value,title);
    dialog.setLocationRelativeTo(comp);
    dialog.setVisible(true);
      }

    public static String getValue(){
      return value;
    }

    /**
     * actionPerformed tells the buttons apart by the commands "Add", "Delete", "Ok" and "Cancel".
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
    public Component getOkCancelButtons(){              
        
            JPanel panel = new JPanel();
            AbstractButton ok = SwingUtils.getButton("Ok");
            AbstractButton cancel = SwingUtils.getButton("Cancel");
                        
            ok.addActionListener(this);
            cancel.addActionListener(this);
            
            panel.add(ok);
            panel.add(cancel);
            
          

        return panel;        
    }
     public void actionPerformed(ActionEvent e) {
        String ac=e.getActionCommand();                               
        
        if(ac.equals("Add")){            
         
           int selectedRow=table.getRowCount();
            
            Vector row=new Vector();            
            // Both cells start empty, so Ok drops this row unless both are filled in.
            row.addElement("");
            row.addElement("");
            data.addElement(row);
            table.tableChanged(new TableModelEvent(tableModel));
            table.setRowSelectionInterval(selectedRow,selectedRow);
            table.tableChanged(new TableModelEvent(tableModel));
            
        }else if(ac.equals("Delete")){            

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
             // The confirm dialog returns only after the user answers, and the row still selected
             // then is the one removed.
             data.removeElementAt(table.getSelectedRow());
             table.clearSelection();
             table.tableChanged(new TableModelEvent(tableModel));
             }else
             table.clearSelection();
          }             
        }else if(ac.equals("Ok")){            
          
          // Commits a cell still being edited so its text is part of the result.
          CellEditor celledit = table.getCellEditor();
          if (celledit != null) {
            celledit.stopCellEditing();
          }          
          // null marks that no pair is kept yet, so the first one gets no leading comma: rows
          // (a,1), (b,""), (c,2) give "a=1,c=2".
          value =null;

        // join the complete rows into "name=value,name=value"
        for (int i = 0; i < data.size(); ++i) {
               
            Vector row = (Vector)data.elementAt(i);
            String name="",val="";
           
            name=(String)row.elementAt(0);
            val =(String)row.elementAt(1);

          if(name.trim().equals("")||val.trim().equals(""))
          continue;

            if(value==null)
                value=name+"="+val;
           else
                value=value+","+name+"="+val;
        }

         // With no complete row the result is the empty string, never null.
         if(value==null)
                value="";
        this.hide();
        this.dispose();          
        } else if(ac.equals("Cancel")){
                                    
          // value still holds the string the constructor stored.
          this.hide();
          this.dispose();          

        }           
}

   
    
    /**
     * Private, so dialogs are made only through showDialog; the true argument makes the dialog
     * modal.
     */
    private TableDialog (Frame frame, String value, String title ) {
        super(frame, title, true);
        TableDialog.value = value;
        
        
        
        
        String[] colNames={"Name","Value"};
         
        data=new Vector();
        tableModel=SwingUtils.getTableModel(data,colNames);
        table=new JRunAdminTable(tableModel);
        
        // Empty items between commas are skipped. An item with no "=" becomes a row with an empty
        // value, an item of only "=" a row with both empty, and in "a=b=c" only a and b are kept.
        StringTokenizer st = new StringTokenizer(TableDialog.value,",");

        while(st.hasMoreTokens()){
           String tk = st.nextToken();
           StringTokenizer st2 = new StringTokenizer(tk,"=");
           // With "=x" the tokenizer finds only x, so x becomes the name and the value is empty.
           String name= st2.hasMoreTokens() ? st2.nextToken() : ""; 
           String val="";
           if(st2.hasMoreTokens())
              val =st2.nextToken(); 
            
            Vector row=new Vector();
            row.addElement(name);
            row.addElement(val);            
            data.addElement(row);
        }
        
        JScrollPane scrollPane= new JScrollPane(table);       
        // Preferred and minimum size are the same 350 by 180, so pack gives the table area that
        // size.
        scrollPane.setPreferredSize(new Dimension(350, 180));
        scrollPane.setMinimumSize(new Dimension(350, 180));
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        JRunAdminPanel p1 = new JRunAdminPanel();
        p1.setLayout(new BorderLayout());
        p1.add("Center", scrollPane);
        p1.add("South", getButtons());
        p1.setBorder(BorderFactory.createTitledBorder(" Init Args Settings "));
        
        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        container.add("Center",p1);
        container.add("South",getOkCancelButtons());
        pack();            
            
    }
 
}
