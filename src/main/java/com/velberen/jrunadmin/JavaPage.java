/*
 * Edits java.properties through text fields, one per setting, and which fields exist depends on
 * JRunAdmin.JRUN_PLATFORM. getInterface loads the file through the admin's reader/writer into the
 * inherited props and builds the fields. setData and fetchData repeat the same platform checks, so
 * they touch only fields that exist. getInterface must therefore run before setData, fetchData or
 * getProperties, because the fields are null until then. getProperties copies the fields back into
 * props before returning them, and that returned set is what the reader/writers save.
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

public class JavaPage extends PropertyPage {

	public static final String TAB_TITLE = "Java";
	private static final String Instructions1 = "These are advanced settings. Please consult";
	private static final String Instructions2 = "the JRun documentation for information about";
	private static final String Instructions3 = "these settings.";

	/**
	 * Unlike TAB_TITLE this is an instance field; getPropertyFileName returns it so the
	 * reader/writers know which file to save.
	 */
	public final String PROPERTY_FILENAME = "java.properties";

	private JTextField javaLocation;
	private JTextField userClasspath;
	private JTextField jitCompiler;
	private JTextField nativeStack;	
	private JTextField javaStack;	
	private JTextField minHeap;	
	private JTextField maxHeap;	
	private JTextField secManager;	

	public void init(JRunAdmin admin) {
		super.init(admin);
	}

	public Component getInterface() {
		// Reloads props on every call and builds new fields from it.
		props = admin.getJrunPropertyReaderWriter().loadProperties(PROPERTY_FILENAME);
		JRunAdminPanel p1 = new JRunAdminPanel();
		p1.setLayout(new ColumnLayout());
		// On JRUN_APACHE_UNIX only securitymanager gets a field. On JRUN_NSAPI only javahome does,
		// with a label naming the admin app. Every other platform gets all eight fields.
		if (JRunAdmin.JRUN_PLATFORM != JRunAdmin.JRUN_APACHE_UNIX) {
			if (JRunAdmin.JRUN_PLATFORM != JRunAdmin.JRUN_NSAPI) {
				p1.add(SwingUtils.getLabel("JDK/JRE Location:"));
			}
			else {
				p1.add(SwingUtils.getLabel("JDK/JRE Location for Admin App:"));
			}
			// A key absent from the file passes null here.
			p1.add(javaLocation = SwingUtils.getTextField(props.getProperty("javahome")));
		}

		if (JRunAdmin.JRUN_PLATFORM != JRunAdmin.JRUN_NSAPI) {
			if (JRunAdmin.JRUN_PLATFORM != JRunAdmin.JRUN_APACHE_UNIX) {
				p1.add(SwingUtils.getLabel("User Classpath:"));
				p1.add(userClasspath = SwingUtils.getTextField(props.getProperty("userclasspath")));
				p1.add(SwingUtils.getLabel("JIT Compiler:"));
				p1.add(jitCompiler = SwingUtils.getTextField(props.getProperty("jitcompiler")));
				p1.add(SwingUtils.getLabel("Java Stack Size:"));
				p1.add(javaStack = SwingUtils.getTextField(props.getProperty("javastacksize")));
				p1.add(SwingUtils.getLabel("Native Stack Size:"));
				p1.add(nativeStack = SwingUtils.getTextField(props.getProperty("nativestacksize")));
				p1.add(SwingUtils.getLabel("Min Heap Size:"));
				p1.add(minHeap = SwingUtils.getTextField(props.getProperty("minheapsize")));
				p1.add(SwingUtils.getLabel("Max Heap Size:"));
				p1.add(maxHeap = SwingUtils.getTextField(props.getProperty("maxheapsize")));
			}
			p1.add(SwingUtils.getLabel("Servlet Security Manager:"));
			p1.add(secManager = SwingUtils.getTextField(props.getProperty("securitymanager")));
		}

		JRunAdminPanel p2 = new JRunAdminPanel();
		p2.setLayout(new FlowLayout());
		p2.add(p1);
		p2.setBorder(BorderFactory.createTitledBorder(" Java Settings "));
	
		return p2;
	}

	public OrderedProperties getProperties() {
		// The fields are copied into props first, so the returned set reflects the current edits.
		fetchData();
		return props;
	}

	public String getPropertyFileName() {
		return PROPERTY_FILENAME;
	}

	/**
	 * Refills the fields from props, with the same platform guards as fetchData.
	 */
	public void setData() {
		if (JRunAdmin.JRUN_PLATFORM != JRunAdmin.JRUN_APACHE_UNIX) {
			javaLocation.setText(props.getProperty("javahome"));
		}
		if (JRunAdmin.JRUN_PLATFORM != JRunAdmin.JRUN_NSAPI) {
			if (JRunAdmin.JRUN_PLATFORM != JRunAdmin.JRUN_APACHE_UNIX) {
				userClasspath.setText(props.getProperty("userclasspath"));
				jitCompiler.setText(props.getProperty("jitcompiler"));
				javaStack.setText(props.getProperty("javastacksize"));
				nativeStack.setText(props.getProperty("nativestacksize"));
				minHeap.setText(props.getProperty("minheapsize"));
				maxHeap.setText(props.getProperty("maxheapsize"));
			}
			secManager.setText(props.getProperty("securitymanager"));
		}
	}

	public void fetchData() {
		if (JRunAdmin.JRUN_PLATFORM != JRunAdmin.JRUN_APACHE_UNIX) {
			// Field text is stored as typed, so a cleared field stores an empty string under its
			// key.
			props.put("javahome", javaLocation.getText());
		}
		if (JRunAdmin.JRUN_PLATFORM != JRunAdmin.JRUN_NSAPI) {
			if (JRunAdmin.JRUN_PLATFORM != JRunAdmin.JRUN_APACHE_UNIX) {
				props.put("userclasspath", userClasspath.getText());
				props.put("jitcompiler", jitCompiler.getText());
				props.put("javastacksize", javaStack.getText());
				props.put("nativestacksize", nativeStack.getText());
				props.put("minheapsize", minHeap.getText());
				props.put("maxheapsize", maxHeap.getText());
			}
			props.put("securitymanager", secManager.getText());
		}		
	}

	/**
	 * The local reader/writer passes this header text to store; the servlet reader/writer does not
	 * send it.
	 */
	public String getPropertyComments() {
		return NEWLINE 
			+ " Java Settings" 
			+ NEWLINE
			+ NEWLINE;
	}
	
	public String getTitle() {
		return TAB_TITLE;
	}

}
