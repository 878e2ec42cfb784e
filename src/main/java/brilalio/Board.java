/*
 * Holds a game position in a window: the stones, whose turn it is and the point a capturing stone
 * must continue from. moveStone checks a step and returns its type without changing anything.
 * updateBoard then applies that type and removes captured lines, and either keeps the turn for
 * another capture by the same stone or passes it. getAllPossibleMoves combines these checks to
 * list legal moves for the AI, and clone copies only the game state so a search can apply moves to
 * copies.
 */
package brilalio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.JFrame;

class Board extends JFrame {

	private static final long serialVersionUID = 1L;
	private Brilalio contentPane;
	public int alpha;

	/**
	 * Inclusive coordinate bounds, with x across and y down; the defaults describe a 9 by 5 grid.
	 */
	private int MIN_X = 0;
	private int MAX_X = 8;
	private int MIN_Y = 0;
	private int MAX_Y = 4;
	/**
	 * Draw limit: checkGoalState reports a draw once move reaches it. move counts every applied
	 * step, including each capture in a chain.
	 */
	private int MAX_MOVE = 40;
	private int move = 0;

	private Color turn;
	/**
	 * A position absent from this list is empty, so every lookup scans it, and a moved stone is
	 * re-appended at the end.
	 */
	private ArrayList<Stone> state =  new ArrayList<Stone>();
	//move 진행중인 말 상태 저장. 포획 할 수 있는 경우 multiMovePos를 통해 업데이트.
	private Position multiMovePos;

	/**
	 * Starts with white to move and no capture chain; init or initWithSize places the stones
	 * later.
	 */
	public Board() {

		super("Brilalio (Local Match)");
		contentPane = new Brilalio();
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		add(contentPane);
		setResizable(false);
		pack();

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(dim.width / 2 - getSize().width / 2, dim.height / 2 - getSize().height / 2);

		turn = Color.white;
		multiMovePos = null;
	}

	/**
	 * Fills the standard layout: black on rows 0 and 1, white on rows 3 and 4, and the middle row
	 * alternating with (4, 2) left empty, 44 stones in all. Bounds, move count and turn are left
	 * as they are.
	 */
	public void init() {

		state.clear();

		for(int i=0; i<9; i++) {
			for(int j=0; j<2; j++) {
				state.add(new Stone(i, j, Color.black));
			}
		}

		state.add(new Stone(0, 2, Color.black));
		state.add(new Stone(1, 2, Color.white));
		state.add(new Stone(2, 2, Color.black));
		state.add(new Stone(3, 2, Color.white));
		state.add(new Stone(5, 2, Color.black));
		state.add(new Stone(6, 2, Color.white));
		state.add(new Stone(7, 2, Color.black));
		state.add(new Stone(8, 2, Color.white));

		for(int i=0; i<9; i++) {
			for(int j=3; j<5; j++) {
				state.add(new Stone(i, j, Color.white));
			}
		}

		setVisible(true);
	}

	/**
	 * Both sides must be odd and the board larger than 1 by 1. Otherwise it returns with the stone
	 * list emptied, the bounds unchanged and the window not shown.
	 */
	public void initWithSize(int x, int y) {
		state.clear();	
		if(x % 2 != 1 || y % 2 != 1) return;
		if(x == 1 && y == 1) return;

		for(int i=0; i<x; i++) {
			for(int j=0; j<y/2; j++) {
				state.add(new Stone(i, j, Color.black));
			}
		}

		// Middle row: left of centre, even columns are black; right of centre, even columns are
		// white; column x/2 stays empty. For x = 5, y = 3 the row reads black, white, empty,
		// black, white.
		for(int i=0; i<x/2; i++) {
			if(i % 2 == 0) state.add(new Stone(i, y/2, Color.black));
			else state.add(new Stone(i, y/2, Color.white));
		}

		for(int i=x/2+1; i<x; i++) {
			if(i % 2 == 0) state.add(new Stone(i, y/2, Color.white));
			else state.add(new Stone(i, y/2, Color.black));
		}

		for(int i=0; i<x; i++) {
			for(int j=y/2+1; j<y; j++) {
				state.add(new Stone(i, j, Color.white));
			}
		}


		// Bounds become the last index on each axis. The draw limit scales with height, so 9 by 5
		// gives 50 moves.
		MAX_X = x-1;
		MAX_Y = y-1;
		MAX_MOVE = 10 * y;
		move = 0; 

		for(Stone stone : state) {
			stone.setInvertIntersectionType(x, y);
			stone.setIntersectionType();
		}

		setVisible(true);
	}

