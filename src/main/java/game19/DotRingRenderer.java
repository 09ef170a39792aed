/*
 * Draws a square outline with two short trails of dots running around it, one radius apart,
 * coloured according to count. Dot positions come from GameMain.frameCounter modulo the perimeter
 * 4*radius, plus the shared phase field. The second loop flips phase, so each drawRing call
 * changes state for later frames. radius must be positive because it is used as a modulus.
 */
package game19;

public final class DotRingRenderer {
	private int speed = 1;
	/**
	 * Each row holds six dot shades in columns 0–5 and the outline colour in column 6.
	 */
	private int[][] colors = {
			new int[] { -1, -1, -1052689, -1052689, -4079167, -4079167, -6250336 },
			new int[] { -14092490, -14092490, -14295246, -14295246, -14563796, -14563796, -14247637 },
			new int[] { -4947201, -4947201, -5801491, -5801491, -6656038, -6656038, -8562000 },
			new int[] { -197061, -197061, -1512905, -1512905, -2828750, -2828750, -5592279 },
			new int[] { -654281, -654281, -2030541, -2030541, -3472338, -3472338, -5504217 },
			new int[] { -14944764, -14944764, -654281, -654281, -1, -1, -1052689 },
			new int[] { -14944764, -14944764, -654281, -14092490, -1, -1, -1052689 },
			new int[] { -14944764, -14944764, -654281, -14092490, -4947201, -1, -1052689 }
	};

	private int[] dotSizes = new int[] { 2, 1, 1, 1, 1, 1 };
	private int[] largeDotSizes = new int[] { 2, 2, 1, 1, 1, 1, 1, 1 };

	private int phase = 0;
	private int colorIndex = 0;

	public final void drawRing(int centerX, int centerY, int count, int radius, ScreenGraphics g, int size) {
		if (count <= 0) {
			return;
		}

		// count maps to a row: 1–2 to row 0, 3–5 to row 1, 6–8 to row 2, 9 to row 3, 10 to row 4,
		// 11–14 to rows 1–4 again, and 15 or more to row 5.
		if (count <= 2) {
			colorIndex = 0;
		} else if (count <= 5) {
			colorIndex = 1;
		} else if (count <= 8) {
			colorIndex = 2;
		} else if (count <= 9) {
			colorIndex = 3;
		} else if (count <= 10) {
			colorIndex = 4;
		} else if (count <= 11) {
			colorIndex = 1;
		} else if (count <= 12) {
			colorIndex = 2;
		} else if (count <= 13) {
			colorIndex = 3;
		} else if (count <= 14) {
			colorIndex = 4;
		} else {
			colorIndex = 5;
		}

		int row = colorIndex;

		if (count >= 11) {
			// From count 11 up, the outline cycles through rows 0–4, changing every 6 frames,
			// while the dots keep the chosen row.
			g.setColor(this.colors[(GameMain.frameCounter / 6) % 5][6]);
			g.drawRect(centerX - radius / 2 - size, centerY - radius / 2 - size, radius, radius);
		} else {
			g.setColor(this.colors[row][6]);
			g.drawRect(centerX - radius / 2 - size, centerY - radius / 2 - size, radius, radius);
		}

		int[] sizes;
		if (count >= 11) {
			sizes = this.largeDotSizes;
		} else {
			sizes = this.dotSizes;
		}

		int pos;
		int offset;

		// trail drawn on the first half of the square's perimeter
		for (int i = 0; i < sizes.length; i++) {
			// Example with radius 10, phase 0, frame 13 and i 0: pos 13 lies on the right edge, so
			// offset is 10 and phaseOffset gives 3. A negative pos, as in early frames, matches
			// neither range and the dot is skipped.
			pos = (GameMain.frameCounter - i * this.speed + this.phase) % (radius << 2);
			offset = -1;
			if (pos >= 0 && pos < radius) {
				offset = pos % radius;
			} else if (radius <= pos && pos < radius << 1) {
				offset = radius;
			}

			if (offset != -1) {
				int x = centerX - radius / 2 + offset;
				int y = centerY - radius / 2
						+ phaseOffset(GameMain.frameCounter - i * this.speed, radius);
				int shade = i;
				// Dots 6 and 7 of the long trail reuse shade 5, because column 6 holds the outline
				// colour.
				if (i > 5) {
					shade = 5;
				}

				g.setColor(this.colors[row][shade]);
				int dotSize = sizes[i];
				int nudge = 0;
				if (offset <= radius && dotSize == 2) {
					nudge = 1;
				}

				g.fillRect(x - dotSize / 2 - size, y - dotSize / 2 - size + nudge, dotSize, dotSize);
			}
		}

		// trail one side ahead; flips the phase whenever it leaves its range
		for (int i = 0; i < sizes.length; i++) {
			pos = GameMain.frameCounter + radius - i * this.speed;
			offset = -1;
			if (radius <= (pos + this.phase) % (radius << 2)
					&& (pos + this.phase) % (radius << 2) < radius << 1) {
				offset = 0;
			} else if (radius << 1 <= (pos + this.phase) % (radius << 2)
					&& (pos + this.phase) % (radius << 2) < radius * 3) {
				// This simplifies to pos modulo radius, which moves the dot left to right along
				// the bottom edge.
				offset = radius - (radius - (pos + this.phase) % (radius << 2) % radius);
			} else {
				// An out-of-range dot toggles phase between 0 and 2*radius at once, so later dots
				// in this loop and the next frame both see the new phase.
				if (this.phase == 0) {
					this.phase = radius << 1;
				} else {
					this.phase = 0;
				}
			}

			if (offset != -1) {
				int x = centerX - radius / 2 + offset;
				int y = centerY - radius / 2
						+ phaseOffset(GameMain.frameCounter + radius - i * this.speed, radius);
				int shade = i;
				if (i > 5) {
					shade = 5;
				}

				g.setColor(this.colors[row][shade]);
				int dotSize = sizes[i];
				int nudge = 0;
				if (offset == 0 && dotSize == 2) {
					nudge = 1;
				}

				g.fillRect(x - dotSize / 2 - size + nudge, y - dotSize / 2 - size, dotSize, dotSize);
			}
		}

	}

	// vertical position along the square's perimeter for the given frame
	private int phaseOffset(int frame, int radius) {
		int offset;
		int pos = (frame + this.phase) % (radius << 2);
		if (pos >= 0 && pos < radius) {
			offset = 0;
		} else if (radius <= pos && pos < radius << 1) {
			offset = pos % radius;
		} else if (radius << 1 <= pos && pos < radius * 3) {
			offset = radius;
		} else {
			offset = radius - pos % radius;
		}

		return offset;
	}
}
