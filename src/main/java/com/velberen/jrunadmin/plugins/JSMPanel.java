/*
 * Edits service-manager settings from jsm.properties through two tabs, General and Java, which are
 * both built from the props loaded in getInterface. setData pushes props into the tabs' public
 * fields, and fetchData writes them back, storing checkboxes as "true" or "false". Each of these
 * two methods runs inside one try that prints and swallows any exception, so a failure part-way
 * leaves the later fields untouched. getProperties calls fetchData first, so the returned props
 * reflect what is on screen.
 */
package com.velberen.jrunadmin.plugins;

import com.velberen.awt.ColumnLayout;
import com.velberen.jrunadmin.JRunAdmin;
import com.velberen.jrunadmin.JRunAdminPanel;
import com.velberen.jrunadmin.PropertyPage;
import com.velberen.swing.SwingUtils;
import com.velberen.util.OrderedProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class JSMPanel extends PropertyPage {

	public static final String TAB_TITLE = "General";
	private final String PROPERTY_FILENAME = "jsm.properties";

	private JTabbedPane tabManager;
	private General generalPanel;
	private Java javaPanel;

	public void init(JRunAdmin admin) {
		super.init(admin);
	}

	// super method
	public java.awt.Component getInterface() {
		props = admin.getJrunPropertyReaderWriter().loadProperties(PROPERTY_FILENAME);
		JRunAdminPanel panel = new JRunAdminPanel();
		panel.setLayout(new BorderLayout());
		tabManager = new JTabbedPane();
		// The assignments inside addTab keep references to the tabs for setData and fetchData.
		tabManager.addTab("General", generalPanel = new General(this,props));
		tabManager.addTab("Java", javaPanel = new Java(this,props));
		panel.add(tabManager, "Center");
		return panel;
	}

	// super method
	public void setData(){
		// Everything runs in one try; a missing redirect or api21 key leaves its box cleared.
		try{
		// A key missing from props yields null, and setText(null) empties the field.
		generalPanel.jrunRoot.setText(
				(String)props.get("jrun.rootdir"));
		generalPanel.adminHost.setText(
				(String)props.get("admin.bindaddress"));
		generalPanel.adminPort.setText(
				(String)props.get("admin.port"));
		// Only the exact string "true" checks the box; "TRUE" or "yes" leaves it unchecked.
		if ( props.getProperty("redirect.stdout","").equals("true") )
			generalPanel.redirStdout.setSelected(true);
		else
			generalPanel.redirStdout.setSelected(false);
		if ( props.getProperty("redirect.stderr","").equals("true") )
			generalPanel.redirStderr.setSelected(true);
		else
			generalPanel.redirStderr.setSelected(false);
		if ( props.getProperty("jrun.api21","").equals("true") )
			generalPanel.api21.setSelected(true);
		else
			generalPanel.api21.setSelected(false);
			
		// The Java fields are read only when that tab has been created.
		if( javaPanel !=null ){
			javaPanel.javaExe.setText(
				(String)props.get("java.exe"));
			javaPanel.javaArgs.setText(
				(String)props.get("java.args"));
			javaPanel.javaClasspath.setText(
				(String)props.get("java.classpath"));
			javaPanel.javaPath.setText(
				(String)props.get("java.path"));
			javaPanel.javaSecMgr.setText(
				(String)props.get("java.securitymanager"));
		}
		} catch(Exception x){ x.printStackTrace();}
	}

	// super method
	public void fetchData(){
		try{
		// Writes into the loaded props rather than a new instance, so any other keys in
		// jsm.properties are kept when saved.
		props.put("jrun.rootdir",generalPanel.jrunRoot.getText());
		props.put("admin.bindaddress",generalPanel.adminHost.getText());
		props.put("admin.port",generalPanel.adminPort.getText());
		// Stored as "true"/"false" strings, so setData's equals("true") test reads them back.
		props.put("redirect.stdout",generalPanel.redirStdout.isSelected() ? "true":"false" );
		props.put("redirect.stderr",generalPanel.redirStderr.isSelected() ? "true":"false" );
		props.put("jrun.api21",generalPanel.api21.isSelected() ? "true":"false" );
		if( javaPanel != null ){
			props.put("java.exe",javaPanel.javaExe.getText());
			props.put("java.args",javaPanel.javaArgs.getText());
			props.put("java.classpath",javaPanel.javaClasspath.getText());
			props.put("java.path",javaPanel.javaPath.getText());
			props.put("java.securitymanager",javaPanel.javaSecMgr.getText());
		}
		}catch(Exception x){ x.printStackTrace();}
	}

	public OrderedProperties getProperties() {
		fetchData();
		return props;
	}
	
	public String getPropertyFileName(){
		return PROPERTY_FILENAME;
	}
	
	public String getPropertyComments(){
		StringBuffer buff = new StringBuffer();
		buff.append(NEWLINE).append(" JRun Service Manager Properties ").append(NEWLINE);
		return buff.toString();
	}

	public String getTitle() {
		return TAB_TITLE;
	}

	/**
	 * Builds the general settings tab: labelled fields stacked with ColumnLayout, wrapped in a
	 * FlowLayout panel with a titled border, and placed in the centre of this panel. Initial
	 * values come from the props it is given. Blank labels separate the groups, and each checkbox
	 * uses the same exact "true" test as JSMPanel.setData. The components are public fields so
	 * that JSMPanel can read and set them directly.
	 */
	static class General extends JRunAdminPanel{

		private final JSMPanel owner;

		public General(JSMPanel owner,OrderedProperties props){
			this.owner = owner;
			JRunAdminPanel panel = new JRunAdminPanel();
			panel.setLayout(new ColumnLayout());
			panel.add(SwingUtils.getLabel("JRun Root Directory:"));
			panel.add(
				(jrunRoot =
					SwingUtils.getTextField(
						props.getProperty("jrun.rootdir"))));
			panel.add(SwingUtils.getLabel(" "));
			panel.add(
				SwingUtils.getLabel(
					"Service Manager Admin Bind Address ( *=all ):"));
			panel.add(
				(adminHost =
					SwingUtils.getTextField(
						props.getProperty("admin.bindaddress"))));
			panel.add(SwingUtils.getLabel(" "));
			panel.add(SwingUtils.getLabel("Service Manager Admin Port:"));
			panel.add(
				(adminPort =
					SwingUtils.getTextField(props.getProperty("admin.port"))));
			panel.add(SwingUtils.getLabel(" "));
			panel.add(
				(redirStdout =
					new JCheckBox(" Send all 'System.out' output to a log file ")));
			redirStdout.setSelected(props.getProperty("redirect.stdout", "").equals("true"));
			panel.add(SwingUtils.getLabel(" "));
			panel.add(
				(redirStderr =
					new JCheckBox(" Send all 'System.err' output to a log file ")));
			redirStderr.setSelected(props.getProperty("redirect.stderr", "").equals("true"));
			panel.add(SwingUtils.getLabel(" "));
			panel.add(
				(api21 =
					new JCheckBox(" Strict conformance to Servlet API 2.1 ")));
			api21.setSelected(props.getProperty("jrun.api21", "").equals("true"));
			panel.add(SwingUtils.getLabel(" "));

			JRunAdminPanel outerPanel = new JRunAdminPanel();
			outerPanel.setLayout(new FlowLayout());
			outerPanel.add(panel);
			outerPanel.setBorder(
				BorderFactory.createTitledBorder(
					" JRun Service Manager Settings "));
			setLayout(new BorderLayout());
			add(outerPanel, "Center");
		}

		// components
		public JTextField adminHost;
		public JTextField adminPort;
		public JTextField jrunRoot;
		public JCheckBox redirStdout;
		public JCheckBox redirStderr;
		public JCheckBox api21;
	}

	/**
	 * Builds the Java tab in the same way as General, with plain text fields for java.exe,
	 * java.args, java.classpath, java.path and java.securitymanager, each filled from props when
	 * the tab is built.
	 */
	static class Java extends JRunAdminPanel{

		private final JSMPanel owner;

		public Java(JSMPanel owner,OrderedProperties props){
			this.owner = owner;
			JRunAdminPanel panel = new JRunAdminPanel();
			panel.setLayout(new ColumnLayout());
			panel.add(SwingUtils.getLabel("Java Executable:"));
			panel.add(
				(javaExe =
					SwingUtils.getTextField(
						props.getProperty("java.exe"))));
			panel.add(SwingUtils.getLabel(" "));
			panel.add(SwingUtils.getLabel("Java Arguments:"));
			panel.add(
				(javaArgs =
					SwingUtils.getTextField(props.getProperty("java.args"))));
			panel.add(SwingUtils.getLabel(" "));
			panel.add(
				SwingUtils.getLabel(
					"Java Classpath (java.exe only):"));
			panel.add(
				(javaClasspath =
					SwingUtils.getTextField(
						props.getProperty("java.classpath"))));
			panel.add(SwingUtils.getLabel(" "));
			panel.add(SwingUtils.getLabel("Library Path:"));
			panel.add(
				(javaPath = SwingUtils.getTextField(props.getProperty("java.path"))));
			panel.add(SwingUtils.getLabel(" "));

			panel.add(SwingUtils.getLabel("Java Security Manager:"));
			panel.add(
					(javaSecMgr = SwingUtils.getTextField(props.getProperty("java.securitymanager"))));


			JRunAdminPanel outerPanel = new JRunAdminPanel();
			outerPanel.setLayout(new FlowLayout());
			outerPanel.add(panel);
			outerPanel.setBorder(
				BorderFactory.createTitledBorder(
					" JRun Service Manager Settings "));
			setLayout(new BorderLayout());
			add(outerPanel, "Center");
		}

		// components
		public JTextField javaArgs;
		public JTextField javaPath;
		public JTextField javaSecMgr;
		public JTextField javaClasspath;
		public JTextField javaExe;
	}

}
