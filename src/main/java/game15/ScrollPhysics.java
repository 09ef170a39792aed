/*
 * Turns pointer drags on one axis into a clamped scroll offset, with flinging and an eased target.
 * The caller runs updateVertical or updateHorizontal each tick to follow the GameMain pointer
 * state, then step to apply the fling and the easing. offset always stays within 0..maxOffset.
 * target can leave that range during a drag, at half speed, and step eases it back toward offset
 * afterwards.
 */
package game15;

// handles scroll physically
public final class ScrollPhysics {
	
	public int offset, target, maxOffset;
	/**
	 * flingLock starts at 0 and becomes -1 at the first pointer movement during a drag; nothing
	 * here resets it. Fling and edge pinning on release happen only once it is -1.
	 */
	private int velocity, rectY, velocityHelper, areaX, areaY, areaWidth, flingLock, anchorTick;
	public boolean dragging;
	public int areaHeight;
    /**
     * Holds the last three pointer coordinates, newest first.
     */
    private int[] tapTicks = new int[3];
    private boolean wasMoving;
    private int idleTicks;

	public ScrollPhysics() {
	}

	public ScrollPhysics(int x, int y, int width, int height, int maxOffset, boolean vertical) {
		this.areaX = x;
		this.areaY = y;
		this.areaWidth = width;
		this.areaHeight = height;
		this.maxOffset = maxOffset;
		// A vertical area whose content is shorter than the area gets 0 here. A horizontal area
		// keeps its negative value.
		if (vertical && this.maxOffset < 0) this.maxOffset = 0;
	}

	// Updates tap information
	public final void updateVertical() {
		if (GameMain.pointerPressed) {
			// Seeds the history with the current coordinate so that the first delta is 0.
			// wasMoving records whether this press stopped a running fling.
			if (!dragging && GameMain.isTapInRect(areaX, areaY, areaWidth, areaHeight)) {
				for (int j = 0; j < tapTicks.length; j++) {
					tapTicks[j] = GameMain.pointerY;
				}
				anchorTick = GameMain.pointerY;
				dragging = true;
				wasMoving = velocity != 0;
				velocity = 0;
			} else if (dragging) {
				idleTicks++;
				// After more than 5 drag ticks held still at the anchor, the anchor is cleared, so
				// the release no longer counts as a tap.
				if (idleTicks > 5 && anchorTick == GameMain.pointerY && !wasMoving) anchorTick = -1000;
				int tap;
                if ((tap = GameMain.pointerY - tapTicks[0]) != 0 && flingLock != -1) flingLock = -1;
				for (int i = tapTicks.length - 1; i > 0; i--) {
					tapTicks[i] = tapTicks[i - 1];
				}
				tapTicks[0] = GameMain.pointerY;

				offset -= tap;
                if (offset < 0) offset = 0;
                if (offset > maxOffset) offset = maxOffset;
                // Outside the range, target moves at half rate. For example, with target -10 and a
                // finger move of +8, tap becomes 4 and target becomes -14.
                if (target < 0 || target > maxOffset) tap /= 2;
                target -= tap;
			}
		}
		if (GameMain.tapped && dragging) {
			int tap = GameMain.pointerY - tapTicks[0];
			GameMain.tapped = false;
			// A release within 20 pixels of the anchor, with no fling stopped, counts as a tap. It
			// snaps offset to target and stops all motion.
			if (MathUtil.abs(tap) < 20 && MathUtil.abs(GameMain.pointerY - anchorTick) < 20 && !wasMoving && GameMain.pointerReleased) {
				velocity = 0;
				offset = target;
				anchorTick = -1000;
				idleTicks = 0;
			} else if (!(flingLock != -1 && idleTicks > 5)) {
				if (flingLock != -1 || wasMoving) {} else if (target < 0) offset = 0;
	            else if (target > maxOffset) offset = maxOffset;
	            else {
					// The sum telescopes to pointerY - tapTicks[2]. Only a movement of more than
					// 10 pixels in either direction flings, with velocity ±1000; anything smaller
					// gives 0.
					int velocityDelta = GameMain.pointerY - tapTicks[0] + (tapTicks[0] - tapTicks[1]) + (tapTicks[1] - tapTicks[2]);
					if (velocityDelta > 10) velocityDelta = 10;
					else if (velocityDelta < -10) velocityDelta = -10;
					else velocityDelta = 0;
					velocity = -velocityDelta * 100;
				}
			}
			idleTicks = 0;
			dragging = false;
			GameMain.tapped = false;
		}
	}

