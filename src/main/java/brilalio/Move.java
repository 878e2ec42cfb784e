/*
 * Describes one step: the stone that moves, its destination and the type code from
 * Board.moveStone. The stone is held by reference, so applying a Move changes that stone.
 */
package brilalio;

public class Move {
	private Stone stone;
	private Position nextPos;
	private int moveType;
	
	/**
	 * Leaves every field unset; clone fills them in.
	 */
	public Move() {
		return;
	}
	
	public Move(Stone stone, Position nextPos, int moveType) {
		this.stone = stone;
		this.nextPos = nextPos;
		this.moveType = moveType;
	}
	
	public Move clone() {
		Move move = new Move();
		move.stone = this.stone.clone();
		move.nextPos = this.nextPos.clone();
		move.moveType = this.moveType;
		return move;
	}
	
	/**
	 * Returns this. Board.updateBoard(Move) uses it to record which direction a type 3 move took.
	 */
	public Move setMoveType(int type) {
		this.moveType = type;
		return this;
	}
	
	public int getMoveType() {
		return this.moveType;
	}
	
	public Stone getStone() {
		return this.stone;
	}
	
	public Position getNextPos() {
		return this.nextPos;
	}
}
