/*
 * Keeps a two-axis scroll offset within 0..maxX and 0..maxY and eases it toward a target position.
 * setBounds and setPositionClamped jump both the scroll and the target to a clamped point.
 * setTarget only moves the goal. Each animate call then moves the scroll about an eighth of the
 * remaining gap, carrying any leftover fraction to the next call.
 */
package game13;

public final class Scroller {

	private int VELOCITY_PREC_BITS = 4;
	private int VEL_PREC_MASK = (1 << VELOCITY_PREC_BITS) - 1;

	public int scrollX;
	public int scrollY;

	public int targetX;
	public int targetY;

	public int maxX, maxY;

	private int accelX, velocityX;
	private int accelY, velocityY;

	public final void setBounds(int maxX, int maxY, int targetX, int targetY) {
		this.maxX = maxX;
		this.maxY = maxY;

		// Negative maxima become 0 before the target is clamped against them.
		if (this.maxY < 0) {
			this.maxY = 0;
		}

		if (this.maxX < 0) {
			this.maxX = 0;
		}

		if (targetX > this.maxX) {
			targetX = this.maxX;
		}

		if (targetX < 0) {
			targetX = 0;
		}

		if (targetY > this.maxY) {
			targetY = this.maxY;
		}

		if (targetY < 0) {
			targetY = 0;
		}

		scrollX = targetX;
		scrollY = targetY;

		this.targetX = targetX;
		this.targetY = targetY;
	}

	public final void setPositionClamped(int x, int y, boolean preventNeg) {
		if (x < 0) {
			x = 0;
		}

		if (x > maxX) {
			x = maxX;
		}

		if (preventNeg) {
			if (y < 0) {
				y = 0;
			}
		} else {
			// Allows a limited negative vertical overscroll
			if (y < -50) {
				y = -50;
			}
		}

		if (y > maxY) {
			y = maxY;
		}

		this.scrollX = x;
		this.scrollY = y;

		this.targetX = x;
		this.targetY = y;
	}

	public final void setTarget(final int x, final int y) {
		targetX = x;
		targetY = y;
	}

	public final void animate() {

		if (scrollX != targetX) {

			// The step is the gap times 2, in sixteenths. For example, scroll 0 and target 100
			// gives velocity 200, a move of 12, and a remainder of 8.
			accelX = (targetX - scrollX) << 1;
			velocityX += accelX;
			scrollX += (velocityX >> VELOCITY_PREC_BITS);
			// Keeps only the fractional sixteenths, so small gaps still add up to whole-pixel
			// moves over several calls.
			velocityX &= VEL_PREC_MASK;

			if (scrollX < 0) {
				scrollX = 0;
			}

			if (scrollX > maxX) {
				scrollX = maxX;
			}
		}

		if (scrollY != targetY) {

			accelY = (targetY - scrollY) << 1;
			velocityY += accelY;
			scrollY += (velocityY >> VELOCITY_PREC_BITS);
			velocityY &= VEL_PREC_MASK;

			if (scrollY > maxY) {
				scrollY = maxY;
			}

		}
	}



}
