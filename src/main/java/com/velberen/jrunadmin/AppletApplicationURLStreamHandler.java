/*
 * Hands every URL it opens to an AppletApplicationURLConnection, which reads that URL's file from
 * disk.
 */
package com.velberen.jrunadmin;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

class AppletApplicationURLStreamHandler extends URLStreamHandler {

  protected final URLConnection openConnection(URL url) throws IOException {
       return new AppletApplicationURLConnection(url);


  }
}