	/**
	 * A copy for clone holds the game state alone: no button grid, key dispatcher or packed window
	 * is made for it, so none piles up with the positions that the AI searches.
	 */
	private Board(String title) {
		super(title);
	}

	//복제 및 반환.
	public Board clone() {
		// The copy has no content panel, so print must not be called on it. MIN_X and MIN_Y are
		// not copied because nothing sets them to anything but 0. Each stone is replaced by its
		// Stone.clone result.
		Board board = new Board(getTitle());
		board.MAX_X = this.MAX_X;
		board.MAX_Y = this.MAX_Y;
		board.MAX_MOVE = this.MAX_MOVE;
		board.move = this.move;
		for(Stone stn : this.state) {
			board.state.add(stn.clone());
		}
		if(this.multiMovePos != null) {
			board.multiMovePos = this.multiMovePos.clone();
		} else {
			board.multiMovePos = null;
		}
		board.turn = this.turn;
		return board;
	}

	/**
	 * Returns the last stone at that position in list order, or null when the point is empty.
	 */
	public Stone getStone(int x, int y) {
		Stone stone = null;
		for(Stone stn : state) {
			if(stn.getX() == x && stn.getY() == y) {
				stone = stn;
			}
		}
		return stone;
	}

	/**
	 * Returns the live list, so changes made by updateBoard show through it until reset replaces
	 * the list.
	 */
	public ArrayList<Stone> getStones() {
		return this.state;
	}

	public Color getTurn() {
		return this.turn;
	}

	/**
	 * Sets the turn to the opposite of the given color; any color other than black yields black.
	 */
	private void alternateTurn(Color turn) {
		if(turn == Color.black) this.turn = Color.white;
		else this.turn = Color.black;
	}

	public boolean isPosEmpty(int x, int y) {
		for(Stone stone : state) {
			if(stone.getX() == x && stone.getY() == y) 
				return false;
		}
		return true;
	}

	private boolean isPosValid(int x, int y) {
		if(x < MIN_X || x > MAX_X || y < MIN_Y || y > MAX_Y) 
			return false;
		return true;
	}

	/**
	 * True when no stone of the given color has a capturing step, which is when a plain step is
	 * allowed. It runs getPossibleMoves for each stone of that color.
	 */
	public boolean isPaika(Color turn) {

		ArrayList<Stone> stones = new ArrayList<Stone>();

		for(Stone stone : state) {
			if(stone.getColor() == turn) {
				stones.add(stone);
			}
		}

		for(Stone stone : stones) {
			if(isAbleToCapture(stone)) return false;
		}

		return true;
	}

	//Move Generation
	//for AI to use.
	public ArrayList<Move> getAllPossibleMoves() {
		ArrayList<Move> moves = new ArrayList<Move>();
		ArrayList<Stone> stones = new ArrayList<Stone>();

		// During a capture chain only the stone at multiMovePos may move; otherwise every stone of
		// the side to move is a candidate.
		if(multiMovePos == null) {
			for(Stone stone : state) {
				if(stone.getColor() == turn)
					stones.add(stone);
			}
		} else {
			//State :: have to capture.
			Stone stone = getStone(multiMovePos.getX(), multiMovePos.getY());
			stones.add(stone);
		}

		for(Stone stone : stones) {
			ArrayList<Position> moveFromOneStone = getPossibleMoves(stone);
			for(Position pos : moveFromOneStone) {
				// When the side has no capture anywhere, every free step is listed as a plain
				// move; otherwise only capturing steps are listed. The type comes from moveStone.
				// Each Move holds this board's own Stone object, which is why AI applies a
				// Move.clone to a copied board.
				if(isPaika(turn)) {
					moves.add(new Move(stone, pos, moveStone(stone, pos.getX(), pos.getY())));
				} else {
					if(isMoveAbleToCapture(stone, pos.getX(), pos.getY()) != 0) 
						moves.add(new Move(stone, pos, moveStone(stone, pos.getX(), pos.getY())));
				}
			}
		}

		return moves;
	}

