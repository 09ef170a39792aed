/*
 * Draws an animated square outline centred at (x, y) whose colours and bubble trail depend on a
 * level. drawRing maps the level to a colour stage, draws the outline, and then places two trails
 * of small squares. Each bubble's position comes from the frame counter taken modulo the square's
 * perimeter (tileSize × 4). computeOffset supplies the vertical position along that perimeter. The
 * offset field, which the second loop toggles, shifts the timing of both trails.
 */
package game22;

public final class BubbleRingDrawer {
	public BubbleRingDrawer() {
		this.colors = new int[][]{{-1, -1, -1052689, -1052689, -4079167, -4079167, -6250336}, {-14092490, -14092490, -14295246, -14295246, -14563796, -14563796, -14247637}, {-4947201, -4947201, -5801491, -5801491, -6656038, -6656038, -8562000}, {-197061, -197061, -1512905, -1512905, -2828750, -2828750, -5592279}, {-654281, -654281, -2030541, -2030541, -3472338, -3472338, -5504217}, {-14944764, -14944764, -654281, -654281, -1, -1, -1052689}, {-14944764, -14944764, -654281, -14092490, -1, -1, -1052689}, {-14944764, -14944764, -654281, -14092490, -4947201, -1, -1052689}};
		this.smallSizes = new int[]{2, 1, 1, 1, 1, 1};
		this.largeSizes = new int[]{2, 2, 1, 1, 1, 1, 1, 1};
		this.phase = 1;
		this.offset = 0;
		this.stage = 0;
	}

