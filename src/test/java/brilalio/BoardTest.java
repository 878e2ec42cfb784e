/*
 * Builds small boards without a window by resetting a Board to a size and replacing its stones
 * with Ui.place, then checks the codes moveStone returns, the stones left after updateBoard, the
 * side to move and checkGoalState. The codes expected here are -1 for a refused move, 0 for a move
 * that captures nothing, 1 for approach, 2 for withdrawal and 3 for a move that can capture either
 * way. Stones are compared as Ui.stones strings, which are sorted, so the order of the board's
 * list does not matter.
 */
package brilalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on, through Board, Stone, Move and AI. */
class BoardTest {

	/**
	 * A null stone list keeps the stones that reset leaves, which the copy and two-way capture
	 * tests use as their layout.
	 */
	static Board board(int width, int height, String stones) {
		Board board = new Board();
		board.reset(width, height);
		if (stones != null) Ui.place(board, width, height, stones);
		return board;
	}

	/**
	 * Each move becomes "x,y>x,y", from the stone's point to its target, in the order
	 * getAllPossibleMoves gives, so list comparisons also check that order.
	 */
	static List<String> moves(Board board) {
		List<String> list = new ArrayList<>();
		for (Move m : board.getAllPossibleMoves())
			list.add(m.getStone().getX() + "," + m.getStone().getY() + ">" + m.getNextPos().getX() + "," + m.getNextPos().getY());
		return list;
	}

	@Test
	void paikaIsAllowedOnlyWhenNoStoneOfTheSideCanCapture() {
		Board board = board(9, 5, "W0,4 B8,0");
		assertEquals(0, board.moveStone(board.getStone(0, 4), 1, 4));
		// W6,4 to (7,4) approaches B8,4, so white has a capture and the plain step of (0,4) is
		// refused.
		board = board(9, 5, "W0,4 W6,4 B8,4");
		assertEquals(-1, board.moveStone(board.getStone(0, 4), 1, 4));
		assertEquals(1, board.moveStone(board.getStone(6, 4), 7, 4));
		assertEquals(-1, board.moveStone(board.getStone(6, 4), 6, 2), "not a neighbour");
	}

	@Test
	void approachAndWithdrawalRemoveTheLineUpToAGapOrAnOwnStone() {
		// The approach from (0,2) to (1,2) removes B2,2 and B3,2 and stops at W4,2, so B5,2 beyond
		// it stays.
		Board board = board(9, 5, "W0,2 B2,2 B3,2 W4,2 B5,2 B8,0");
		assertEquals(1, board.moveStone(board.getStone(0, 2), 1, 2));
		board.updateBoard(1, board.getStone(0, 2), 1, 2);
		assertEquals("B5,2 B8,0 W1,2 W4,2", Ui.stones(board));
		assertEquals(Color.black, board.getTurn());

		// B5,2 stepping away from W4,2 withdraws: W4,2 goes, and W1,2 survives behind the gap left
		// at (2,2) and (3,2).
		assertEquals(2, board.moveStone(board.getStone(5, 2), 6, 2));
		board.updateBoard(2, board.getStone(5, 2), 6, 2);
		assertEquals("B6,2 B8,0 W1,2", Ui.stones(board));
	}

	@Test
	void aChainGoesOnWithTheSameStoneButNeverBackToAVisitedPointNorTwiceInOneDirection() {
		// W2,2 to (3,2) approaches B4,2; from (3,2) the step to (3,1) then approaches B3,0.
		Board board = board(9, 5, "W2,2 W8,4 B4,2 B3,0 B1,3");
		board.updateBoard(board.moveStone(board.getStone(2, 2), 3, 2), board.getStone(2, 2), 3, 2);
		assertEquals(Color.white, board.getTurn(), "the stone can capture again");
		assertEquals(-1, board.moveStone(board.getStone(8, 4), 8, 3), "only the chain's stone moves");
		assertEquals(List.of("3,2>3,1"), moves(board));
		// From (3,1) the diagonal step to (2,2) would approach (1,3), but (2,2) was visited, so
		// the chain ends.
		board.updateBoard(1, board.getStone(3, 2), 3, 1);
		assertEquals(Color.black, board.getTurn(), "only a step back to (2,2) would capture (1,3)");
		assertNotNull(board.getStone(1, 3));

		board = board(9, 5, "W2,2 B1,2 B5,2");
		// W2,2 to (3,2) withdraws from B1,2, which gives code 2.
		assertEquals(2, board.moveStone(board.getStone(2, 2), 3, 2));
		board.updateBoard(2, board.getStone(2, 2), 3, 2);
		assertEquals(Color.black, board.getTurn(), "(3,2) to (4,2) would capture (5,2) but repeats the direction");
		assertNotNull(board.getStone(5, 2));
	}

