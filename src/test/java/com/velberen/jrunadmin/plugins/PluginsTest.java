/*
 * Tests pages that open further windows or poll service managers, each building a temporary root
 * of properties files, opening the admin on one page and pressing its buttons by label.
 * waitForFrame is the shared way to reach a window a button opens: it polls until a showing frame
 * with that exact title appears. The first test also starts a JsmStandIn.java process that answers
 * status requests, so one service manager reads Running and another, with no listener, Stopped.
 * The frames each test opens are disposed before it ends.
 */
package com.velberen.jrunadmin.plugins;

import static com.velberen.jrunadmin.AdminTestSupport.*;
import static org.junit.Assert.*;

import com.velberen.jrunadmin.JRunAdmin;
import com.velberen.jrunadmin.JRunAdminAppFrame;
import com.velberen.jrunadmin.PropertyPage;

import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The pages that open other windows or poll the service managers.
 */
public class PluginsTest {

	/**
	 * Same package prefix as PagesTest.P, joined with page names below.
	 */
	static final String P = "com.velberen.jrunadmin.";

	@Test
	public void serviceManagersShowRunningOrStoppedAndConfigureOpensTheirWindow() throws Exception {
		int port = freePort();
		// The port is chosen before the process starts and passed to it, so jsm-up's
		// jsm.properties can name it.
		Process jsm = startStub("JsmStandIn.java", "" + port);
		try {
			// Blocks until the process prints its startup line, which it does after binding, so
			// the first status query finds a listener.
			new BufferedReader(new InputStreamReader(jsm.getInputStream())).readLine();
			File root = tempRoot();
			write(new File(root, "jsm-up/properties"), "jsm.properties", "admin.bindaddress=127.0.0.1", "admin.port=" + port);
			write(new File(root, "jsm-up/properties"), "admin.properties", "ui.panels=s", "ui.panel.s=" + P + "SampleAdminPanel");
			// A second free port that nothing listens on, so jsm-down stays Stopped.
			write(new File(root, "jsm-down/properties"), "jsm.properties", "admin.bindaddress=127.0.0.1", "admin.port=" + freePort());
			JRunAdmin admin = open(root, "properties", P + "plugins.JSMSelectionPanel");
			JTable table = find(page(admin, 0), JTable.class);
			// Row order is not assumed; the other row is 1 - up.
			int up = "jsm-up".equals(table.getValueAt(0, 0)) ? 0 : 1;

			// Statuses fill in after the table shows, so this polls until both have arrived.
			assertTrue(waitFor(() -> "Running".equals(table.getValueAt(up, 1)) && "Stopped".equals(table.getValueAt(1 - up, 1))));

			table.setRowSelectionInterval(up, up);
			click(page(admin, 0), "Configure");
			// The window is titled with the manager's folder name, and its tabs come from jsm-up's
			// admin.properties written above.
			Frame opened = waitForFrame("jsm-up");
			assertEquals("Sample Panel", find(opened, JTabbedPane.class).getTitleAt(0));
			opened.dispose();
			((JRunAdminAppFrame) admin.getParentComponent()).dispose();
		} finally {
			// The process is destroyed even when an assertion fails.
			jsm.destroy();
		}
	}

	@Test
	public void servicesOpenTheirGeneralAndServiceConfigWindows() throws Exception {
		// The two admin.properties files list different single panels, so each new window's first
		// tab title shows which file it was built from.
		File root = tempRoot();
		write(new File(root, "properties"), "services.properties", "services=jse,", "jse.description=Engine");
		write(new File(root, "properties/services/jse"), "admin.properties", "ui.panels=s", "ui.panel.s=" + P + "plugins.JSPServicePanel");
		write(new File(root, "services/jse/properties"), "admin.properties", "ui.panels=s", "ui.panel.s=" + P + "GeneralPage");
		JRunAdmin admin = open(root, "properties", P + "plugins.ServicesPanel");
		// Row 0 is the only service, jse, parsed from "services=jse," with its trailing comma.
		find(page(admin, 0), JTable.class).setRowSelectionInterval(0, 0);

		click(page(admin, 0), "General Config");
		Frame general = waitForFrame("jse (General Config)");
		assertEquals("Service Info", find(general, JTabbedPane.class).getTitleAt(0));
		click(page(admin, 0), "Service Config");
		Frame service = waitForFrame("jse (Service Config)");
		assertEquals("General", find(service, JTabbedPane.class).getTitleAt(0));
		general.dispose();
		service.dispose();
		((JRunAdminAppFrame) admin.getParentComponent()).dispose();
	}

