/*
 * Turns pointer drags inside a rectangle into a scroll offset with rubber-band overshoot and flick
 * momentum. update tracks pointerY, and updateWithAltClock runs the same logic on pointerX. While
 * a drag is active, position moves with the pointer, clamped to 0..maxPosition. targetPosition
 * moves too, but at half speed once it is out of range. On release, the scroller treats the
 * gesture as a tap, a flick or a plain drop. settle, called repeatedly, decays the flick velocity
 * and springs targetPosition back toward position.
 */
package game10;

public final class Scroller2 {
	private int startX;
	private int startY;
	private int targetX;
	public int targetY;

	public int position;
	public int targetPosition;
	private int springVelocity;
	public int maxPosition;
	private int velocity;
	private int anchorTick;
	private int slideDirection;
	private int idleTicks;
	private boolean wasDragged;
	public boolean dragging;
	/**
	 * The last three pointer samples, newest first; a flick is judged from these.
	 */
	private int[] tickHistory;
	private int delta;

	public Scroller2() {
		this.tickHistory = new int[3];
	}

	public Scroller2(int startX, int startY, int targetX, int targetY, int maxPosition, boolean nonNegative) {
		this.tickHistory = new int[3];
		this.startX = startX;
		this.startY = startY;
		this.targetX = targetX;
		this.targetY = targetY;
		this.maxPosition = maxPosition;
		if(nonNegative && this.maxPosition < 0) {
			this.maxPosition = 0;
		}
	}

