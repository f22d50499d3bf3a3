/*
 * Edits two settings of a properties file as a titled tab: a service ID text field and a
 * keep-alive checkbox. getInterface loads the file through the admin's reader-writer and builds
 * the widgets, so it must run before setData, fetchData or getProperties, which all use those
 * widgets and the inherited props map. setData moves values from props into the widgets, and
 * fetchData moves them back.
 */
package com.velberen.jrunadmin.plugins;

import com.velberen.awt.ColumnLayout;
import com.velberen.jrunadmin.JRunAdmin;
import com.velberen.jrunadmin.JRunAdminPanel;
import com.velberen.jrunadmin.PropertyPage;
import com.velberen.swing.SwingUtils;
import com.velberen.util.OrderedProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class WebServicePanel extends PropertyPage {

	private String TAB_TITLE = "Service Settings";
	private String PROPERTY_FILENAME = "web.properties";
	
	public JTextField jseServiceID;
	public JTextField documentRoot;
	public JTextField defaultDocs;
	public JTextField redirectDocs;
	public JCheckBox browseDirs;
	public JCheckBox keepAlive;

	public void init(JRunAdmin a) {
		super.init(a);
	}
		
	public Component getInterface() {
		// Reloads props from the file on every call, dropping values held before, and the widgets
		// below start from this fresh copy.
		props = admin.getJrunPropertyReaderWriter().loadProperties(PROPERTY_FILENAME);
		
		Container p = new JRunAdminPanel();
		p.setLayout(new ColumnLayout());

		p.add(SwingUtils.getLabel(" "));
		
		p.add(SwingUtils.getLabel("JSE Service ID:"));
		jseServiceID = SwingUtils.getTextField(props.getProperty("jseserviceid"));
		p.add(jseServiceID);
		
		p.add(SwingUtils.getLabel(" "));
		
		keepAlive = new JCheckBox(" Use HTTP Keep-Alive connection");
		// The empty default keeps a missing key from throwing; only the exact string "true" checks
		// the box, so "TRUE" or "yes" leaves it clear.
		keepAlive.setSelected( (props.getProperty("keepalive.active","")).equals("true"));
		p.add(keepAlive);
		
		JRunAdminPanel container = new JRunAdminPanel();
		container.setLayout(new FlowLayout());
		container.add(p);
		container.setBorder(BorderFactory.createTitledBorder(" Web Service : " + TAB_TITLE + " "));

		return container;
	}

	/**
	 * Copies widget values into props first, so the caller gets what is on screen now rather than
	 * what was loaded.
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
	
	public void setData() {
		jseServiceID.setText((String) props.get("jseserviceid"));
		keepAlive.setSelected( props.getProperty("keepalive.active","").equals("true"));
	}
	
	/**
	 * Writes the literal "true" or "false", the same string the loading code tests for, so a
	 * checked box saved and reloaded stays checked.
	 */
	public void fetchData() {
		props.put("jseserviceid", jseServiceID.getText());
		if (keepAlive.isSelected()) {
			props.put("keepalive.active", "true");
		} else {
			props.put("keepalive.active", "false");
		}
	}
	
	public String getPropertyComments() {
		StringBuffer comments = new StringBuffer();
		comments.append(NEWLINE).append(" Web Service Property File").append(NEWLINE);
		return comments.toString();
	}

}
