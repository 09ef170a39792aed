/*
 * Plain holder for a moving object's position, size, bounds, animation and hit box, all read and
 * written by outside code.
 */
package game21;

public final class Mover {
	public int			x;
	public int			y;
	public int			height;
	public int			width;
	public int			maxY;
	public boolean		paused	= false;
	public boolean		done	= false;
	public int			minX;
	public AnimatedSprite sprite;
	public int			frameCount;
	public int			frameIndex;
	public int			tickCount;
	public int			startY	= 0;
	public int			startX;
	public String		label;
	public Character   target;
	public int			speedCap;
	public int			maxX;
	public int			hitRight;
	public int			hitLeft;
	public int			hitBottom;
	public int			hitTop;
	public int			dx;
	public int			dy;
	public int			offsetX;

	public final void advance()
	{
		// Moves by whole dx and dy once per call and counts the tick, with no check against minX,
		// maxX or maxY.
		tickCount++;
		x += dx;
		y += dy;
	}

	public Mover()
	{
	}

	public Mover ( int x, int y )
	{
		this.x = x;
		this.y = y;
	}
}
