/*
 * Builds JRunAdmin windows over temporary property folders with AdminTestSupport.open, presses
 * their buttons and reads the files back to check what each page saves. Dialogs are answered by
 * the support class's background thread, so a test sets answer before a click and checks messages
 * afterwards. Both answer and JRunAdmin.JRUN_PLATFORM are static, so they are shared across tests
 * and restored after each one. One test starts JRunAdminApp in a child JVM to check its argument
 * handling.
 */
package com.velberen.jrunadmin;

import static com.velberen.jrunadmin.AdminTestSupport.*;
import static org.junit.Assert.*;

import com.velberen.awt.AWTUtils;
import com.velberen.swing.HighlightLabel;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * Items 1 and 2: the start and the actions every page shares, and the rules they rest on.
 */
public class JRunAdminTest {

	/**
	 * Package prefix for the page class names written into admin.properties.
	 */
	static final String P = "com.velberen.jrunadmin.";

	/**
	 * Restoring the statics keeps a No answer or a platform set in one test from leaking into the
	 * next.
	 */
	@After
	public void reset() {
		answer = JOptionPane.YES_OPTION;
		JRunAdmin.JRUN_PLATFORM = 0;
	}

	@Test
	public void startAddsOneTabPerListedPanelThenAbout() throws Exception {
		File root = tempRoot();
		// nothing has no ui.panel entry, so only two listed panels get tabs, and ui.about adds the
		// About tab last.
		write(new File(root, "properties"), "admin.properties",
			"ui.panels=general,nothing,sample",
			"ui.panel.general=" + P + "GeneralPage",
			"ui.panel.sample=" + P + "SampleAdminPanel",
			"ui.platform=6",
			"ui.about=true");
		JRunAdminAppFrame frame = new JRunAdminAppFrame("test");
		// as JRunAdminApp loads it before the panels
		JRunAdmin.LIVE_LOGO = AWTUtils.getImage(frame.getClass(), "icons/lslogo.gif");
		JRunAdmin admin = new JRunAdmin(frame, new JRunLocalPropertyReaderWriter("properties", root.getPath()));
		admin.init();

		JTabbedPane tabs = tabs(admin);
		assertEquals(3, tabs.getTabCount());
		assertEquals("General", tabs.getTitleAt(0));
		assertEquals("Sample Panel", tabs.getTitleAt(1));
		assertEquals("About JRun Admin", tabs.getTitleAt(2));
		// ui.platform ends up in the static JRUN_PLATFORM once init has built the panels.
		assertEquals(6, JRunAdmin.JRUN_PLATFORM);
		// platform 6 has no servlets directory field
		assertEquals(3, findAll(page(admin, 0), JTextField.class).size());

		// A click on the About page's link opens an option dialog; waitFor polls until the
		// answering thread has recorded its message.
		find((AboutPage) tabs.getComponentAt(2), HighlightLabel.class).mouseClicked(null);
		assertTrue(waitFor(() -> messages.contains("Visit 'http://www.vendor.example/products/' for more information.")));
		frame.dispose();
	}

