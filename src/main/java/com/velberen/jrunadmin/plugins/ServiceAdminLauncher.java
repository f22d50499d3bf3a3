/*
 * Opens a second admin window for one property set on its own thread: the constructor stores its
 * arguments and starts the thread, and run copies the admin's property reader/writer for prop
 * under root and passes it, with root, prop and exit=false, to a new JRunAdminApp.
 */
package com.velberen.jrunadmin.plugins;

import com.velberen.jrunadmin.IJrunPropertyReaderWriter;
import com.velberen.jrunadmin.JRunAdmin;
import com.velberen.jrunadmin.JRunAdminApp;
import com.velberen.util.OrderedProperties;

class ServiceAdminLauncher extends Thread {
	
	String root, prop, title;
	JRunAdmin admin;

	public void run() {
		// Start up services admin
		IJrunPropertyReaderWriter pWriter = admin.getJrunPropertyReaderWriter().newCopy(prop, root);
		
	  	OrderedProperties props = new OrderedProperties();
	  	props.put("root", root);
	  	props.put("prop", prop);
	  	props.put("exit", "false");
	
		new JRunAdminApp(title, props, pWriter);
	}
	
	public ServiceAdminLauncher(JRunAdmin admin, String title, String root, String prop) {
		this.admin = admin;
		this.title = title;
		this.root = root;
		this.prop = prop;
		start();
	}
}
