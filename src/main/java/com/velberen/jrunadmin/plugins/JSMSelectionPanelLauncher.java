/*
 * Runs a thread, started by its constructor, that opens a separate JRunAdminApp window for one
 * service manager. It copies the reader/writer with the given prop and root, records root, prop
 * and exit=false in a new properties object, and passes both to JRunAdminApp together with the
 * title.
 */
package com.velberen.jrunadmin.plugins;

import com.velberen.jrunadmin.IJrunPropertyReaderWriter;
import com.velberen.jrunadmin.JRunAdmin;
import com.velberen.jrunadmin.JRunAdminApp;
import com.velberen.util.OrderedProperties;

class JSMSelectionPanelLauncher extends Thread {

	String root;
	String prop;
	String title;
	JRunAdmin admin;
	
	public JSMSelectionPanelLauncher(JRunAdmin admin, String title, String root, String prop) {

		super();

		this.admin = admin;
		this.title = title;
		this.root = root;
		this.prop = prop;
		
		start();
	}
	
	public void run() {

		IJrunPropertyReaderWriter config = admin.getJrunPropertyReaderWriter().newCopy(prop, root);
		OrderedProperties recordedProps = new OrderedProperties();
		
		recordedProps.put("root", root);
		recordedProps.put("prop", prop);
		recordedProps.put("exit", "false");

		new JRunAdminApp(title, recordedProps, config);
		
	}
	
}
