/*
 * Draws one animated visual effect per call, choosing the drawing routine from the inherited
 * pathStep code. Most routines pick a frame from the inherited step counters (stepCount, maxSteps,
 * speedFactor, tickCounter) and draw it from one of the inherited sprite sheets sceneTop,
 * sceneLeft, sceneRight or sceneBottom, at the effect's own position or at each element of the
 * bullets or altItems lists. The element type in those lists depends on the effect code
 * (SpriteState, Mover or Movement), so the list contents must match pathStep. A few routines write
 * tickCounter back, so code that reads it later sees the value chosen while painting. Any
 * exception raised while drawing is caught and printed, so paint never passes one to its caller.
 */
package game11;

public final class ActorBehavior extends SteeringBehavior {

	/**
	 * Sub-style of the current effect. Depending on the code it picks a sprite-sheet row, caps a
	 * frame, selects between layouts, or is added as variant * 4 to a frame index.
	 */
	private byte variant = 0;

	/**
	 * Per-effect particles drawn one by one. Each effect code casts the elements to its own type,
	 * so mixing types in one effect ends in a ClassCastException inside the catch.
	 */
	private ObjectList bullets = new ObjectList();

	/**
	 * Second particle list, drawn only by effect 54 with sceneLeft after the main bullets.
	 */
	private ObjectList altItems = new ObjectList();

	/**
	 * Reused by several effects: a start offset added to the frame in 13 and 23, the direction
	 * passed in 20, and a shortening of the first phase in 161.
	 */
	private int frameCounter = 0;

	/**
	 * Row of frameTable3 that effect 161 reads its second-phase frames from.
	 */
	private int rowIndex = 0;

	/**
	 * Number of steps in the second phase of effect 161.
	 */
	private int extraCount;

	/**
	 * Actor some effects are drawn on or relative to. Effects 101, 130 and 131 check it for null
	 * before use.
	 */
	private Actor target;

	/**
	 * When false, effect 22 still draws its bullets but hides its main sceneTop animation.
	 */
	private boolean active = true;

	/**
	 * Frame sequence indexed by stepCount (or by a bullet's tickCount in 119). Effects 139 and 152
	 * skip entries below zero, and 121 uses the entries as fill colors.
	 */
	private int[] frameOffsets;

	/**
	 * Per-step lists of frames. Effect 136 layers every frame of row stepCount at one spot, and
	 * 161 plays one row over several steps.
	 */
	private int[][] frameTable3;

	/**
	 * Vertical lift per step for effect 127: the entry at stepCount is subtracted from posY while
	 * stepCount is inside the table.
	 */
	private int[] levelTable;

	/**
	 * Line colors. Effects 30 and 85 share one color between each pair of segments, and 154 and
	 * 155 cycle through the table by stepCount.
	 */
	private int[] colors;

