/*
 * Builds the static About tab: a logo above a bordered block of version and link labels, one of
 * which is a clickable HighlightLabel. A click opens the product page through the applet context
 * when an applet is running, or else shows a message dialog. The page stores nothing:
 * getProperties, getPropertyFileName and getPropertyComments return null, fetchData does nothing,
 * and Save and Default actions stop here instead of reaching PropertyPage.
 */
package com.velberen.jrunadmin;

import com.velberen.awt.CenteredColumnLayout;
import com.velberen.swing.HighlightLabel;
import com.velberen.swing.HighlightLabelListener;
import com.velberen.util.OrderedProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * This class represents the 'About' page in the JRunAdmin tabbed GUI.
 */

public class AboutPage extends PropertyPage implements HighlightLabelListener {

  public static final String TAB_TITLE = "About JRun Admin";
  public static final String VERSION_NUMBER = "2.3";
  public static final String BUILD_NUMBER = "1";

    public AboutPage(JRunAdmin jra) {
        super(jra);
    }


  public OrderedProperties getProperties() { return null; } // Null because this page does not save anything.

  public java.awt.Component getInterface() {
    JRunAdminPanel topPanel = new JRunAdminPanel();
    topPanel.setLayout(new CenteredColumnLayout());
    topPanel.add(new JLabel(new ImageIcon(JRunAdmin.LIVE_LOGO), JLabel.CENTER));
    // Two blank labels act as vertical spacers between the logo and the text block.
    topPanel.add(new JLabel(" "));
    topPanel.add(new JLabel(" "));

    JRunAdminPanel mp = new JRunAdminPanel();
    mp.setLayout(new CenteredColumnLayout());
    mp.add(new JLabel("JRun Admin v" + VERSION_NUMBER, JLabel.CENTER));
    mp.add(new JLabel("(build date: January 29th, 1999)", JLabel.CENTER));
    mp.add(new HighlightLabel(" http://www.vendor.example/", this));
    mp.add(new JLabel("Copyright (c) 1999 Example Corp.", JLabel.CENTER));
    mp.setBorder(BorderFactory.createTitledBorder(""));

    JRunAdminPanel bottomPanel = new JRunAdminPanel();
    bottomPanel.add(mp);

    JRunAdminPanel aboutPanel = new JRunAdminPanel();
    aboutPanel.setLayout(new BorderLayout());
    aboutPanel.add("North", topPanel);
    aboutPanel.add("Center", bottomPanel);
    aboutPanel.setBorder(BorderFactory.createTitledBorder(" About JRun Admin "));
    return aboutPanel;
  }


  public void fetchData() {}

  /**
   * Called back through HighlightLabelListener, since this page registers itself on the link
   * label.
   */
  public void getLabelClick() {
    String productURL = "http://www.vendor.example/products/";

    // Any failure, such as no applet context or a bad URL, is swallowed so control falls through
    // to the dialog below.
    try {
      if (JRunAdminApplet.getApplet() != null) {
        JRunAdminApplet.getApplet().getAppletContext().showDocument(new URL(productURL), "_blank");
        return;
      }
    } catch (Throwable t) {
    }
    JOptionPane.showMessageDialog(this, "Visit '" + productURL + "' for more information.", "Information", JOptionPane.INFORMATION_MESSAGE);
  }

  // Ignore any Save and Default clicks for this tab.
  public void actionPerformed(java.awt.event.ActionEvent event) {
    String cmd = event.getActionCommand();
    // All other commands still go to PropertyPage's handler.
    if (! cmd.equals("Save") && ! cmd.equals("Default"))
        super.actionPerformed(event);
  }


  public String getTitle() { return TAB_TITLE; }

  public String getPropertyFileName() {
    return null;
  }

  public String getPropertyComments() {
    return null;
  }
}
