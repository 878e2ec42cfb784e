/*
 * Drives the settings dialog through Brilalio.main and through Settings directly. The tests check
 * that Start! copies the choices shown into Brilalio's fields and the Settings getters, that a
 * new-game dialog resets the values it shows, and that closing the network setup still leads to a
 * game.
 */
package brilalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

class SettingsTest {

	@Test
	void mainOpensSettingsAndStartUsesTheChoicesShown() throws InterruptedException {
		// main runs on a thread of its own so that this thread can click its dialog; join waits up
		// to a minute for main to return.
		Thread main = new Thread(() -> Brilalio.main(new String[0]));
		main.start();
		JDialog settings = Ui.dialog("Brilalio Settings");
		Ui.click(settings, "w07");
		Ui.click(settings, "h03");
		Ui.click(settings, "a2   ");
		Ui.type(settings, 0, "60000");
		Ui.type(settings, 1, "5");
		Ui.click(settings, "Start!");
		main.join(60000);
		assertTrue(Ui.board().isShowing());

		// A 7 by 3 board has 21 points, and 20 stones fill all but one.
		assertEquals(20, Ui.board().getStones().size());
		assertEquals(7, (int) Ui.get("boardWidth"));
		assertEquals(3, (int) Ui.get("boardHeight"));
		assertTrue((boolean) Ui.get("isOpponentAI"));
		assertEquals(2, (int) Ui.get("aiVersion"));
		assertEquals(2, (int) Ui.get("aiDepth"), "depth 5 is clamped to 2");
		assertEquals(60000, (int) Ui.get("time"));
	}

	@Test
	void newGameDialogResetsTheAIVersionAndServerColourItShows() {
		// The constructor runs on a separate thread so that this thread can click the dialog it
		// opens.
		new Thread(() -> new Settings(null, Settings.DIALOG_NEW_GAME)).start();
		JDialog first = Ui.dialog("Brilalio Settings");
		Ui.click(first, "a1   ");
		Ui.click(first, "Enable Network Play");
		Ui.click(first, "rtrue");
		Ui.click(first, "strue");
		assertTrue(Settings.getIsServerBlack());
		// A second click turns network play off again before Start!.
		Ui.click(first, "Enable Network Play");
		Ui.click(first, "Start!");
		assertEquals(1, Settings.getAIVersion());

		// The second dialog must show the defaults again, whatever the first one had.
		new Thread(() -> new Settings(null, Settings.DIALOG_NEW_GAME)).start();
		Ui.await("a second dialog", () -> !first.isShowing());
		JDialog second = Ui.dialog("Brilalio Settings");
		Ui.click(second, "Start!");
		assertTrue(Settings.getIsGameStartable());
		assertEquals(0, Settings.getAIVersion());
		assertFalse(Settings.getIsServerBlack());
		assertFalse(Settings.getIsNetworkEnabled());
	}

	@Test
	void closingTheNetworkSetupGivesSettingsThatStillStartAGame() {
		// Ui.choose has already clicked Enable Network Play, so Start! leads to the Client Setup.
		JDialog first = Ui.choose("Enable Network Play");
		Ui.click(first, "Start!");
		JDialog setup = Ui.dialog("Client Setup");
		Ui.onEdt(() -> setup.dispatchEvent(new WindowEvent(setup, WindowEvent.WINDOW_CLOSING)));
		List<Window> fresh = new ArrayList<>();
		// Waits for a showing settings dialog other than the first; add returns true, which ends
		// the wait and keeps that dialog.
		Ui.await("fresh settings", () -> {
			for (Window w : Window.getWindows())
				if (w != first && w.isShowing() && w instanceof JDialog && "Brilalio Settings".equals(((JDialog) w).getTitle()))
					return fresh.add(w);
			return false;
		});
		Ui.click((JDialog) fresh.get(0), "Start!");
		Ui.await("the game to start", () -> !(boolean) Ui.get("isGameOver"));
		assertFalse(first.isShowing());
	}
}