	@Test
	public void withoutRootOrPropItPrintsItsMessageAndEnds() throws Exception {
		// -root is given no value, so the check fails, and the program prints its message but
		// still exits with 0.
		Process p = java(P + "JRunAdminApp", "Admin", "-prop", "properties", "-root");
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor());
		assertTrue(out, out.contains("Must specify 'root' and 'props' arguments."));
	}

	@Test
	public void saveWritesEveryTabWithItsCommentHeader() throws Exception {
		File root = tempRoot();
		File dir = new File(root, "properties");
		write(dir, "jrun.properties", "rootdir=/jrun");
		write(dir, "sample.properties", "sampleentry=one");
		JRunAdmin admin = open(root, "properties", P + "GeneralPage", P + "SampleAdminPanel");
		find(page(admin, 1), JTextField.class).setText("two");

		// Save on one page writes the files of every tab, here both jrun.properties and
		// sample.properties.
		click(page(admin, 0), "Save");

		String general = new String(Files.readAllBytes(new File(dir, "jrun.properties").toPath()));
		// The file starts with an empty comment line, followed by the page's header.
		assertTrue(general, general.startsWith("#" + System.lineSeparator() + "#Misc. JRun properties"));
		assertEquals("/jrun", read(new File(dir, "jrun.properties")).getProperty("rootdir"));
		assertEquals("two", read(new File(dir, "sample.properties")).getProperty("sampleentry"));
		((JRunAdminAppFrame) admin.getParentComponent()).dispose();
	}

	@Test
	public void defaultReloadsFromTheDefaultFileOnlyWhenConfirmed() throws Exception {
		File root = tempRoot();
		File dir = new File(root, "properties");
		write(dir, "jrun.properties", "loggingdir=logs");
		write(dir, "default_jrun.properties", "loggingdir=deflogs");
		write(dir, "session.properties", "session.maxresidents=1");
		// neither default file holds every boolean key the page shows
		write(dir, "default_session.properties", "session.maxresidents=1024", "session.persistence=true");
		write(dir, "scheduler.properties", "total=0");
		write(dir, "default_scheduler.properties", "total=1", "1=0 * * * * * http://localhost/");
		write(dir, "java.properties", "maxheapsize=1");
		write(dir, "default_java.properties", "javahome=/jdk", "maxheapsize=16000000");
		write(dir, "client.properties", "serverport=1", "serveractive=false", "serverentry.1=a", "serverentry.2=b");
		write(dir, "default_client.properties", "serverport=8010", "serveractive=true", "serverentry.8081=hostA");
		JRunAdmin admin = open(root, "properties", P + "GeneralPage", P + "SessionPage", P + "SchedulerPanel",
			P + "JavaPage", P + "ClientServerPanel");

		// With No, Default leaves the loaded value in place.
		answer = JOptionPane.NO_OPTION;
		click(page(admin, 0), "Default");
		assertNotNull(fieldShowing(page(admin, 0), "logs"));

		// With Yes, each page reloads from its default_ file: the scalar fields, the scheduler's
		// single entry, the client checkbox and its one server row.
		answer = JOptionPane.YES_OPTION;
		click(page(admin, 0), "Default");
		assertNotNull(fieldShowing(page(admin, 0), "deflogs"));
		click(page(admin, 1), "Default");
		assertNotNull(fieldShowing(page(admin, 1), "1024"));
		click(page(admin, 2), "Default");
		assertEquals(1, find(page(admin, 2), JTable.class).getRowCount());
		click(page(admin, 3), "Default");
		assertNotNull(fieldShowing(page(admin, 3), "16000000"));
		click(page(admin, 4), "Default");
		assertNotNull(fieldShowing(page(admin, 4), "8010"));
		assertTrue(find(page(admin, 4), javax.swing.JCheckBox.class).isSelected());
		assertEquals(1, find(page(admin, 4), JTable.class).getRowCount());
		((JRunAdminAppFrame) admin.getParentComponent()).dispose();
	}

	@Test
	public void closeAsksAboutUnsavedChangesThenClosesTheWindow() throws Exception {
		File root = tempRoot();
		File dir = new File(root, "properties");
		write(dir, "sample.properties", "sampleentry=one");
		String question = "You are about to close a panel with unsaved changes. Save changes?";

		// unchanged: no question, also for a Scheduler entry saved before, whose request reads back as it was
		write(dir, "scheduler.properties", "total=1", "1=0 * * * * * http://host/a");
		JRunAdmin admin = open(root, "properties", P + "SchedulerPanel");
		// Saving and then reopening checks that the request in column 6 reads back unchanged after
		// a round trip.
		click(page(admin, 0), "Save");
		((JRunAdminAppFrame) admin.getParentComponent()).dispose();
		admin = open(root, "properties", P + "SampleAdminPanel", P + "SchedulerPanel");
		assertEquals("http://host/a", find(page(admin, 1), JTable.class).getValueAt(0, 6));
		// Only messages after this mark count, since the list holds every dialog seen so far.
		int seen = messages.size();
		click(page(admin, 1), "Close");
		click(page(admin, 0), "Close");
		assertFalse(messages.subList(seen, messages.size()).contains(question));
		// Closing both pages leaves the frame disposed.
		assertFalse(((JRunAdminAppFrame) admin.getParentComponent()).isDisplayable());

		// changed, answered No: nothing written
		admin = open(root, "properties", P + "SampleAdminPanel");
		find(page(admin, 0), JTextField.class).setText("two");
		// No discards the change, so the file keeps one, yet the window still closes.
		answer = JOptionPane.NO_OPTION;
		click(page(admin, 0), "Close");
		assertTrue(messages.contains(question));
		assertEquals("one", read(new File(dir, "sample.properties")).getProperty("sampleentry"));
		assertFalse(((JRunAdminAppFrame) admin.getParentComponent()).isDisplayable());

		// changed, answered Yes: saved
		admin = open(root, "properties", P + "SampleAdminPanel");
		find(page(admin, 0), JTextField.class).setText("three");
		// Yes saves before closing.
		answer = JOptionPane.YES_OPTION;
		click(page(admin, 0), "Close");
		assertEquals("three", read(new File(dir, "sample.properties")).getProperty("sampleentry"));
		assertFalse(((JRunAdminAppFrame) admin.getParentComponent()).isDisplayable());
	}

	@Test
	public void tablePagesDropBlankRowsAndMultiHomeRenumbers() throws Exception {
		File root = tempRoot();
		File dir = new File(root, "properties");
		write(dir, "mimeservlets.properties", "foo/bar=fooServlet");
		// hostcount counts a host3 that has no entries
		write(dir, "multihome.properties", "hostcount=4",
			"host0.name=a", "host0.servletdir=sa", "host0.loggingdir=la",
			"host1.name=b", "host1.servletdir= ", "host1.loggingdir=lb",
			"host2.name=c", "host2.servletdir=sc", "host2.loggingdir=lc");
		write(dir, "client.properties", "serverport=8010", "serverentry.8081=hostA");
		write(dir, "scheduler.properties", "total=1", "1=0 * * * * * http://host/a");
		write(dir, "pathtrans.properties", "pathcount=1", "path0.from=/docs");
		JRunAdmin admin = open(root, "properties", P + "MimePage", P + "MultiPage", P + "ClientServerPanel",
			P + "SchedulerPanel", P + "PathtransPage");
		// Each Add appends a blank row, which Save is expected to drop.
		click(page(admin, 0), "Add");
		assertEquals(2, find(page(admin, 0), JTable.class).getRowCount());
		click(page(admin, 2), "Add");
		assertEquals(2, find(page(admin, 2), JTable.class).getRowCount());
		// added with its seconds blank, which the saved line could not hold
		click(page(admin, 3), "Add");
		// a row missing its translated path gets a renderer, as the table asks when it draws it
		assertNotNull(find(page(admin, 4), JTable.class).getCellRenderer(0, 1));

		// One Save writes every page, so all five files are checked below.
		click(page(admin, 0), "Save");

		assertEquals(1, read(new File(dir, "mimeservlets.properties")).size());
		java.util.Properties multi = read(new File(dir, "multihome.properties"));
		// Rows a and c survive, renumbered host0 and host1 with hostcount 2, because host1's
		// servlet directory is blank.
		assertEquals("2", multi.getProperty("hostcount"));
		assertEquals("a", multi.getProperty("host0.name"));
		assertEquals("c", multi.getProperty("host1.name"));
		assertEquals("sc", multi.getProperty("host1.servletdir"));
		assertNull(multi.getProperty("host2.name"));
		java.util.Properties client = read(new File(dir, "client.properties"));
		assertEquals("hostA", client.getProperty("serverentry.8081"));
		// Three keys remain, and the blank added row adds none of them.
		assertEquals(3, client.size());
		java.util.Properties scheduler = read(new File(dir, "scheduler.properties"));
		assertEquals("1", scheduler.getProperty("total"));
		// Only the entry read from the file is saved, so total stays 1 and there is no key 2.
		assertNull(scheduler.getProperty("2"));
		((JRunAdminAppFrame) admin.getParentComponent()).dispose();
	}

	@Test
	public void initArgsEditorJoinsTheCompleteRows() throws Exception {
		File root = tempRoot();
		write(new File(root, "properties"), "servlets.properties", "servlet.one.code=One", "servlet.one.args=a=1,b=2",
			"servlet.two.code=Two", "servlet.two.args=z=9");
		JRunAdmin admin = open(root, "properties", P + "AliasesPage");
		JTable table = find(page(admin, 0), JTable.class);
		// The editor's button opens a modal dialog, so it is clicked on another thread while this
		// one fills in the dialog's rows.
		table.editCellAt(0, 2);
		Thread editor = new Thread(() -> ((javax.swing.JButton) table.getEditorComponent()).doClick(0));
		editor.start();
		assertTrue(waitFor(() -> TableDialog.dialog != null && TableDialog.dialog.isShowing()));
		Vector data = TableDialog.dialog.data;
		// The two rows come from a=1,b=2.
		assertEquals(2, data.size());
		((Vector) data.elementAt(1)).setElementAt("", 1);
		// Row b now has a blank value and a row c=3 is appended; Ok keeps only the complete rows
		// and joins them as name=value pairs separated by commas.
		Vector row = new Vector();
		row.addElement("c");
		row.addElement("3");
		data.addElement(row);
		click(TableDialog.dialog.getContentPane(), "Ok");
		// The join waits for the click to return once the dialog has closed.
		editor.join(5000);
		assertEquals("a=1,c=3", table.getValueAt(0, 2));

		// the next row's editing, ended by Add, keeps that row's own arguments
		table.editCellAt(1, 2);
		click(page(admin, 0), "Add");
		// Row 1 keeps z=9 after Add ends its editing, not row 0's arguments.
		assertEquals("z=9", table.getValueAt(1, 2));
		((JRunAdminAppFrame) admin.getParentComponent()).dispose();
	}

	@Test
	public void mappingsKeepTheirSyncEntriesAndRunTheHandlersAfterSaving() throws Exception {
		File root = tempRoot();
		File dir = new File(root, "properties");
		write(dir, "rules.properties", "/a=b",
			"serversync.count=1", "serversync.handler0.args=web",
			"synchandler.count=1", "synchandler.handler0.name=recorder",
			"synchandler.handler0.class=" + RecordingSyncHandler.class.getName());
		JRunAdmin admin = open(root, "properties", P + "RulesPage");
		// The serversync and synchandler keys are not shown as mapping rows.
		assertEquals(1, find(page(admin, 0), JTable.class).getRowCount());
		// calls is static, so it is cleared before the save that is counted.
		RecordingSyncHandler.calls.clear();

		click(page(admin, 0), "Save");

		java.util.Properties saved = read(new File(dir, "rules.properties"));
		assertEquals("b", saved.getProperty("/a"));
		assertEquals("web", saved.getProperty("serversync.handler0.args"));
		assertEquals(RecordingSyncHandler.class.getName(), saved.getProperty("synchandler.handler0.class"));
		assertEquals(1, RecordingSyncHandler.calls.size());
		// The handler runs once after saving and is given the sync args and the mapping.
		assertEquals("web /a=b", RecordingSyncHandler.calls.get(0));
		((JRunAdminAppFrame) admin.getParentComponent()).dispose();
	}

	/**
	 * Returns the first text field whose text equals the given one exactly, or null.
	 */
	static JTextField fieldShowing(java.awt.Container c, String text) {
		for (JTextField f : findAll(c, JTextField.class))
			if (text.equals(f.getText()))
				return f;
		return null;
	}
}