	/**
	 * Mirrors updateVertical, using pointerX instead of pointerY.
	 */
	public final void updateHorizontal() {
		if (GameMain.pointerPressed) {
			if (!dragging && GameMain.isTapInRect(areaX, areaY, areaWidth, areaHeight)) {
				for (int j = 0; j < tapTicks.length; j++) {
					tapTicks[j] = GameMain.pointerX;
				}
				anchorTick = GameMain.pointerX;
				dragging = true;
				wasMoving = velocity != 0;
				velocity = 0;
			} else if (dragging) {
				idleTicks++;
				if (idleTicks > 5 && anchorTick == GameMain.pointerX && !wasMoving) anchorTick = -1000;
				int tap;
				if ((tap = GameMain.pointerX - tapTicks[0]) != 0 && flingLock != -1) flingLock = -1;
				for (int i = tapTicks.length - 1; i > 0; i--) {
					tapTicks[i] = tapTicks[i - 1];
				}
				tapTicks[0] = GameMain.pointerX;

				offset -= tap;
				if (offset < 0) offset = 0;
				if (offset > maxOffset) offset = maxOffset;
				if (target < 0 || target > maxOffset) tap /= 2;
				target -= tap;
			}
		}
		if (GameMain.tapped && dragging) {
			int tap = GameMain.pointerX - tapTicks[0];
			GameMain.tapped = false;
			if (MathUtil.abs(tap) < 20 && MathUtil.abs(GameMain.pointerX - anchorTick) < 20 && !wasMoving && GameMain.pointerReleased) {
				velocity = 0;
				offset = target;
				anchorTick = -1000;
				idleTicks = 0;
			} else if (!(flingLock != -1 && idleTicks > 5)) {
				if (flingLock != -1 || wasMoving) {} else if (target < 0) offset = 0;
				else if (target > maxOffset) offset = maxOffset;
				else {
					int velocityDelta = GameMain.pointerX - tapTicks[0] + (tapTicks[0] - tapTicks[1]) + (tapTicks[1] - tapTicks[2]);
					if (velocityDelta > 10) velocityDelta = 10;
					else if (velocityDelta < -10) velocityDelta = -10;
					else velocityDelta = 0;
					velocity = -velocityDelta * 100;
				}
			}
			dragging = false;
			idleTicks = 0;
			GameMain.tapped = false;
		}
	}
	
	// Applies fling velocity and eases target toward offset
	public final void step() {
		if (velocity != 0 && !dragging) {
			// velocity is in hundredths of a pixel and falls by a tenth each step, so -1000 moves
			// -10, then -9, then -8 and so on. Once it is under 100 in size it snaps to 0.
			offset += velocity / 100;
            if (offset < 0) offset = 0;
            else if (offset > maxOffset) offset = maxOffset;
            else target = offset;
            velocity = velocity * 9 / 10;
            if (velocity < 100 && velocity > -100) velocity = 0;
		}
		if (target != offset && !dragging) {
			// Moves target a quarter of the gap each step and keeps the low 4 bits as a remainder
			// so that small gaps still close. For example, with offset 0 and target -20: target
			// goes to -15, then to -12 with remainder 12.
			rectY = (offset - target) << 2;
			velocityHelper += rectY;
			target += velocityHelper >> 4;
			velocityHelper &= 15;
		}
	}
	
	public final void setOffset(int offset) {
		if (offset < 0) offset = 0;
		// Only offset changes here; step then eases target toward the new value.
		if (offset > maxOffset) offset = maxOffset;
		this.offset = offset;
	}
}