	public final void update() {
		if(GameCanvas.pointerDown) {
			if(!this.dragging && GameCanvas.isPointerInArea(this.startX, this.startY, this.targetX, this.targetY)) {
				for(int value = 0; value < this.tickHistory.length; value++ ) {
					tickHistory[value] = GameCanvas.pointerY;
				}
				this.anchorTick = GameCanvas.pointerY;
				this.dragging = true;
				this.wasDragged = this.velocity != 0;
				this.velocity = 0;
			} else if(this.dragging) {
				this.idleTicks++;
				// A press held still for more than 5 ticks moves the anchor to -1000, so the tap
				// test on release fails.
				if(this.idleTicks > 5 && this.anchorTick == GameCanvas.pointerY && !this.wasDragged) {
					this.anchorTick = -1000;
				}
				int value = GameCanvas.pointerY - this.tickHistory[0];
				if(value != 0 && this.slideDirection != -1) {
					this.slideDirection = -1;
				}
				for(int offset = this.tickHistory.length - 1; offset > 0; offset-- ) {
					this.tickHistory[offset] = this.tickHistory[offset - 1];
				}
				this.tickHistory[0] = GameCanvas.pointerY;
				this.position -= value;
				if(this.position < 0) {
					this.position = 0;
				}
				if(this.position > this.maxPosition) {
					this.position = this.maxPosition;
				}
				// Beyond either bound the overshoot grows at half speed: a 8-pixel move adds only
				// 4.
				if(this.targetPosition < 0 || this.targetPosition > this.maxPosition) {
					value /= 2;
				}
				this.targetPosition -= value;
			}
		}
		if(GameCanvas.pointerEventPending && this.dragging) {
			GameCanvas.pointerEventPending = false;
			int value = GameCanvas.pointerY - this.tickHistory[0];
			// Tap: the pointer barely moved and no momentum was running when the press began.
			// wasDragged is true when the press interrupted a flick, and such a press only stops
			// the scroll.
			if(MathUtil.abs(value) < 20 && MathUtil.abs(GameCanvas.pointerY - this.anchorTick) < 20 && !this.wasDragged && GameCanvas.pointerReleased) {
				this.velocity = 0;
				this.position = this.targetPosition;
				this.anchorTick = -1000;
				this.idleTicks = 0;
			} else if(this.slideDirection != -1 && this.idleTicks > 5) {
				this.idleTicks = 0;
			} else if(this.slideDirection == -1 && !this.wasDragged) {
				if(this.targetPosition < 0) {
					this.position = 0;
				} else if(this.targetPosition > this.maxPosition) {
					this.position = this.maxPosition;
				} else {
					// This sum reduces to pointerY minus the oldest sample. A move of more than 10
					// pixels over the last three samples gives a fixed velocity of 1000, and
					// anything smaller gives 0.
					if((value = GameCanvas.pointerY - this.tickHistory[0] + (this.tickHistory[0] - this.tickHistory[1]) + (this.tickHistory[1] - this.tickHistory[2])) > 10) {
						value = 10;
					} else if(value < -10) {
						value = -10;
					} else {
						value = 0;
					}
					this.velocity = -value * 100;
				}
			}
			this.dragging = false;
			this.idleTicks = 0;
			GameCanvas.pointerEventPending = false;
		}
	}
	/**
	 * The same logic as update, driven by pointerX.
	 */
	public final void updateWithAltClock() {
		if(GameCanvas.pointerDown) {
			if(!this.dragging && GameCanvas.isPointerInArea(this.startX, this.startY, this.targetX, this.targetY)) {
				for(int value = 0; value < this.tickHistory.length; value++ ) {
					tickHistory[value] = GameCanvas.pointerX;
				}
				this.anchorTick = GameCanvas.pointerX;
				this.dragging = true;
				this.wasDragged = this.velocity != 0;
				this.velocity = 0;
			} else if(this.dragging) {
				this.idleTicks++;
				if(this.idleTicks > 5 && this.anchorTick == GameCanvas.pointerX && !this.wasDragged) {
					this.anchorTick = -1000;
				}
				int value = GameCanvas.pointerX - this.tickHistory[0];
				if(value != 0 && this.slideDirection != -1) {
					this.slideDirection = -1;
				}
				for(int offset = this.tickHistory.length - 1; offset > 0; offset-- ) {
					this.tickHistory[offset] = this.tickHistory[offset - 1];
				}
				this.tickHistory[0] = GameCanvas.pointerX;
				this.position -= value;
				if(this.position < 0) {
					this.position = 0;
				}
				if(this.position > this.maxPosition) {
					this.position = this.maxPosition;
				}
				if(this.targetPosition < 0 || this.targetPosition > this.maxPosition) {
					value /= 2;
				}
				this.targetPosition -= value;
			}
		}
		if(GameCanvas.pointerEventPending && this.dragging) {
			GameCanvas.pointerEventPending = false;
			int value = GameCanvas.pointerX - this.tickHistory[0];
			if(MathUtil.abs(value) < 20 && MathUtil.abs(GameCanvas.pointerX - this.anchorTick) < 20 && !this.wasDragged && GameCanvas.pointerReleased) {
				this.velocity = 0;
				this.position = this.targetPosition;
				this.anchorTick = -1000;
				this.idleTicks = 0;
			} else if(this.slideDirection != -1 && this.idleTicks > 5) {
				this.idleTicks = 0;
			} else if(this.slideDirection == -1 && !this.wasDragged) {
				if(this.targetPosition < 0) {
					this.position = 0;
				} else if(this.targetPosition > this.maxPosition) {
					this.position = this.maxPosition;
				} else {
					if((value = GameCanvas.pointerX - this.tickHistory[0] + (this.tickHistory[0] - this.tickHistory[1]) + (this.tickHistory[1] - this.tickHistory[2])) > 10) {
						value = 10;
					} else if(value < -10) {
						value = -10;
					} else {
						value = 0;
					}
					this.velocity = -value * 100;
				}
			}
			this.dragging = false;
			this.idleTicks = 0;
			GameCanvas.pointerEventPending = false;
		}
	}

	public final void settle() {
		if(this.velocity != 0 && !this.dragging) {
			this.position += this.velocity / 100;
			if(this.position < 0) {
				this.position = 0;
			} else if(this.position > this.maxPosition) {
				this.position = this.maxPosition;
			} else {
				this.targetPosition = this.position;
			}
			// velocity is in hundredths of a pixel, so 1000 moves 10 pixels, then 9, 8, 7 and so
			// on. It stops once the magnitude falls below 100.
			this.velocity = this.velocity * 9 / 10;
			if(this.velocity < 100 && this.velocity > -100) {
				this.velocity = 0;
			}
		}
		if(this.targetPosition != this.position && !this.dragging) {
			// The spring closes about a quarter of the gap each call. With position 100 and target
			// 120, delta is -80 and the target moves to 115. The & 0xf keeps the low four bits as
			// a carry, so -60 leaves 4 for the next call.
			this.delta = this.position - this.targetPosition << 2;
			this.springVelocity += this.delta;
			this.targetPosition += this.springVelocity >> 4;
			this.springVelocity &= 0xf;
		}
	}

	/**
	 * Clamps into 0..maxPosition and leaves targetPosition alone, so settle then springs it to the
	 * new value.
	 */
	public final void setPosition(int pos) {
		if(pos < 0) {
			pos = 0;
		}
		if(pos > this.maxPosition) {
			pos = this.maxPosition;
		}
		this.position = pos;
	}
}
