/*
 * Edits one key, "jseserviceid", of proxy.properties through a single text field. getInterface
 * loads the file into props and creates the field from it, so it must run before setData,
 * fetchData or getProperties, since all of them use that field or props. getProperties copies the
 * field's text back into props before returning it.
 */
package com.velberen.jrunadmin.plugins;

import com.velberen.awt.ColumnLayout;
import com.velberen.jrunadmin.JRunAdmin;
import com.velberen.jrunadmin.JRunAdminPanel;
import com.velberen.jrunadmin.PropertyPage;
import com.velberen.swing.SwingUtils;
import com.velberen.util.OrderedProperties;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;

public class ConnProxyServicePanel extends PropertyPage {

	private String TAB_TITLE = "Proxy Service Settings";
	private String PROPERTY_FILENAME = "proxy.properties";

	public void init(JRunAdmin admin) {
		super.init(admin);
	}

	public java.awt.Component getInterface() {
		props = admin.getJrunPropertyReaderWriter().loadProperties(PROPERTY_FILENAME);
		JRunAdminPanel panel = new JRunAdminPanel();
		panel.setLayout(new ColumnLayout());
		// Two blank labels act as vertical spacing above the field.
		panel.add(SwingUtils.getLabel(" "));
		panel.add(SwingUtils.getLabel(" "));
		panel.add(SwingUtils.getLabel("JSE Service ID:"));
		panel.add( (jseServiceID = SwingUtils.getTextField(props.getProperty(
				"jseserviceid"))));
		JRunAdminPanel outerPanel = new JRunAdminPanel();
		outerPanel.setLayout(new FlowLayout());
		outerPanel.add(panel);
		outerPanel.setBorder(BorderFactory.createTitledBorder(
				" Web Service : Web Site Settings "));
		return outerPanel;
	}

	public OrderedProperties getProperties() {
		fetchData();
		return props;
	}

	public String getTitle() {
		return TAB_TITLE;
	}
	
	public String getPropertyFileName(){
		return PROPERTY_FILENAME;
	}
	
	
	public void setData(){
		// The raw map value is cast directly; if the key is absent, setText gets null and the
		// field is cleared.
		jseServiceID.setText((String)props.get("jseserviceid"));
	}
	
	public void fetchData(){
		props.put("jseserviceid",jseServiceID.getText());
	}

	public String getPropertyComments(){
		StringBuffer buff = new StringBuffer();
		buff.append(NEWLINE).append(" Connector Proxy Service Properties").append(NEWLINE);
		return buff.toString();
	}
	
	// GUI components
	public javax.swing.JTextField jseServiceID;

}
