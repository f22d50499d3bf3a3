package com.velberen.jrunadmin;

import com.velberen.util.OrderedProperties;

import java.awt.Component;

/**
 * This interface is implemented by all objects
 * which are to be driven by the JRunAdmin interface
 * and shown tabbed fashion.
 *
 */
public interface AdminPanelInterface {

  /**
   * Initialize the page.
   * This is called directly by JRunAdmin.
   */
  public void init(JRunAdmin jra);

  /**
   * Get a handle on the GUI for the page.
   */
  public java.awt.Component getInterface();

  /**
   * Trigger the Page to fetch the GUI fields.
   */
  public void fetchData();

  /**
   * Force the page to put its properties data back into the GUI fields.
   */
  public void setData();

  /**
   * This handy method give the caller direct access to the
   * Page's properties.
   */
  public OrderedProperties getProperties();

  /**
   * This handy method gives the caller the tab title for the page.
   * This title is displayed in the tabbed pane.
   */
  public String getTitle();

  /**
   * This method gets the filename of the
   * default properties file.
   */
  public String getPropertyFileName();

  /**
   * Returns a String which is extracted by the Page to
   * get the comments to be saved into a properties file.
   */
  public String getPropertyComments();

}
