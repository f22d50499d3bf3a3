/*
 * Builds the "General" tab for jrun.properties. getInterface loads the file into props and builds
 * labelled text fields for the root directory, servlets directory, logging directory and
 * SingleThreadModel pool size. setData copies props into the fields, and fetchData writes the
 * fields back into the same props object, so getProperties returns the loaded keys with the edited
 * values. The servlets field exists only when JRUN_PLATFORM is not JRUN_ISAPI_MS. getInterface
 * must run first, since it creates props and the fields.
 */
package com.velberen.jrunadmin;

import com.velberen.awt.ColumnLayout;
import com.velberen.swing.SwingUtils;
import com.velberen.util.OrderedProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

public class GeneralPage extends PropertyPage {

    public static final String TAB_TITLE = "General";
    private final String PROPERTY_FILENAME = "jrun.properties";
    /**
     * These fields stay null until getInterface creates them.
     */
    private JTextField jrunRoot; 
    private JTextField loggingDir;
    private JTextField servletsDir;
    private JTextField poolSize;

    public void init(JRunAdmin admin) {
        super.init(admin);
    }

    public Component getInterface() {
        // props is reloaded from the file on each call.
        props = this.admin.getJrunPropertyReaderWriter().loadProperties(PROPERTY_FILENAME);
        JRunAdminPanel general = new JRunAdminPanel();
        general.setLayout(new ColumnLayout());

        general.add(SwingUtils.getLabel(" "));
        general.add(SwingUtils.getLabel("JSE Root Directory:"));
        general.add(jrunRoot =
            SwingUtils.getTextField(props.getProperty("rootdir")));

        general.add(SwingUtils.getLabel(" "));

        // IIS/PWS on the MS JVM has no servlets directory setting
        if (JRunAdmin.JRUN_PLATFORM != JRunAdmin.JRUN_ISAPI_MS) {
            general.add(SwingUtils.getLabel("Default Servlets Dir:"));
            general.add(servletsDir =
                SwingUtils.getTextField(props.getProperty("servletdir")));
            general.add(SwingUtils.getLabel(" "));
        }

        general.add(SwingUtils.getLabel("Default Logging Dir:"));
        general.add(loggingDir =
            SwingUtils.getTextField(props.getProperty("loggingdir")));

        general.add(SwingUtils.getLabel(" "));
        general.add(SwingUtils.getLabel("SingleThreadModel Pool Size:"));
        // The pool size is kept as text; nothing here checks that it is a number.
        general.add(poolSize =
            SwingUtils.getTextField(
            props.getProperty("singlethread.initpoolsize")));

        JRunAdminPanel panel = new JRunAdminPanel();
        panel.setLayout(new FlowLayout());
        panel.add(general);
        panel.setBorder(BorderFactory.createTitledBorder(" JSE General Settings "));

        return panel;
    }

    /**
     * Refills the fields from props. servletsDir is only created when the platform is not
     * JRUN_ISAPI_MS, so the same guard is needed here and in fetchData.
     */
    public void setData() {
        jrunRoot.setText((String) props.get("rootdir"));

        if (JRunAdmin.JRUN_PLATFORM != JRunAdmin.JRUN_ISAPI_MS) {
            servletsDir.setText((String) props.get("servletdir"));
        }

        loggingDir.setText((String) props.get("loggingdir"));

        poolSize.setText((String) props.get("singlethread.initpoolsize"));
    }

    public void fetchData() {
        // props is updated in place, unlike ClientServerPanel.fetchData, so keys this page does
        // not show are kept and written back.
        props.put("rootdir", jrunRoot.getText());

        if (JRunAdmin.JRUN_PLATFORM != JRunAdmin.JRUN_ISAPI_MS)
            props.put("servletdir", servletsDir.getText());

        props.put("loggingdir", loggingDir.getText());
        props.put("singlethread.initpoolsize", poolSize.getText());
    }

    public OrderedProperties getProperties() {
        fetchData();

        return props;
    }

    public String getPropertyFileName() {
        return PROPERTY_FILENAME;
    }

    public String getPropertyComments() {
        return NEWLINE + "Misc. JRun properties" + NEWLINE;
    }

    public String getTitle() {
        return TAB_TITLE;
    }
} // end class