	/**
	 * Lists empty, in-bounds neighbours in a fixed order: down, up, left, right, then the four
	 * diagonals only on a strong intersection. This order fixes the order of getAllPossibleMoves
	 * and so the child order in the AI tree. A step is also dropped when the stone's isPosVisited
	 * or isSameDirection check matches it; updateBoard feeds these checks with the direction and
	 * start point of each capture step.
	 */
	private ArrayList<Position> getPossibleMoves(Stone stone) {

		int currentX = stone.getX();
		int currentY = stone.getY();
		ArrayList<Position> possibleMoves = new ArrayList<Position>();

		if (isPosValid(currentX, currentY + 1) &&
				isPosEmpty(currentX, currentY + 1) && !stone.isPosVisited(new Position(currentX, currentY + 1))
				&& !stone.isSameDirection(new Position(0,1)))
			possibleMoves.add(new Position(currentX, currentY + 1));

		if (isPosValid(currentX, currentY - 1) &&
				isPosEmpty(currentX, currentY - 1) &&
				!stone.isPosVisited(new Position(currentX, currentY - 1)) && 
				!stone.isSameDirection(new Position(0,-1)))
			possibleMoves.add(new Position(currentX, currentY - 1));

		if (isPosValid(currentX - 1, currentY) &&
				isPosEmpty(currentX - 1, currentY) &&
				!stone.isPosVisited(new Position(currentX - 1, currentY)) && 
				!stone.isSameDirection(new Position(-1,0)))
			possibleMoves.add(new Position(currentX - 1, currentY));

		if (isPosValid(currentX + 1, currentY) &&
				isPosEmpty(currentX + 1, currentY) &&
				!stone.isPosVisited(new Position(currentX + 1, currentY)) && 
				!stone.isSameDirection(new Position(1,0)))
			possibleMoves.add(new Position(currentX + 1, currentY));

		if (stone.isStrongIntersection()) {

			if (isPosValid(currentX + 1, currentY + 1) &&
					isPosEmpty(currentX + 1, currentY + 1) &&
					!stone.isPosVisited(new Position(currentX + 1, currentY + 1)) &&
					!stone.isSameDirection(new Position(1,1)))
				possibleMoves.add(new Position(currentX + 1, currentY + 1));

			if (isPosValid(currentX + 1, currentY - 1) &&
					isPosEmpty(currentX + 1, currentY - 1) &&
					!stone.isPosVisited(new Position(currentX + 1, currentY - 1)) &&
					!stone.isSameDirection(new Position(1,-1)))
				possibleMoves.add(new Position(currentX + 1, currentY - 1));

			if (isPosValid(currentX - 1, currentY + 1) &&
					isPosEmpty(currentX - 1, currentY + 1) &&
					!stone.isPosVisited(new Position(currentX - 1, currentY + 1)) &&
					!stone.isSameDirection(new Position(-1,1)))
				possibleMoves.add(new Position(currentX - 1, currentY + 1));

			if (isPosValid(currentX - 1, currentY - 1) &&
					isPosEmpty(currentX - 1, currentY - 1) &&
					!stone.isPosVisited(new Position(currentX - 1, currentY - 1)) &&
					!stone.isSameDirection(new Position(-1,-1)))
				possibleMoves.add(new Position(currentX - 1, currentY - 1));
		}

		return (possibleMoves);
	}

	/**
	 * Uses the same filtered steps as move generation, so a step ruled out by the stone's history
	 * does not count as a capture.
	 */
	private boolean isAbleToCapture(Stone stone) {

		ArrayList<Position> possibleMoves = getPossibleMoves(stone);

		for(Position nextPos : possibleMoves) {
			int nextX = nextPos.getX();
			int nextY = nextPos.getY();
			if (isMoveAbleToCapture(stone, nextX, nextY) != 0)
				return true;
		}
		return false;
	}
	//1. approach 2. withdraw 3. both
	private int isMoveAbleToCapture(Stone stone, int nextX, int nextY) {

		boolean approach, withdrawal;

		approach = withdrawal = false;

		int currentX = stone.getX();
		int currentY = stone.getY();
		int diffX = nextX - currentX;
		int diffY = nextY - currentY;

		// Withdrawal looks at the point directly behind the start, and approach looks at the point
		// one beyond the destination. For a stone at (4, 2) stepping to (5, 2), diff is (1, 0), so
		// (3, 2) is checked for withdrawal and (6, 2) for approach. Only colour is compared.
		Stone withdrawalStn = getStone(currentX - diffX, currentY - diffY);
		Stone approachStn = getStone(currentX + 2 * diffX, currentY + 2 * diffY);

		if (withdrawalStn != null) {
			if (stone.getColor() != withdrawalStn.getColor()) {
				withdrawal = true;
			}
		}
		if (approachStn != null) {
			if (stone.getColor() != approachStn.getColor()) {
				approach = true;
			}
		}

		if (approach && withdrawal) return 3;
		if (approach) return 1;
		if (withdrawal) return 2;
		return 0;
	}

