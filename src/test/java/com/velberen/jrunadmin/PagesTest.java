/*
 * Runs one test per row of pages(): it writes the row's lines into a temporary "properties"
 * folder, opens the admin on the named page and checks the saved file after Save. For an editable
 * page, edit() replaces the shown value with the new one, and the saved entry must then contain it
 * along with a success message. A null new value marks a read-only page instead: the field must
 * refuse edits and Save must leave every line of the file exactly as written. Each run closes its
 * frame at the end.
 */
package com.velberen.jrunadmin;

import static com.velberen.jrunadmin.AdminTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Container;
import java.io.File;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Item 3: each page loads its file into its fields or table, and Save writes what was edited.
 */
@RunWith(Parameterized.class)
public class PagesTest {

	/**
	 * Package prefix for each row's page name, so "plugins.JSMPanel" becomes
	 * "com.velberen.jrunadmin.plugins.JSMPanel"; RemoteAdminTest uses it too.
	 */
	static final String P = "com.velberen.jrunadmin.";

	/**
	 * "{0}" names each run after its page, so a failure report says which page broke.
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> pages() {
		// Each row is page, file, lines, key, from, to, in the constructor's order. `from` must
		// equal a whole field or cell, while the saved check on `to` only needs containment: the
		// SchedulerPanel row shows "mon" on its own, and after the edit entry "1" must hold "fri"
		// somewhere in its longer line.
		return Arrays.asList(new Object[][] {
			{ "GeneralPage", "jrun.properties", new String[] { "rootdir=/jrun", "loggingdir=logs" }, "loggingdir", "logs", "journal" },
			{ "JavaPage", "java.properties", new String[] { "javahome=/jdk", "maxheapsize=16000000" }, "maxheapsize", "16000000", "32000000" },
			{ "AliasesPage", "servlets.properties", new String[] { "servlet.snoop.code=SnoopServlet", "servlet.snoop.preload=true" }, "servlet.snoop.code", "SnoopServlet", "Snoop2" },
			{ "RulesPage", "rules.properties", new String[] { "/servlet=invoker", "*.jsp=jsp" }, "*.jsp", "jsp", "jspservlet" },
			{ "MultiPage", "multihome.properties", new String[] { "hostcount=1", "host0.name=a:80", "host0.servletdir=s", "host0.loggingdir=l" }, "host0.servletdir", "s", "srv" },
			{ "MimePage", "mimeservlets.properties", new String[] { "foo/bar=fooServlet" }, "foo/bar", "fooServlet", "barServlet" },
			{ "PathtransPage", "pathtrans.properties", new String[] { "pathcount=1", "path0.from=/docs", "path0.to=/usr/docs" }, "path0.to", "/usr/docs", "/var/docs" },
			{ "SessionPage", "session.properties", new String[] { "session.maxresidents=1024", "session.persistence=true" }, "session.maxresidents", "1024", "2048" },
			{ "ClientServerPanel", "client.properties", new String[] { "serverport=8010", "serveractive=true" }, "serverport", "8010", "8020" },
			{ "SchedulerPanel", "scheduler.properties", new String[] { "total=1", "1=0 0 1 * * mon http://localhost/x", "enabled=true" }, "1", "mon", "fri" },
			{ "SampleAdminPanel", "sample.properties", new String[] { "sampleentry=one" }, "sampleentry", "one", "two" },
			{ "plugins.JSMPanel", "jsm.properties", new String[] { "admin.bindaddress=127.0.0.1", "admin.port=53100" }, "admin.port", "53100", "53101" },
			{ "plugins.LicensePanel", "license.properties", new String[] { "product=value1" }, "product", "value1", "value2" },
			{ "plugins.ServicesPanel", "services.properties", new String[] { "services=jse,", "jse.description=Engine" }, "jse.description", "Engine", "Servlet Engine" },
			{ "plugins.JSPEndpointPanel", "endpoint.properties", new String[] { "endpoint.main.port=8081", "endpoint.main.monitor=120" }, "endpoint.main.port", "8081", "8082" },
			{ "plugins.JSPGeneralPage", "jsp.properties", new String[] { "encoding=ISO-8859-1", "checkseconds=5" }, "encoding", "ISO-8859-1", "UTF-8" },
			{ "plugins.ConnProxyServicePanel", "proxy.properties", new String[] { "jseserviceid=jse" }, "jseserviceid", "jse", "jse2" },
			{ "plugins.WebServicePanel", "web.properties", new String[] { "jseserviceid=jse", "keepalive.active=true" }, "jseserviceid", "jse", "jse2" },
			{ "plugins.WebServicePanel2", "files.properties", new String[] { "defaultdocs=index.html", "browsedirs=true" }, "defaultdocs", "index.html", "home.html" },
			{ "plugins.WebServicePanel3", "paths.properties", new String[] { "/=docs" }, "/", "docs", "htdocs" },
			{ "plugins.CodeTagletsPanel", "codetaglet.properties", new String[] { "CounterTaglet=jsp" }, "CounterTaglet", "jsp", "ssi" },
			{ "plugins.DynaTagletsPanel", "taglet.properties", new String[] { "counter=rcounter" }, "counter", "rcounter", "counter2" },
			// read only: Save leaves the file as it was
			{ "plugins.JSPServicePanel", "service.properties", new String[] { "service.name=jse" }, "service.name", "jse", null },
		});
	}

	/**
	 * One row's values, fixed for the whole run.
	 */
	private final String page, file, key, from, to;
	private final String[] lines;

