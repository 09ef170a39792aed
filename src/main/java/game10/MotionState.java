package game10;

/*
 * Position and motion state: a position moved by a per-tick velocity,
 * with a tick counter.
 */
public final class MotionState
{
	/** Current position. */
    public int x, y;

    public int startX, startY;

	/** Tick count, incremented by step(). */
    public int ticks;

    public byte state;

    public int phase;

    public boolean active = false;

	/** Per-tick displacement added to x/y by step(). */
    public int velocityX, velocityY;

    public int accelX, accelY;

    public int minX, minY;
	public int maxX, maxY;

    public int lifetime;

    public Player3 sprite = null;

	public MotionState(int px, int py)
	{
		this.x = px;
		this.y = py;
	}

	public MotionState() {}

    /**
     * Advances by one tick: increments the tick count and moves
     * the position by the velocity.
     */
    public final void step()
	{
		this.ticks++;
		this.x += this.velocityX;
		this.y += this.velocityY;
	}

}