	//-1 : invalid move
	// 0 : paika (non-capturing) move
	// 1 : approach
	// 2 : withdraw
	// 3 : approach and withdraw both possible
	public int moveStone(Stone stone, int nextX, int nextY) {

		// Classifies a step without changing the board; updateBoard applies it. A wrong turn, a
		// stone other than the one in a capture chain, an occupied or out-of-bounds target, or a
		// non-adjacent target all give -1.
		if(turn != stone.getColor()) {
			System.out.println();
			System.out.println("-- NOT YOUR TURN. --");
			return -1;
		}

		int currentX = stone.getX();
		int currentY = stone.getY();

		//다중 이동의 경우...
		if (multiMovePos != null) {
			if (multiMovePos.getX() != currentX || multiMovePos.getY() != currentY)
				return -1;
		}

		int diffX = nextX - currentX;
		int diffY = nextY - currentY;
		boolean withdrawal, approach;
		withdrawal = approach = false;

		//빈공간이 아님.
		if (!isPosEmpty(nextX, nextY) || !isPosValid(nextX, nextY))
			return -1;

		//strong intersection
		if (stone.isStrongIntersection()) {
			// On a strong intersection the five listed offsets pass straight through and the inner
			// test admits the four orthogonal ones, so all eight neighbours are allowed. Elsewhere
			// only orthogonal steps are allowed.
			if (!(currentX == nextX && currentY - 1 == nextY) && !(currentX - 1 == nextX && currentY + 1 == nextY) &&
					!(currentX - 1 == nextX && currentY - 1 == nextY) && !(currentX + 1 == nextX && currentY + 1 == nextY) &&
					!(currentX + 1 == nextX && currentY - 1 == nextY)) {
				if ((currentX == nextX && currentY + 1 == nextY) || (currentX == nextX && currentY - 1 == nextY) || 
						(currentX - 1 == nextX && currentY == nextY) || (currentX + 1 == nextX && currentY == nextY)) {
				} else {
					return -1;
				}	
			}
		} else {
			if (!((currentX == nextX && currentY + 1 == nextY) || (currentX == nextX && currentY - 1 == nextY) || 
					(currentX - 1 == nextX && currentY == nextY) || (currentX + 1 == nextX && currentY == nextY))) return -1;
		}

		//MUST capture
		if (!isPaika(turn)) {

			// A capture is compulsory once any stone of this colour can capture, so a step that
			// captures nothing is then refused. The visited-point and direction checks are applied
			// only here; a plain step returns 0 without them.
			Stone approachStn = getStone(currentX + 2 * diffX, currentY + 2 * diffY);
			Stone withdrawalStn = getStone(currentX - diffX, currentY - diffY);

			if (withdrawalStn != null) {
				if (stone.getColor() != withdrawalStn.getColor()) {
					withdrawal = true;
				}
			}

			if (approachStn != null) {
				if (stone.getColor() != approachStn.getColor()) {
					approach = true;
				}
			}

			//포획불가능.
			if (!approach && !withdrawal)
				return -1;


			//이전에 이 말로 이동한 기록.
			if (stone.isSameDirection(new Position(diffX, diffY)))
				return -1;

			//이미 방문한 위치
			if (stone.isPosVisited(new Position(nextX, nextY))) {
				return -1;
			}

			// When both captures are possible and one target is a sacrifice stone, the other
			// direction is forced. A sacrificed withdrawal target gives approach (1), and a
			// sacrificed approach target gives withdrawal (2). Otherwise 3 leaves the choice to
			// the caller.
			if (withdrawal && approach) {
				//선택 전장이동(후퇴우선).
				//후퇴가 희생 이라면 전진이동(1).
				if (withdrawalStn.isSacrifice()) {
					return 1;
				} else if (approachStn.isSacrifice()) {
					return 2;
				}
				return 3;

			} else if (approach) {
				//전진
				return 1;
			} else {
				//후진
				return 2;
			}
		} else {
			//모든 가능한 포획이 완료 됨.
			//턴 교환.
			return 0;
		}
	}

