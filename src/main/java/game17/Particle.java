/*
 * Holds one particle's state in public fields; step moves it by one tick, adding velocity to
 * position and counting age, for callers that read these fields.
 */
package game17;

public final class Particle {
	public boolean active = false;
	public byte type;
	public int positionX;
	public int positionY;
	public int startX;
	public int startY;
	public int age;
	public int lifetime;
	public int velocityX;
	public int velocityY;
	public int minX;
	public int minY;
	public int maxX;
	public int maxY;
	public int angle;
	public int scale;
	public int color;
	public Player3 attachment = null;

	public Particle(int x, int y) {
		this.positionX = x;
		this.positionY = y;
	}

	public Particle() {
	}

	/**
	 * Advances one tick: an age of 3 with velocity (2, -1) at (10, 10) becomes age 4 at (12, 9).
	 */
	public final void step() {
		++this.age;
		this.positionX += this.velocityX;
		this.positionY += this.velocityY;
	}
}
