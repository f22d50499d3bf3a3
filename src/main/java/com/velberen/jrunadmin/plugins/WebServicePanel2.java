/*
 * Edits a file-settings properties file as a titled tab: default documents, three cache fields and
 * a directory-browsing checkbox. getInterface loads the file and creates every widget, so it must
 * run before setData, fetchData or getProperties. setData pushes props into the widgets and
 * fetchData writes them back under the same five keys. getProperties calls fetchData before
 * returning props, so callers see the current edits.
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

public class WebServicePanel2 extends PropertyPage {

	private String TAB_TITLE = "File Settings";
	private String PROPERTY_FILENAME = "files.properties";
	
	public JTextField defaultDocs;
	public JCheckBox browseDirs;
	public JTextField cacheUpdateInterval;
	public JTextField cacheMaxBytes;
	public JTextField cacheTrimInterval;
	

	public void init(JRunAdmin a) {
		super.init(a);
	}
		
	public Component getInterface() {
		// Reloads props from the file each time the interface is built, replacing any earlier
		// values.
		props = admin.getJrunPropertyReaderWriter().loadProperties(PROPERTY_FILENAME);
		
		Container p = new JRunAdminPanel();
		p.setLayout(new ColumnLayout());

		p.add(SwingUtils.getLabel(" "));
		
		p.add(SwingUtils.getLabel("Default Document(s):"));
		// Each field starts from the raw property text; the cache fields are plain text fields, so
		// nothing here checks that they hold numbers.
		defaultDocs = SwingUtils.getTextField(props.getProperty("defaultdocs"));
		p.add(defaultDocs);
	
		p.add(SwingUtils.getLabel(" "));
		
		p.add(SwingUtils.getLabel("Cache Update Interval:"));
		cacheUpdateInterval = SwingUtils.getTextField(props.getProperty("cache.updateinterval"));
		p.add(cacheUpdateInterval);
		
		p.add(SwingUtils.getLabel(" "));
		
		p.add(SwingUtils.getLabel("Cache Maximum Bytes:"));
		cacheMaxBytes = SwingUtils.getTextField(props.getProperty("cache.maxbytes"));
		p.add(cacheMaxBytes);
		
		p.add(SwingUtils.getLabel(" "));
		
		p.add(SwingUtils.getLabel("Cache Trimming Interval:"));
		cacheTrimInterval = SwingUtils.getTextField(props.getProperty("cache.triminterval"));
		p.add(cacheTrimInterval);
		
		p.add(SwingUtils.getLabel(" "));
		
		browseDirs = new JCheckBox(" Directory Browsing Allowed");
		// The empty default keeps a missing key from throwing; only the exact string "true" checks
		// the box.
		browseDirs.setSelected(props.getProperty("browsedirs","").equals("true"));
		p.add(browseDirs);
		
		JRunAdminPanel container = new JRunAdminPanel();
		container.setLayout(new FlowLayout());
		container.add(p);
		container.setBorder(BorderFactory.createTitledBorder(" Web Service : " + TAB_TITLE + " "));

		return container;
	}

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
		// props.get returns null for a missing key, and setText with null empties the field
		// instead of failing.
		defaultDocs.setText((String) props.get("defaultdocs"));
		cacheUpdateInterval.setText((String) props.get("cache.updateinterval"));
		cacheMaxBytes.setText((String) props.get("cache.maxbytes"));
		cacheTrimInterval.setText((String) props.get("cache.triminterval"));
		if ( props.getProperty("browsedirs","").equals("true") ) {
			browseDirs.setSelected(true);
		} else {
			browseDirs.setSelected(false);
		}
	}
	
	public void fetchData() {
		props.put("defaultdocs", defaultDocs.getText());
		props.put("cache.updateinterval",cacheUpdateInterval.getText());
		props.put("cache.maxbytes",cacheMaxBytes.getText());
		props.put("cache.triminterval",cacheTrimInterval.getText());
		// Stores "true" or "false", matching the equals("true") tests above, so the checkbox state
		// survives a save and reload.
		props.put("browsedirs", browseDirs.isSelected() ? "true" : "false");
	}
	
	public String getPropertyComments() {
		StringBuffer comments = new StringBuffer();
		comments.append(NEWLINE).append(" Web Service File Properties").append(NEWLINE);
		return comments.toString();
	}

}
