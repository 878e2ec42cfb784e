package brilalio;

/**
 * A board point. Two positions with the same x and y are equal, which the visited-point and
 * direction checks in Stone rely on.
 */
public class Position {
	private int x;
	private int y;
	
	public Position(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public Position clone() {
		return new Position(this.x, this.y);
	}
	
	public int getX() {
		return this.x;
	}
	
	public int getY() {
		return this.y;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Position)) return false;
		Position pos = (Position) other;
		return this.x == pos.x && this.y == pos.y;
	}
	
	@Override
	public int hashCode() {
		return 31 * this.x + this.y;
	}
}
