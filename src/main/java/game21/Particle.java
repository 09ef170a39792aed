/*
 * Holds one particle's state in public fields; step is its only behaviour, moving the position by
 * the velocity and counting age once per call, while callers handle the other fields.
 */
package game21;

public final class Particle
{
	public boolean active = false;

	public byte type;

	public int x;

	public int y;

	public int startX;

	public int startY;

	public int age;

	public int lifetime;

	public int velocityX;

	public int velocityY;

	public int width;

	public int height;

	public int color;

	public int angle;

	public int speed;

	public int gravity;

	public int alpha;

	public Character owner = null;

	public Particle( final int x, final int y )
	{
		this.x = x;
		this.y = y;
	}

	public Particle()
	{
	}

	/**
	 * Advances the particle by one frame along its velocity.
	 */
	public final void step()
	{
		++this.age;
		this.x += this.velocityX;
		this.y += this.velocityY;
	}
}
