/*
 * STAND-IN: this is not the servlet engine's admin server. It is a small replacement that serves
 * POST /servlet/jrunadmin over a root folder, answering each command of IJRunProtocol the way
 * JRunLogin and JRunServletPropertyReaderWriter read the answer, so that JRunRemoteAdminApp can
 * be used and tested.
 *
 * Run (after mvn compile): java -cp target/classes stubs/AdminServerStandIn.java <port> <root> <user> <password>
 * It listens on 127.0.0.1 at that port. Every command must carry the user and password it was
 * started with; a refusal, like every failure, is answered "Error: " and the reason.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velberen.jrunadmin.IJRunProtocol;
import com.velberen.jrunadmin.JRunLocalPropertyReaderWriter;
import com.velberen.util.OrderedProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdminServerStandIn implements IJRunProtocol {

	/** Form fields that are part of the request, not entries to save or sync. */
	static final List<String> REQUEST_FIELDS =
		Arrays.asList(COMMAND, USER, PASS, CLIENT_FILE_SEPARATOR, PROPERTY_FNAME, SYNC_CLASS, SYNC_ARGS);

	final String root, user, pass;
	final JRunLocalPropertyReaderWriter local;
	/** Files saved but not yet committed, by path. */
	final Map<String, OrderedProperties> saved = new LinkedHashMap<>();

	AdminServerStandIn(String root, String user, String pass) {
		this.root = new File(root).getAbsolutePath();
		this.user = user;
		this.pass = pass;
		local = new JRunLocalPropertyReaderWriter("properties", this.root);
	}

	public static void main(String[] args) throws Exception {
		AdminServerStandIn admin = new AdminServerStandIn(args[1], args[2], args[3]);
		int port = Integer.parseInt(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/servlet/jrunadmin", admin::handle);
		server.start();
		System.out.println("Admin server stand-in on http://127.0.0.1:" + port + "/ over " + admin.root);
	}

	synchronized void handle(HttpExchange exchange) {
		String answer;
		try {
			answer = answer(form(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
		} catch (Exception e) {
			answer = "Error: " + e;
		}
		try {
			byte[] body = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	static Map<String, String> form(String body) throws Exception {
		Map<String, String> fields = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return fields;
	}

	String answer(Map<String, String> f) throws Exception {
		if (!user.equals(f.get(USER)) || !pass.equals(f.get(PASS)))
			return "Error: Invalid user name or password.";
		String command = String.valueOf(f.get(COMMAND));
		switch (command) {
			case LOGIN:
				return LOGIN + "=ok";
			case JRUN_ROOT:
				return text(JRUN_ROOT, root);
			case LOAD:
				File file = new File(f.get(PROPERTY_FNAME));
				return file.isFile() ? new String(Files.readAllBytes(file.toPath()), "ISO-8859-1") : "";
			case SAVE:
				saved.put(f.get(PROPERTY_FNAME), entries(f));
				return SAVE + "=ok";
			case COMMIT:
				for (Map.Entry<String, OrderedProperties> e : saved.entrySet()) {
					FileOutputStream out = new FileOutputStream(e.getKey());
					e.getValue().store(out, null);
					out.close();
				}
				saved.clear();
				return COMMIT + "=ok";
			case LIST_JSMS:
				return text(LIST_JSMS, String.join(",", local.listJSMs()));
			case JSM_STATUS:
				return text(JSM_STATUS, "" + local.getJSMStatus(f.get("adminhost"), Integer.parseInt(f.get("adminport"))));
			case DO_SYNC:
				local.executeSync(f.get(SYNC_CLASS), f.get(SYNC_ARGS), entries(f));
				return DO_SYNC + "=ok";
			default:
				return "Error: Unknown command " + command;
		}
	}

	static OrderedProperties entries(Map<String, String> f) {
		OrderedProperties props = new OrderedProperties();
		for (Map.Entry<String, String> e : f.entrySet())
			if (!REQUEST_FIELDS.contains(e.getKey()))
				props.put(e.getKey(), e.getValue());
		return props;
	}

	/** One entry as properties text. */
	static String text(String key, String value) throws Exception {
		OrderedProperties props = new OrderedProperties();
		props.put(key, value);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		props.store(out, null);
		return out.toString("ISO-8859-1");
	}
}