	/**
	 * Draws the current state of the effect. It only reads state, apart from tickCounter in
	 * effects 121 and 140/167, and it returns right after drawing whichever branch pathStep
	 * selects.
	 */
	public final void paint(Painter painter) {
		try {
			// Each effect type has its own way of drawing itself and its bullets.
			switch (pathStep) {
				case 0:
				case 1:
				case 3:
				case 4:
				case 5:
				case 8:
				case 10:
				case 12:
				case 18:
				case 24:
				case 28:
				case 34:
				case 36:
				case 41:
				case 42:
				case 53:
				case 55:
				case 57:
				case 61:
				case 71:
				case 77:
				case 80:
				case 81:
				case 86:
				case 89:
				case 90:
				case 114:
				case 118:
				case 135:
				case 143:
				case 150:
				case 171:
					// Plain looping animation: stepCount / speedFactor advances one frame every
					// speedFactor steps and wraps at frameCount. For example, speedFactor 2,
					// frameCount 4 and stepCount 9 give 9 / 2 = 4, and 4 % 4 = 0, so frame 0.
					sceneTop.drawTile(stepCount / speedFactor % sceneTop.frameCount, posX, posY, direction, 3, painter);
					return;
				case 2:
					// The first two steps overlay sceneTop frames 0 then 1 (stepCount / 2), drawn
					// 5 pixels above the effect.
					if (stepCount < 4) {
						sceneTop.drawTile(stepCount / 2, posX, posY - 5, 0, 3, painter);
					}
					sceneLeft.drawTile(stepCount, posX, posY, 0, 33, painter);
					return;
				case 6:
					// Variant 3 also draws trailing bullets from sceneRight, using the same row
					// (lastHit) as the main sprite.
					if (variant == 3) {
						for (int i = 0; i < bullets.size(); ++i) {
							SpriteState kick = (SpriteState) bullets.get(i);
							// Bullet coordinates here are divided by 100 before drawing, like posX
							// and posY in this effect.
							sceneRight.drawTileMirrored(lastHit * sceneTop.columns + kick.tickCount % sceneTop.columns, kick.x / 100, kick.y / 100, 0, 3, painter);
						}
					}
					// Frame index is row lastHit times the sheet's columns plus a looping column.
					// For example, lastHit 2 with 4 columns and column 1 gives frame 9.
					sceneTop.drawTileMirrored(lastHit * sceneTop.columns + stepCount / speedFactor % sceneTop.columns, posX / 100, posY / 100, direction, 3, painter);
					if (sceneLeft != null) {
						// The frame comes from MathUtil.randomInt(sceneLeft.frameCount), so this
						// layer flickers between frames instead of following stepCount.
						sceneLeft.drawTile(MathUtil.randomInt(sceneLeft.frameCount), posX / 100, posY / 100, direction, 3, painter);
					}
					return;
				case 7:
					for (int i = 0; i < bullets.size(); ++i) {
						Mover tail = (Mover) bullets.get(i);
						// Each Mover's own timer chooses its frame through drawFrame, so trail
						// pieces animate independently of stepCount.
						drawFrame(painter, sceneTop, tail.timer, tail.x, tail.y);
					}
					return;
				case 9:
				case 45:
				case 52:
				case 58:
				case 65:
				case 68:
				case 170:
					sceneTop.drawTile(stepCount / speedFactor % sceneTop.frameCount, posX, posY, direction, 33, painter);
					return;
				case 11:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						// Each bullet carries its own sprite sheet and tick count, so bullets in
						// one effect may show different animations.
						bullet.sprite.drawTile(bullet.tickCount / speedFactor % bullet.sprite.frameCount, bullet.x, bullet.y, 0, 3, painter);
					}
					return;
				case 13:
					if (sceneLeft != null) {
						// Bullets draw before the main sprite, so the main sprite appears on top
						// of them.
						for (int i = 0; i < bullets.size(); ++i) {
							SpriteState bullet = (SpriteState) bullets.get(i);
							sceneLeft.drawTile(bullet.tickCount % sceneLeft.frameCount, bullet.x, bullet.y, direction, 3, painter);
						}
					}
					// The main sprite shows only up to maxSteps, while the bullets keep drawing
					// afterwards until the list empties.
					if (stepCount <= maxSteps) {
						// frameCounter shifts the starting frame. For example, frameCount 6,
						// frameCounter 2 and stepCount 0 start on frame 2.
						sceneTop.drawTile((stepCount / speedFactor + frameCounter) % sceneTop.frameCount, posX, posY, direction, 3, painter);
						if (sceneRight != null) {
							sceneRight.drawTile(stepCount % sceneRight.frameCount, posX, posY, direction, 3, painter);
						}
					}
					return;
				case 14:
					// Plays only the first frames: stepCount 0 to 3 divided by speedFactor, and
					// nothing from step 4 on.
					if (stepCount < 4) {
						sceneTop.drawTile(stepCount / speedFactor, posX, posY, 0, 33, painter);
					}
					return;
				case 16:
					// Column comes from MathUtil.tableValue(variant) and row from lastHit, so the
					// frame does not advance with stepCount.
					sceneTop.drawTileMirrored(lastHit * sceneTop.columns + MathUtil.tableValue(variant), posX, posY, direction, 3, painter);
					return;
				case 17:
					// Frame rises with stepCount up to 2, holds at 2 until maxSteps, then falls
					// one frame every 3 steps. With maxSteps 10, steps 0 to 2 show frames 0 to 2,
					// steps 3 to 12 show 2, steps 13 to 15 show 1, and steps 16 to 18 show 0.
					int clampedFrame = stepCount;
					if (stepCount >= maxSteps) {
						clampedFrame = 2 - (stepCount - maxSteps) / 3;
					} else if (clampedFrame > 2) {
						clampedFrame = 2;
					}
					sceneTop.drawTile(clampedFrame, posX, posY, 0, 3, painter);
					return;
				case 19:
					// sceneTop plays during steps 0 to 5, and sceneLeft starts two steps later at
					// its own frame 0, so the two layers overlap.
					if (stepCount < 6) {
						sceneTop.drawTile(stepCount / speedFactor % sceneTop.frameCount, posX, posY, direction, 3, painter);
					}
					if (stepCount > 1) {
						sceneLeft.drawTile((stepCount - 2) / speedFactor % sceneLeft.frameCount, posX, posY, direction, 3, painter);
					}
					return;
				case 20:
					// frameCounter is passed as the direction argument here rather than the usual
					// direction field.
					sceneTop.drawTile(stepCount / speedFactor % sceneTop.frameCount, posX, posY, frameCounter, 3, painter);
					return;
				case 21:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						// The frame is the bullet's damage value, not its tick count, so each
						// bullet keeps a fixed frame.
						sceneTop.drawTile(bullet.damage, bullet.x, bullet.y, 0, 3, painter);
					}
					if (stepCount < 6) {
						sceneLeft.drawTile(stepCount / speedFactor % sceneLeft.frameCount, posX, posY, direction, 3, painter);
					}
					return;
				case 22:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						sceneLeft.drawTile(bullet.tickCount / speedFactor % sceneLeft.frameCount, bullet.x, bullet.y, direction, 3, painter);
					}
					// Unlike the other bullets, these always animate, and the main sprite is drawn
					// over them only while active is true.
					if (active) {
						sceneTop.drawTile(stepCount / speedFactor % sceneTop.frameCount, posX, posY, direction, 3, painter);
					}
					return;
				case 23:
					if (stepCount < 6) {
						// The opening burst is drawn at the point given by the height and width
						// fields, not at posX/posY.
						sceneRight.drawTile((stepCount / speedFactor + frameCounter) % sceneRight.frameCount, height, width, direction, 3, painter);
					}
					if (stepCount <= maxSteps) {
						sceneTop.drawTile((stepCount / speedFactor + frameCounter) % sceneTop.frameCount, posX, posY, direction, 3, painter);
					}
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						// Bullets draw last, on top of both the burst and the main sprite.
						sceneLeft.drawTile(bullet.tickCount / speedFactor % sceneLeft.frameCount, bullet.x, bullet.y, direction, 3, painter);
					}
					return;
				case 25:
					sceneTop.drawTile(stepCount / speedFactor % sceneTop.frameCount, posX, posY, direction, 3, painter);
					// Only variants 1, 2 and 3 add the extra layers below; any other variant shows
					// just the main loop.
					if (variant != 1 && variant != 2 && variant != 3) {
						return;
					}
					if (stepCount < 4) {
						// Burst frames 0 to 3 are drawn at x = height with the effect's own y.
						sceneLeft.drawTile(stepCount % sceneLeft.frameCount, height, posY, direction, 3, painter);
					}
					// Only variant 2 draws bullets, using sceneRight.
					if (variant == 2) {
						for (int i = 0; i < bullets.size(); ++i) {
							SpriteState bullet = (SpriteState) bullets.get(i);
							sceneRight.drawTile(bullet.tickCount % sceneRight.frameCount, bullet.x, bullet.y, direction, 3, painter);
						}
					}
					return;
				case 26:
					// Draws the current entry of frameOffsets and, one step behind, the previous
					// entry with direction toggled between 0 and 2. Step 0 shows only the current
					// frame, and step frameOffsets.length shows only the previous one.
					if (stepCount < frameOffsets.length) {
						sceneTop.drawTile(frameOffsets[stepCount], posX, posY, direction, 33, painter);
					}
					if (stepCount > 0 && stepCount < frameOffsets.length + 1) {
						sceneTop.drawTile(frameOffsets[stepCount - 1], posX, posY, direction == 0 ? 2 : 0, 33, painter);
					}
					return;
				case 27:
					if (stepCount <= maxSteps) {
						int frame;
						// The frame grows by one every two steps but is capped at variant. For
						// example, variant 2 and stepCount 7 give 3, which is capped to 2.
						if ((frame = stepCount / 2) > variant) {
							frame = variant;
						}
						sceneTop.drawTile(frame, posX, posY, direction, 3, painter);
					}
					if (variant == 2) {
						for (int i = 0; i < bullets.size(); ++i) {
							SpriteState bullet = (SpriteState) bullets.get(i);
							sceneLeft.drawTile(bullet.tickCount % sceneLeft.frameCount, bullet.x, bullet.y, direction, 3, painter);
						}
					}
					return;
				case 29:
					// Frames 0 and 1 of the opening burst (stepCount / 2 for steps 0 to 3) are
					// drawn at the point given by height and width.
					if (stepCount >= 0 && stepCount < 4) {
						sceneTop.drawTile(stepCount / 2, height, width, direction, 3, painter);
					}
					// The middle layer shows from step 2 until one step before maxSteps.
					if (stepCount < maxSteps && stepCount > 1) {
						sceneLeft.drawTile(0, posX, posY, direction, 3, painter);
					}
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						sceneRight.drawTile(bullet.tickCount % sceneRight.frameCount, bullet.x, bullet.y, direction, 3, painter);
					}
					return;
				case 30:
					// Each Movement is a line segment from its origin to its current point.
					// Coordinates are scaled by 1000 and divided back to pixels.
					for (int i = 0; i < bullets.size(); ++i) {
						Movement lightning;
						if ((lightning = (Movement) bullets.get(i)) != null) {

							int color = 0;
							// Segments i = 0 and 1 share colors[0], segments 2 and 3 share
							// colors[1], and so on. Segments past the table fall back to color 0.
							if (i / 2 < colors.length) {
								color = colors[i / 2];
							}
							painter.setColor(color);
							painter.drawLine(lightning.x / 1000, lightning.y / 1000, lightning.originX / 1000, lightning.originY / 1000);
							// A flipped segment gets a second line one pixel to the right, making
							// it two pixels wide.
							if (lightning.flipped) {
								painter.drawLine(lightning.x / 1000 + 1, lightning.y / 1000, lightning.originX / 1000 + 1, lightning.originY / 1000);
							}
						}
					}
					return;
				case 31:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet;
						// hitPoints selects the sheet: 1 draws from sceneTop, 0 from sceneLeft,
						// and any other value draws nothing. For sceneLeft, damage offsets the
						// starting frame.
						if ((bullet = (SpriteState) bullets.get(i)).hitPoints == 1) {
							sceneTop.drawTileMirrored(bullet.tickCount / 2 % sceneTop.frameCount, bullet.x, bullet.y, 0, 33, painter);
						} else if (bullet.hitPoints == 0) {
							sceneLeft.drawTileMirrored((bullet.damage + bullet.tickCount / 2) % sceneLeft.frameCount, bullet.x, bullet.y, 0, 3, painter);
						}
					}
					return;
				case 32:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						// The frameCount check keeps the modulo below from dividing by zero.
						// Frames are counted down from the last frame, so they play backwards.
						if (sceneTop.frameCount != 0) {
							if (bullet.hitPoints == 1) {
								sceneTop.drawTileMirrored(sceneTop.frameCount - 1 - bullet.tickCount / 2 % sceneTop.frameCount, bullet.x, bullet.y, 0, 33, painter);
							} else if (bullet.hitPoints == 0) {
								sceneLeft.drawTileMirrored((bullet.damage + bullet.tickCount / 2) % sceneLeft.frameCount, bullet.x, bullet.y, 0, 3, painter);
							}
						}
					}
					return;
				case 35:
					sceneTop.drawTile(stepCount / speedFactor % sceneTop.frameCount, posX, posY, direction, 3, painter);
					return;
				case 37:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						// Bullets draw first, so the burst and the middle layer cover them.
						sceneRight.drawTile(bullet.tickCount % sceneRight.frameCount, bullet.x, bullet.y, direction, 3, painter);
					}
					if (stepCount >= 0 && stepCount < 6) {
						sceneTop.drawTile(stepCount / 2, height, width, direction, 3, painter);
					}
					if (stepCount < maxSteps && stepCount > 1) {
						int frame;
						// The middle layer advances one frame every two steps and stops at frame
						// 2, for example stepCount 7 gives 3, which is capped to 2.
						if ((frame = stepCount / 2) > 2) {
							frame = 2;
						}
						sceneLeft.drawTile(frame, posX, posY, direction, 3, painter);
					}
					return;
				case 38:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						sceneTop.drawTile(bullet.tickCount % sceneTop.frameCount, bullet.x, bullet.y, direction, 3, painter);
					}
					return;
				case 39:
					int randomFrame;
					// Steps 0 to 2 show frames 0 to 2. After that the frame is 2 plus the value of
					// MathUtil.randomInt(2), so it flickers at the end of the strip.
					if ((randomFrame = stepCount) > 2) {
						randomFrame = 2 + MathUtil.randomInt(2);
					}
					sceneTop.drawTile(randomFrame, posX, posY, direction, 3, painter);
					return;
				case 40:
					// On even steps only, sceneLeft flashes 12 pixels below the fixed sceneTop
					// frame 3.
					if (stepCount % 2 == 0) {
						sceneLeft.drawTile(0, posX, posY + 12, direction, 3, painter);
					}
					sceneTop.drawTile(3, posX, posY, direction, 3, painter);
					if (stepCount % 2 == 0) {
						if (variant != 1 && variant != 2) {
							// The drop moves down 14 pixels per step from posY + 12, for example
							// step 4 is drawn at posY + 68.
							sceneRight.drawTileMirrored(0, posX, posY + 12 + stepCount * 14, direction, 33, painter);
						} else {
							// Variants 1 and 2 draw two drops 12 pixels to either side instead of
							// one in the middle. Variant 2 uses frame 1 for the right-hand drop.
							sceneRight.drawTileMirrored(0, posX - 12, posY + 12 + stepCount * 14, direction, 33, painter);
							if (variant == 2) {
								sceneRight.drawTileMirrored(1, posX + 12, posY + 12 + stepCount * 14, direction, 33, painter);
							} else {
								sceneRight.drawTileMirrored(0, posX + 12, posY + 12 + stepCount * 14, direction, 33, painter);
							}
						}
					}
					return;
				case 46:
				case 159:
					// sceneTop skips steps where stepCount % 3 is 2 (steps 2 and 5) and shows
					// steadily from step 6, so it blinks twice before settling.
					if (stepCount % 3 <= 1 || stepCount >= 6) {
						sceneTop.drawTile(0, posX, posY, direction, 33, painter);
					}
					if (stepCount >= 2 && stepCount <= 7) {
						// During steps 2 to 7 the overlay shows frame 0 for steps 2 to 4 and frame
						// 1 for steps 5 to 7, because (stepCount - 2) / 3 yields those values.
						sceneLeft.drawTile((stepCount - 2) / 3, posX, posY + 5, direction, 33, painter);
					}
					return;
				case 47:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						sceneTop.drawTile(bullet.tickCount / speedFactor % sceneTop.frameCount, bullet.x, bullet.y, 0, 3, painter);
					}
					return;
				case 48:
				case 50:
					// Frames 0 to 4 (stepCount / 2) play only during the first 10 steps.
					if (stepCount < 10) {
						sceneTop.drawTile(stepCount / 2, posX, posY, direction, 3, painter);
					}

					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet;
						// Bullets with damage below 2 animate from sceneLeft and the rest from
						// sceneRight.
						if ((bullet = (SpriteState) bullets.get(i)).damage < 2) {
							sceneLeft.drawTile(bullet.tickCount / 2 % sceneLeft.frameCount, bullet.x, bullet.y, 0, 3, painter);
						} else {
							sceneRight.drawTile(bullet.tickCount / 2 % sceneRight.frameCount, bullet.x, bullet.y, 0, 3, painter);
						}
					}
					return;
				case 49:
					// Delegates to drawFrame with tickCounter as the frame source rather than
					// stepCount.
					drawFrame(painter, sceneTop, tickCounter, posX, posY);
					return;
				case 51:
					if (stepCount < maxSteps) {
						sceneLeft.drawTile(stepCount % sceneLeft.frameCount, posX, posY, direction, 3, painter);
						if (sceneTop != null) {
							// The sceneTop overlay is optional here and takes its frame from
							// MathUtil.randomInt.
							sceneTop.drawTile(MathUtil.randomInt(sceneTop.frameCount), posX, posY, direction, 3, painter);
						}
					}
					return;
				case 54:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						// Variants 1, 3, 10, 11 and 12 draw fixed frame 3. Variants 4 to 7 loop
						// across row tickCounter. Variant 8 alternates rows 2 and 3 by bullet
						// index. Variant 9 alternates between row tickCounter and the next row.
						// Every other variant loops over the whole sheet.
						if (variant != 1 && variant != 3 && variant != 10 && variant != 11 && variant != 12) {
							if (variant >= 4 && variant <= 7) {
								sceneTop.drawTileMirrored(tickCounter * sceneTop.columns + (bullet.tickCount % sceneTop.columns), bullet.x, bullet.y, direction, 3, painter);
							} else if (variant == 8) {
								// For example, with 4 columns, bullet i = 1 and tickCount 6 give
								// row 3, so frame 3 * 4 + 6 % 4 = 14.
								sceneTop.drawTileMirrored((2 + i % 2) * sceneTop.columns + (bullet.tickCount % sceneTop.columns), bullet.x, bullet.y, direction, 3, painter);
							} else if (variant == 9) {
								sceneTop.drawTileMirrored((tickCounter + i % 2) * sceneTop.columns + (bullet.tickCount % sceneTop.columns), bullet.x, bullet.y, direction, 3, painter);
							} else {
								sceneTop.drawTile(bullet.tickCount % sceneTop.frameCount, bullet.x, bullet.y, direction, 3, painter);
							}
						} else {
							sceneTop.drawTile(3, bullet.x, bullet.y, direction, 3, painter);
						}
					}
					if (sceneLeft != null) {
						for (int i = 0; i < altItems.size(); ++i) {
							SpriteState item = (SpriteState) altItems.get(i);
							sceneLeft.drawTile(item.tickCount / 2 % sceneLeft.frameCount, item.x, item.y, direction, 33, painter);
						}
					}
					return;
				case 56:
					// The first three steps play frames 0 to 2 at the point (minDistance,
					// maxDistance). From step 3 the frame counts down as 5 - stepCount at
					// posX/posY, so steps 3, 4 and 5 give frames 2, 1 and 0.
					if (stepCount < 3) {
						sceneTop.drawTile(stepCount, minDistance, maxDistance, direction, 33, painter);
					} else {
						sceneTop.drawTile(5 - stepCount, posX, posY, direction, 33, painter);
					}
					return;
				case 59:
				case 107:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						sceneTop.drawTile(bullet.damage, bullet.x, bullet.y, 0, 3, painter);
					}
					return;
				case 60:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						sceneTop.drawTile(bullet.damage, bullet.x, bullet.y, 0, 3, painter);
					}
					// Variant 2 plays sceneLeft once through all of its frames. Other variants
					// stop after step 5.
					if (variant == 2) {
						if (stepCount < sceneLeft.frameCount) {
							sceneLeft.drawTile(stepCount / speedFactor % sceneLeft.frameCount, posX, posY, direction, 3, painter);
						}
					} else if (stepCount < 6) {
						sceneLeft.drawTile(stepCount / speedFactor % sceneLeft.frameCount, posX, posY, direction, 3, painter);
					}
					return;
				case 62:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet;
						int frame = (bullet = (SpriteState) bullets.get(i)).damage;
						// The last four steps shift each bullet's frame up by 3. With maxSteps 20,
						// steps 17 to 20 are affected.
						if (stepCount > maxSteps - 4) {
							frame += 3;
						}
						sceneTop.drawTile(frame, bullet.x, bullet.y, direction, 3, painter);
					}
					return;
				case 63:
					// Drawing is delegated to drawState.
					drawState(painter);
					return;
				case 64:
					// The same frame is drawn twice with directions 0 and 2, so both orientations
					// overlap at one spot.
					sceneTop.drawTile(stepCount / speedFactor, posX, posY, 0, 3, painter);
					sceneTop.drawTile(stepCount / speedFactor, posX, posY, 2, 3, painter);
					return;
				case 66:
					// Phase 1 covers the first two steps, phase 0 the middle, and phase 2 -
					// (maxSteps - stepCount) / 2 the last four steps. With maxSteps 20, step 17
					// gives 1 and steps 19 and 20 give 2. Each variant owns three frames, so
					// variant 2 with phase 1 draws frame 7.
					int phase = 0;
					if (stepCount < 2) {
						phase = 1;
					} else if (stepCount > maxSteps - 4) {
						phase = 2 - (maxSteps - stepCount) / 2;
					}
					sceneTop.drawTileMirrored(variant * 3 + phase, posX, posY, direction, 3, painter);
					return;
				case 69:
				case 70:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						// Bullets hang on the target: x is the target's x and y is the target's y
						// plus the bullet's offset. This relies on target being set.
						sceneTop.drawTile(bullet.damage, target.posX, target.posY + bullet.y, direction, 33, painter);
					}
					return;
				case 72:
					sceneTop.drawTile(MathUtil.tableValue(variant), posX, posY, direction, 3, painter);
					return;
				case 73:
					// A single line from posX/posY to (minDistance, maxDistance). Effects 73 and
					// 74 differ only in the color passed.
					painter.setColor(0);
					painter.drawLine(posX, posY, minDistance, maxDistance);
					return;
				case 74:
					painter.setColor(-1);
					painter.drawLine(posX, posY, minDistance, maxDistance);
					return;
				case 75:
				case 78:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet;
						// damage 0 animates from sceneLeft and any other value from sceneRight.
						if ((bullet = (SpriteState) bullets.get(i)).damage == 0) {
							sceneLeft.drawTile(bullet.tickCount % sceneLeft.frameCount, bullet.x, bullet.y, 0, 3, painter);
						} else {
							sceneRight.drawTile(bullet.tickCount % sceneRight.frameCount, bullet.x, bullet.y, 0, 3, painter);
						}
					}
					// The center toggles between frames 0 and 1 every two steps and stays up to 10
					// steps past maxSteps.
					if (stepCount < maxSteps + 10) {
						sceneTop.drawTile(stepCount / 2 % 2, posX, posY, 0, 3, painter);
					}
					return;
				case 76:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet;
						if ((bullet = (SpriteState) bullets.get(i)).damage == 0) {
							sceneTop.drawTile(bullet.tickCount % sceneTop.frameCount, bullet.x, bullet.y, 0, 3, painter);
						} else {
							sceneLeft.drawTile(bullet.tickCount % sceneLeft.frameCount, bullet.x, bullet.y, 0, 3, painter);
						}
					}
					return;
				case 79:
					// Blinks during the first 7 steps by skipping odd steps 1, 3 and 5, then shows
					// steadily, using tickCounter as the frame.
					if (stepCount > 6 || stepCount % 2 == 0) {
						sceneTop.drawTile(tickCounter, posX, posY, 0, 3, painter);
					}
					return;
				case 82:
					// The sceneLeft loop starts 3 frames ahead of sceneTop, which plays only
					// during steps 0 to 3.
					sceneLeft.drawTile((stepCount / speedFactor + 3) % sceneLeft.frameCount, posX, posY, direction, 33, painter);
					if (stepCount < 4) {
						sceneTop.drawTile(stepCount / speedFactor % sceneTop.frameCount, posX, posY, direction, 33, painter);
					}
					return;
				case 83:
					if (stepCount < 6) {
						// The burst is drawn at the target's vertical middle, half its height
						// above posY, for the first 6 steps.
						sceneLeft.drawTile(stepCount, target.posX, target.posY - target.height / 2, direction, 3, painter);
					}
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						sceneTop.drawTile(bullet.damage, target.posX, target.posY + bullet.y, direction, 33, painter);
					}
					return;
				case 84:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						// Each bullet supplies its own frame (damage) and direction (hitPoints).
						sceneTop.drawTile(bullet.damage, bullet.x, bullet.y, bullet.hitPoints, 3, painter);
					}
					return;
				case 85:

					for (int i = 0; i < bullets.size(); ++i) {
						Movement lightning;
						if ((lightning = (Movement) bullets.get(i)) != null) {
							// A Movement's lifetime chooses its look: under 4 it is a sceneTop
							// sprite, under 8 a sceneLeft sprite, and from 8 on a colored line
							// drawn the same way as in effect 30.
							if (lightning.lifetime < 4) {
								sceneTop.drawTile(lightning.frameCount % sceneTop.frameCount, lightning.x / 1000, lightning.y / 1000, 0, 3, painter);
							} else if (lightning.lifetime < 8) {
								sceneLeft.drawTile(lightning.frameCount % sceneLeft.frameCount, lightning.x / 1000, lightning.y / 1000, 0, 3, painter);
							} else {
								int color = 0;
								if (i / 2 < colors.length) {
									color = colors[i / 2];
								}
								painter.setColor(color);
								painter.drawLine(lightning.x / 1000, lightning.y / 1000, lightning.originX / 1000, lightning.originY / 1000);
								if (lightning.flipped) {
									painter.drawLine(lightning.x / 1000 + 1, lightning.y / 1000, lightning.originX / 1000 + 1, lightning.originY / 1000);
								}
							}
						}
					}
					return;
				case 87:
					// Fixed frame: the third frame (index 2) of the variant's three-frame group,
					// with the position scaled down by 100.
					sceneTop.drawTile(variant * 3 + 2, posX / 100, posY / 100, direction, 3, painter);
					return;
				case 88:
					// Draws frame frameOffsets[stepCount] straight from the sheet image. The
					// source x is that frame number times frameWidth, for example frame 2 with
					// width 16 starts at x 32.
					if (stepCount < frameOffsets.length && sceneTop.getImage() != null) {
						painter.drawRegion(sceneTop.getImage(), frameOffsets[stepCount] * sceneTop.frameWidth, 0, sceneTop.frameWidth, sceneTop.frameHeight, 0, posX, posY, 33);
					}
					return;
				case 91:
				case 92:
					if (stepCount < frameOffsets.length) {
						sceneTop.drawTile(frameOffsets[stepCount], posX, posY, direction, 3, painter);
					}

					return;
				case 93:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						sceneTop.drawTile(bullet.damage, bullet.x, bullet.y, 0, 3, painter);
					}
					return;
				case 96:
					for (int i = 0; i < bullets.size(); ++i) {
						Mover mover = (Mover) bullets.get(i);
						// Every Mover shares the same frame, stepCount / 3 % 3, so they animate in
						// step with one another.
						sceneTop.drawTile(stepCount / 3 % 3, mover.x, mover.y, 0, 3, painter);
					}
					return;
				case 97:
					// Odd steps draw sceneLeft and even steps draw sceneTop, alternating every
					// step.
					if (stepCount % 2 == 1) {
						sceneLeft.drawTile(0, posX, posY, direction, 33, painter);
					} else {
						sceneTop.drawTile(0, posX, posY, direction, 33, painter);
					}
					return;
				case 98:
					// The opening plays frames 0 to 3 (one every three steps) for 12 steps, while
					// bullets loop over 5 frames.
					if (stepCount < 12) {
						sceneTop.drawTileMirrored(stepCount / 3, posX, posY, 0, 33, painter);
					}
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						sceneLeft.drawTile(bullet.tickCount % 5, bullet.x, bullet.y, 0, 3, painter);
					}
					return;
				case 99:
					// Both layers play frames 0 to 3 together during the first 8 steps, with
					// sceneLeft mirrored.
					if (stepCount < 8) {
						sceneLeft.drawTileMirrored(stepCount / 2, posX, posY, 0, 33, painter);
						sceneTop.drawTile(stepCount / 2, posX, posY, 0, 33, painter);
					}
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						sceneRight.drawTile(bullet.tickCount % 5, bullet.x, bullet.y, 0, 3, painter);
					}
					return;
				case 101:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						if (target != null) {
							// Bullet x and y are offsets from the target. The bullet's tickCount
							// is used as the frame directly, without a modulo.
							sceneTop.drawTile(bullet.tickCount, target.posX + bullet.x, target.posY + bullet.y, 0, 3, painter);
						}
					}
					return;
				case 102:
					// Three phases: sceneTop frames 0 to 4 for steps 0 to 9, then sceneLeft
					// looping frames 0 to 2 up to step 25, then sceneLeft alternating frames 3 and
					// 4.
					if (stepCount < 10) {
						sceneTop.drawTile(stepCount / 2 % sceneTop.frameCount, posX, posY, 0, 3, painter);
					} else if (stepCount < 26) {
						sceneLeft.drawTile(stepCount / 2 % 3, posX, posY, 0, 3, painter);
					} else {
						sceneLeft.drawTile(3 + stepCount / 2 % 2, posX, posY, 0, 3, painter);
					}
					return;
				case 103:
					// Unlike effect 26, this one also rejects a negative stepCount before indexing
					// frameOffsets.
					if (stepCount < frameOffsets.length && stepCount >= 0) {
						sceneTop.drawTile(frameOffsets[stepCount], posX, posY, direction, 33, painter);
					}
					return;
				case 104:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						// Bullet x is relative to BaseScreen2.pendingDialog.x, while y is used as
						// is.
						sceneTop.drawTile(bullet.tickCount, BaseScreen2.pendingDialog.x + bullet.x, bullet.y, 0, 3, painter);
					}
					return;
				case 105:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						sceneTop.drawTile(bullet.damage, BaseScreen2.pendingDialog.x + bullet.x, bullet.y, 0, 3, painter);
					}
					return;
				case 106:
					sceneTop.drawTile(stepCount / 2 % sceneTop.frameCount, posX, posY, 0, 33, painter);
					return;
				case 108:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet;
						if ((bullet = (SpriteState) bullets.get(i)).hitPoints != 0) {
							// Each variant owns four frames (variant << 2), and bullets with
							// non-zero hitPoints use sceneLeft instead of sceneTop.
							sceneLeft.drawTileMirrored(bullet.damage + (variant << 2), bullet.x, bullet.y, 0, 3, painter);
						} else {
							sceneTop.drawTileMirrored(bullet.damage + (variant << 2), bullet.x, bullet.y, 0, 3, painter);
						}
					}
					return;
				case 109:
					sceneTop.drawTile(stepCount / speedFactor % sceneTop.frameCount, posX, posY, direction, 0, painter);
					return;
				case 110:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet;
						// animationTick 1 uses sceneLeft with three frames per variant, and other
						// bullets use sceneTop with four frames per variant.
						if ((bullet = (SpriteState) bullets.get(i)).animationTick == 1) {
							sceneLeft.drawTileMirrored(variant * 3 + bullet.damage, bullet.x, bullet.y, 0, 3, painter);
						} else {
							sceneTop.drawTileMirrored((variant << 2) + bullet.damage, bullet.x, bullet.y, 0, 3, painter);
						}
					}
					return;
				case 111:
					// Five tiles are stacked upward, one frameHeight apart starting 5 pixels below
					// posY, each with a direction from MathUtil.randomInt(2) << 1.
					for (int i = 0; i < 5; ++i) {
						sceneTop.drawTile(0, posX, posY - i * sceneTop.frameHeight + 5, MathUtil.randomInt(2) << 1, 33, painter);
					}
					sceneRight.drawTile(stepCount / 2 % sceneRight.frameCount, posX, posY + 9, 0, 33, painter);
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						// Bullet positions are offsets from the effect's own position here.
						sceneLeft.drawTileMirrored(bullet.damage, posX + bullet.x, posY + bullet.y, direction, 33, painter);
					}
					return;
				case 112:
					sceneTop.drawTileMirrored((variant << 2) + tickCounter, posX, posY, direction, 3, painter);
					return;
				case 113:
					// Walks the list from the end, so earlier bullets are drawn last and appear on
					// top. Coordinates are scaled by 1000, and damage selects the row.
					for (int i = bullets.size() - 1; i >= 0; --i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						sceneLeft.drawTileMirrored(bullet.damage * sceneLeft.columns + bullet.tickCount / 3 % sceneLeft.columns, bullet.x / 1000, bullet.y / 1000, 0, 33, painter);
					}
					// The sceneTop overlay advances one frame every three steps and stops once it
					// runs past the sheet's last frame.
					if (stepCount / 3 < sceneTop.frameCount) {
						sceneTop.drawTile(stepCount / 3, posX, posY, direction, 33, painter);
					}
					return;
				case 115:
					sceneLeft.drawTile(0, posX, posY, 0, 33, painter);
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						sceneTop.drawTile(bullet.damage, bullet.x, bullet.y, 0, 3, painter);
					}
					return;
				case 116:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						sceneTop.drawTile(bullet.tickCount % sceneTop.frameCount, bullet.x, bullet.y, 0, 3, painter);
					}
					return;
				case 117:
					// Only the final two steps change the frame: stepCount maxSteps - 1 shows
					// frame 1 and maxSteps shows frame 0. Every other step shows frame 0.
					if (stepCount > maxSteps - 2 && stepCount <= maxSteps) {
						sceneTop.drawTile(maxSteps - stepCount, posX, posY, 0, 3, painter);
					} else {
						sceneTop.drawTile(0, posX, posY, 0, 3, painter);
					}
					return;
				case 119:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet;
						// Each bullet indexes frameOffsets by its own tickCount and disappears
						// once past the end of the table.
						if ((bullet = (SpriteState) bullets.get(i)).tickCount < frameOffsets.length) {
							sceneTop.drawTileMirrored(frameOffsets[bullet.tickCount], bullet.x, bullet.y, 0, 3, painter);
						}
					}
					return;
				case 120:
					if (stepCount < 10) {
						sceneTop.drawTile(stepCount / 2, posX, posY, direction, 3, painter);
					}
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet;
						if ((bullet = (SpriteState) bullets.get(i)).damage < 2) {
							// speed selects the row and tickCount / 2 loops across its columns.
							// damage below 2 uses sceneLeft, anything else sceneRight.
							sceneLeft.drawTileMirrored(bullet.speed * sceneLeft.columns + bullet.tickCount / 2 % sceneLeft.columns, bullet.x, bullet.y, 0, 3, painter);
						} else {
							sceneRight.drawTileMirrored(bullet.speed * sceneRight.columns + bullet.tickCount / 2 % sceneRight.columns, bullet.x, bullet.y, 0, 3, painter);
						}
					}
					return;
				case 121:
					// tickCounter is written here, becoming half of stepCount clamped to the last
					// index of frameOffsets. For example, with 4 entries, stepCount 9 gives 4,
					// which is clamped to 3.
					tickCounter = stepCount / 2;
					if (tickCounter >= frameOffsets.length) {
						tickCounter = frameOffsets.length - 1;
					}
					// The screen-sized fill uses the entry as its color. It is drawn every step
					// for the first 10 steps, then only on even steps, so it flashes as it ends.
					if (stepCount < 10 || stepCount % 2 == 0) {
						painter.setColor(frameOffsets[tickCounter]);
						painter.fillRect(BaseScreen2.pendingDialog.x, BaseScreen2.pendingDialog.y, GameView.screenWidth, GameView.screenHeight);
					}
					return;
				case 122:
					sceneTop.drawTileMirrored(stepCount / speedFactor, posX, posY, direction, 3, painter);
					return;
				case 123:
					sceneTop.drawTileMirrored(variant * sceneTop.columns + stepCount / speedFactor, posX, posY, direction, 3, painter);
					return;
				case 124:
					// Entry 5 is special: two 30 by 21 regions of the sheet image, from source x 0
					// and x 19, are drawn 15 pixels left and right of posX.
					if (frameOffsets[stepCount] == 5) {
						if (sceneTop.getImage() != null) {
							painter.drawRegion(sceneTop.getImage(), 0, 0, 30, 21, 0, posX - 15, posY, 3);
							painter.drawRegion(sceneTop.getImage(), 19, 0, 30, 21, 0, posX + 15, posY, 3);
						}
					} else {
						sceneTop.drawTileMirrored(frameOffsets[stepCount], posX, posY, 0, 3, painter);
					}
					return;
				case 125:
					int shakeX = posX;
					// Horizontal jitter from MathUtil.randomOffset(3) is applied during steps 0 to
					// 2 and 11 to 13.
					if (stepCount < 3 || (stepCount > 10 && stepCount < 14)) {
						shakeX += MathUtil.randomOffset(3);
					}
					sceneTop.drawTileMirrored(frameOffsets[stepCount], shakeX, posY, 0, 33, painter);
					return;
				case 126:
					// tickCounter picks a pair of frames. stepY 0 or 3 shows the even frame of the
					// pair, and any other stepY shows the odd one.
					if (stepY == 0 || stepY == 3) {
						sceneTop.drawTile(tickCounter << 1, posX / 100, posY / 100, direction, 3, painter);
					} else {
						sceneTop.drawTile((tickCounter << 1) + 1, posX / 100, posY / 100, direction, 3, painter);
					}
					if (tickCounter == 1) {
						sceneLeft.drawTile(tickCounter / 2 % sceneLeft.frameCount, height, width, direction, 3, painter);
					}
					for (int i = 0; i < bullets.size(); ++i) {
						Mover mover;
						// timer 0 draws an animated sceneLeft sprite and timer 1 a fixed
						// sceneRight frame. Other timer values draw nothing.
						if ((mover = (Mover) bullets.get(i)).timer == 0) {
							sceneLeft.drawTile(mover.stepCount / 2 % sceneLeft.frameCount, mover.x, mover.y, direction, 3, painter);
						}
						if (mover.timer == 1) {
							sceneRight.drawTile(0, mover.x, mover.y, direction, 3, painter);
						}
					}
					return;
				case 127:
					int liftedY = posY;
					if (stepCount < levelTable.length) {
						liftedY -= levelTable[stepCount];
					}
					// Only variants whose last decimal digit is 4, 5, 6, 8 or 9 animate between
					// two frames every three steps. For example, variant 14 animates while variant
					// 17 stays on one frame.
					if (variant % 10 > 3 && variant % 10 != 7) {
						sceneTop.drawTileMirrored((tickCounter << 1) + stepCount / 3 % 2, posX, liftedY, 0, 3, painter);
					} else {
						sceneTop.drawTileMirrored(tickCounter << 1, posX, liftedY, 0, 3, painter);
					}
					return;
				case 128:
					sceneTop.drawTile(tickCounter << 1, posX / 100, posY / 100, direction, 3, painter);
					return;
				case 130:
					if (target != null) {
						for (int i = 0; i < bullets.size(); ++i) {
							SpriteState bullet = (SpriteState) bullets.get(i);
							sceneTop.drawTileMirrored(bullet.damage, target.posX + bullet.x, target.posY + bullet.y, 0, 33, painter);
						}
					}
					return;
				case 131:
					if (target != null) {
						sceneTop.drawTileMirrored(3 + stepCount / 2 % sceneTop.columns, target.posX, target.posY + 4, 0, 33, painter);
					}
					return;
				case 132:
					// Variant 1 flickers on a frame from MathUtil.randomInt(3). Other variants
					// count down from column 3 as stepCount rises.
					if (variant == 1) {
						sceneTop.drawTileMirrored(variant * sceneTop.columns + MathUtil.randomInt(3), posX, posY, 0, 3, painter);
					} else {
						sceneTop.drawTileMirrored(variant * sceneTop.columns + 3 - stepCount, posX, posY, 0, 3, painter);
					}
					return;
				case 133:
					int openFrame = 1;
					// Frame 0 shows during the first two steps and the last three, for example
					// steps 0, 1, 18, 19 and 20 when maxSteps is 20. Frame 1 shows in between.
					if (stepCount < 2 || stepCount > maxSteps - 3) {
						openFrame = 0;
					}
					sceneTop.drawTile(openFrame, posX, posY, 0, 3, painter);
					return;
				case 134:
					if (stepCount < 2 || stepCount > maxSteps - 3) {
						sceneTop.drawTile(0, posX, posY, 0, 3, painter);
					} else {
						sceneTop.drawTile(1, posX, posY, 0, 3, painter);
						// In the open state, an extra sceneLeft sprite is drawn at a fixed offset
						// of 38 left and 40 up.
						sceneLeft.drawTileMirrored(variant * sceneLeft.columns + MathUtil.randomInt(3), posX - 38, posY - 40, 0, 0, painter);
					}
					return;
				case 136:
					// Every frame listed in row stepCount is layered at the same point, in list
					// order.
					if (stepCount < frameTable3.length) {
						for (int i = 0; i < frameTable3[stepCount].length; ++i) {
							sceneTop.drawTileMirrored(frameTable3[stepCount][i], posX, posY, 0, 3, painter);
						}
					}
					return;
				case 137:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						sceneTop.drawTile(bullet.tickCount / 4 % sceneTop.frameCount, bullet.x, bullet.y, direction, 33, painter);
					}
					return;
				case 138:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						// damage picks a group of four frames, and tickCount % frameCount is added
						// to it.
						sceneTop.drawTileMirrored((bullet.damage << 2) + bullet.tickCount % sceneTop.frameCount, bullet.x, bullet.y, direction, 3, painter);
					}
					return;
				case 139:
					// Negative entries mean no frame is drawn on that step.
					if (frameOffsets[stepCount] >= 0) {
						sceneTop.drawTileMirrored(frameOffsets[stepCount], posX, posY, 0, 33, painter);
					}
					return;
				case 140:
				case 167:
					// Drawing starts at a rotated index. With 3 bullets and a start offset of 1,
					// the order is 1, 2, 0, because index 3 wraps to 0.
					int startOffset = MathUtil.randomInt(2);

					for (int i = 0; i < bullets.size(); ++i) {
						int index;
						if ((index = i + startOffset) >= bullets.size()) {
							index = 0;
						}
						SpriteState currentBullet;
						if ((currentBullet = (SpriteState) bullets.get(index)).damage == 1) {
							// tickCounter is written here: fixed at 3 in the last two steps
							// (maxSteps - 1 and maxSteps), otherwise the value of
							// MathUtil.randomInt(3).
							if (stepCount > maxSteps - 2) {
								tickCounter = 3;
							} else {
								tickCounter = MathUtil.randomInt(3);
							}
							// damage-1 bullets are drawn only for effect 140. Effect 167 still
							// updates tickCounter for them but skips the drawing.
							if (pathStep == 140) {
								sceneTop.drawTileMirrored(tickCounter, currentBullet.x, currentBullet.y, 0, 33, painter);
							}
						} else {
							if (stepCount > maxSteps - 2) {
								tickCounter = 3;
							} else {
								tickCounter = MathUtil.randomInt(3);
							}
							int offsetX = 0;
							int offsetY = 0;
							// Effect 167 shifts the other bullets 10 pixels down and 10 pixels to
							// the side, in a direction set by direction 0 or 2.
							if (pathStep == 167) {
								if (direction == 0) {
									offsetX = 10;
								} else if (direction == 2) {
									offsetX = -10;
								}
								offsetY = 10;
							}
							sceneLeft.drawTileMirrored(tickCounter, currentBullet.x + offsetX, currentBullet.y + offsetY, 0, 33, painter);
						}
					}
					return;
				case 141:
					// A four-frame loop: frames 2 and 3 are drawn mirrored and frames 0 and 1
					// scaled.
					if (stepCount / speedFactor % 4 > 1) {
						sceneTop.drawTileMirrored(stepCount / speedFactor % 4, posX, posY, direction, 33, painter);
					} else {
						sceneTop.drawTileScaled(stepCount / speedFactor % 4, posX, posY, direction, 33, painter);
					}
					return;
				case 142:
					if (stepCount < frameOffsets.length && sceneTop.getImage() != null) {
						// Entry 4 draws only the lower half of its frame. The source y is
						// frameHeight - frameHeight / 2, so a height of 15 starts at y 8 and
						// copies 7 rows.
						if (frameOffsets[stepCount] == 4) {
							painter.drawRegion(sceneTop.getImage(), frameOffsets[stepCount] * sceneTop.frameWidth, sceneTop.frameHeight - sceneTop.frameHeight / 2, sceneTop.frameWidth, sceneTop.frameHeight / 2, 0, posX, posY, 33);
						} else {
							painter.drawRegion(sceneTop.getImage(), frameOffsets[stepCount] * sceneTop.frameWidth, 0, sceneTop.frameWidth, sceneTop.frameHeight, 0, posX, posY, 33);
						}
					}
					return;
				case 146:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						// Bullet coordinates are scaled by 1000, and frames loop over 3, 4 and 5.
						sceneTop.drawTile(3 + bullet.tickCount % 3, bullet.x / 1000, bullet.y / 1000, direction, 3, painter);
					}
					return;
				case 147:
					// Drawing is delegated to drawItems.
					drawItems(painter);
					return;
				case 148:
					sceneTop.drawTileMirrored(0, posX, posY, 0, 3, painter);
					return;
				case 149:
					sceneTop.drawTileMirrored(stepCount / speedFactor % sceneTop.frameCount, posX, posY, direction, 33, painter);
					return;
				case 151:
					sceneTop.drawTileMirrored(variant * sceneTop.columns + stepCount / speedFactor % sceneTop.columns, posX, posY, direction, 3, painter);
					return;
				case 152:
					// stepCount wraps around frameOffsets, so the sequence repeats. Negative
					// entries leave a gap.
					if (frameOffsets[stepCount % frameOffsets.length] >= 0) {
						sceneTop.drawTile(frameOffsets[stepCount % frameOffsets.length], posX, posY, direction, 33, painter);
					}
					return;
				case 153:
					sceneTop.drawTile(tickCounter, posX, posY, 0, 33, painter);
					sceneLeft.drawTile(MathUtil.randomInt(4), posX, posY - 4, 0, 33, painter);
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						// Each bullet is drawn only when MathUtil.randomInt(2) returns 0, giving a
						// sputtering look. Its frame is a random one of four within its damage
						// group.
						if (MathUtil.randomInt(2) == 0) {
							sceneRight.drawTileMirrored(MathUtil.randomInt(4) + (bullet.damage << 2), bullet.x, bullet.y, direction, 3, painter);
						}
					}
					return;
				case 154:
					// The color cycles through colors by step, and each bullet is joined to the
					// next one, with the last joined back to the first, forming a closed outline.
					painter.setColor(colors[stepCount % colors.length]);
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState next;
						SpriteState bullet = (SpriteState) bullets.get(i);
						if (i < bullets.size() - 1) {
							next = (SpriteState) bullets.get(i + 1);
						} else {
							next = (SpriteState) bullets.get(0);
						}
						painter.drawLine(bullet.x, bullet.y, next.x, next.y);
					}
					return;
				case 155:
					painter.setColor(colors[stepCount % colors.length]);
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						sceneTop.drawTileMirrored(bullet.tickCount % 9 + stepCount % sceneTop.frameCount, bullet.x, bullet.y, 0, 3, painter);
					}
					return;
				case 156:
					// The frame comes from the shared FrameClock.frame, and the y offset comes
					// from the width field.
					sceneTop.drawTile(FrameClock.frame, posX, posY + width, direction, 33, painter);
					return;
				case 157:
					// Steps 0 to 9 loop frames 0 to 2. From step 10 the frames advance through 3,
					// 4 and so on, one every two steps.
					if (stepCount >= 10) {
						sceneTop.drawTileMirrored(3 + (stepCount - 10) / 2, posX, posY, direction, 33, painter);
					} else {
						sceneTop.drawTileMirrored(stepCount / 2 % 3, posX, posY, direction, 33, painter);
					}
					return;
				case 158:
					if (stepCount < 35) {
						// The sceneLeft piece starts at the point given by height and width + 12
						// and moves left 3 pixels per moveCounter.
						sceneLeft.drawTile(0, height - moveCounter * 3, width + 12, direction, 33, painter);
					}
					sceneTop.drawTile(stepCount / 3 % sceneTop.frameCount, posX, posY + 5, direction, 33, painter);
					if (stepCount < 30) {
						// The sceneBottom piece moves left 13 pixels per moveCounter and rises one
						// pixel every 8 steps, until step 30.
						sceneBottom.drawTile(MathUtil.randomInt(4), height - moveCounter * 13, width + 6 - stepCount / 8, direction, 3, painter);
					}
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						if (MathUtil.randomInt(2) == 0) {
							sceneRight.drawTileMirrored(MathUtil.randomInt(4) + (bullet.damage << 2), bullet.x, bullet.y, direction, 3, painter);
						}
					}
					return;
				case 160:
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet;
						// Only bullets whose visible flag is false are drawn. Each one carries its
						// own frame and direction.
						if (!(bullet = (SpriteState) bullets.get(i)).visible) {
							sceneTop.drawTileMirrored(variant * sceneTop.columns + bullet.damage, bullet.x, bullet.y, bullet.hitPoints, 3, painter);
						}
					}
					return;
				case 161:
					// Three phases: until step 20 - frameCounter, the fixed frame tickCounter;
					// then extraCount steps of frames from frameTable3[rowIndex]; then nothing.
					// With frameCounter 4 and extraCount 6, steps 16 to 21 read entries 0 to 5.
					if (stepCount < 20 - frameCounter) {
						sceneTop.drawTileMirrored(variant * sceneTop.columns + tickCounter, posX, posY, 0, 3, painter);
					} else if (stepCount < 20 + extraCount - frameCounter) {
						sceneLeft.drawTileMirrored(variant * sceneLeft.columns + frameTable3[rowIndex][stepCount - (20 - frameCounter)], posX, posY, 0, 3, painter);
					}
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet = (SpriteState) bullets.get(i);
						sceneTop.drawTileMirrored(variant * sceneTop.columns + bullet.damage, bullet.x / 100, bullet.y / 100, 0, 3, painter);
					}
					return;
				case 162:
					// sceneTop shows only between steps 116 and 164, with its position scaled by
					// 100.
					if (stepCount > 115 && stepCount < 165) {
						sceneTop.drawTile(stepCount / 3 % sceneTop.columns, posX / 100, posY / 100, direction, 3, painter);
					}
					// Steps 20 to 24 reveal the top of the sceneLeft image, growing 15 rows per
					// step from 30 up to 90. From step 25 it stays at the full 90 rows.
					if (stepCount >= 20 && stepCount < 25) {
						if (sceneLeft.getImage() != null) {
							painter.drawRegion(sceneLeft.getImage(), 0, 0, sceneLeft.frameWidth, 30 + (stepCount - 20) * 15, 0, height, width, 33);
						}
					} else if (stepCount >= 25 && sceneLeft.getImage() != null) {
						painter.drawRegion(sceneLeft.getImage(), 0, 0, sceneLeft.frameWidth, 90, 0, height, width, 33);
					}
					sceneRight.drawTile(stepCount / 3 % sceneRight.columns, height, width + 5, direction, 33, painter);
					if (stepCount < 60) {
						// The sceneBottom sprite shakes horizontally by MathUtil.randomOffset(2)
						// until step 60.
						sceneBottom.drawTile(0, posX + MathUtil.randomOffset(2), posY, direction, 3, painter);
					}
					return;
				case 163:
					// Drawn at the point given by height and width - 6, looping across the sheet's
					// columns every three steps.
					sceneTop.drawTile(stepCount / 3 % sceneTop.columns, height, width - 6, direction, 33, painter);
					return;
				case 164:
					// Effects 164 and 166 draw nothing.
					return;
				case 165:
					// Drawn at the follower's vertical middle, with facingIndex as the frame.
					sceneTop.drawTile(facingIndex, follower.posX, follower.posY - follower.height / 2, 0, 3, painter);
					return;
				case 166:
					return;
				case 168:
					if (stepCount < 10) {
						sceneTop.drawTile(stepCount / 2, posX, posY, direction, 3, painter);
					}
					for (int i = 0; i < bullets.size(); ++i) {
						SpriteState bullet;
						if ((bullet = (SpriteState) bullets.get(i)).damage < 2) {
							sceneLeft.drawTileMirrored(bullet.speed * sceneLeft.columns + bullet.tickCount / 2 % sceneLeft.columns, bullet.x, bullet.y, 0, 3, painter);
						} else {
							sceneRight.drawTileMirrored(bullet.speed * sceneRight.columns + bullet.tickCount / 2 % sceneRight.columns, bullet.x, bullet.y, 0, 3, painter);
						}
					}
					return;
				case 169:
					if (stepCount < 10) {
						sceneTop.drawTile(stepCount / 2, posX, posY, direction, 3, painter);
					}
					return;
				case 172:
					sceneTop.drawTileMirrored(stepCount / 3, posX, posY, 0, 33, painter);
					return;
				case 173:
					sceneTop.drawTile(stepCount / 2, posX, posY, direction, 3, painter);
					return;
				case 174:
					sceneTop.drawTile(stepCount / 2 % sceneTop.frameCount, follower.posX, follower.posY, 0, 33, painter);
					return;
				case 175:
					// Layers in order: animated sceneBottom 83 pixels below, sceneRight with a
					// random direction, a sceneLeft flash on even steps, and sceneTop frame 3
					// last.
					sceneBottom.drawTile(stepCount / 2 % sceneBottom.frameCount, posX, posY + 73 + 10, MathUtil.randomInt(2) << 1, 33, painter);
					sceneRight.drawTile(0, posX, posY, MathUtil.randomInt(2) << 1, 17, painter);
					if (stepCount % 2 == 0) {
						sceneLeft.drawTile(0, posX, posY + 12, direction, 3, painter);
					}
					sceneTop.drawTile(3, posX, posY, direction, 3, painter);
					return;
				case 176:
					// stepCount is used as the frame directly, so the sheet needs a frame for
					// every step the effect lasts.
					sceneTop.drawTile(stepCount, posX, posY, direction, 3, painter);
					return;
				case 177:
					// Same blinking rule as effect 79: odd steps 1, 3 and 5 are skipped, then the
					// frame shows steadily.
					if (stepCount > 6 || stepCount % 2 == 0) {
						sceneTop.drawTile(tickCounter, posX, posY, 0, 3, painter);
					}
					return;
				case 178:
					if (stepCount > 15) {
						// After step 15, sceneTop loops 50 pixels above the point (minDistance,
						// maxDistance), where sceneRight is fixed, while sceneLeft loops at
						// posX/posY.
						sceneTop.drawTile(stepCount % sceneTop.frameCount, minDistance, maxDistance - 50, 0, 3, painter);
					}
					sceneRight.drawTile(0, minDistance, maxDistance, 0, 3, painter);
					sceneLeft.drawTile(stepCount % sceneLeft.frameCount, posX, posY, 0, 3, painter);
					return;
				// Any effect code not listed draws nothing.
				default:
			}
		} catch (Exception e) {
			new StringBuffer("loi End typeeff=").append(pathStep);
			// The stack trace is printed and drawing stops for this effect, so a failing index,
			// cast or missing sheet does not propagate out of paint.
			e.printStackTrace();
		}
	}

}
