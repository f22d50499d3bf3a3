/*
 * Reads and writes the settings files of one properties directory on the local disk, and asks a
 * local process for its status over a socket. The constructor joins a subdirectory name to the
 * root, so loadProperties and saveProperties resolve file names against that one directory, while
 * listJSMs scans the root itself. Pages registered through setTabList are what the no-argument
 * saveProperties writes, and executeSync runs a handler class inside this same JVM.
 */
package com.velberen.jrunadmin;

import com.velberen.jrunadmin.plugins.mappings.ISyncHandler;
import com.velberen.jrunadmin.plugins.mappings.SyncException;
import com.velberen.util.OrderedProperties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

import javax.swing.JOptionPane;

public class JRunLocalPropertyReaderWriter implements IJrunPropertyReaderWriter {

	String propDir;
	/**
	 * Pages written by the no-argument saveProperties; stays null until setTabList is called, and
	 * while null that call does nothing.
	 */
	private Vector tabList = null;

	private JRunAdmin admin;
	String jrunRoot;
	

	/**
	 * Returns a fresh instance for another subdirectory; the page list is not carried over to it.
	 */
	public IJrunPropertyReaderWriter newCopy(String subDir, String jrunRoot) {
		return new JRunLocalPropertyReaderWriter(subDir, jrunRoot);
	}

	public String getRootDirectory() {
		return jrunRoot;
	}

	/**
	 * Writes each page with non-null properties to its own file and silently skips pages whose
	 * properties are null. A failing page gets its own dialog and the loop moves on to the rest;
	 * the success dialog appears only when no page failed.
	 */
	public void saveProperties(Vector v) {
		boolean error = false;
		for (int i=0;i<v.size();i++) {
			
			PropertyPage page = (PropertyPage)v.elementAt(i);
			OrderedProperties props = page.getProperties();
			if (props != null) {
				try (FileOutputStream fos = new FileOutputStream(propDir + "/" + page.getPropertyFileName())) {
					// store, unlike save, passes a failed write on to the catch below
					props.store(fos, page.getPropertyComments());
				}
				catch (Exception e) {
					JOptionPane.showMessageDialog(null, "Error saving to '" + page.getPropertyFileName() + "'.", "Information", JOptionPane.INFORMATION_MESSAGE);
					
					error = true;
				}
			}
		}
		
		if (!error) {
			JOptionPane.showMessageDialog(null, "Settings successfully saved.", "Information", JOptionPane.INFORMATION_MESSAGE);
		}
	}
	


	public void saveProperties() {
		if (tabList != null)
			saveProperties(tabList);
	}

	public OrderedProperties loadProperties(String propFile) {
		
		OrderedProperties props = new OrderedProperties();
		// A missing file throws before load runs and is not reported, so the caller gets an empty
		// set.
		try (FileInputStream fis = new FileInputStream(propDir + File.separator + propFile)) {
			props.load(fis);
		}
		catch (IOException e) {
		}
		return props;
	}
	
	public void setTabList(Vector v) {
		tabList = v;
	}
	
	public void executeSync(String classname, String syncProps, OrderedProperties syncArgs) throws SyncException {
		ISyncHandler synchandler = null;
		try {
			// The class needs a public no-argument constructor and must implement ISyncHandler; a
			// missing class, a failed cast or an exception from sync all end in the catch below.
			synchandler = (ISyncHandler)Class.forName(classname).newInstance();
			synchandler.sync(syncArgs, syncProps);
		}
		catch (Exception exc) {
			// Only the message survives the wrap, and it may be null.
			throw new SyncException(exc.getMessage());
		}
	}
	
	public String[] listJSMs() {
		File rootDir = new File(jrunRoot);
		class JSMFileFilter implements FilenameFilter {
			public JSMFileFilter() {
				super();
			}
			public boolean accept(File directory, String fileName) {
				if (!fileName.startsWith("jsm-"))
					return false;
				else {
					File f = new File(directory.getAbsolutePath() + File.separator + fileName);
					if (f.isDirectory()) {
						return true;
					}
				}
				return false;
			}
		}
		// Returns the names of subdirectories of the root that start with jsm-; File.list gives
		// null if the root is not a readable directory.
		return rootDir.list(new JSMFileFilter());
	}
	
	public int getJSMStatus(String host, int port) {
		try {
			// The wildcard host is probed on the loopback address.
			if (host.equals("*"))
				host = "127.0.0.1";
			Socket s = new Socket(host, port);
			// The timeout applies to the readInt below, which waits at most one second for the
			// reply.
			s.setSoTimeout(1000);
			DataInputStream dis = new DataInputStream(s.getInputStream());
			DataOutputStream dos = new DataOutputStream(s.getOutputStream());
			// status request code
			dos.writeInt(3);
			dos.flush();
			int status = dis.readInt();
			s.close();
			return status;
		}
		catch (Exception e) {
		}
		// Any failure, whether a refused connection, a timeout or a short reply, yields 0.
		return 0;
	}
	
	public JRunLocalPropertyReaderWriter(String propDir, String jrunRootDir) {
		jrunRoot = jrunRootDir;
		// For example, propDir properties under root /opt/server gives /opt/server/properties on a
		// Unix-style system.
		this.propDir = jrunRootDir + File.separator + propDir;
	}
}
