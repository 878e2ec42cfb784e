/*
 * Plays local matches through the real board window: Ui.play opens the settings, applies its
 * clicks, starts the game and waits, and Ui.point clicks a board button by its coordinates.
 * Assertions read Brilalio's static fields and the board by reflection, so every test works on the
 * one shared game that the program's startNewGame replaces.
 */
package brilalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** Local matches, played by clicks on the board window as a user plays them. */
class LocalMatchTest {

	static boolean selected() {
		return Ui.get("isStoneSelected");
	}

	@Test
	void personAgainstPersonSelectsDeselectsAndMoves() {
		Ui.play("o    ");
		Ui.point(0, 0);
		assertFalse(selected(), "a black stone on white's turn");
		Ui.point(4, 2);
		assertFalse(selected(), "an empty point");
		Ui.point(4, 3);
		assertTrue(selected());
		Ui.point(4, 3);
		assertFalse(selected(), "a second click deselects");
		Ui.point(4, 3);
		// Moving (4,3) to (4,2) approaches up column 4 and removes the black stones at (4,1) and
		// (4,0).
		Ui.point(4, 2);
		Board board = Ui.board();
		assertEquals(Color.white, board.getStone(4, 2).getColor());
		assertNull(board.getStone(4, 1));
		assertNull(board.getStone(4, 0));
		assertEquals(Color.black, board.getTurn());
	}

	@Test
	void aClickOnACandidatePicksTheCaptureDirectionAndAChainGoesOn() {
		Ui.play("o    ");
		Ui.point(3, 2);
		// (3,2) to (4,2) can capture either way, so the window waits for a click that picks the
		// line to remove.
		Ui.point(4, 2);
		assertTrue((boolean) Ui.get("mustDecideCaptureDirection"));
		// (2,2) is the stone that a withdrawal would take, so clicking it picks withdrawal.
		Ui.point(2, 2);
		Board board = Ui.board();
		assertNull(board.getStone(2, 2), "withdrawal was picked");
		assertEquals(Color.black, board.getStone(5, 2).getColor());
		assertEquals(Color.black, board.getTurn());

		Ui.play("o    ");
		// The layout of BoardTest's chain test, put onto the running game's board.
		Ui.place(Ui.board(), 9, 5, "W2,2 W8,4 B4,2 B3,0 B1,3");
		Ui.point(2, 2);
		Ui.point(3, 2);
		Ui.point(3, 2);
		assertTrue(selected(), "a chain's stone cannot be deselected");
		// The step to (3,1) removes (3,0), and the chain ends as it does in BoardTest.
		Ui.point(3, 1);
		assertEquals("B1,3 W3,1 W8,4", Ui.stones(Ui.board()));
		assertEquals(Color.black, Ui.board().getTurn());
	}

	@Test
	void theSKeySacrificesTheSelectedStoneUntilTheEndOfTheNextTurn() {
		Ui.play("o    ");
		Ui.point(4, 3);
		// S marks the selected stone as a sacrifice and passes the turn to black.
		Ui.pressS();
		Board board = Ui.board();
		assertTrue(board.getStone(4, 3).isSacrifice());
		assertEquals(Color.black, board.getTurn());
		// Black's approach from (4,1) to (4,2) stops at the sacrificed (4,3), which is removed
		// when black's turn ends, so (4,4) stays white.
		Ui.point(4, 1);
		Ui.point(4, 2);
		assertNull(board.getStone(4, 3), "removed when black's turn ends");
		assertEquals(Color.white, board.getStone(4, 4).getColor(), "the capture stopped at the sacrifice");
		assertEquals(Color.white, board.getTurn());
	}

	@Test
	void theComputerAnswersWithBlack() {
		// #1=1 types 1 into the second text field, the AI depth.
		Ui.play("a1   ", "#1=1");
		Ui.point(4, 3);
		Ui.point(4, 2);
		String afterWhite = Ui.stones(Ui.board());
		Ui.await("the computer's turn to end", () -> Ui.board().getTurn() == Color.white && !selected());
		assertNotEquals(afterWhite, Ui.stones(Ui.board()));
		assertTrue(Ui.board().getStones().size() < 40, "black had a capture and took it");
	}

	@Test
	void theSKeyLeavesTheComputersChainAlone() {
		Ui.play();
		Ui.place(Ui.board(), 9, 5, "W5,2 W3,0 W8,4 B2,2");
		// White makes a plain step to (4,2); black's (2,2) can then approach it from (3,2) and go
		// on to (3,1) to take (3,0).
		Ui.point(5, 2);
		Ui.point(4, 2);
		Ui.await("the computer's first step", () -> selected() && Ui.board().getTurn() == Color.black);
		// S is pressed between the computer's two steps and must change nothing.
		Ui.pressS();
		Ui.await("the computer's turn to end", () -> Ui.board().getTurn() == Color.white && !selected());
		assertEquals("B3,1 W8,4", Ui.stones(Ui.board()), "both steps of the chain, nothing sacrificed");
	}

	@Test
	void aSideOutOfTimeLoses() {
		// #0=300 types 300 into the time limit; no move is made, so white's clock runs out first.
		Ui.play("o    ", "#0=300");
		JDialog over = Ui.dialog("Game Over");
		assertTrue(Ui.text(over).contains("Time up. Black Wins!"), Ui.text(over));
		Ui.click(over, "OK");
		Ui.click(Ui.dialog("Brilalio Settings"), "Start!");
	}

	@Test
	void aWinShowsTheResultThenTheSettingsWithNoTimeUp() {
		Ui.play("w03", "h01", "o    ", "#0=500");
		// On this 3 by 1 board, white's step from (2,0) to (1,0) takes black's only stone.
		Ui.point(2, 0);
		Ui.point(1, 0);
		JDialog over = Ui.dialog("Game Over");
		assertTrue(Ui.text(over).contains("White Wins!"), Ui.text(over));
		// Both pauses outlast the 500 limit, so a clock still running after the win would open a
		// second Game Over.
		Ui.sleep(1000);
		Ui.click(over, "OK");
		JDialog settings = Ui.dialog("Brilalio Settings");
		Ui.sleep(1000);
		assertNull(Ui.showing("Game Over"), "the finished game's timer fired");
		Ui.click(settings, "Start!");
	}
}