	/**
	 * Applies a type from moveStone without checking it again. Types 1 and 2 move the stone and
	 * capture. Type 3 marks the stone at the start point as a sacrifice and ends the turn without
	 * moving it. Any other value is a plain step.
	 */
	public void updateBoard(int moveType, Stone stone, int nextX, int nextY) {

		int currentX = stone.getX();
		int currentY = stone.getY();
		int diffX = nextX - currentX;
		int diffY = nextY - currentY;

		switch (moveType) {
		case 1 : case 2 :
			if (moveType == 1) {
				// Approach removes consecutive opponent stones, starting one beyond the
				// destination and stopping at an empty point, an own stone or a sacrifice stone.
				// Black stepping from (2, 2) to (3, 2), with white on (4, 2) and (5, 2) and black
				// on (6, 2), removes both white stones and stops at (6, 2).
				int removePosX = currentX + 2 * diffX;
				int removePosY = currentY + 2 * diffY;

				while (true) {
					Stone stoneToBeRemoved = getStone(removePosX, removePosY);
					if (stoneToBeRemoved == null) break;
					if (stoneToBeRemoved.getColor() != this.turn && !stoneToBeRemoved.isSacrifice())
						state.remove(stoneToBeRemoved);
					else break;

					if (diffX < 0) removePosX--;
					if (diffX > 0) removePosX++;
					if (diffY < 0) removePosY--;
					if (diffY > 0) removePosY++;
				}
			}

			if (moveType == 2) {
				// Withdrawal walks the other way from the point behind the start, under the same
				// stopping rules, stepping opposite to the move on each axis.
				int removePosX = currentX - diffX;
				int removePosY = currentY - diffY;

				while (true) {
					Stone stoneToBeRemoved = getStone(removePosX, removePosY);
					if (stoneToBeRemoved == null) break;
					if (stoneToBeRemoved.getColor() != this.turn && !stoneToBeRemoved.isSacrifice())
						state.remove(stoneToBeRemoved);
					else break;

					if (diffX < 0) removePosX++;
					if (diffX > 0) removePosX--;
					if (diffY < 0) removePosY++;
					if (diffY > 0) removePosY--;
				}
			}
			// The stone is removed by position rather than by reference, so a Move carrying a
			// cloned Stone, as the AI applies, replaces the board's own object. Recording the
			// direction and start point feeds the visited and direction checks for the next link
			// of the chain.
			state.remove(getStone(currentX, currentY));
			stone.setX(nextX);
			stone.setY(nextY);
			stone.setPrevDirection(diffX, diffY);
			stone.addPrevPosition(new Position(currentX, currentY));
			state.add(stone);
			// The turn stays with this stone while it can still capture. When it cannot, its
			// history is cleared, the turn passes, the chain ends and any sacrifice stone is
			// removed.
			multiMovePos = new Position(nextX, nextY);

			if(!isAbleToCapture(stone)) {
				stone.clearHistory();
				alternateTurn(this.turn);
				multiMovePos = null;
				removeSacrificeStone();
			}
			// Each capture link counts toward the draw limit; the result of checkGoalState is not
			// used here.
			move++;
			checkGoalState();
			break;
		case 3 : 
			// Any earlier sacrifice is removed first, so this case leaves at most one marked
			// stone. The marked stone halts capture lines in cases 1 and 2 and is removed when the
			// next turn ends.
			removeSacrificeStone();
			Stone sacrificeStone = getStone(currentX, currentY);
			state.remove(sacrificeStone);
			sacrificeStone.setSacrifice();
			stone.clearHistory();
			alternateTurn(this.turn);
			multiMovePos = null;
			state.add(sacrificeStone);
			move++;
			break;
		default:
			// A plain step records no history and passes the turn.
			state.remove(getStone(currentX, currentY));
			stone.setX(nextX);
			stone.setY(nextY);
			state.add(stone);

			alternateTurn(turn);
			multiMovePos = null;
			removeSacrificeStone();
			move++;
			checkGoalState();
			break;
		}
	}

