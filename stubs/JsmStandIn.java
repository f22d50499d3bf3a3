/*
 * STAND-IN: this is not the servlet engine's service manager. It only answers the status request
 * that the admin tool sends to a service manager's admin port, so that the admin's service
 * manager list shows it as Running.
 *
 * Run: java stubs/JsmStandIn.java <admin.port>
 * It listens on 127.0.0.1 at that port. For each connection it reads one int; for the status
 * request (3) it answers 42, "running", as JRunLocalPropertyReaderWriter.getJSMStatus reads it.
 */

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class JsmStandIn {

	static final int STATUS_REQUEST = 3;
	static final int RUNNING = 42;

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("Service manager stand-in listening on 127.0.0.1:" + port);
		while (true) {
			try (Socket s = server.accept()) {
				s.setSoTimeout(1000);
				DataInputStream in = new DataInputStream(s.getInputStream());
				DataOutputStream out = new DataOutputStream(s.getOutputStream());
				if (in.readInt() == STATUS_REQUEST) {
					out.writeInt(RUNNING);
					out.flush();
				}
			} catch (Exception e) {
				System.err.println(e);
			}
		}
	}
}
