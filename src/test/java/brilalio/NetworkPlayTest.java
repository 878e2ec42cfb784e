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
		Process client = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), "brilalio.Ui", Integer.toString(port))
				.redirectErrorStream(true).start();
		try {
			JDialog end = Ui.dialog("Game Over", "Bad News");
			String result = "RESULT " + end.getTitle() + ": " + Ui.text(end);
			String board = "BOARD " + Ui.stones(Ui.board());
			Ui.click(end, "OK");
			assertTrue(client.waitFor(60, TimeUnit.SECONDS));
			String out = new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(out.contains(result), result + " / the client's\n" + out);
			assertTrue(out.contains(board + "\n"), board + " / the client's\n" + out);
			assertTrue(result.startsWith("RESULT Game Over"), result);
			assertEquals(0, (int) Ui.exits.get(0));
		} finally {
			client.destroyForcibly();
		}
	}
}
