/*
 * Collects the proxy host, proxy port and JRun Service Manager (jsm) choice for installing a proxy
 * connector, in an AWT panel of four rows. show() first copies the install directory from the
 * parent setup GUI into jrundir and then fills the chooser from the jsm-* directories found there,
 * so it must run before validateData, which builds paths from jrundir. validateData checks that
 * every field is non-empty and, if so, writes the entered port into the chosen jsm's
 * endpoint.properties. The host and port fields start from the shared defaults of
 * ApacheConnectorInstaller.
 */
package com.velberen.jrun.install;

import com.velberen.awt.Box;
import com.velberen.awt.CenteredColumnLayout;
import com.velberen.awt.MultiLineLabel;
import com.velberen.jrun.install.apache.ApacheConnectorInstaller;
import com.velberen.util.OrderedProperties;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FilenameFilter;

/**
 * This class handles server listing, and selection of a JRun Instance for installing a proxy connector.
 */

public class JsmJsePanel extends Panel implements DataValidator {

   /**
    * Holds jsm names with the "jsm-" prefix removed; getJSM returns the selected one.
    */
   Choice jsmChoice;
   TextField tHost;
   TextField tPort;
   /**
    * Null until show() runs; validateData and listJSEs both build paths from it.
    */
   String jrundir;
   JRunSetupGUI parentSetupGUI;

   public JsmJsePanel(JRunSetupGUI parentSetupGUI) {
      super();
      this.parentSetupGUI=parentSetupGUI;
      tHost = new TextField();
      tHost.setText(ApacheConnectorInstaller.DEFAULTS.getProperty("proxyhost"));
      Box hostBox = new Box(tHost, "Proxy Host");
      tPort = new TextField();
      tPort.setText(ApacheConnectorInstaller.DEFAULTS.getProperty("proxyport"));
      Box portBox = new Box(tPort, "Proxy Port");
      Panel proxyPanel = new Panel(new GridLayout(1,2));
      proxyPanel.add(hostBox);
      proxyPanel.add(portBox);
      Panel langPanel = new Panel(new BorderLayout());
      langPanel.add("North", proxyPanel);
      String proxyText =
         "The proxy host and proxy port specify the host and port of which the\nJRun Proxy server will use to listen for requests from the connector.\nThe predifined host is the IP of the local host. You must enter a new port\nif the predefined port is already being used by another process.";
      jsmChoice= new Choice();       
      Panel c = new Panel();
      c.setLayout(new CenteredColumnLayout());
      c.add(jsmChoice);
      Box jsmBox= new Box(c,"Select JRun Service Manager");
      Panel bp= new Panel();
      bp.add(jsmBox);
      Panel options = new Panel(new BorderLayout());
      options.add(bp,"North");
      String jsmText =
         "The following allows you to specify the specific jsm/jse instance containing\nthe JRun Proxy  ";

      setLayout(new GridLayout(4,1));
      add(new MultiLineLabel(proxyText,false));
      add(langPanel);
      add(new MultiLineLabel(jsmText,false));        
      add(options);
      
   }

  /** 
   * Validate method checks panel data fields
   * @return boolean indicating all fields are populated
   */
  public boolean validateData () {        
        
        String jse=getJSE();
        String jsm=getJSM();
        String host= getHost();
        String port= getPort();

        // getJSE returns the fixed text "jse", so only the jsm, host and port checks can fail
        // here.
        boolean ok= ((jse != null) && (!(jse.equals("")))
                      && (jsm != null) && (!(jsm.equals("")))
                      && (host != null) && (!(host.equals("")))
                      && (port != null) && (!(port.equals(""))));

        if (ok) {
            // With jrundir /opt/jrun and jsm "default" this gives
            // /opt/jrun/jsm-default/properties/services/jcp/endpoint.properties.
            String p = jrundir + File.separator + "jsm-" + jsm + File.separator + "properties" + File.separator + "services" + File.separator + "jcp" + File.separator + "endpoint.properties";
            File f = new File(p);
            // Falls back to a properties tree directly under jrundir when the jsm-specific file is
            // absent.
            if (!f.exists()) {
                p = jrundir + File.separator + File.separator + "properties"  + File.separator + "services" + File.separator + "jcp" + File.separator + "endpoint.properties";
            }            

            // A failed load or save is only printed to stderr; the method still returns ok, so
            // validation does not depend on the write.
            try {
                OrderedProperties props = ConnectorInstaller.loadProperties(p);
                props.put("endpoint.main.port", port);
                ConnectorInstaller.saveProperties(p, props, "");
            } catch (Exception e) {
                System.err.println ("Cannot find file " + p);
            }
        }

        return(ok);
  }  