	public PagesTest(String page, String file, String[] lines, String key, String from, String to) {
		this.page = page;
		this.file = file;
		this.lines = lines;
		this.key = key;
		this.from = from;
		this.to = to;
	}

	@Test
	public void loadsEditsAndSaves() throws Exception {
		File root = tempRoot();
		File dir = new File(root, "properties");
		write(dir, file, lines);
		// The page's class is named in full, so an unloadable name fails here before any check.
		JRunAdmin admin = open(root, "properties", P + page);
		PropertyPage p = page(admin, 0);

		// Read-only branch: only the first text field found is looked at.
		if (to == null) {
			JTextField field = find(p, JTextField.class);
			assertEquals(from, field.getText());
			assertFalse(field.isEditable());
			click(p, "Save");
			// Compared line by line with the input, so any rewrite of the file on Save, even with
			// the same values, fails.
			assertEquals(Arrays.asList(lines), java.nio.file.Files.readAllLines(new File(dir, file).toPath()));
		} else {
			// Fails with "shows <from>" when no editable field or cell holds exactly the old
			// value.
			assertTrue("shows " + from, edit(p, from, to));
			// Only messages added by this Save are searched, so an earlier success message cannot
			// pass the check.
			int seen = messages.size();
			click(p, "Save");
			assertTrue(messages.subList(seen, messages.size()).contains("Settings successfully saved."));
			// A missing key makes getProperty return null and the contains call throw, so a
			// dropped entry also fails the test.
			assertTrue(read(new File(dir, file)).getProperty(key).contains(to));
		}
		((JRunAdminAppFrame) admin.getParentComponent()).dispose();
	}

	/** Types over the first editable text field or table cell that shows the value. */
	static boolean edit(Container c, String from, String to) {
		// Text fields are tried before tables; a field with the right text that is not editable is
		// passed over.
		for (JTextField f : findAll(c, JTextField.class)) {
			if (from.equals(f.getText()) && f.isEditable()) {
				f.setText(to);
				return true;
			}
		}
		// Cells are scanned row by row and column by column, and the first exact match is taken;
		// only a cell value equal to the String `from` matches.
		for (JTable t : findAll(c, JTable.class)) {
			for (int r = 0; r < t.getRowCount(); r++)
				for (int col = 0; col < t.getColumnCount(); col++)
					if (from.equals(t.getValueAt(r, col))) {
						// typed into the cell's editor and left editing, so Save has to commit it
						if (t.editCellAt(r, col) && t.getEditorComponent() instanceof JTextField)
							((JTextField) t.getEditorComponent()).setText(to);
						else {
							// Reached when no text editor could be opened; closing any other
							// editor first keeps it from writing its own value over the one set
							// next.
							t.removeEditor();
							t.setValueAt(to, r, col);
						}
						return true;
					}
		}
		// No editable field or cell showed the value.
		return false;
	}
}
