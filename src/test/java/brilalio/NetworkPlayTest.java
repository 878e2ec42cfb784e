/*
 * Plays a whole network match between this JVM as server and a second JVM started from Ui.main as
 * client, both played by the computer. The server's result and board report must appear in the
 * client's printed output, so both ends finished on the same board, and the server must then exit
 * with status 0.
 */
package brilalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

class NetworkPlayTest extends NetworkTest {

	@Test
	void twoCopiesPlayedByTheComputerKeepTheSameBoardToTheResult() throws Exception {
		int port = freePort();
		startServer(port);
		// The same java executable and class path as this JVM, with the port as the only argument
		// to Ui.main.
		Process client = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), "brilalio.Ui", Integer.toString(port))
				.redirectErrorStream(true).start();
		try {
			// Bad News also ends the wait, so a protocol failure reaches the assertions instead of
			// a timeout.
			JDialog end = Ui.dialog("Game Over", "Bad News");
			String report = Ui.report(end);
			Ui.click(end, "OK");
			assertTrue(client.waitFor(60, TimeUnit.SECONDS));
			String out = new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			// Ui.main prints its own report, and the merged stdout and stderr must contain the
			// server's report exactly.
			assertTrue(out.contains(report), report + " / the client's\n" + out);
			assertTrue(report.startsWith("RESULT Game Over"), report);
			Ui.await("the server's exit", () -> !Ui.exits.isEmpty());
			assertEquals(0, (int) Ui.exits.get(0));
		} finally {
			client.destroyForcibly();
		}
	}
}
