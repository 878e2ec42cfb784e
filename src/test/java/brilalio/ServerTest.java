/*
 * Connects a plain socket to a server copy started with w07 and #0=1500 and checks the handshake:
 * WELCOME, then INFO with 7, 5, B and 1500, then BEGIN after READY. The socket never answers the
 * server's move, so the clock runs out, white wins and the match exits with 0.
 */
package brilalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.Socket;
import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

class ServerTest extends NetworkTest {

	@Test
	void theServerWelcomesAClientSendsInfoAndBeginsAfterReadyAndExitsOnTimeUp() throws Exception {
		int port = freePort();
		startServer(port, "w07", "#0=1500");
		try (Socket socket = new Socket("localhost", port)) {
			String welcome = read(socket);
			// The two messages may arrive in one read or in two, so a lone WELCOME is joined with
			// the next read.
			if (welcome.equals("WELCOME")) welcome += read(socket);
			assertEquals("WELCOMEINFO 7 5 B 1500", welcome);
			send(socket, "READY");
			assertEquals("BEGIN", read(socket));
			String move = read(socket);
			// A letter A or W and four digits, optionally followed by more such steps, each joined
			// by one or more backslashes between spaces.
			assertTrue(move.matches("[AW] \\d \\d \\d \\d( \\\\+ [AW] \\d \\d \\d \\d)*"), move);
			JDialog over = Ui.dialog("Game Over");
			assertTrue(Ui.text(over).contains("Time up. White Wins!"), Ui.text(over));
			Ui.click(over, "OK");
			Ui.await("the exit or new settings", () -> !Ui.exits.isEmpty() || Ui.showing("Brilalio Settings") != null);
			assertEquals(List.of(0), Ui.exits, "a network match exits");
		}
	}
}