	/**
	 * Applies a Move, turning type 3 into a random 1 or 2 first, so the four-argument method's
	 * sacrifice case is never reached through here.
	 */
	public void updateBoard(Move nextMove) {
		Stone stone = nextMove.getStone();
		int nextX = nextMove.getNextPos().getX();
		int nextY = nextMove.getNextPos().getY();
		int moveType = nextMove.getMoveType();
		Random rn;
		if(moveType == 3) {
			//pick approach (1) or withdrawal (2) at random
			rn = new Random();
			// Yields 1 or 2 with equal chance. The Move keeps the choice, so a network sender sends
			// the direction that was applied.
			moveType = (rn.nextInt(2) % 2) + 1;
			nextMove.setMoveType(moveType);
		}
		updateBoard(moveType, stone, nextX, nextY);
	}

	/**
	 * Codes: 0 means play continues, 1 a draw, 2 black won, 3 white won. The draw check comes
	 * first, so at the move limit even a side with no stones left yields a draw. Any non-white
	 * stone counts as black.
	 */
	public int checkGoalState() {
		int whiteCount = 0;
		int blackCount = 0;
		if (this.move >= this.MAX_MOVE) {
			System.out.println("Draw!!");
			return 1;
		}
		for (Stone s : state) {
			if(s.getColor() == Color.white) {
				whiteCount++;
			} else {
				blackCount++;
			}
		}
		if (whiteCount == 0) {
			System.out.println("Black won!");
			return 2;
		}
		if (blackCount == 0) {
			System.out.println("White won!");
			return 3;
		}
		return 0;
	}

	/**
	 * Draws a fixed 9 by 5 text grid, rows by y and columns by x, with O for white, X for black
	 * and a space for empty, whatever the current bounds. It then repaints the panel, which exists
	 * only on boards made by the public constructor.
	 */
	public void print() {
		for (int i=0; i<5; i++) {
			for (int j=0; j<9; j++) {
				boolean notExist = true;
				for (Stone s : state) {
					if (s.getX() == j && s.getY() == i ) {
						if (s.getColor() == Color.white) {
							System.out.print("O");
						} else {
							System.out.print("X");
						}
						notExist = false;
					}
				}
				if (notExist == true) System.out.print(" ");
			}
			System.out.println();
		}
		System.out.println("Now Turn : " + turn);
		contentPane.repaint();
	}

	/**
	 * Restores the 9 by 5 defaults, then lets initWithSize replace them; for an invalid size the
	 * defaults stay with an empty board. A new list is made, so a list taken earlier from
	 * getStones keeps the old stones.
	 */
	public void reset(int x, int y){
		MIN_X = 0;
		MAX_X = 8;
		MIN_Y = 0;
		MAX_Y = 4;
		MAX_MOVE = 40;
		move = 0;

		state = new ArrayList<Stone>();
		turn = Color.white;
		multiMovePos = null;

		initWithSize(x, y);
	}

	//AI utility: white count minus black count
	public int utility_difference() {
		int white = 0;
		int black = 0;

		// This is the score that the AI's white side maximizes: 10 white against 7 black gives 3.
		// Color.WHITE and Color.white are the same constant, so the identity test works.
		for(Stone stone : state) {
			if(stone.getColor() == Color.WHITE)
				white++;
			else 
				black++;

		}

		return white - black;

	}

	//AI utility: number of stones not belonging to the side to move
	public int utility_opponentCount() {
		// Counted against the turn after the move. Once white's move passes the turn, it counts
		// white stones; during a capture chain it counts the stones of the moving side's opponent.
		int count = 0;

		for(Stone stone : state) {
			if(stone.getColor() != this.turn)
				count++;
		}

		return count;
	}

	/**
	 * Removes the last sacrifice stone found in list order, if there is one.
	 */
	private void removeSacrificeStone(){
		int sacPosX = 0;
		int sacPosY = 0;
		boolean sacExist = false;

		for(Stone stn : state){
			if(stn.isSacrifice()){
				sacPosX = stn.getX();
				sacPosY = stn.getY();
				sacExist = true;
			}
		}
		if(sacExist){
			state.remove(getStone(sacPosX, sacPosY));
		}
	}
}
