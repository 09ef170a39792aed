/*
 * Holds one particle's motion and timing state; step advances its tick count and moves it by its
 * velocity.
 */
package game14;

public final class Particle {

	public boolean active = false;

	public byte type;

	public int positionX;

	public int positionY;

	public int originX;

	public int originY;

	public int ticks;

	public int lifetime;

	public int velocityX;

	public int velocityY;

	public int startX;

	public int startY;

	public int endX;

	public int endY;

	public int delay;

	public int duration;

	public int stage;

	public Character target = null;

	public Particle(final int positionX, final int positionY) {
		this.positionX = positionX;
		this.positionY = positionY;
	}

	public Particle() {
	}

	/**
	 * Each call adds one tick and one velocity step to the position.
	 */
	public final void step() {
		++ticks;
		positionX = positionX + velocityX;
		positionY = positionY + velocityY;
	}

}
