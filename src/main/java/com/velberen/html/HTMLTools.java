package com.velberen.html;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

/** Static helpers for talking to an HTTP server. */
public class HTMLTools {

	/**
	 * Posts the fields form-encoded to the URL and returns the response body. Where the server
	 * cannot be reached or answers with an HTTP error status, the result is "Error: " followed by
	 * the reason.
	 */
	public static String postForm(String url, Hashtable fields) {
		try {
			StringBuffer form = new StringBuffer();
			for (Enumeration e = fields.keys(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode((String) fields.get(key), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() >= 400)
				return "Error: " + conn.getResponseCode() + " " + conn.getResponseMessage();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			return "Error: " + e;
		}
	}
}