	@Test
	public void securitySettingsWindowWritesItsSwitchesAndDefaultCannotBeDeleted() throws Exception {
		File root = tempRoot();
		File dir = new File(root, "properties");
		write(dir, "security.properties", "security.default.exit=false", "security.default.readfiles=/tmp,/var",
			"security.default.execute.cmd=ls", "security.myhost.exit=true", "security.myhost.8080.exit=false");
		JRunAdmin admin = open(root, "properties", P + "plugins.AdvSecurityMgrPanel");
		PropertyPage page = page(admin, 0);
		JTable table = find(page, JTable.class);
		// a row an entry: the list execute.cmd, named with a dot, makes no entry of its own
		assertEquals(3, table.getRowCount());
		assertEquals("default", table.getValueAt(0, 0));
		table.setRowSelectionInterval(0, 0);

		// The refusal is checked through the message list.
		click(page, "Delete");
		assertTrue(messages.contains("You cannot delete the 'default' item."));

		table.setRowSelectionInterval(0, 0);
		click(page, "Edit");
		Frame tuning = waitForFrame("Servlet Security Settings - default");
		List<JRadioButton> enabled = findAll(tuning, JRadioButton.class);
		// the fourth switch is "Halt the JVM"
		assertTrue(enabled.get(3 * 3 + 1).isSelected());
		// Buttons come in threes, so the fourth switch owns 9, 10 and 11; 10 is on for exit=false,
		// and pressing 9 is what turns security.default.exit to true after Save.
		enabled.get(3 * 3).doClick(0);
		// Ok only hands the change to the page; nothing reaches the file until Save.
		click(tuning, "Ok");

		// Ok and Delete on an entry whose name begins another's touch its own keys only
		table.setRowSelectionInterval(1, 1);
		// Ok with no change on myhost, then Delete: afterwards myhost.exit is gone while
		// myhost.8080.exit remains.
		click(page, "Edit");
		click(waitForFrame("Servlet Security Settings - myhost"), "Ok");
		table.setRowSelectionInterval(1, 1);
		click(page, "Delete");

		// a name, then a list entry, still being typed when Edit, then Ok, is pressed
		click(page, "Add");
		// After the delete two rows are left, so Add's blank row is index 2.
		table.setRowSelectionInterval(2, 2);
		table.editCellAt(2, 0);
		((JTextField) table.getEditorComponent()).setText("newhost");
		click(page, "Edit");
		// The title holds "newhost" only if Edit took the name still open in the cell editor.
		Frame added = waitForFrame("Servlet Security Settings - newhost");
		click(added, "Add");
		JTable list = find(added, JTable.class);
		list.editCellAt(0, 0);
		((JTextField) list.getEditorComponent()).setText("sh");
		click(added, "Ok");
		// A single Save writes every change made above.
		click(page, "Save");

		java.util.Properties saved = read(new File(dir, "security.properties"));
		assertEquals("true", saved.getProperty("security.default.exit"));
		// Entries never edited keep their values.
		assertEquals("/tmp,/var", saved.getProperty("security.default.readfiles"));
		assertEquals("ls", saved.getProperty("security.default.execute.cmd"));
		assertNull(saved.getProperty("security.myhost.exit"));
		assertEquals("false", saved.getProperty("security.myhost.8080.exit"));
		// The list entry typed in the window is saved under the new entry's name.
		assertEquals("sh", saved.getProperty("security.newhost.execute.cmd"));
		((JRunAdminAppFrame) admin.getParentComponent()).dispose();
	}

	/**
	 * Fails the test with the title when no such window shows within waitFor's polling.
	 */
	static Frame waitForFrame(String title) throws InterruptedException {
		// A one-slot array lets the lambda store its find in a captured effectively final local.
		Frame[] found = new Frame[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof Frame && w.isShowing() && title.equals(((Frame) w).getTitle()))
					found[0] = (Frame) w;
			return found[0] != null;
		});
		assertNotNull("window " + title, found[0]);
		return found[0];
	}
}