	/**
	 * A level of 0 or below draws nothing; tileSize is the side length in pixels, and borderSize
	 * shifts every drawn shape up and left.
	 */
	public final void drawRing(int x, int y, int level, int tileSize, Painter g, int borderSize) {
		if(level <= 0) {
			return;
		}

		// Determine color stage based on level ranges
		if(level <= 2) {
			// Stage mapping: levels 1–2 give 0, 3–5 give 1, 6–8 give 2, 9 gives 3, 10 gives 4, 11
			// gives 1, 12 gives 2, 13 gives 3, 14 gives 4, and 15 or above gives 5.
			this.stage = 0;
		} else if(level <= 5) {
			this.stage = 1;
		} else if(level <= 8) {
			this.stage = 2;
		} else if(level <= 9) {
			this.stage = 3;
		} else if(level <= 10) {
			this.stage = 4;
		} else if(level <= 11) {
			this.stage = 1;
		} else if(level <= 12) {
			this.stage = 2;
		} else if(level <= 13) {
			this.stage = 3;
		} else if(level <= 14) {
			this.stage = 4;
		} else {
			this.stage = 5;
		}

		// Draw ring background — color cycles through 5 stages for level 11+
		if(level >= 11) {
			int colorIndex = 6;
			// frameCounter / 6 % 5 picks a row from 0 to 4 that changes every 6 frames, so the
			// outline of levels 11 and up cycles through the first five column-6 colours.
			g.setColor(this.colors[MainCanvas.frameCounter / 6 % 5][colorIndex]);
			g.drawRect(x - tileSize / 2 - borderSize, y - tileSize / 2 - borderSize, tileSize, tileSize);
		} else {
			int colorIndex = 6;
			g.setColor(this.colors[this.stage][colorIndex]);
			g.drawRect(x - tileSize / 2 - borderSize, y - tileSize / 2 - borderSize, tileSize, tileSize);
		}

		// Select bubble perimeter sizes
		int[] bubbleSizes = (level >= 11) ? this.largeSizes : this.smallSizes;

		int bubbleCount;
		int i;
		int cycle;
		int along;
		int bubbleX;
		int bubbleY;

		// Draw bubbles moving clockwise
		for(bubbleCount = 0; bubbleCount < bubbleSizes.length; ++bubbleCount) {
			// Each later bubble runs phase frames behind the one before it, which forms the trail.
			i = MainCanvas.frameCounter - bubbleCount * this.phase;

			// In the first quarter of the cycle, along runs from 0 to tileSize-1 while
			// computeOffset gives 0 (top edge); in the second quarter, along is tileSize (right
			// edge). Example: tileSize 20 and cycle 25 give along 20 and a y offset of 5.
			cycle = (i + this.offset) % (tileSize << 2);
			along = -1;
			if(cycle >= 0 && cycle < tileSize) {
				along = cycle % tileSize;
			} else if(tileSize <= cycle && cycle < tileSize << 1) {
				along = tileSize;
			}

			i = along;
			if(along != -1) {
				bubbleX = x - tileSize / 2 + along;
				bubbleY = y - tileSize / 2 + this.computeOffset(MainCanvas.frameCounter - bubbleCount * this.phase, tileSize);
				int colorIndex = bubbleCount;
				if(bubbleCount > 5) {
					colorIndex = 5;
				}
				g.setColor(this.colors[this.stage][colorIndex]);
				colorIndex = bubbleSizes[bubbleCount];
				cycle = 0;
				// along never exceeds tileSize here, so every size-2 bubble in this loop is drawn
				// one pixel lower.
				if(i <= tileSize && colorIndex == 2) {
					cycle = 1;
				}

				g.fillRect(bubbleX - colorIndex / 2 - borderSize, bubbleY - colorIndex / 2 - borderSize + cycle, colorIndex, colorIndex);
			}
		}

		// Draw bubbles moving counter-clockwise
		for(bubbleCount = 0; bubbleCount < bubbleSizes.length; ++bubbleCount) {
			// Starting tileSize frames ahead, this trail shows along 0 (left edge) in the second
			// quarter and along equal to cycle % tileSize (bottom edge, where computeOffset gives
			// tileSize) in the third quarter.
			i = MainCanvas.frameCounter + tileSize - bubbleCount * this.phase;

			cycle = (i + this.offset) % (tileSize << 2);
			along = -1;
			if(tileSize <= cycle && cycle < tileSize << 1) {
				along = 0;
			} else if(tileSize << 1 <= cycle && cycle < tileSize * 3) {
				along = tileSize - (tileSize - cycle % tileSize);
			} else {
				// Any bubble that falls in the first or last quarter flips offset between 0 and
				// 2×tileSize, which shifts the cycle for later bubbles, for computeOffset and for
				// the next frame.
				if(this.offset == 0) {
					this.offset = tileSize << 1;
				} else {
					this.offset = 0;
				}
				along = -1;
			}

			i = along;
			if(along != -1) {
				bubbleX = x - tileSize / 2 + along;
				bubbleY = y - tileSize / 2 + this.computeOffset(MainCanvas.frameCounter + tileSize - bubbleCount * this.phase, tileSize);
				int colorIndex = bubbleCount;
				if(bubbleCount > 5) {
					colorIndex = 5;
				}
				g.setColor(this.colors[this.stage][colorIndex]);
				colorIndex = bubbleSizes[bubbleCount];
				cycle = 0;
				// On the left edge (along 0), size-2 bubbles are moved one pixel right.
				if(i == 0 && colorIndex == 2) {
					cycle = 1;
				}

				g.fillRect(bubbleX - colorIndex / 2 - borderSize + cycle, bubbleY - colorIndex / 2 - borderSize, colorIndex, colorIndex);
			}
		}
	}

	/**
	 * Returns the vertical position on the perimeter: 0 in the first quarter, rising from 0 to
	 * size-1 in the second, size in the third, and falling from size to 1 in the fourth. Example:
	 * size 20 with time+offset 70 gives cycle 70, which is in the fourth quarter, so the result is
	 * 20 - 10 = 10.
	 */
	private int computeOffset(int time, int size) {
		int cycle = (time + this.offset) % (size << 2);
		int result;
		if(cycle >= 0 && cycle < size) {
			result = 0;
		} else if(size <= cycle && cycle < size << 1) {
			result = cycle % size;
		} else if(size << 1 <= cycle && cycle < size * 3) {
			result = size;
		} else {
			result = size - cycle % size;
		}

		return result;
	}

	// Colors per stage; the last column is the ring background
	private int[][] colors;
	/**
	 * Bubble side lengths, one per bubble, for levels below 11; an entry of 2 triggers the
	 * one-pixel nudges.
	 */
	private int[] smallSizes;
	private int[] largeSizes;
	private int phase;
	/**
	 * Added to the time before every modulo, and switched between 0 and 2×tileSize inside
	 * drawRing.
	 */
	private int offset;
	private int stage;
}
