package game19;

/**
 * Oscillating offset that now and then starts a short dip and snaps back to
 * rest once it rises above zero.
 */
public final class WobbleEffect {
	public int offset;      // current draw offset (0 == idle)
	private int accel;      // current velocity accumulator
	private boolean moving = false;

	/**
	 * Advance one frame. When idle, may start a wobble with a random negative
	 * velocity. Once the offset goes above 0 it snaps back to rest with the
	 * velocity zeroed. Accel always climbs by 1 per tick.
	 */
	public final void updateWobble() {
		if (this.offset == 0) {
			if (MathUtil.randomBelow(50) == 0) {
				this.accel = -MathUtil.randomRange(2, 4);
				this.moving = true;
			}
		} else if (this.offset > 0) {
			this.moving = false;
			this.accel = 0;
			this.offset = 0;
		}

		// Example with accel -3: offsets go -3, -5, -6, -6, -5, -3, 0. The offset then overshoots
		// to 4 before the reset.
		if (this.moving || this.offset != 0) {
			this.offset += this.accel;
		}

		// Accel also climbs while idle, but a new wobble overwrites it.
		this.accel++;
	}
}
