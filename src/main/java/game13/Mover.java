/*
 * Holds a moving object's position and per-tick velocity; step adds one to ticks and adds dx and
 * dy to x and y.
 */
package game13;

public final class Mover {

	public boolean visible = false;

	public byte kind;

	public int x, y;

	public int startX, startY;

	public int ticks;

	public int speed;

	public int dx, dy;

	public int offsetX, offsetY;

	public int width, height;

	public int minX, minY, maxX;

	public Actor3 actor = null;

	public Mover(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	public Mover() {
	}

	public final void step() {
		ticks++;
		x += dx;
		y += dy;
	}

}
