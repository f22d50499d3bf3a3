package com.velberen.jrunadmin;

import static com.velberen.jrunadmin.AdminTestSupport.*;
import static org.junit.Assert.*;

import com.velberen.html.HTMLTools;
import com.velberen.jrunadmin.plugins.mappings.SyncException;
import com.velberen.util.OrderedProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Item 4: JRunRemoteAdminApp's window, its login and the admin tabs, through the admin server
 * stand-in and the service manager stand-in.
 */
public class RemoteAdminTest {

	Process server, jsm;
	File root;

	@Before
	public void startServers() throws Exception {
		int jsmPort = freePort();
		jsm = startStub("JsmStandIn.java", "" + jsmPort);
		root = tempRoot();
		File props = new File(root, "properties");
		write(props, "admin.properties", "ui.panels=jsm,sample",
			"ui.panel.jsm=" + PagesTest.P + "plugins.JSMSelectionPanel",
			"ui.panel.sample=" + PagesTest.P + "SampleAdminPanel");
		write(props, "sample.properties", "sampleentry=one");
		write(new File(root, "jsm-a/properties"), "jsm.properties", "admin.bindaddress=127.0.0.1", "admin.port=" + jsmPort);
		int port = freePort();
		server = startStub("AdminServerStandIn.java", "" + port, root.getPath(), "admin", "secret");
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		new BufferedReader(new InputStreamReader(jsm.getInputStream())).readLine();
		new AppletApplicationWrapper(new String[] { "-codebase", "http://127.0.0.1:" + port + "/" });
	}

	@After
	public void stopServers() {
		server.destroy();
		jsm.destroy();
	}

	@Test
	public void loginThenLoadSaveListAndCloseThroughTheAdminServer() throws Exception {
		assertTrue(waitFor(() -> JRunAdminApplet.getApplet() != null && find(JRunAdminApplet.getApplet().getJRunAdminPanel(), JRunLogin.class) != null));
		JRunAdminPanel cards = JRunAdminApplet.getApplet().getJRunAdminPanel();
		JRunLogin login = find(cards, JRunLogin.class);

		login.user.setText("");
		click(login, "Login");
		assertTrue(messages.contains("Fields cannot be left blank."));

		login.user.setText("admin");
		login.pass.setText("wrong");
		click(login, "Login");
		assertTrue(messages.contains("Invalid user name or password."));

		// a wrong path: the server's HTTP error is reported and Login stays
		login.pass.setText("secret");
		String host = login.url.getText();
		login.url.setText(host + "/elsewhere");
		click(login, "Login");
		assertTrue(messages.contains("404 Not Found"));
		assertNull(find(cards, JRunAdmin.class));

		// a secure address keeps its scheme
		String secure = "https://127.0.0.1:" + freePort();
		login.url.setText(secure + "/");
		click(login, "Login");
		assertEquals(secure, JRunAdminApplet.getApplet().getCodeRoot());
		assertNull(find(cards, JRunAdmin.class));

		login.url.setText(host);
		click(login, "Login");
		JRunAdmin admin = find(cards, JRunAdmin.class);
		assertTrue(admin.isShowing());
		assertEquals(2, tabs(admin).getTabCount());

		// the service manager list and its status, asked through the server
		JTable jsms = find(page(admin, 0), JTable.class);
		assertEquals("jsm-a", jsms.getValueAt(0, 0));
		assertTrue(waitFor(() -> "Running".equals(jsms.getValueAt(0, 1))));

		// a page loaded and saved through the server
		PropertyPage sample = page(admin, 1);
		JTextField field = find(sample, JTextField.class);
		assertEquals("one", field.getText());
		field.setText("two");
		click(sample, "Save");
		assertTrue(messages.contains("Settings successfully saved."));
		assertEquals("two", read(new File(root, "properties/sample.properties")).getProperty("sampleentry"));

		// sync handlers run on the server; one it cannot load is reported
		OrderedProperties mappings = new OrderedProperties();
		mappings.put("/a", "b");
		admin.getJrunPropertyReaderWriter().executeSync(RecordingSyncHandler.class.getName(), "web", mappings);
		try {
			admin.getJrunPropertyReaderWriter().executeSync("no.such.Handler", "web", mappings);
			fail();
		} catch (SyncException e) {
			assertTrue(messages.get(messages.size() - 1).contains("no.such.Handler"));
		}

		// a load that the server does not answer is reported, not shown as the file's settings
		server.destroy();
		server.waitFor();
		int seen = messages.size();
		click(sample, "Default");
		assertTrue(messages.subList(seen, messages.size()).toString(), messages.get(messages.size() - 1).startsWith("java.net.ConnectException"));

		click(sample, "Close");
		assertTrue(login.isShowing());
		assertFalse(admin.isShowing());

		// a server that cannot be reached gives the reason after "Error:"
		String refused = HTMLTools.postForm("http://127.0.0.1:" + freePort() + "/servlet/jrunadmin", new Hashtable());
		assertTrue(refused, refused.startsWith("Error: java.net.ConnectException"));
	}
}
