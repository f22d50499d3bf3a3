package com.velberen.jrunadmin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Hosts JRunAdminApplet in a window of its own and serves as its AppletStub and AppletContext.
 * The "-name value" arguments become the applet's parameters; "-codebase" gives the admin
 * server's URL, without which the code base is null and Login asks for the host.
 */
public class AppletApplicationWrapper extends Frame implements AppletStub, AppletContext {

	private Hashtable params = new Hashtable();
	private Hashtable streams = new Hashtable();
	private JRunAdminApplet applet;
	private URL codeBase;
	private URL documentBase;
	private Label status = new Label();

	public AppletApplicationWrapper(String args[]) {
		super("Remote Administrator");
		for (int i = 0; i + 1 < args.length; i += 2)
			params.put(args[i].substring(1), args[i + 1]);
		try {
			if (params.get("codebase") != null)
				codeBase = new URL((String) params.get("codebase"));
			// Local files are read through AppletApplicationURLStreamHandler.
			documentBase = new URL("file", "", -1,
				new File(System.getProperty("user.dir")).getAbsolutePath().replace(File.separatorChar, '/') + "/",
				new AppletApplicationURLStreamHandler());
		} catch (Exception e) {
			System.err.println(e);
		}

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		applet = new JRunAdminApplet();
		applet.setStub(this);
		setLayout(new BorderLayout());
		add("Center", applet);
		add("South", status);
		setSize(JRunAdminApp.WIDTH + 10, JRunAdminApp.HEIGHT + 10);
		setLocationRelativeTo(null);
		applet.init();
		setVisible(true);
		applet.start();
	}

	// AppletStub

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return documentBase;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public String getParameter(String name) {
		return (String) params.get(name);
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
	}

	// AppletContext

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		return applet;
	}

	public Enumeration getApplets() {
		Vector v = new Vector();
		v.addElement(applet);
		return v.elements();
	}

	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	/**
	 * There is no browser here, so the address is shown in the status line.
	 */
	public void showDocument(URL url, String target) {
		showStatus(url.toString());
	}

	public void showStatus(String status) {
		this.status.setText(status);
	}

	public void setStream(String key, InputStream stream) {
		streams.put(key, stream);
	}

	public InputStream getStream(String key) {
		return (InputStream) streams.get(key);
	}

	public Iterator getStreamKeys() {
		return streams.keySet().iterator();
	}
}
