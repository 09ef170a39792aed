/*
 * Draws an actor onto a Painter: drawItems draws each listed item's frame plus the current path
 * frame, drawState chooses a frame from progress through the steps, and paintAt draws one overlay
 * chosen by pathStep. The bullets list holds SpriteState or Hitbox entries, and paintAt casts them
 * by case.
 */
package game11;

// Drawing code for the actor's items, path frames and per-type overlays.
public final class ActorBehavior extends SteeringBehavior {

    private ObjectList bullets = new ObjectList();
    private int[] colors;

    private void drawItems(Painter painter) {
        // Only when tickCounter is 1 is a sceneLeft animation frame drawn under each item, and
        // only if sceneLeft and its sprites exist.
        if (tickCounter == 1) {
            for (int i = 0; i < bullets.size(); i++) {
                SpriteState sprite = (SpriteState)bullets.get(i);
                if (sceneLeft != null && sceneLeft.sprites != null) {
                    int gun = MathUtil.frameFor(sceneLeft.animation);
                    sceneLeft.drawFrame(gun, sprite.x, sprite.y, 0, 3, painter);
                }
                // Item frames start at index 6 and are offset by the item's damage.
                sceneTop.drawFrame(6 + sprite.damage, sprite.x, sprite.y, 0, 3, painter);
            }
        } else {
            for (int i = 0; i < bullets.size(); i++) {
                SpriteState sprite = (SpriteState)bullets.get(i);
                sceneTop.drawFrame(6 + sprite.damage, sprite.x, sprite.y, 0, 3, painter);
            }
        }
		// The guard keeps the pathData index in range once stepCount reaches maxSteps.
		if (stepCount < maxSteps) {
			sceneTop.drawFrame(6 + pathData[stepCount], posX, posY, direction, 3, painter);
		}
    }

    private void drawState(Painter painter) {
        int frame = 0;
        if (stepCount < 2) {
            frame = 1;
        } else if (stepCount > maxSteps - 4) {
            // With maxSteps 10, stepCount 7 gives 2 - 3/2 = 1 and stepCount 9 gives 2; middle
            // steps keep frame 0.
            frame = 2 - (maxSteps - stepCount) / 2;
        }
        // Each tickCounter value owns three consecutive frames.
        sceneTop.drawFrame(tickCounter * 3 + frame, posX, posY, direction, 3, painter);
    }

	public final void paintAt(Painter painter, int left, int top) {
		int idx;
		switch (pathStep) {
			case 100:
				// A speedFactor of zero would throw ArithmeticException.
				sceneTop.paintFrame(
					stepCount / speedFactor % sceneTop.frameCount,
					posX + left, posY + top, direction, 3, painter);
				break;

			case 95:
				for (idx = 0; idx < bullets.size(); idx++) {
					SpriteState spriteState = (SpriteState)bullets.get(idx);
					painter.setColor(0xffe50808);
					// One-pixel-wide red bar whose height equals hitPoints.
					painter.fillRect(spriteState.x + left, spriteState.y + top, 1, spriteState.hitPoints);
				}
				break;

			case 144:
			case 145:
				for (idx = 0; idx < bullets.size(); idx++) {
					Hitbox hitbox = (Hitbox)bullets.get(idx);
					if (hitbox != null) {
						int color = 0;
						// two hitboxes share one color entry
						if(idx / 2 < colors.length) {
							// Indexes past the colors array fall back to color 0.
							color = colors[idx / 2];
						}
						painter.setColor(color);
						// hitbox coordinates are stored in thousandths of a pixel
						painter.drawLine(
							left + hitbox.x1 / 1000, top + hitbox.y1 / 1000,
							left + hitbox.x2 / 1000, top + hitbox.y2 / 1000);
						// Thick hitboxes get a second line one pixel to the right.
						if (hitbox.thick) {
							painter.drawLine(
								left + hitbox.x1 / 1000 + 1, top + hitbox.y1 / 1000,
								left + hitbox.x2 / 1000 + 1, top + hitbox.y2 / 1000);
						}
					}
				}
		}
	}
}
