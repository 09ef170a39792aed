/*
 * Makes a random vertical bounce. At rest, when randomBelow(50) returns 0, a jump starts with
 * velocity set to the negative of randomInRange(2, 4). Velocity then grows by one on every update,
 * so offset rises below zero and falls back; once it passes above zero, it snaps back to 0.
 */
package game22;

public final class Wobble {

	public int offset;
	private int velocity;
	private boolean bouncing = false;

	public final void update() {
		if(this.offset == 0) {
			if(MathUtils.randomBelow(50) == 0) {
				this.velocity = MathUtils.randomInRange(2, 4) * -1;
				this.bouncing = true;
			}
		} else if(this.offset > 0) {
			this.bouncing = false;
			this.velocity = 0;
			this.offset = 0;
		}

		if(this.bouncing || this.offset != 0) {
			this.offset += this.velocity;
		}

		++this.velocity;
	}
}
