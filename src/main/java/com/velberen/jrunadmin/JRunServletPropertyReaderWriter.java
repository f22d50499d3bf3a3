/*
 * Gives the admin panels the same property reading and writing as the local variant, but sends
 * every operation to the admin servlet under the applet's code root as a form post. Each post
 * carries a COMMAND plus the static user and password from JRunLogin, so a login must set them
 * first. Replies are read as properties text, and isErrorResult shows the user any reply that
 * starts with Error:. The package constructor asks the server for the root directory, while
 * newCopy uses the private constructor, which derives a subdirectory without a request.
 */
package com.velberen.jrunadmin;

import com.velberen.html.HTMLTools;
import com.velberen.jrunadmin.plugins.mappings.SyncException;
import com.velberen.util.OrderedProperties;

import java.io.File;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class JRunServletPropertyReaderWriter implements IJrunPropertyReaderWriter, IJRunProtocol {
	
	private Vector tabList = null;
	private String jrunRoot = null;
	private String propsDir = null;

	public IJrunPropertyReaderWriter newCopy(String subDir, String jrunRoot) {
		return new JRunServletPropertyReaderWriter(subDir, jrunRoot);
	}
	
	public void setTabList(Vector tabs) {
		tabList = tabs;
	}

	public String getRootDirectory() {
		return jrunRoot;
	}

	public OrderedProperties loadProperties(String propFile) {
		// The path is built with the client's separator, and that separator is sent along with it.
		String fullPropPath = propsDir + File.separator + propFile;
		Hashtable h = new Hashtable();
		h.put(COMMAND, LOAD);
		h.put(PROPERTY_FNAME, fullPropPath);
		h.put(USER, JRunLogin.username);
		h.put(PASS, JRunLogin.password);
		h.put(CLIENT_FILE_SEPARATOR, File.separator);
		String s = HTMLTools.postForm(JRunAdminApplet.getApplet().getCodeRoot() + "/servlet/jrunadmin", h);
		OrderedProperties props = new OrderedProperties();
		try {
			// A failed load is reported, not read as the file's settings.
			if (!isErrorResult(s))
				props.load(new StringBufferInputStream(s));
		}
		catch (Exception e) {
		}
		return props;
	}

	public void saveProperties() {
		if (tabList != null)
			saveProperties(tabList);
	}
	
	/**
	 * Sends one SAVE post for each page that has properties, then one COMMIT post even if a page
	 * failed. The success dialog appears only when no reply was an error and no exception
	 * occurred.
	 */
	public void saveProperties(Vector v) {
		boolean error = false;
		try {
			Hashtable h;
			for (int i=0;i<v.size();i++) {
				h = new Hashtable();
				h.put(COMMAND, SAVE);
				h.put(USER, JRunLogin.username);
				h.put(PASS, JRunLogin.password);
				h.put(CLIENT_FILE_SEPARATOR, File.separator);
				PropertyPage page = (PropertyPage)v.elementAt(i);
				OrderedProperties props = page.getProperties();
				if (props != null) {
					h.put(PROPERTY_FNAME, propsDir + File.separator + page.getPropertyFileName());
					Enumeration e = props.propertyNames();
					while (e.hasMoreElements()) {
						String curKey = (String)e.nextElement();
						// Property keys go into the same form as the command fields; because they
						// are put afterwards, a key with the same name as one of those fields
						// replaces it.
						h.put(curKey, props.getProperty(curKey));
					}
					String s = HTMLTools.postForm(JRunAdminApplet.getApplet().getCodeRoot() + "/servlet/jrunadmin", h);
					// isErrorResult is evaluated first, so each error reply still gets its dialog
					// after an earlier failure has already set the flag.
					error = this.isErrorResult(s) || error;
				}
			}
			h = new Hashtable();
			h.put(COMMAND, COMMIT);
			h.put(USER, JRunLogin.username);
			h.put(PASS, JRunLogin.password);
			String s = HTMLTools.postForm(JRunAdminApplet.getApplet().getCodeRoot() + "/servlet/jrunadmin", h);
			error = isErrorResult(s) || error;
		}
		catch (Exception e) {
			e.printStackTrace();
			error = true;
		}
		if (!error) {
			JOptionPane.showMessageDialog(null, "Settings successfully saved.", "Information", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Uses the same prefix rule as the login check: more than six characters starting with Error:,
	 * with the text from the eighth character on shown in a dialog. Each call on an error reply
	 * therefore opens a dialog as a side effect.
	 */
	private final boolean isErrorResult(String s) {
		if ((s.length() > 6) && (s.substring(0, 6)).equals("Error:")) {
			JOptionPane.showMessageDialog(null, s.substring(7).trim(), "Information", JOptionPane.INFORMATION_MESSAGE);
			return true;
		}
		return false;
	}
	
	
	public String[] listJSMs() {
		Hashtable h = new Hashtable();
		h.put(COMMAND, LIST_JSMS);
		h.put(USER, JRunLogin.username);
		h.put(PASS, JRunLogin.password);
		String s = HTMLTools.postForm(JRunAdminApplet.getApplet().getCodeRoot() + "/servlet/jrunadmin", h);
		OrderedProperties props = new OrderedProperties();
		try {
			props.load(new StringBufferInputStream(s));
		}
		catch (Exception e) {
		}
		// The reply holds one property keyed LIST_JSMS with comma-separated names. jsm-a,jsm-b
		// gives two entries, empty tokens as in jsm-a,,jsm-b are skipped, and a reply without the
		// key, such as an error text, gives an empty array.
		String result = props.getProperty(LIST_JSMS, "");
		StringTokenizer st = new StringTokenizer(result, ",");
		String[] jsms = new String[st.countTokens()];
		int idx = 0;
		while(st.hasMoreTokens()) {
			jsms[idx++] = st.nextToken();
		}
		return jsms;
	}
	
	public int getJSMStatus(String host, int port) {
		Hashtable h = new Hashtable();
		h.put(COMMAND, JSM_STATUS);
		// Concatenation turns a null host into the text null. The server, not this client,
		// performs the status check.
		h.put("adminhost", ""+host);
		h.put("adminport", ""+port);
		h.put(USER, JRunLogin.username);
		h.put(PASS, JRunLogin.password);
		String s = HTMLTools.postForm(JRunAdminApplet.getApplet().getCodeRoot() + "/servlet/jrunadmin", h);
		OrderedProperties props = new OrderedProperties();
		try {
			props.load(new StringBufferInputStream(s));
		}
		catch (Exception e) {
		}
		try {
			// 84 is returned when the reply lacks the key or its value is not an integer.
			return Integer.parseInt(props.getProperty(JSM_STATUS, "84"));
		}
		catch (Exception e) {
			return 84;
		}
	}
	
	public void executeSync(String jrHandler, String jrParams, OrderedProperties jrProps) throws SyncException {

		String s = null;

		// A null parameter string is sent as empty.
		if (jrParams == null)
			jrParams = "";

		try {
			Hashtable h = new Hashtable();
			h.put(COMMAND, DO_SYNC);
			h.put(SYNC_CLASS, jrHandler);
			h.put(SYNC_ARGS, jrParams);
			h.put(USER, JRunLogin.username);
			h.put(PASS, JRunLogin.password);
			h.put(CLIENT_FILE_SEPARATOR, File.separator);
			// The handler properties are merged into the form the same way as page properties in
			// saveProperties; a null jrProps fails here and becomes a SyncException.
			Enumeration e = jrProps.propertyNames();
			while (e.hasMoreElements()) {
				String curKey = (String)e.nextElement();
				h.put(curKey, jrProps.getProperty(curKey));
			}
			s = HTMLTools.postForm(JRunAdminApplet.getApplet().getCodeRoot() + "/servlet/jrunadmin", h);
		}
		catch (Exception exc) {
			throw new SyncException(exc.getMessage());
		}

		// An error reply is first shown in a dialog, then reported to the caller with a fixed
		// message.
		if (isErrorResult(s)) {
			throw new SyncException("Error executing sync handler.");
		}
	}

	JRunServletPropertyReaderWriter() {
		Hashtable h = new Hashtable();
		h.put(COMMAND, JRUN_ROOT);
		h.put(USER, JRunLogin.username);
		h.put(PASS, JRunLogin.password);
		h.put(CLIENT_FILE_SEPARATOR, File.separator);
		String s = HTMLTools.postForm(JRunAdminApplet.getApplet().getCodeRoot() + "/servlet/jrunadmin", h);
		OrderedProperties props = new OrderedProperties();
		try {
			props.load(new StringBufferInputStream(s));
		}
		catch (Exception e) {
		}
		// If the reply lacks this key, jrunRoot stays null and propsDir begins with the text null.
		jrunRoot = props.getProperty(JRUN_ROOT);
		propsDir = jrunRoot + File.separator + "properties";
	}

	/**
	 * Used only by newCopy, so no request is sent, and the tab list starts empty.
	 */
	private JRunServletPropertyReaderWriter(String propDir, String jrunRootDir) {
		jrunRoot = jrunRootDir;
		propsDir = jrunRootDir + File.separator + propDir;
	}
}
