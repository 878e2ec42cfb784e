package brilalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.Socket;

import org.junit.jupiter.api.Test;

class ServerTest extends NetworkTest {

	@Test
	void theServerWelcomesAClientSendsInfoAndBeginsAfterReady() throws Exception {
		int port = freePort();
		startServer(port, "w07", "#0=0");
		try (Socket socket = new Socket("localhost", port)) {
			String welcome = read(socket);
			if (welcome.equals("WELCOME")) welcome += read(socket);
			assertEquals("WELCOMEINFO 7 5 B 0", welcome);
			send(socket, "READY");
			assertEquals("BEGIN", read(socket));
			String move = read(socket);
			assertTrue(move.matches("[AW] \\d \\d \\d \\d( \\\\+ [AW] \\d \\d \\d \\d)*"), move);
		}
	}
}