	@Test
	void diagonalStepsOnlyFromStrongPointsAndTheCentreIsStrongOnEverySize() {
		// On 9x5, (1,2) is weak and (2,2) strong; on 7x5 the test expects the same points to swap.
		Board board = board(9, 5, "W1,2 W2,2 B8,0");
		assertEquals(-1, board.moveStone(board.getStone(1, 2), 2, 3));
		assertEquals(0, board.moveStone(board.getStone(2, 2), 3, 3));
		board = board(7, 5, "W2,2 W1,2 B6,0");
		assertEquals(-1, board.moveStone(board.getStone(2, 2), 3, 3));
		assertEquals(0, board.moveStone(board.getStone(1, 2), 2, 3));
		// For every odd size from 1 to 13 each way, the centre (w/2, h/2), for example (3,2) on
		// 7x5, must come out strong after the same two setup calls that Ui.place makes.
		for (int w = 1; w <= 13; w += 2) {
			for (int h = 1; h <= 13; h += 2) {
				Stone centre = new Stone(w / 2, h / 2, Color.white);
				centre.setInvertIntersectionType(w, h);
				centre.setIntersectionType();
				assertTrue(centre.isStrongIntersection(), w + "x" + h);
			}
		}
	}

	@Test
	void aSideWithoutStonesLosesAndTenTimesHeightMovesDraw() {
		// Only white stones give 3 and only black stones give 2.
		assertEquals(3, board(9, 5, "W0,0").checkGoalState());
		assertEquals(2, board(9, 5, "B0,0").checkGoalState());
		Board board = board(9, 5, "W0,4 B8,0");
		// Each side moves its one stone back and forth between columns 0 and 1 or 7 and 8, so
		// nothing is ever captured; the result stays 0 until move 50, ten times the height of 5,
		// and then becomes 1.
		for (int i = 1; i <= 50; i++) {
			Stone stone = board.getStones().get(0).getColor() == board.getTurn() ? board.getStones().get(0) : board.getStones().get(1);
			// Maps x as 0 to 1, 1 to 0, 8 to 7 and 7 to 8.
			int x = stone.getX() == 0 ? 1 : stone.getX() == 1 ? 0 : stone.getX() == 8 ? 7 : 8;
			assertEquals(0, board.moveStone(stone, x, stone.getY()));
			board.updateBoard(0, stone, x, stone.getY());
			assertEquals(i < 50 ? 0 : 1, board.checkGoalState(), "after move " + i);
		}
	}

	@Test
	void aCopiedBoardKeepsStrongPointsAndSacrificeMarks() {
		Board board = board(7, 5, null);
		assertEquals(4, moves(board).size());
		assertEquals(moves(board), moves(board.clone()));
		assertFalse(board.clone().isDisplayable(), "a copy makes no window");
		// updateBoard with 3 and target (0,0) is expected to mark (3,3) as a sacrifice, and the
		// clone must carry that mark.
		board.updateBoard(3, board.getStone(3, 3), 0, 0);
		assertTrue(board.clone().getStone(3, 3).isSacrifice());
	}

	@Test
	void aMoveThatCanCaptureBothWaysRecordsTheDirectionApplied() {
		Board board = board(9, 5, null);
		// The first move on this layout can capture both ways, and updateBoard(Move) writes the
		// direction it applied back into the move.
		Move move = board.getAllPossibleMoves().get(0);
		assertEquals(3, move.getMoveType());
		board.updateBoard(move);
		assertTrue(move.getMoveType() == 1 || move.getMoveType() == 2);
		if (move.getMoveType() == 1) {
			assertNull(board.getStone(5, 2));
			assertNotNull(board.getStone(2, 2));
		} else {
			assertNull(board.getStone(2, 2));
			assertNotNull(board.getStone(5, 2));
		}
	}

	@Test
	void differenceAIPlaysTheBestScoredMoveForEitherSide() throws Exception {
		Move white = new AI(1, 1, board(9, 5, null)).getBestMove();
		assertEquals(3, white.getStone().getY(), "a two-stone capture from row 3, not (3,2)>(4,2)");

		Board board = board(9, 5, "B0,0 W2,0 B0,4 W2,4 W3,4 W4,4 W8,0 W8,2 W8,4 W7,2");
		// The turn field is set by reflection so that black moves first here; (0,0)>(1,0)
		// approaches W2,0 alone, while (0,4)>(1,4) approaches W2,4, W3,4 and W4,4 up to the gap at
		// (5,4).
		java.lang.reflect.Field turn = Board.class.getDeclaredField("turn");
		turn.setAccessible(true);
		turn.set(board, Color.black);
		assertEquals(List.of("0,0>1,0", "0,4>1,4"), moves(board));
		Move black = new AI(1, 1, board).getBestMove();
		assertEquals(4, black.getStone().getY(), "takes three stones rather than one");
	}
}
