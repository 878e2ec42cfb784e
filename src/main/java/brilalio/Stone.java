/*
 * Stone holds one board piece's coordinates, colour, sacrifice flag and a history of visited
 * positions plus its last move direction. Only setX and setY recompute the strong-intersection
 * flag, from the parity of x+y, flipped when invertIntersectionType is set. The flag therefore
 * stays false after the coordinate constructor until a setter runs, and setInvertIntersectionType
 * takes effect only on the next setX or setY call.
 */
package brilalio;

import java.awt.Color;
import java.util.ArrayList;

class Stone {
    private int x;
    private int y;
    private Color stoneColor;
    private boolean sacrifice;
    private boolean invertIntersectionType = false;
    private ArrayList<Position> prevPositions;
    private Position prevDirection;
    private boolean intersectionType = false; // if true, it will be strongInterSection

    public Stone() {
    }

    public Stone(int x, int y, Color stoneColor) {
        this.x = x;
        this.y = y;
        this.stoneColor = stoneColor;
        this.sacrifice = false;
        this.prevPositions = new ArrayList<>();
        // This is the same starting direction that clearHistory restores.
        this.prevDirection = new Position(100,100);
    }

    @Override
    public Stone clone() {
        Stone stone = new Stone();
        // invertIntersectionType is copied before setX and setY compute the intersection type.
        stone.invertIntersectionType = invertIntersectionType;
        stone.setX(x);
        stone.setY(y);
        stone.stoneColor = stoneColor;
        stone.sacrifice = sacrifice;
        stone.prevPositions = new ArrayList<>();
        for(Position p: prevPositions) {
            // Each position is copied, so moves recorded on the clone do not change this stone's
            // history.
            stone.prevPositions.add(p.clone());
        }
        stone.prevDirection = prevDirection.clone();
        return stone;
    }

    public Color getColor() {
        return this.stoneColor;
    }

    public void setX(int x) {
        this.x = x;
        setIntersectionType();
    }

    public void setY(int y) {
        this.y = y;
        setIntersectionType();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setSacrifice() {
        this.sacrifice = true;
    }

    public boolean isSacrifice() {
        return this.sacrifice;
    }

    public boolean isStrongIntersection() {
        return this.intersectionType;
    }

    public void setInvertIntersectionType(int size_x, int size_y) {
        double squaredDiff = Math.pow(size_x - size_y, 2);
        // Differences of ±2, ±6 or ±10 invert the flag; for example, sizes 9 and 7 give 4, which
        // sets it.
        invertIntersectionType = (squaredDiff == 4 || squaredDiff == 36 || squaredDiff == 100);
    }

    public void setIntersectionType(){
        if(invertIntersectionType){
            // For example, x=3, y=4 gives 7 % 2 == 1, which is strong here; a negative odd sum
            // yields -1 and fails both tests.
            this.intersectionType = ((x + y) % 2) == 1;
        } else {
            this.intersectionType = ((x + y) % 2) == 0;
        }
    }

    public void setPrevDirection(int x, int y) {
        prevDirection = new Position(x,y);
    }

    public void clearHistory() {
        this.prevPositions.clear();
        this.prevDirection = new Position(100,100);
    }

    public boolean isSameDirection(Position pos) {
        return prevDirection.equals(pos);
    }

    public ArrayList<Position> getPrevPositions() {
        // The live list is returned, so callers' edits change this stone's history.
        return prevPositions;
    }

    public void addPrevPosition(Position pos) {
        prevPositions.add(pos);
    }

    public boolean isPosVisited(Position pos) {
        // The match uses Position's equals, through the list's contains.
        return prevPositions.contains(pos);
    }
}
