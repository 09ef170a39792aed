/*
 * Draws a boss unit's effects by type: particles as sprites, one-pixel-wide bars or colored lines,
 * plus an animated main sprite driven by the inherited frame, state and position fields.
 */
package game26;

public final class Boss extends Unit {

	/**
	 * Holds MoveData or Position entries depending on type; each is cast on read.
	 */
	private ObjectList particles = new ObjectList();

	private int[] colors;

	private void drawTileSprites(GraphicsWrapper c) {
		// In state 1 each particle may also get a random icon, only when pvpSprites and its bars
		// exist.
		if (state == 1) {
			for (int i = 0; i < particles.size(); ++i) {
				MoveData c1 = (MoveData) particles.get(i);
				if (pvpSprites != null && pvpSprites.pvpBars != null) {
					pvpSprites.draw(MathUtil.nextIntBelow(pvpSprites.pvpIcons), c1.x, c1.y, 0, 3, c);
				}
				moveSprites.draw(6 + c1.spriteIndex, c1.x, c1.y, 0, 3, c);
			}
		} else {
			for (int i = 0; i < particles.size(); ++i) {
				MoveData c1 = (MoveData) particles.get(i);
				moveSprites.draw(6 + c1.spriteIndex, c1.x, c1.y, 0, 3, c);
			}
		}

		if (frame < frameCount) {
			moveSprites.draw(6 + pvpPositions[frame], posX, posY, movePositions, 3, c);
		}
	}

	private void drawCursor(GraphicsWrapper c) {
		int i = 0;
		// For frameCount 10, frames 0–1 give 1, frames 7–8 give 1 and frame 9 gives 2.
		if (frame < 2) {
			i = 1;
		} else if (frame > frameCount - 4) {
			i = 2 - (frameCount - frame) / 2;
		}
		moveSprites.draw(state * 3 + i, posX, posY, movePositions, 3, c);
	}

	public final void paintAt(GraphicsWrapper c, int i, int i1) {
		switch (type) {
			case 95:
				for (int i2 = 0; i2 < particles.size(); ++i2) {
					MoveData c1 = (MoveData) particles.get(i2);
					c.setColor(-1767416);
					c.fillRect(c1.x + i, c1.y + i1, 1, c1.size);
				}
				return;
			case 100:
				// Dividing by frameDuration holds each frame; the modulo loops the animation.
				moveSprites.drawFrame(frame / frameDuration % moveSprites.count, posX + i, posY + i1, movePositions, 3, c);
				return;
			case 144:
			case 145:
				for (int i2 = 0; i2 < particles.size(); ++i2) {
					Position c1;
					if ((c1 = (Position) particles.get(i2)) != null) {
						int i3 = 0;
						// Each color covers two consecutive particles; past the array the color
						// stays 0.
						if (i2 / 2 < colors.length) {
							i3 = colors[i2 / 2];
						}
						c.setColor(i3);
						// Coordinates are stored in thousandths of a pixel.
						c.drawLine(i + c1.posX / 1000, i1 + c1.posY / 1000, i + c1.targetX / 1000,
								i1 + c1.targetY / 1000);
						// Visible segments get a second line one pixel right, doubling their
						// width.
						if (c1.visible) {
							c.drawLine(i + c1.posX / 1000 + 1, i1 + c1.posY / 1000, i + c1.targetX / 1000 + 1,
									i1 + c1.targetY / 1000);
						}
					}
				}
				break;
		}
	}
}
