package game10;

public final class Scroller {

	public int posX;
	public int posY;
	public int targetX;
	public int targetY;
	public int maxX;
	public int maxY;
	private int velocityX;
	private int velocityY;

	/**
	 * Clamps the maxima to zero or more, then snaps position and target to (mx, my) limited by the
	 * raw px and py, so a negative px still yields 0.
	 */
	public final void setBounds(int px, int py, int mx, int my) {
		maxX = px;
		maxY = py;
		if (maxY < 0) {
			maxY = 0;
		}
		if (maxX < 0) {
			maxX = 0;
		}
		if (mx > px) {
			mx = px;
		}
		if (mx < 0) {
			mx = 0;
		}
		if (my > py) {
			my = py;
		}
		if (my < 0) {
			my = 0;
		}
		posX = mx;
		posY = my;
		targetX = mx;
		targetY = my;
	}

	/**
	 * Jumps without easing by also resetting the target; with m false, Y may go as low as -50.
	 */
	public final void setPosition(int mx, int my, boolean m) {
		if (mx < 0) {
			mx = 0;
		}
		if (mx > maxX) {
			mx = maxX;
		}
		if (m) {
			if (my < 0) {
				my = 0;
			}
		} else {
			if (my < -50) {
				my = -50;
			}
		}
		if (my > maxY) {
			my = maxY;
		}
		posX = mx;
		posY = my;
		targetX = mx;
		targetY = my;
	}

	public final void setTarget(int mx, int my) {
		targetX = mx;
		targetY = my;
	}

	// Eases the position toward the target; the low 4 bits of the velocity carry the fractional remainder.
	public final void animate() {
		int acceleration;
		if (posX != targetX) {
			// The shift binds after the subtraction, so this is twice the gap: moving from 0
			// toward 100, velocity becomes 200, posX moves 12 and velocity keeps 8.
			acceleration = targetX - posX << 1;
			velocityX += acceleration;
			posX += velocityX >> 4;
			velocityX = velocityX & 0xf;
			if (posX < 0) {
				posX = 0;
			}
			if (posX > maxX) {
				posX = maxX;
			}
		}
		if (posY != targetY) {
			acceleration = targetY - posY << 1;
			velocityY += acceleration;
			posY += velocityY >> 4;
			velocityY = velocityY & 0xf;
			// Y is clamped only from above.
			if (posY > maxY) {
				posY = maxY;
			}
		}
	}

}
