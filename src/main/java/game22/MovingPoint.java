/*
 * Holds a point's position, velocity, bounds, target and step counter; advance moves it one step
 * by its velocity.
 */
package game22;

public final class MovingPoint {
	public int positionX;
	public int positionY;
	public int originX;
	public int originY;
	public int velocityX;
	public int velocityY;
	public int frameIndex;
	public int frameLimit;
	public int minX;
	public int minY;
	public int maxX;
	public int maxY;
	public int speed;
	public int targetX;
	public int targetY;
	public boolean finished = false;
	public Creature4 attachment = null;
	public byte kind;

	public MovingPoint(int x, int y) {
		positionX = x;
		positionY = y;
	}

	public MovingPoint() {
	}

	public final void advance() {
		// Counts steps taken, which can be compared against frameLimit.
		frameIndex++;
		positionX += velocityX;
		positionY += velocityY;
	}
}
