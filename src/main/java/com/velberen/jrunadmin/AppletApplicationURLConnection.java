/*
 * Reads a URL's file part straight from the local disk through a FileInputStream. connect turns a
 * '|' drive marker at index 1 or 2 into ':', so "C|/x" becomes "C:/x" and "/C|/x" becomes "/C:/x".
 * getInputStream connects on first use and returns the same stream afterwards.
 */
package com.velberen.jrunadmin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class AppletApplicationURLConnection extends URLConnection {

  private InputStream instream = null;

  public AppletApplicationURLConnection(URL url) {
    super(url);
  }

  public void connect() throws IOException {
	if (connected) return;

	String fileName = url.getFile();
	if (fileName.length() > 1 && fileName.charAt(1) == '|')
	{
	  StringBuffer sb = new StringBuffer(fileName);
	  sb.setCharAt(1, ':');
	  fileName = sb.toString();
	}
	else if (fileName.length() > 2 && fileName.charAt(2) == '|')
	{
      StringBuffer sb = new StringBuffer(fileName);
	  sb.setCharAt(2, ':');
	  fileName = sb.toString();
	}

  	instream = new FileInputStream(fileName);
  	connected = true;
  }


  public InputStream getInputStream() throws IOException
  {
  	if (!connected)
  	{
  	  connect();
  	}

  	if (instream == null) throw new java.io.IOException();

  	return instream;
  }

}
