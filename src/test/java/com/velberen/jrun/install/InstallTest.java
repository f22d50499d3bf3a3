/*
 * Drives the set-up window in this JVM and the Apache installer in a child JVM over temporary
 * directories, then checks the files they leave behind. The window test finds its controls by type
 * through AdminTestSupport and presses Validate with synthetic action events. The installer tests
 * go through run, which starts the installer's main class and collects its exit code and merged
 * output.
 */
package com.velberen.jrun.install;

import static com.velberen.jrunadmin.AdminTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Items 5 and 6: the connector set-up window and the installer command.
 */
public class InstallTest {

	@Test
	public void validatingWritesThePortIntoTheChosenManagersEndpoint() throws Exception {
		File root = tempRoot();
		File jcp = new File(root, "jsm-default/properties/services/jcp");
		write(jcp, "endpoint.properties", "endpoint.main.port=8081", "endpoint.main.bindaddress=*");
		new File(root, "jsm-default-admin").mkdirs();
		JRunSetupGUI gui = new JRunSetupGUI(root.getPath());
		// A jsm-default directory yields one choice named default, and the jsm-default-admin
		// directory made above is not listed.
		JsmJsePanel panel = find(gui, JsmJsePanel.class);
		assertEquals(1, panel.jsmChoice.getItemCount());
		assertEquals("default", panel.getJSM());
		Button validate = find(gui, Button.class);
		// The status label is the last Label in depth-first order, because the south panel is
		// added after the set-up panel.
		Label status = findAll(gui, Label.class).get(findAll(gui, Label.class).size() - 1);

		// An empty port fails validation and leaves the endpoint file as it was.
		panel.tPort.setText("");
		validate.dispatchEvent(new ActionEvent(validate, ActionEvent.ACTION_PERFORMED, "Validate"));
		assertEquals("All fields must be filled in.", status.getText());
		assertEquals("8081", read(new File(jcp, "endpoint.properties")).getProperty("endpoint.main.port"));

		panel.tPort.setText("8099");
		validate.dispatchEvent(new ActionEvent(validate, ActionEvent.ACTION_PERFORMED, "Validate"));
		assertEquals("The fields are complete.", status.getText());
		assertEquals("8099", read(new File(jcp, "endpoint.properties")).getProperty("endpoint.main.port"));
		// Writing the port keeps the other endpoint keys.
		assertEquals("*", read(new File(jcp, "endpoint.properties")).getProperty("endpoint.main.bindaddress"));
		gui.dispose();
	}

	@Test
	public void installReplacesTheConnectorBlockAndKeepsTheOtherLines() throws Exception {
		File conf = tempRoot();
		write(conf, "httpd.conf", "ServerRoot \"/etc/httpd\"", "# JRun Settings", "LoadModule jrun_module /old/mod_jrun.so",
			"<IfModule mod_jrun.c>", "JRunConfig ProxyPort 1", "</IfModule>", "Listen 80");
		File jrun = tempRoot();

		Result r = run("install", "-configdir", conf.getPath(), "-jrundir", jrun.getPath(), "-proxyport", "9000", "-jsm", "main");
		assertEquals(r.out, 0, r.code);

		List<String> lines = Files.readAllLines(new File(conf, "httpd.conf").toPath());
		// The first three lines show the old connector block taken out and the new one appended
		// after the untouched lines.
		assertEquals(Arrays.asList("ServerRoot \"/etc/httpd\"", "Listen 80", "# JRun Settings"), lines.subList(0, 3));
		assertEquals(1, lines.stream().filter(l -> l.equals("<IfModule mod_jrun.c>")).count());
		assertTrue(lines.contains("JRunConfig ProxyPort 9000"));
		assertTrue(lines.contains("JRunConfig ProxyHost 127.0.0.1"));
		String rules = new File(jrun, "jsm-main/services/jse/properties/rules.properties").getPath();
		assertTrue(lines.contains("JRunConfig Mappings \"" + rules + "\""));
		// A setting that has no value must not be written as the text null.
		assertFalse(String.join("\n", lines), String.join("\n", lines).contains("null"));
		assertFalse(lines.contains("LoadModule jrun_module /old/mod_jrun.so"));
	}

	@Test
	public void installRefusesAMissingFolderAndOtherCommands() throws Exception {
		File conf = tempRoot();
		// A jrundir that does not exist is rejected with exit code 1.
		Result r = run("install", "-configdir", conf.getPath(), "-jrundir", new File(conf, "none").getPath());
		assertEquals(1, r.code);
		assertTrue(r.out, r.out.contains("is not valid"));

		// an httpd.conf that cannot be read is reported, not written over
		new File(conf, "httpd.conf").mkdir();
		r = run("install", "-configdir", conf.getPath(), "-jrundir", conf.getPath());
		assertEquals(1, r.code);
		assertTrue(r.out, r.out.contains("Error reading httpd.conf file."));

		// remove is not an accepted command and gets the usage text.
		r = run("remove");
		assertEquals(1, r.code);
		assertTrue(r.out, r.out.startsWith("usage:"));
	}

	static class Result {
		int code;
		String out;
	}

	static Result run(String... args) throws Exception {
		List<String> mainAndArgs = new java.util.ArrayList<String>();
		mainAndArgs.add("com.velberen.jrun.install.apache.ApacheConnectorInstaller");
		mainAndArgs.addAll(Arrays.asList(args));
		Process p = java(mainAndArgs.toArray(new String[0]));
		Result r = new Result();
		// Reading the whole output before waitFor keeps the child from blocking on a full pipe.
		r.out = new String(p.getInputStream().readAllBytes());
		r.code = p.waitFor();
		return r;
	}
}
