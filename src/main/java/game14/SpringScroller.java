package game14;

public final class SpringScroller {

	public int currX, currY, finalX, finalY, maxX, maxY;

	private int accelX, velocityX, accelY, velocityY;


	/* Set the scroller parameters */

	public final void setBounds (int xMax, int yMax, int xStart, int yStart) {
		maxX = xMax;
		maxY = yMax;

		// negative limits are clamped to zero
		if (maxY < 0) maxY = 0;
		if (maxX < 0) maxX = 0;

		if (xStart > xMax) xStart = xMax;
		if (xStart < 0) xStart = 0;
		if (yStart > yMax) yStart = yMax;
		if (yStart < 0) yStart = 0;

		currX = xStart;
		currY = yStart;

		finalX = xStart;
		finalY = yStart;
	}



	/* Move to a position */

	public final void moveTo (int newX, int newY, boolean top) {

		// do the bounds checking
		if (newX < 0) newX = 0;
		if (newX > maxX) newX = maxX;

		// Unless on the top menu, allow dragging a little past the top edge
		if (top) {
			if (newY < 0) newY = 0;
		}
		else {
			if (newY < -50) newY = -50;
		}
		if (newY > maxY) newY = maxY;

		currX = newX;
		currY = newY;
		finalX = newX;
		finalY = newY;
	}


	/* Set the final position (of the spring) */

	public final void setFinalPosition (int newX, int newY) {
		finalX = newX;
		finalY = newY;
	}



	/* Update the position */

	public final void update () {

		// X axis
		if (currX != finalX) {

			// calculate the new values for position and velocity
			accelX = (finalX - currX) << 1;
			velocityX += accelX;
			// Velocity is in sixteenths of a pixel. Starting at rest at 0 toward 100, it becomes
			// 200, a 12-pixel step.
			currX = currX + (velocityX >> 4);

			// Only the sub-pixel remainder (0 to 15) carries over, so no momentum builds up. The
			// shift floors negative values, so the remainder stays non-negative.
			velocityX = velocityX & 0x0f;

			if (currX < 0) currX = 0;
			if (currX > maxX) currX = maxX;
		}
		// Y axis
		if (currY != finalY) {

			accelY = (finalY - currY) << 1;
			velocityY += accelY;
			currY = currY + (velocityY >> 4);

			velocityY = velocityY & 0x0f;
			// There is no lower clamp, so negative Y set by moveTo can persist.
			if (currY > maxY) currY = maxY;
		}
	}
}
