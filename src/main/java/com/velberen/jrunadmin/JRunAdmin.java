/*
 * Top-level admin panel. The constructor stores the parent and the reader, places a tabbed pane in
 * the centre, and takes the root directory from the reader. init reads admin.properties, sets the
 * static JRUN_PLATFORM, creates one tab for each panel class named there by reflection, optionally
 * adds an About tab, and hands the loaded panels to the reader. init must be called once after
 * construction and before the panel is shown; pages reach the reader through
 * getJrunPropertyReaderWriter.
 */
package com.velberen.jrunadmin;

import com.velberen.util.OrderedProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;

public class JRunAdmin extends JRunAdminPanel implements AdminPanelConstants {

    public static Image INFO_LOGO;
    public static Image LIVE_LOGO;
    public static Image ADMIN_LOGO;

    /**
     * Platform number from ui.platform. It stays 0 when the key is missing or is not a number.
     * GeneralPage hides the servlets directory when it is JRUN_ISAPI_MS.
     */
    public static int JRUN_PLATFORM = 0;

    private Vector tabList;
    private JTabbedPane tabManager;
    private Component parent;
    private boolean exitOnClose;      // true if the app exits on close
    private String rootDirectory;     // the jrun directory
    protected Hashtable jrunProperties;

    IJrunPropertyReaderWriter jrunPropertyReaderWriter = null;

    public void init() {
        String pnames = null;
        AdminPanelInterface panel;
        OrderedProperties admin_props =
            jrunPropertyReaderWriter.loadProperties("admin.properties");

        try {
            JRUN_PLATFORM = Integer.parseInt(admin_props.getProperty("ui.platform"));
        } catch (NumberFormatException nfe) {}

        if (admin_props != null) {
            pnames = admin_props.getProperty("ui.panels");
        }

        // panel class names
        if (pnames != null) {
            // ui.panels is a comma-separated list of ids, and each id is looked up as
            // "ui.panel.<id>" to get a class name. For example, ui.panels=gen,cs with
            // ui.panel.gen=com.velberen.jrunadmin.GeneralPage creates a GeneralPage. Tokens are
            // not trimmed, so "gen, cs" looks up "ui.panel. cs".
            StringTokenizer st = new StringTokenizer(pnames, ",");
            // The meter is sized to the number of ids but advances only for panels that load, so
            // it can stop short of its total.
            ProgressMeter progressMeter = new ProgressMeter(st.countTokens());
            int count = 0;
            String pname = null;

            while (st.hasMoreTokens()) {
                try {
                    pname = admin_props.getProperty("ui.panel." + st.nextToken());

                    if (pname == null) {
                        // Ids with no class name are skipped without a message.
                        continue;
                    }

                    // The class must have a public no-argument constructor, implement
                    // AdminPanelInterface and be a Component; otherwise the exception is caught
                    // below and that tab is left out.
                    panel =
                        (AdminPanelInterface) Class.forName(pname).newInstance();
                    // init gives the panel this admin, through which pages reach the reader.
                    panel.init(this);
                    tabManager.addTab(panel.getTitle(), (Component) panel);
                    tabList.addElement(panel);
                    count++;
                    progressMeter.setCurrent(count);
                } catch (Exception e) {
                    // One failing panel is reported and skipped, and the loop goes on with the
                    // rest.
                    System.err.println("Loading panel " + pname + ": " + e.getMessage());
                    e.printStackTrace();
                }
            } // end while

            progressMeter.setVisible(false);
        } // end if
        String about = admin_props.getProperty("ui.about");
        // Only the exact value "true" adds the About tab.
        if (about != null && "true".equals(about))
        {
            AboutPage aboutPage = new AboutPage(this);
            tabManager.addTab(aboutPage.getTitle(), aboutPage);
        }

        // tabList holds only the panels that loaded; the About page is not in it.
        jrunPropertyReaderWriter.setTabList(tabList);
    }

    public boolean exitOnClose() {
        return exitOnClose;
    }

    public void setExitOnClose(boolean exitOnClose) {
        this.exitOnClose = exitOnClose;
    }

    public void setRootDirectory(String directory) {
        this.rootDirectory = directory;
    }

    public String getRootDirectory() {
        return rootDirectory;
    }

    public Component getParentComponent() {
        return parent;
    }

    public IJrunPropertyReaderWriter getJrunPropertyReaderWriter() {
        return jrunPropertyReaderWriter;
    }

    public static void setUILookAndFeel() {
        try {
            Compiler.disable();
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            Compiler.enable();
        } catch (Exception e) {
            System.out.println("setting look and feel: " + e);
        }
    }

    public JRunAdmin(Component parent, IJrunPropertyReaderWriter reader) {
        super();

        this.parent = parent;
        this.jrunPropertyReaderWriter = reader;
        tabList = new Vector();
        tabManager = new JTabbedPane();
        setLayout( new BorderLayout() );
        add( tabManager, BorderLayout.CENTER );
        setExitOnClose(true);
        // This is only a default; JRunAdminApp replaces it with the canonical root path before
        // init.
        setRootDirectory( reader.getRootDirectory() );
    }

}
