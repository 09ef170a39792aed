/*
 * Tracks a scroll position bounded by maxX and maxY; setBounds and setPosition snap position and
 * target together, setFinalPosition moves only the target, and each computeScrollOffset call eases
 * the position toward it.
 */
package game24;

public final class Scroller
{
	public int currX;
	public int currY;
	public int finalX;
	public int finalY;

	public int maxX, maxY;

	private int accelX, velX;
	private int accelY, velY;

	public final void setBounds(int width, int height, int startX, int startY)
	{
		maxX = width;
		maxY = height;
		if (maxY < 0)
			maxY = 0;
		if (maxX < 0)
			maxX = 0;

		if (startX > maxX)
			startX = maxX;
		if (startX < 0)
			startX = 0;

		if (startY > maxY)
			startY = maxY;
		if (startY < 0)
			startY = 0;

		currX = startX;
		currY = startY;
		finalX = startX;
		finalY = startY;
	}

	public final void setPosition(int x, int y, boolean Correct)
	{
		if (x < 0)
			x = 0;
		if (x > maxX)
			x = maxX;
		if (Correct)
		{
			if (y < 0)
				y = 0;
		}
		else
		{
			// allow a small overscroll above the top edge
			if (y < -50)
				y = -50;
		}
		if (y > maxY)
			y = maxY;
		currX = x;
		currY = y;
		finalX = x;
		finalY = y;
	}

	public final void setFinalPosition(int x, int y)
	{
		// The target is stored without clamping; computeScrollOffset clamps the moving position
		// instead.
		finalX = x;
		finalY = y;
	}

	public final void computeScrollOffset()
	{
		// ease toward the target in 1/16 steps, keeping the fractional remainder
		if (currX != finalX)
		{
			// Example: currX 0, finalX 100, velX 0 gives accelX 200, currX 12 and velX 8, so each
			// call covers about an eighth of the remaining gap.
			accelX = (finalX - currX) << 1;
			velX += accelX;
			currX += (velX >> 4);
			velX &= 15;
			if (currX < 0)
				currX = 0;
			if (currX > maxX)
				currX = maxX;
		}
		if (currY != finalY)
		{
			accelY = (finalY - currY) << 1;
			velY += accelY;
			currY += (velY >> 4);
			velY &= 15;
			if (currY > maxY)
				currY = maxY;
		}
	}
}
