package game19;

/**
 * Horizontal wobble that scrolls overflowing text back and forth across a
 * fixed-width viewport. Only activates when the text is wider than the
 * viewport; spends the first ten ticks frozen, then scrolls with
 * {@link #wobbleSpeed} until it hits the edge, reverses, and repeats.
 */
public final class TextWobble {
	public int maxOffset;
	public int maxWidth;
	public int wobbleSpeed;
	public int offset;
	public int tick;
	public boolean active;
	private boolean reversing;

	public TextWobble(int maxWidth) {
		this.maxOffset = 0;
		this.wobbleSpeed = 2;
		this.active = false;
		this.reversing = false;
		this.maxWidth = maxWidth;
	}

	/**
	 * Measures the text and clears offset/tick. If the text fits in the
	 * viewport, disables the wobble. Otherwise sets {@link #maxOffset} to the
	 * text width minus the viewport width plus a margin of 20 and activates.
	 */
	public final void start(String text, Fonts font) {
		final int textWidth = font.stringWidth(text);
		this.offset = 0;
		this.tick = 0;
		this.reversing = false;
		if (textWidth > this.maxWidth) {
			// Example: text 150 px in a 100 px viewport gives maxOffset 70.
			this.maxOffset = textWidth - this.maxWidth + 20;
			this.active = true;
		} else {
			this.active = false;
		}
	}

	/**
	 * Advance one tick. When inactive, zeroes offset/tick. Frozen for the
	 * first 10 ticks, then scrolls at {@link #wobbleSpeed} px/tick in the
	 * current direction; when the offset exceeds maxOffset or drops below
	 * -10, the direction flips.
	 */
	public final void update() {
		if (this.active) {
			this.tick++;
			if (this.tick > 10) {
				if (!this.reversing) {
					this.offset += this.wobbleSpeed;
				} else {
					this.offset -= this.wobbleSpeed;
				}
			}

			// Checked after the move, so the offset can pass either bound by one step. The lower
			// bound -10 lets the text drift slightly past its start. Tick is never reset while
			// active, so the freeze happens only once per start().
			if (this.offset > this.maxOffset || this.offset < -10) {
				this.reversing = !this.reversing;
			}
		} else {
			// Inactive strips are pinned at the origin on every call.
			this.offset = 0;
			this.tick = 0;
		}
	}
}
