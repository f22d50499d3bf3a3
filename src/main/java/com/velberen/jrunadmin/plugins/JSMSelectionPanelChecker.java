/*
 * Runs a background thread, started by its own constructor, that repeatedly polls each listed
 * service manager at its host and port. It writes "Running", "Stopped" or "Unknown" into the
 * second cell of that row, and repaints the admin window only when the shown value changes. It
 * shares the data, host and port Vectors with JSMSelectionPanel and reads each row under data's
 * lock. It sleeps one second after each polled row.
 */
package com.velberen.jrunadmin.plugins;

import com.velberen.jrunadmin.JRunAdmin;

import java.util.Vector;

class JSMSelectionPanelChecker extends Thread {

	private static final int THREAD_SLEEP_CONST = 1000;
	String path;
	Vector data;
	Vector host;
	Vector port;
	JRunAdmin gui;
	JSMSelectionPanel panel;
	
	public JSMSelectionPanelChecker(JSMSelectionPanel panel, JRunAdmin gui, String path, Vector data, Vector host, Vector port) {
		this.panel = panel;
		this.path = path;
		this.data = data;
		this.host = host;
		this.port = port;
		this.gui = gui;
	
		start();
	}
	
	public void run() {
		while (true) {
			boolean slept = false;
			for (int i = 0; i < data.size(); i++) {
				Vector row;
				String shownStatus, hostName;
				int portNum;
				// A row is read whole while JSMSelectionPanel.setData cannot refill the Vectors.
				synchronized (data) {
					// Rechecked under the lock because setData may have shrunk data since the loop
					// test.
					if (i >= data.size())
						break;
					row = (Vector) data.elementAt(i);
					shownStatus = (String) row.elementAt(1);
					hostName = (String) host.elementAt(i);
					portNum = ((Integer) port.elementAt(i)).intValue();
				}
				// A port of -1 marks an installation whose port could not be read, so it is not
				// polled.
				if (portNum != -1) {
					try {
						// 42 is the status reported by a running service manager
						if(gui.getJrunPropertyReaderWriter().getJSMStatus(hostName, portNum) == 42) {
							row.setElementAt("Running", 1);
							if (!shownStatus.equals("Running"))
								gui.repaint();
						} else {
							row.setElementAt("Stopped", 1);
							if (!shownStatus.equals("Stopped"))
								gui.repaint();
						}
					} catch (Exception e) {
						row.setElementAt("Unknown", 1);
						if(!shownStatus.equals("Unknown"))
							gui.repaint();
					}
					try {
						Thread.sleep(THREAD_SLEEP_CONST);
					} catch (Exception y) {}
					slept = true;
				}
			}
			// When no row was polled, as with an empty list or every port at -1, this sleep keeps
			// the loop from spinning without pause.
			if (!slept) {
				try {
					Thread.sleep(THREAD_SLEEP_CONST);
				} catch (Exception y) {}
			}
		}
	}
}
