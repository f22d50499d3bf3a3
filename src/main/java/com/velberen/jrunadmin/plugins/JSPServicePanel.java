/*
 * Shows the identity of the service from service.properties as a read-only form: ID, description,
 * version, vendor and class. Nothing on this page writes back: fetchData does nothing,
 * getProperties returns props as loaded, and actionPerformed stops the Save and Default commands
 * before they reach the parent, passing every other command up.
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
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.text.JTextComponent;

public class JSPServicePanel extends PropertyPage {
	
	private String TAB_TITLE         = "Service Info";
	private String PROPERTY_FILENAME = "service.properties";
	    
	public void init(JRunAdmin admin) {
		super.init(admin);
	}	

	/*-------------------------------------------------------------------------
	-- Standard Routines
	-------------------------------------------------------------------------*/
	
	public Component getInterface() {
		// getProperties returns whatever this call loaded, so getInterface has to run before it.
		props = admin.getJrunPropertyReaderWriter().loadProperties(PROPERTY_FILENAME);

		Container serviceSettingsPanel = new JRunAdminPanel();
		serviceSettingsPanel.setLayout(new ColumnLayout());
	
		// Reused for each of the five fields only so each one can be switched to read-only right
		// after it is added.
		JTextComponent textField;
		
		// Add name properties 
		serviceSettingsPanel.add(SwingUtils.getLabel(" "));
		serviceSettingsPanel.add(SwingUtils.getLabel("Service ID:"));
		serviceSettingsPanel.add(textField = SwingUtils.getTextField(props.getProperty("service.name")));
		textField.setEditable(false);

		serviceSettingsPanel.add(SwingUtils.getLabel(" "));
		serviceSettingsPanel.add(SwingUtils.getLabel("Service Description:"));
		serviceSettingsPanel.add(textField = SwingUtils.getTextField(props.getProperty("service.description")));
		textField.setEditable(false);

		serviceSettingsPanel.add(SwingUtils.getLabel(" "));
		serviceSettingsPanel.add(SwingUtils.getLabel("Version:"));
		serviceSettingsPanel.add(textField = SwingUtils.getTextField(props.getProperty("service.version")));
		textField.setEditable(false);

		serviceSettingsPanel.add(SwingUtils.getLabel(" "));
		serviceSettingsPanel.add(SwingUtils.getLabel("Vendor:"));
		serviceSettingsPanel.add(textField = SwingUtils.getTextField(props.getProperty("service.vendor")));
		textField.setEditable(false);

		serviceSettingsPanel.add(SwingUtils.getLabel(" "));
		serviceSettingsPanel.add(SwingUtils.getLabel("Service Class:"));
		serviceSettingsPanel.add(textField = SwingUtils.getTextField(props.getProperty("service.class")));
		textField.setEditable(false);

		serviceSettingsPanel.add(SwingUtils.getLabel(" "));
		
		JRunAdminPanel mainServiceSettingsPanel = new JRunAdminPanel();
		mainServiceSettingsPanel.setLayout(new FlowLayout());
		mainServiceSettingsPanel.add(serviceSettingsPanel);
		mainServiceSettingsPanel.setBorder(BorderFactory.createTitledBorder(" Service Information "));
		return mainServiceSettingsPanel;
	}
	
	/**
	 * Returns props as loaded, since none of the fields can be edited.
	 */
	public OrderedProperties getProperties() { return props; }

	/**
	 * Left empty because every field is read-only, so there is no widget state to copy into props.
	 */
	public void fetchData() {}

	/*-------------------------------------------------------------------------
	-- Event handling
	-------------------------------------------------------------------------*/

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		// Returning here keeps the parent from acting on Save or Default for this page; any other
		// command still reaches super.actionPerformed.
		if (cmd.equals("Save")) return;
		if (cmd.equals("Default")) return;
		super.actionPerformed(e);
	}

	/*-------------------------------------------------------------------------
	-- Accessor Routines
	-------------------------------------------------------------------------*/
	
	public String getTitle() { return TAB_TITLE; }

	public String getPropertyFileName() { return PROPERTY_FILENAME; }

	/**
	 * Header text for the property file, built with the inherited NEWLINE.
	 */
	public String getPropertyComments() { 
		return 
		NEWLINE +
		" Service information" + NEWLINE ;
	}
}
