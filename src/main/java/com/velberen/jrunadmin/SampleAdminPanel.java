package com.velberen.jrunadmin;

import com.velberen.awt.ColumnLayout;
import com.velberen.swing.SwingUtils;
import com.velberen.util.OrderedProperties;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * Sample panel that illustrates how the JRunAdmin interface works
 */
public class SampleAdminPanel extends PropertyPage {
	private JTextField sampleField;
	private String TAB_TITLE = "Sample Panel";
	private String PROPERTY_FILENAME = "sample.properties";

public void init(JRunAdmin jra) {
	super.init(jra);
}

public java.awt.Component getInterface() {

	// Props are loaded before the text field is created, because the field's initial text comes
	// from sampleentry.
	props = admin.getJrunPropertyReaderWriter().loadProperties(PROPERTY_FILENAME);
  JRunAdminPanel jrunBlankPanel = new JRunAdminPanel();
  jrunBlankPanel.setLayout(new ColumnLayout());

	jrunBlankPanel.add(SwingUtils.getLabel(" ")); // filler

	// setup a sample text field
	jrunBlankPanel.add(SwingUtils.getLabel("Sample Textfield:"));
	sampleField = SwingUtils.getTextField(props.getProperty("sampleentry"));
	jrunBlankPanel.add(this.sampleField);

	JRunAdminPanel jrunPanel = new JRunAdminPanel();
	jrunPanel.setLayout(new FlowLayout());
	jrunPanel.add(jrunBlankPanel);
	jrunPanel.setBorder(BorderFactory.createTitledBorder(" Sample Panel "));

  return jrunPanel;
}

/**
 * Returns the properties.
 * @return OrderedProperties
 */
public OrderedProperties getProperties() {
    // Copies the typed text into props first, so callers get the current field value.
    fetchData();
    return props;
}

/**
 * Returns the tabTitle.
 * @return String
 */
public String getTitle() {
    return TAB_TITLE;
}

public String getPropertyFileName() {
    return PROPERTY_FILENAME;
}

/*
 * Put the data from the Properties object back into the GUI.
 */
public void setData() {
  sampleField.setText(props.getProperty("sampleentry"));
}

/*
 * Write the data from the GUI into the Properties object so it can be
 * stored back.
 */
public void fetchData() {
  // Requires getInterface to have run, because sampleField is only created there.
  props.put("sampleentry", sampleField.getText());
}

public String getPropertyComments() {
	return PropertyPage.NEWLINE + "Sample Property File" + PropertyPage.NEWLINE;
}
}
