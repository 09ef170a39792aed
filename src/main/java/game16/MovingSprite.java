/*
 * Holds one sprite's position, motion and drawing state; step adds one tick and moves the position
 * by the velocity.
 */
package game16;

public final class MovingSprite {
	public String label;
	public SpriteFrames model;
    public Character2 target;

	public int posX;
	public int posY;
	public int width;
	public int height;
	public int velocityX;
	public int velocityY;
	public int accelerationX;
	public int accelerationY;
	public int rotation;
	public int alpha;
	public int layer;
	public int ticks;
	public int frameIndex;
	public int duration;
	public int flags;
	public int startX;
	public int startY;
    public int offsetX = 0;
    public int offsetY;
	public boolean visible = false;
	public int priority;

    public boolean dirty = false;

	public MovingSprite(int initX, int initY) {
		this.posX = initX;
		this.posY = initY;
	}

    public MovingSprite() {
	}

	/**
	 * Acceleration is not applied here, so velocity stays as callers set it.
	 */
	public final void step() {
		this.ticks++;
		this.posX += this.velocityX;
		this.posY += this.velocityY;
	}
}
