/*
 * Edits session tracking settings from session.properties on two tabs, General and CookieInfo,
 * whose public fields each mirror one property key. getInterface loads props and builds both
 * panels, and each panel's constructor fills its fields straight from props; setData copies props
 * into the same fields again and fetchData writes them back. fetchData updates the loaded props
 * object in place, so keys this page does not show are kept. The panels exist only after
 * getInterface, so setData, fetchData and getProperties must not run before it.
 */
package com.velberen.jrunadmin;

import com.velberen.awt.ColumnLayout;
import com.velberen.swing.SwingUtils;
import com.velberen.util.OrderedProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class SessionPage extends PropertyPage {

    /**
     * Returned by getTitle.
     */
    public static final String TAB_TITLE = "Session Tracking";

    private static final String Instructions1 =
        "These are advanced settings. Please consult";
    private static final String Instructions2 =
        "the JRun documentation for information about";
    private static final String Instructions3 = "these settings.";

    /**
     * Read by getInterface to load props and returned by getPropertyFileName, so both name the
     * same file.
     */
    public final String PROPERTY_FILENAME = "session.properties";

    /**
     * Set by getInterface; setData and fetchData reach the widgets through generalPanel and
     * cookiePanel.
     */
    private JTabbedPane tabManager;
    private General generalPanel;
    private CookieInfo cookiePanel;

    public void init(JRunAdmin admin) {
        super.init(admin);
    }

    public Component getInterface() {

        // Both panels receive this same props object and take their starting values from it.
        props =
            admin.getJrunPropertyReaderWriter().loadProperties(
                PROPERTY_FILENAME);

        JRunAdminPanel p1 = new JRunAdminPanel();
        p1.setLayout(new BorderLayout());

        tabManager = new JTabbedPane();
        // The assignment inside the call keeps a reference to each panel for setData and
        // fetchData.
        tabManager.addTab("General", (generalPanel = new General(this, props)));
        tabManager.addTab(
            "Cookie",
            (cookiePanel = new CookieInfo(this, props)));
        p1.add(tabManager, "Center");

        return p1;
    }

    /**
     * fetchData runs first, so the returned props carry the current widget values.
     */
    public OrderedProperties getProperties() {
        fetchData();
        return props;
    }

    public String getPropertyFileName() {
        return PROPERTY_FILENAME;
    }

    /**
     * Every key name here must match the one used in fetchData and in the panel constructors
     * exactly, including "session.inavalidationinterval", or a value will not round-trip.
     */
    public void setData() {
        generalPanel.maxSessions.setText(
            (String) props.get("session.maxresidents"));
        generalPanel.invalidTime.setText(
            (String) props.get("session.invalidationtime"));
        generalPanel.invalidInt.setText(
            (String) props.get("session.inavalidationinterval"));
        generalPanel.sessionDir.setText(
            (String) props.get("session.sessionpath"));

        // Booleans are stored as the string "true"; any other stored value, or none, leaves the
        // box unchecked.
        if (props.getProperty("session.persistence", "").equals("true"))
            generalPanel.sessionPersist.setSelected(true);
        else
            generalPanel.sessionPersist.setSelected(false);

        cookiePanel.name.setText((String) props.get("session.cookie.name"));
        cookiePanel.domain.setText(
            (String) props.get("session.cookie.domain"));
        cookiePanel.comment.setText(
            (String) props.get("session.cookie.comment"));
        cookiePanel.maxage.setText(
            (String) props.get("session.cookie.maxage"));
        cookiePanel.path.setText((String) props.get("session.cookie.path"));

        // Same "true" test as the persistence box; any other stored value clears the check box.
        if (props.getProperty("session.cookie.secure", "").equals("true"))
            cookiePanel.secure.setSelected(true);
        else
            cookiePanel.secure.setSelected(false);
        if (props.getProperty("session.cookie.active", "").equals("true"))
            cookiePanel.sessioncookie.setSelected(true);
        else
            cookiePanel.sessioncookie.setSelected(false);
    }

    /**
     * Writes the twelve keys shown on the two tabs into the props loaded by getInterface; text
     * goes in exactly as typed, with no check that numeric fields hold numbers.
     */
    public void fetchData() {
        props.put("session.maxresidents", generalPanel.maxSessions.getText());
        props.put(
            "session.invalidationtime",
            generalPanel.invalidTime.getText());
        props.put(
            "session.inavalidationinterval",
            generalPanel.invalidInt.getText());
        props.put(
            "session.sessionpath",
            generalPanel.sessionDir.getText());
        // Check boxes become "true" or "false", the form setData and the constructors test for.
        props.put(
            "session.persistence",
            (generalPanel.sessionPersist.isSelected() ? "true" : "false"));

        props.put("session.cookie.name", cookiePanel.name.getText());
        props.put("session.cookie.domain", cookiePanel.domain.getText());
        props.put("session.cookie.comment", cookiePanel.comment.getText());
        props.put("session.cookie.maxage", cookiePanel.maxage.getText());
        props.put("session.cookie.path", cookiePanel.path.getText());
        props.put(
            "session.cookie.secure",
            (cookiePanel.secure.isSelected() ? "true" : "false"));
        // The sessioncookie box maps to session.cookie.active.
        props.put(
            "session.cookie.active",
            (cookiePanel.sessioncookie.isSelected() ? "true" : "false"));
    }

    /**
     * Returns a short heading for the saved file, framed by inherited NEWLINE separators.
     */
    public String getPropertyComments() {
        StringBuffer b = new StringBuffer();

        b.append(NEWLINE);
        b.append(NEWLINE + " Properties for session tracking");
        b.append(NEWLINE);
        b.append(NEWLINE);

        return b.toString();
    }

    /**
     * Returns the public TAB_TITLE constant.
     */
    public String getTitle() {
        return TAB_TITLE;
    }

    /**
     * Tab for the persistence settings; the outer class reads and writes its public fields
     * directly, so renaming one means changing setData and fetchData too.
     */
    static class General extends JRunAdminPanel {

        private final SessionPage sessionPage;

        public JTextField maxSessions;
        public JTextField invalidTime;
        public JTextField invalidInt;
        public JTextField sessionDir;
        public JCheckBox sessionPersist;

        public General(SessionPage sessionPage, OrderedProperties props) {
            this.sessionPage = sessionPage;
            
            JRunAdminPanel p1 = new JRunAdminPanel();
            // Each label is added just before its field; keep the pairs together when adding a
            // setting.
            p1.setLayout(new ColumnLayout());
               
            // Its starting state uses the same "true" test as setData.
            p1.add(sessionPersist = new JCheckBox(" Use Session Persistence Engine"));
            sessionPersist.setSelected(
            props.getProperty("session.persistence", "").equals("true"));

            p1.add(SwingUtils.getLabel(" "));

    p1.add(SwingUtils.getLabel("Maximum Sessions:"));
            p1.add(
                maxSessions =
                    SwingUtils.getTextField(
                        props.getProperty("session.maxresidents")));

    p1.add(SwingUtils.getLabel("Invalidation Time (ms):"));
            p1.add(
                invalidTime =
                    SwingUtils.getTextField(props.getProperty("session.invalidationtime")));

    p1.add(SwingUtils.getLabel("Invalidation Interval (ms):"));
            p1.add(
                invalidInt =
                    SwingUtils.getTextField(
                        props.getProperty(
                            "session.inavalidationinterval")));

    p1.add(SwingUtils.getLabel("Session Storage Dir:"));
            p1.add(
                sessionDir =
                    SwingUtils.getTextField(
                        props.getProperty("session.sessionpath")));
                        
            // Wrapping p1 in a FlowLayout panel keeps it at its preferred size instead of being
            // stretched by the BorderLayout that holds it.
            JRunAdminPanel p2 = new JRunAdminPanel();
            p2.setLayout(new FlowLayout());
            p2.add(p1);      
            p2.setBorder(BorderFactory.createTitledBorder(" Session Persistence Settings "));
        
            setLayout(new BorderLayout());
            add(p2,"Center");
        }

    }

    /**
     * Tab for the cookie settings, built and used the same way as General: its public fields are
     * read and written by setData and fetchData.
     */
    static class CookieInfo extends JRunAdminPanel {

        private final SessionPage sessionPage;

        public JTextField name;
        public JTextField domain;
        public JTextField comment;
        public JTextField maxage;
        public JTextField path;
        public JCheckBox secure;
        public JCheckBox sessioncookie;

        public CookieInfo(
            SessionPage sessionPage,
            OrderedProperties props) {
            this.sessionPage = sessionPage;
            
             JRunAdminPanel p1 = new JRunAdminPanel();
            p1.setLayout(new ColumnLayout());
               
            // This box stands for session.cookie.active, not for a key named after the field.
            p1.add(sessioncookie = new JCheckBox(" Use session cookies"));
            sessioncookie.setSelected(
            props.getProperty("session.cookie.active", "").equals("true"));

    p1.add(SwingUtils.getLabel("Session Cookie Name:"));
            p1.add(
                name =
                    SwingUtils.getTextField(
                        props.getProperty("session.cookie.name")));

    p1.add(SwingUtils.getLabel("Session Cookie Domain:"));
            p1.add(
                domain =
                    SwingUtils.getTextField(
                        props.getProperty("session.cookie.domain")));

    p1.add(SwingUtils.getLabel("Session Cookie Comment:"));
            p1.add(
                comment =
                    SwingUtils.getTextField(
                        props.getProperty("session.cookie.comment")));

    p1.add(SwingUtils.getLabel("Session Cookie Max Age:"));
            p1.add(
                maxage =
                    SwingUtils.getTextField(
                        props.getProperty("session.cookie.maxage")));

    p1.add(SwingUtils.getLabel("Session Cookie Path:"));
            p1.add(
                path =
                    SwingUtils.getTextField(
                        props.getProperty("session.cookie.path")));

            // Added after the text fields, so it appears below them; it maps to
            // session.cookie.secure.
            p1.add(secure = new JCheckBox(" Secure Connection Only"));
            secure.setSelected(
            props.getProperty("session.cookie.secure", "").equals("true"));

            
            JRunAdminPanel p2 = new JRunAdminPanel();
            p2.setLayout(new FlowLayout());
            p2.add(p1);      
            p2.setBorder(BorderFactory.createTitledBorder(" Session Persistence Settings "));
        
            setLayout(new BorderLayout());
            add(p2,"Center");
            
        }
    }
}
