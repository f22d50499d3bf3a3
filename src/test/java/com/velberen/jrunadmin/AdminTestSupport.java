package com.velberen.jrunadmin;

import com.velberen.jrun.install.ConnectorInstaller;
import com.velberen.util.OrderedProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Builds admin windows over temporary roots the way JRunAdminApp joins them, and answers the
 * modal option dialogs they open.
 */
public class AdminTestSupport {

	/** Every option dialog message seen, in order. */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	/** The button that the next option dialogs are answered with. */
	public static volatile int answer = JOptionPane.YES_OPTION;

	static {
		// polls that each option pane has been seen showing
		final java.util.Map<JOptionPane, Integer> seen = new java.util.WeakHashMap<JOptionPane, Integer>();
		Thread answerer = new Thread() {
			public void run() {
				while (true) {
					for (Window w : Window.getWindows()) {
						final JOptionPane pane = w instanceof JDialog && w.isShowing() ? find(w, JOptionPane.class) : null;
						if (pane == null)
							continue;
						Integer polls = seen.get(pane);
						if (polls == null)
							messages.add(String.valueOf(pane.getMessage()));
						seen.put(pane, polls = polls == null ? 1 : polls + 1);
						// Showing the dialog resets its value, so it is answered once it has settled,
						// and again while it stays unanswered.
						if (polls >= 3 && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
							final Integer value = answer;
							SwingUtilities.invokeLater(() -> pane.setValue(value));
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		answerer.setDaemon(true);
		answerer.start();
	}

	public static File tempRoot() throws IOException {
		File root = Files.createTempDirectory("jrunadmin").toFile();
		root.deleteOnExit();
		return root;
	}

	public static void write(File dir, String name, String... lines) throws IOException {
		dir.mkdirs();
		FileWriter w = new FileWriter(new File(dir, name));
		for (String line : lines)
			w.write(line + "\n");
		w.close();
	}

	public static OrderedProperties read(File file) throws IOException {
		return ConnectorInstaller.loadProperties(file.getPath());
	}

	/**
	 * Writes R/P/admin.properties naming the panel classes and opens a JRunAdmin over it in a
	 * sub-window frame, as a Configure button does.
	 */
	public static JRunAdmin open(File root, String prop, String... panelClasses) throws IOException {
		List<String> lines = new ArrayList<String>();
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < panelClasses.length; i++) {
			names.append(i == 0 ? "" : ",").append("p" + i);
			lines.add("ui.panel.p" + i + "=" + panelClasses[i]);
		}
		lines.add("ui.panels=" + names);
		write(new File(root, prop), "admin.properties", lines.toArray(new String[0]));
		JRunAdminAppFrame frame = new JRunAdminAppFrame("test");
		JRunAdmin admin = new JRunAdmin(frame, new JRunLocalPropertyReaderWriter(prop, root.getPath()));
		admin.init();
		admin.setExitOnClose(false);
		frame.getContentPane().add(admin);
		return admin;
	}

	public static JTabbedPane tabs(JRunAdmin admin) {
		return (JTabbedPane) admin.getComponent(0);
	}

	public static PropertyPage page(JRunAdmin admin, int index) {
		return (PropertyPage) tabs(admin).getComponentAt(index);
	}

	/** Clicks the first button with that text inside the container. */
	public static void click(Container c, String text) {
		AbstractButton b = button(c, text);
		if (b == null)
			throw new AssertionError("no button " + text);
		b.doClick(0);
	}

	static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	public static <T> T find(Container c, Class<T> type) {
		List<T> all = findAll(c, type);
		return all.isEmpty() ? null : all.get(0);
	}

	public static <T> List<T> findAll(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(findAll((Container) child, type));
		}
		return found;
	}

	/** Waits up to five seconds for the condition. */
	public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		return condition.getAsBoolean();
	}

	/** Starts a Java source file from stubs/ in a JVM of its own, with the built classes on its path. */
	public static Process startStub(String source, String... args) throws IOException {
		List<String> mainAndArgs = new ArrayList<String>();
		mainAndArgs.add("stubs/" + source);
		Collections.addAll(mainAndArgs, args);
		return java(mainAndArgs.toArray(new String[0]));
	}

	/** Runs a main class or source file in a JVM of its own, with the built classes on its path. */
	public static Process java(String... mainAndArgs) throws IOException {
		List<String> cmd = new ArrayList<String>();
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		Collections.addAll(cmd, mainAndArgs);
		return new ProcessBuilder(cmd).redirectErrorStream(true).start();
	}

	public static int freePort() throws IOException {
		java.net.ServerSocket s = new java.net.ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}
}
