package brilalio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JDialog;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/** Shared by the network tests: the program ends a network match with System.exit. */
abstract class NetworkTest {

	@BeforeAll
	static void trap() {
		Ui.trapExits();
	}

	@AfterAll
	static void release() {
		Ui.releaseExits();
	}

	static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** One read from the socket, as the program's receiveCommand does. */
	static String read(Socket socket) throws IOException {
		byte[] buf = new byte[1024];
		InputStream in = socket.getInputStream();
		int n = in.read(buf);
		return new String(buf, 0, n, "UTF-8");
	}

	static void send(Socket socket, String command) throws IOException {
		socket.getOutputStream().write(command.getBytes("UTF-8"));
	}

	/** Starts this copy as a server with these settings and the given port, then waits for it to listen. */
	static void startServer(int port, String... clicks) {
		JDialog settings = Ui.choose(clicks);
		Ui.click(settings, "Enable Network Play");
		Ui.click(settings, "rtrue");
		Ui.click(settings, "Start!");
		JDialog setup = Ui.dialog("Server Setup");
		Ui.type(setup, 0, Integer.toString(port));
		Ui.click(setup, "Establish");
		assertTrue(Ui.text(Ui.dialog("Server Setup")).contains("Waiting for client..."));
		Ui.await("the server socket", () -> Ui.get("serverSocket") != null);
	}
}
