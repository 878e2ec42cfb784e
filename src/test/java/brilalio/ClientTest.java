/*
 * Acts as the server with a plain ServerSocket while a client copy is set up through its own
 * dialogs, and checks the start-up exchange and that an unknown command ends the program.
 * NetworkTest traps System.exit, so the status lands in Ui.exits.
 */
package brilalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

class ClientTest extends NetworkTest {

	@Test
	void theClientTakesTheServersInfoAndExitsOnABadCommand() throws Exception {
		int port = freePort();
		try (ServerSocket server = new ServerSocket(port)) {
			Ui.connect(Ui.choose(), Integer.toString(port));
			try (Socket socket = server.accept()) {
				send(socket, "WELCOME");
				// The pause keeps WELCOME and INFO in separate reads, since the client takes each
				// command with one read.
				Ui.sleep(200);
				send(socket, "INFO 7 3 W 0");
				assertEquals("READY", read(socket));
				send(socket, "BEGIN");
				// The client plays white, so its computer moves first.
				String move = read(socket);
				assertTrue(move.matches("[AW] .*"), move);
				assertEquals(7, (int) Ui.get("boardWidth"));
				assertEquals(3, (int) Ui.get("boardHeight"));
				send(socket, "OK");
				Ui.sleep(500);
				// X is not a move the client knows, so it shows Bad News and then asks to exit
				// with -1.
				send(socket, "X 1 1 2 2");
				JDialog bad = Ui.dialog("Bad News");
				assertTrue(Ui.text(bad).contains("Unable to interperet command"), Ui.text(bad));
				Ui.click(bad, "OK");
				Ui.await("the exit", () -> Ui.exits.contains(-1));
			}
		}
	}
}