  public String getJSE() {
    return "jse";
  }
/**
 * Gives the panel a 10 pixel margin on every side.
 * @return Insets of 10 on each side
 */
  public Insets getInsets() {
      return new Insets(10,10,10,10);
  }

  public String getHost() {
    return tHost.getText();
  }
  
  /**
   * obtains a listing of servers belonging to a single jsm
   */
  public void listJSEs(Choice c, String jsm) {
     // With jsm "default" this lists /opt/jrun/jsm-default/services when jrundir is /opt/jrun.
     File dir = new File(jrundir+File.separator+"jsm-"+jsm+File.separator+"services");
     c.removeAll();
     // The choice is cleared first, so a missing services directory leaves it empty.
     if (!dir.exists())
       return;

     // JSEDirFilter keeps only entries that contain properties/rules.properties.
     String list[] = dir.list(new JSEDirFilter());
     for (int i=0; i<list.length; i++)
       c.addItem(list[i]);
  }

  public void show() {
     // Must come before initializeJSMChoice, which lists this directory.
     jrundir=parentSetupGUI.getInstallDirectory();
     initializeJSMChoice();
     // Prefers the "default" entry; if there is none, Choice.select(String) leaves the first
     // entry, chosen by initializeJSMChoice, selected.
     jsmChoice.select("default");
     super.show(); 
  }

  private void initializeJSEChoice() {
  }

  private void initializeJSMChoice() {
     jsmChoice.removeAll();
     class JSMDirFilter implements FilenameFilter {
        public boolean accept(File dir, String name) {
           // Accepts names starting with "jsm-" whose lowercase form does not end in "-admin", and
           // only if they are directories.
           if (name.indexOf("jsm-")==0 && (!name.toLowerCase().endsWith("-admin"))) {
              File fJSM=new File(dir.getPath()+File.separator+name);
              return fJSM.isDirectory();
           }
           return false;
        }
     }
     String [] jsmFiles= new File(jrundir).list(new JSMDirFilter());
     if (jsmFiles!=null) {
        for (int i=0; i<jsmFiles.length; i++) {
           // Drops the four-character prefix, so "jsm-default" is shown as "default".
           jsmChoice.add(jsmFiles[i].substring(4,jsmFiles[i].length()));
        }                                            
     }
     // list() gives null when jrundir is not a readable directory; either way the chooser then
     // offers only "default".
     if (jsmFiles==null || jsmFiles.length==0)
       jsmChoice.add("default");
     jsmChoice.select(0);
  }

  public String getJSM() {
    return jsmChoice.getSelectedItem();
  }

  public String getPort() {
    return tPort.getText();
  }

  class JSEDirFilter implements FilenameFilter {

     public boolean accept (File dir, String name) {
        // For an entry "jse" this checks dir/jse/properties/rules.properties.
        String s=File.separator+name+File.separator+"properties"+File.separator+"rules.properties";
        File f=new File(dir.getPath()+s);
        return f.exists();
     }
  }

  /**
   * On a selection change, refills the Choice given to its constructor with the servers of the jsm
   * now selected in jsmChoice.
   */
  class JSMChoiceListener implements ItemListener {
     Choice c ;
     public JSMChoiceListener(Choice c) {
        this.c = c;
     }
     public void itemStateChanged(ItemEvent e) {
        listJSEs(c, jsmChoice.getSelectedItem());
     }

  }


}
