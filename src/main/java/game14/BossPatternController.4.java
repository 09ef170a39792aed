/*
 * Paints one effect each time it is called, choosing what to draw by comparing tickCount against a
 * large set of effect-type numbers. Each branch combines the inherited progress counters (steps,
 * speedScale, maxSteps), the position and facing, and the fields declared here to pick frames from
 * the strips imageNorth, imageEast, imageSouth and imageWest, or it draws lines and rectangles on
 * the Painter directly. Effects made of many parts walk the bullets list and cast each element to
 * MovingSprite, Bullet or Hitbox, depending on the type, so whatever fills that list has to match
 * the type that is read here. Most branches only read state, but cases 121, 140 and 167 write
 * unusedLimit while drawing.
 */
package game14;

/**
 * Draws the sprites and effects that belong to the current effect type.
 */
public final class BossPatternController extends SteeringAgent {
	/**
	 * Sub-style selector. Depending on the type, it picks a sheet row (cases 123, 151, 160, 161),
	 * a rendering branch (cases 25, 40, 54, 60), a frame cap (case 27) or a cell-group base (cases
	 * 66, 108, 110, 112). Cases 16 and 72 pass it through TrigMath.absValue before using it.
	 */
	private byte variant = 0;
	/**
	 * Elements that the list-walking cases draw. The element class each case casts to must match,
	 * because a ClassCastException ends that frame's drawing in the catch block at the bottom.
	 */
	private ObjectList bullets = new ObjectList();
	/**
	 * Only case 54 reads this list, and only when imageEast is non-null. Its elements are read as
	 * MovingSprite.
	 */
	private ObjectList markers = new ObjectList();
	/**
	 * Added to the animation frame before the modulo in cases 13 and 23. Case 20 passes it as the
	 * transform argument, and case 161 uses it to move its phase boundaries earlier.
	 */
	private int frameOffset = 0;
	/**
	 * Row of frameGroups that case 161 plays during its second phase.
	 */
	private int sequenceIndex = 0;
	/**
	 * Number of steps that the second phase of case 161 lasts. If it is longer than
	 * frameGroups[sequenceIndex], the lookup throws and the catch absorbs it.
	 */
	private int sequenceLength;
	/**
	 * Anchor actor for cases 69, 70, 83, 101, 130 and 131. Of these, only 101, 130 and 131 check
	 * it for null first.
	 */
	private Actor target3;
	/**
	 * Read only by case 22. When it is false, the main sprite is skipped but the bullets are still
	 * painted.
	 */
	private boolean active6 = true;
	/**
	 * Per-step table read with steps as the index by cases 26, 88, 91, 92, 103, 124, 125, 139 and
	 * 142, cyclically by 152, and per bullet by 119. Case 121 reads its entries as colours instead
	 * of frames.
	 */
	private int[] pattern;
	/**
	 * In case 136, every cell of row [steps] is painted on top of the others. In case 161, a row
	 * is a frame sequence.
	 */
	private int[][] frameGroups;
	/**
	 * Vertical lift per step for case 127. Once steps passes the end of the array, no lift is
	 * applied.
	 */
	private int[] heights;
	/**
	 * Line colours. Cases 30 and 85 use colors[i / 2] for the i-th hitbox, and cases 154 and 155
	 * cycle through the array by steps.
	 */
	private int[] colors;

	/**
	 * Receives the Painter for the current frame and returns after the one branch chosen by
	 * tickCount. Unlisted types, and types 164 and 166, draw nothing.
	 */
	public final void draw(final Painter painter) {
		// The whole switch is guarded so that an out-of-range index, a null strip, a wrong element
		// class or a zero speedScale stops only this effect's drawing for the frame, without the
		// exception leaving the method.
		try {
			switch (this.tickCount) {
			// Plain looping animation: frame = steps / speedScale % frames. For example, steps 7,
			// speedScale 2 and 3 frames give 3 % 3 = 0, so playback wraps to the start.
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
				this.imageNorth.paint(this.steps / this.speedScale % this.imageNorth.frames, this.x, this.y,
						this.facing, 3, painter);
				return;
			// For steps 0 to 3, imageNorth shows frames 0, 0, 1, 1 drawn 5 above the anchor.
			// imageEast is indexed by the raw steps value, with no wrap.
			case 2:
				if (this.steps < 4) {
					this.imageNorth.paint(this.steps / 2, this.x, this.y - 5, 0, 3, painter);
				}
				this.imageEast.paint(this.steps, this.x, this.y, 0, 33, painter);
				return;
			// This type divides x and y by 100 before painting, so it keeps its coordinates in
			// hundredths. Variant 3 adds bullets from imageSouth whose rows are chosen the same
			// way as the body's.
			case 6:
				if (this.variant == 3) {
					for (int i = 0; i < this.bullets.size(); i++) {
						MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
						this.imageSouth.paintCell(this.animationRow * this.imageNorth.columns
								+ movingSprite.frameCount % this.imageNorth.columns, movingSprite.posX / 100,
								movingSprite.posY / 100, 0, 3, painter);
					}
				}
				// Cell = animationRow * columns + steps / speedScale % columns. For example, row
				// 2, 4 columns, steps 9 and speedScale 2 give 8 + 0 = 8, so the animation stays
				// inside one row.
				this.imageNorth.paintCell(this.animationRow * this.imageNorth.columns
						+ this.steps / this.speedScale % this.imageNorth.columns, this.x / 100, this.y / 100,
						this.facing, 3, painter);
				// When imageEast is loaded, it is overlaid with a frame from TrigMath.randomBelow
				// that is drawn again on every call.
				if (this.imageEast != null) {
					this.imageEast.paint(TrigMath.randomBelow(this.imageEast.frames), this.x / 100, this.y / 100,
							this.facing, 3, painter);
					return;
				}
				break;
			case 7:
				// Each bullet hands its lifetime to drawFrame as the frame to show.
				for (int i = 0; i < this.bullets.size(); i++) {
					Bullet bullet = (Bullet) this.bullets.get(i);
					this.drawFrame(painter, this.imageNorth, bullet.lifetime, bullet.positionX, bullet.positionY);
				}
				return;
			case 9:
			case 45:
			case 52:
			case 58:
			case 65:
			case 68:
			case 170:
				this.imageNorth.paint(this.steps / this.speedScale % this.imageNorth.frames, this.x, this.y,
						this.facing, 33, painter);
				return;
			case 11:
				// Each element carries its own sprite strip, so different bullets can use
				// different art. Their frames advance with frameCount at the effect's speedScale.
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite;
					(movingSprite = (MovingSprite) this.bullets.get(i)).sprite.paint(
							movingSprite.frameCount / this.speedScale % movingSprite.sprite.frames, movingSprite.posX,
							movingSprite.posY, 0, 3, painter);
				}
				return;
			case 13:
				if (this.imageEast != null) {
					// The bullets are drawn before the body so that the body is painted over them.
					for (int i = 0; i < this.bullets.size(); i++) {
						MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
						this.imageEast.paint(movingSprite.frameCount % this.imageEast.frames, movingSprite.posX,
								movingSprite.posY, this.facing, 3, painter);
					}
				}
				// The body, and the imageSouth overlay if present, appear only up to maxSteps.
				// After that, only the bullets remain.
				if (this.steps <= this.maxSteps) {
					this.imageNorth.paint((this.steps / this.speedScale + this.frameOffset) % this.imageNorth.frames,
							this.x, this.y, this.facing, 3, painter);
					if (this.imageSouth != null) {
						this.imageSouth.paint(this.steps % this.imageSouth.frames, this.x, this.y, this.facing, 3,
								painter);
						return;
					}
				}
				break;
			case 14:
				// Shows only for steps 0 to 3. There is no modulo here, so the frame index is
				// steps / speedScale.
				if (this.steps < 4) {
					this.imageNorth.paint(this.steps / this.speedScale, this.x, this.y, 0, 33, painter);
					return;
				}
				break;
			case 16:
				this.imageNorth.paintCell(this.animationRow * this.imageNorth.columns + TrigMath.absValue(this.variant),
						this.x, this.y, this.facing, 3, painter);
				return;
			case 17: {
				// Climbs through frames 0, 1, 2, holds at 2 until maxSteps, then counts down one
				// frame every three steps. With maxSteps 10, steps 13 gives 2 - 1 = 1 and steps 16
				// gives 0. Later steps give negative indices.
				int frame = this.steps;
				if (this.steps >= this.maxSteps) {
					frame = 2 - (this.steps - this.maxSteps) / 3;
				} else if (frame > 2) {
					frame = 2;
				}
				this.imageNorth.paint(frame, this.x, this.y, 0, 3, painter);
				return;
			}
			case 19:
				// imageNorth plays for steps 0 to 5. imageEast starts at step 2, and the
				// subtraction makes it begin at its frame 0.
				if (this.steps < 6) {
					this.imageNorth.paint(this.steps / this.speedScale % this.imageNorth.frames, this.x, this.y,
							this.facing, 3, painter);
				}
				if (this.steps > 1) {
					this.imageEast.paint((this.steps - 2) / this.speedScale % this.imageEast.frames, this.x, this.y,
							this.facing, 3, painter);
					return;
				}
				break;
			case 20:
				// frameOffset is passed as the transform argument here, not added to the frame.
				this.imageNorth.paint(this.steps / this.speedScale % this.imageNorth.frames, this.x, this.y,
						this.frameOffset, 3, painter);
				return;
			case 21:
				// fadeLimit serves as each bullet's fixed frame index.
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					this.imageNorth.paint(movingSprite.fadeLimit, movingSprite.posX, movingSprite.posY, 0, 3, painter);
				}
				// The imageEast burst lasts for steps 0 to 5, after which only the bullets are
				// drawn.
				if (this.steps < 6) {
					this.imageEast.paint(this.steps / this.speedScale % this.imageEast.frames, this.x, this.y,
							this.facing, 3, painter);
					return;
				}
				break;
			case 22:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					this.imageEast.paint(movingSprite.frameCount / this.speedScale % this.imageEast.frames,
							movingSprite.posX, movingSprite.posY, this.facing, 3, painter);
				}
				if (this.active6) {
					this.imageNorth.paint(this.steps / this.speedScale % this.imageNorth.frames, this.x, this.y,
							this.facing, 3, painter);
					return;
				}
				break;
			case 23:
				// imageSouth is drawn at (turnCount, lastTurn), a second anchor point separate
				// from (x, y), and only during steps 0 to 5.
				if (this.steps < 6) {
					this.imageSouth.paint((this.steps / this.speedScale + this.frameOffset) % this.imageSouth.frames,
							this.turnCount, this.lastTurn, this.facing, 3, painter);
				}
				if (this.steps <= this.maxSteps) {
					this.imageNorth.paint((this.steps / this.speedScale + this.frameOffset) % this.imageNorth.frames,
							this.x, this.y, this.facing, 3, painter);
				}
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					this.imageEast.paint(movingSprite.frameCount / this.speedScale % this.imageEast.frames,
							movingSprite.posX, movingSprite.posY, this.facing, 3, painter);
				}
				return;
			case 25:
				this.imageNorth.paint(this.steps / this.speedScale % this.imageNorth.frames, this.x, this.y,
						this.facing, 3, painter);
				// Variants other than 1, 2 and 3 show only the body. Those three add a four-step
				// imageEast burst at turnCount horizontally but at the effect's own y.
				if (this.variant != 1 && this.variant != 2 && this.variant != 3) {
					break;
				}
				if (this.steps < 4) {
					this.imageEast.paint(this.steps % this.imageEast.frames, this.turnCount, this.y, this.facing, 3,
							painter);
				}
				// Only variant 2 also draws bullets.
				if (this.variant == 2) {
					for (int i = 0; i < this.bullets.size(); i++) {
						MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
						this.imageSouth.paint(movingSprite.frameCount % this.imageSouth.frames, movingSprite.posX,
								movingSprite.posY, this.facing, 3, painter);
					}
					return;
				}
				break;
			case 26:
				// Draws pattern[steps]. One step later, the same entry is drawn again mirrored (a
				// facing of 0 is drawn with 2, any other facing with 0), so two frames overlap.
				// With a 3-entry pattern, steps 3 draws only the mirrored pattern[2], and steps 4
				// draws nothing.
				if (this.steps < this.pattern.length) {
					this.imageNorth.paint(this.pattern[this.steps], this.x, this.y, this.facing, 33, painter);
				}
				if (this.steps > 0 && this.steps < this.pattern.length + 1) {
					this.imageNorth.paint(this.pattern[this.steps - 1], this.x, this.y, this.facing == 0 ? 2 : 0, 33,
							painter);
					return;
				}
				break;
			case 27:
				// Frame = steps / 2, capped at variant, so variant is also the last frame shown.
				// For example, variant 2 and steps 7 give 3, capped to 2.
				if (this.steps <= this.maxSteps) {
					int frame;
					if ((frame = this.steps / 2) > this.variant) {
						frame = this.variant;
					}
					this.imageNorth.paint(frame, this.x, this.y, this.facing, 3, painter);
				}
				if (this.variant == 2) {
					for (int i = 0; i < this.bullets.size(); i++) {
						MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
						this.imageEast.paint(movingSprite.frameCount % this.imageEast.frames, movingSprite.posX,
								movingSprite.posY, this.facing, 3, painter);
					}
					return;
				}
				break;
			case 29:
				// Launch frames 0 and 1 are drawn at (turnCount, lastTurn) for steps 0 to 3.
				// imageEast frame 0 is drawn between step 2 and maxSteps - 1.
				if (this.steps >= 0 && this.steps < 4) {
					this.imageNorth.paint(this.steps / 2, this.turnCount, this.lastTurn, this.facing, 3, painter);
				}
				if (this.steps < this.maxSteps && this.steps > 1) {
					this.imageEast.paint(0, this.x, this.y, this.facing, 3, painter);
				}
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					this.imageSouth.paint(movingSprite.frameCount % this.imageSouth.frames, movingSprite.posX,
							movingSprite.posY, this.facing, 3, painter);
				}
				return;
			case 30:
				// Null entries are skipped. Hitbox edges are divided by 1000 before use.
				// Consecutive pairs share a colour: hitboxes 0 and 1 use colors[0], 2 and 3 use
				// colors[1], and the colour is 0 once i / 2 passes the end of the array.
				for (int i = 0; i < this.bullets.size(); i++) {
					Hitbox hitbox;
					if ((hitbox = (Hitbox) this.bullets.get(i)) != null) {
						int color = 0;
						if (i / 2 < this.colors.length) {
							color = this.colors[i / 2];
						}
						painter.setColor(color);
						painter.drawLine(hitbox.left / 1000, hitbox.top / 1000, hitbox.right / 1000,
								hitbox.bottom / 1000);
						// A flipped hitbox gets a second line shifted one unit right, which
						// doubles its width.
						if (hitbox.flipped) {
							painter.drawLine(hitbox.left / 1000 + 1, hitbox.top / 1000, hitbox.right / 1000 + 1,
									hitbox.bottom / 1000);
						}
					}
				}
				return;
			case 31:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite;
					// spriteFrame picks the strip: 1 uses imageNorth, 0 uses imageEast with
					// fadeLimit as a starting offset, and any other value draws nothing.
					if ((movingSprite = (MovingSprite) this.bullets.get(i)).spriteFrame == 1) {
						this.imageNorth.paintCell(movingSprite.frameCount / 2 % this.imageNorth.frames,
								movingSprite.posX, movingSprite.posY, 0, 33, painter);
					} else if (movingSprite.spriteFrame == 0) {
						this.imageEast.paintCell(
								(movingSprite.fadeLimit + movingSprite.frameCount / 2) % this.imageEast.frames,
								movingSprite.posX, movingSprite.posY, 0, 3, painter);
					}
				}
				return;
			case 32:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					// This guard prevents the modulo by zero below, but it also hides the
					// imageEast sprites whenever imageNorth has no frames.
					if (this.imageNorth.frames != 0) {
						if (movingSprite.spriteFrame == 1) {
							// Reverse playback: (frames - frameCount / 2 % frames) % frames. With
							// 4 frames, frameCount 2 gives (4 - 1) % 4 = 3, and frameCount 0 gives
							// 4 % 4 = 0. The outer modulo keeps that last case in range.
							this.imageNorth.paintCell(
									(this.imageNorth.frames - movingSprite.frameCount / 2 % this.imageNorth.frames) % this.imageNorth.frames,
									movingSprite.posX, movingSprite.posY, 0, 33, painter);
						} else if (movingSprite.spriteFrame == 0) {
							this.imageEast.paintCell(
									(movingSprite.fadeLimit + movingSprite.frameCount / 2) % this.imageEast.frames,
									movingSprite.posX, movingSprite.posY, 0, 3, painter);
						}
					}
				}
				return;
			case 35:
				this.imageNorth.paint(this.steps / this.speedScale % this.imageNorth.frames, this.x, this.y,
						this.facing, 3, painter);
				return;
			case 37:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					this.imageSouth.paint(movingSprite.frameCount % this.imageSouth.frames, movingSprite.posX,
							movingSprite.posY, this.facing, 3, painter);
				}
				// The launch frames at (turnCount, lastTurn) run over steps 0 to 5, so frames 0, 1
				// and 2 are shown two steps each.
				if (this.steps >= 0 && this.steps < 6) {
					this.imageNorth.paint(this.steps / 2, this.turnCount, this.lastTurn, this.facing, 3, painter);
				}
				if (this.steps < this.maxSteps && this.steps > 1) {
					// Frame = steps / 2, capped at 2. For example, steps 7 gives 3, which becomes
					// 2.
					int frame;
					if ((frame = this.steps / 2) > 2) {
						frame = 2;
					}
					this.imageEast.paint(frame, this.x, this.y, this.facing, 3, painter);
					return;
				}
				break;
			case 38:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					this.imageNorth.paint(movingSprite.frameCount % this.imageNorth.frames, movingSprite.posX,
							movingSprite.posY, this.facing, 3, painter);
				}
				return;
			case 39: {
				int frame;
				// Frames 0 to 2 follow steps. After that, the frame is 2 plus
				// TrigMath.randomBelow(2), chosen again on every draw.
				if ((frame = this.steps) > 2) {
					frame = 2 + TrigMath.randomBelow(2);
				}
				this.imageNorth.paint(frame, this.x, this.y, this.facing, 3, painter);
				return;
			}
			case 40:
				// On odd steps only body frame 3 is drawn. On even steps, the imageEast flash and
				// the imageSouth column also appear, and that column moves down 14 units per step
				// from 12 below y.
				if (this.steps % 2 == 0) {
					this.imageEast.paint(0, this.x, this.y + 12, this.facing, 3, painter);
				}
				this.imageNorth.paint(3, this.x, this.y, this.facing, 3, painter);
				if (this.steps % 2 == 0) {
					if (this.variant != 1 && this.variant != 2) {
						this.imageSouth.paintCell(0, this.x, this.y + 12 + this.steps * 14, this.facing, 33, painter);
						return;
					}
					// Variants 1 and 2 split the column into two copies 12 units left and right of
					// x. Variant 2 uses cell 1 for the right-hand copy.
					this.imageSouth.paintCell(0, this.x - 12, this.y + 12 + this.steps * 14, this.facing, 33, painter);
					if (this.variant == 2) {
						this.imageSouth.paintCell(1, this.x + 12, this.y + 12 + this.steps * 14, this.facing, 33,
								painter);
						return;
					}
					this.imageSouth.paintCell(0, this.x + 12, this.y + 12 + this.steps * 14, this.facing, 33, painter);
					return;
				}
				break;
			case 46:
			case 159:
				// imageNorth is hidden at steps 2 and 5 and shown at every other step. imageEast
				// plays frame 0 over steps 2 to 4 and frame 1 over steps 5 to 7, 5 units lower.
				if (this.steps % 3 <= 1 || this.steps >= 6) {
					this.imageNorth.paint(0, this.x, this.y, this.facing, 33, painter);
				}
				if (this.steps >= 2 && this.steps <= 7) {
					this.imageEast.paint((this.steps - 2) / 3, this.x, this.y + 5, this.facing, 33, painter);
					return;
				}
				break;
			case 47:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					this.imageNorth.paint(movingSprite.frameCount / this.speedScale % this.imageNorth.frames,
							movingSprite.posX, movingSprite.posY, 0, 3, painter);
				}
				return;
			case 48:
			case 50:
				if (this.steps < 10) {
					this.imageNorth.paint(this.steps / 2, this.x, this.y, this.facing, 3, painter);
				}
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite;
					// fadeLimit below 2 selects imageEast, otherwise imageSouth. Both advance one
					// frame every two counts of frameCount.
					if ((movingSprite = (MovingSprite) this.bullets.get(i)).fadeLimit < 2) {
						this.imageEast.paint(movingSprite.frameCount / 2 % this.imageEast.frames, movingSprite.posX,
								movingSprite.posY, 0, 3, painter);
					} else {
						this.imageSouth.paint(movingSprite.frameCount / 2 % this.imageSouth.frames, movingSprite.posX,
								movingSprite.posY, 0, 3, painter);
					}
				}
				return;
			case 49:
				// unusedLimit, not steps, decides the frame here.
				this.drawFrame(painter, this.imageNorth, this.unusedLimit, this.x, this.y);
				return;
			case 51:
				// imageEast is indexed by raw steps modulo its frames. imageNorth, if present,
				// shows a frame from TrigMath.randomBelow on top of it.
				if (this.steps < this.maxSteps) {
					this.imageEast.paint(this.steps % this.imageEast.frames, this.x, this.y, this.facing, 3, painter);
					if (this.imageNorth != null) {
						this.imageNorth.paint(TrigMath.randomBelow(this.imageNorth.frames), this.x, this.y,
								this.facing, 3, painter);
						return;
					}
				}
				break;
			case 54:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					// Variants 1, 3, 10, 11 and 12 show frame 3. Variants 4 to 7 take row
					// unusedLimit. Variant 8 alternates rows 2 and 3 by index parity. Variant 9
					// alternates rows unusedLimit and unusedLimit + 1. All others loop the whole
					// strip. For example, variant 8, i = 5, 4 columns and frameCount 6 give 3 * 4
					// + 2 = 14.
					if (this.variant != 1 && this.variant != 3 && this.variant != 10 && this.variant != 11
							&& this.variant != 12) {
						if (this.variant >= 4 && this.variant <= 7) {
							this.imageNorth.paintCell(this.unusedLimit * this.imageNorth.columns
									+ movingSprite.frameCount % this.imageNorth.columns, movingSprite.posX,
									movingSprite.posY, this.facing, 3, painter);
						} else if (this.variant == 8) {
							this.imageNorth.paintCell((2 + i % 2) * this.imageNorth.columns
									+ movingSprite.frameCount % this.imageNorth.columns, movingSprite.posX,
									movingSprite.posY, this.facing, 3, painter);
						} else if (this.variant == 9) {
							this.imageNorth.paintCell((this.unusedLimit + i % 2) * this.imageNorth.columns
									+ movingSprite.frameCount % this.imageNorth.columns, movingSprite.posX,
									movingSprite.posY, this.facing, 3, painter);
						} else {
							this.imageNorth.paint(movingSprite.frameCount % this.imageNorth.frames, movingSprite.posX,
									movingSprite.posY, this.facing, 3, painter);
						}
					} else {
						this.imageNorth.paint(3, movingSprite.posX, movingSprite.posY, this.facing, 3, painter);
					}
				}
				// Markers are drawn after the bullets, one frame every two counts of frameCount.
				if (this.imageEast != null) {
					for (int i = 0; i < this.markers.size(); i++) {
						MovingSprite marker = (MovingSprite) this.markers.get(i);
						this.imageEast.paint(marker.frameCount / 2 % this.imageEast.frames, marker.posX, marker.posY,
								this.facing, 33, painter);
					}
					return;
				}
				break;
			case 56:
				// Steps 0 to 2 use frames 0 to 2 at the point (minY, maxX). From step 3, the frame
				// counts down as 5 - steps at (x, y): step 3 gives frame 2 and step 5 gives frame
				// 0.
				if (this.steps < 3) {
					this.imageNorth.paint(this.steps, this.minY, this.maxX, this.facing, 33, painter);
					return;
				}
				this.imageNorth.paint(5 - this.steps, this.x, this.y, this.facing, 33, painter);
				return;
			case 59:
			case 107:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					this.imageNorth.paint(movingSprite.fadeLimit, movingSprite.posX, movingSprite.posY, 0, 3, painter);
				}
				return;
			case 60:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					this.imageNorth.paint(movingSprite.fadeLimit, movingSprite.posX, movingSprite.posY, 0, 3, painter);
				}
				// Variant 2 plays imageEast through its full frame count, while other variants
				// stop after six steps.
				if (this.variant == 2) {
					if (this.steps < this.imageEast.frames) {
						this.imageEast.paint(this.steps / this.speedScale % this.imageEast.frames, this.x, this.y,
								this.facing, 3, painter);
						return;
					}
					break;
				}
				if (this.steps < 6) {
					this.imageEast.paint(this.steps / this.speedScale % this.imageEast.frames, this.x, this.y,
							this.facing, 3, painter);
					return;
				}
				break;
			case 62:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite;
					int frame = (movingSprite = (MovingSprite) this.bullets.get(i)).fadeLimit;
					// In the last three steps before maxSteps, and after it, each bullet shifts
					// three frames on. For example, maxSteps 10 affects steps 7 onward.
					if (this.steps > this.maxSteps - 4) {
						frame += 3;
					}
					this.imageNorth.paint(frame, movingSprite.posX, movingSprite.posY, this.facing, 3, painter);
				}
				return;
			case 63:
				drawCursor(painter);
				return;
			case 64:
				this.imageNorth.paint(this.steps / this.speedScale, this.x, this.y, 0, 3, painter);
				this.imageNorth.paint(this.steps / this.speedScale, this.x, this.y, 2, 3, painter);
				return;
			case 66: {
				// Cell = variant * 3 + frame, so each variant owns three cells. Frame is 1 for
				// steps 0 and 1, 0 in the middle, then 2 - (maxSteps - steps) / 2 near the end.
				// With maxSteps 10, steps 7 and 8 give 1, and steps 9 and 10 give 2.
				int frame = 0;
				if (this.steps < 2) {
					frame = 1;
				} else if (this.steps > this.maxSteps - 4) {
					frame = 2 - (this.maxSteps - this.steps) / 2;
				}
				this.imageNorth.paintCell(this.variant * 3 + frame, this.x, this.y, this.facing, 3, painter);
				return;
			}
			case 69:
			case 70:
				// All bullets are drawn at target3's x, with each bullet's posY used as a vertical
				// offset from target3.
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					this.imageNorth.paint(movingSprite.fadeLimit, this.target3.posX,
							this.target3.posY + movingSprite.posY, this.facing, 33, painter);
				}
				return;
			case 72:
				// variant passes through TrigMath.absValue and is then used directly as the frame.
				this.imageNorth.paint(TrigMath.absValue(this.variant), this.x, this.y, this.facing, 3, painter);
				return;
			case 73:
				// Both types draw a line from (x, y) to (minY, maxX). Case 73 uses colour 0 and
				// case 74 uses -1.
				painter.setColor(0);
				painter.drawLine(this.x, this.y, this.minY, this.maxX);
				return;
			case 74:
				painter.setColor(-1);
				painter.drawLine(this.x, this.y, this.minY, this.maxX);
				return;
			case 75:
			case 78:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite;
					// A fadeLimit of 0 selects imageEast, and any other value selects imageSouth.
					if ((movingSprite = (MovingSprite) this.bullets.get(i)).fadeLimit == 0) {
						this.imageEast.paint(movingSprite.frameCount % this.imageEast.frames, movingSprite.posX,
								movingSprite.posY, 0, 3, painter);
					} else {
						this.imageSouth.paint(movingSprite.frameCount % this.imageSouth.frames, movingSprite.posX,
								movingSprite.posY, 0, 3, painter);
					}
				}
				// The body alternates frames 0 and 1 every two steps and remains for ten steps
				// past maxSteps.
				if (this.steps < this.maxSteps + 10) {
					this.imageNorth.paint(this.steps / 2 % 2, this.x, this.y, 0, 3, painter);
					return;
				}
				break;
			case 76:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite;
					if ((movingSprite = (MovingSprite) this.bullets.get(i)).fadeLimit == 0) {
						this.imageNorth.paint(movingSprite.frameCount % this.imageNorth.frames, movingSprite.posX,
								movingSprite.posY, 0, 3, painter);
					} else {
						this.imageEast.paint(movingSprite.frameCount % this.imageEast.frames, movingSprite.posX,
								movingSprite.posY, 0, 3, painter);
					}
				}
				return;
			case 79:
				// Steps 1, 3 and 5 draw nothing, so the effect blinks early on. From step 7, frame
				// unusedLimit is drawn at every step.
				if (this.steps <= 6 && this.steps % 2 != 0) {
					break;
				}
				this.imageNorth.paint(this.unusedLimit, this.x, this.y, 0, 3, painter);
				return;
			case 82:
				// imageEast starts three frames ahead of steps. imageNorth is overlaid only during
				// steps 0 to 3.
				this.imageEast.paint((this.steps / this.speedScale + 3) % this.imageEast.frames, this.x, this.y,
						this.facing, 33, painter);
				if (this.steps < 4) {
					this.imageNorth.paint(this.steps / this.speedScale % this.imageNorth.frames, this.x, this.y,
							this.facing, 33, painter);
					return;
				}
				break;
			case 83:
				if (this.steps < 6) {
					// The burst is placed at target3's vertical middle (posY - height / 2). Cases
					// 83, 69 and 70 dereference target3 without a null check.
					this.imageEast.paint(this.steps, this.target3.posX, this.target3.posY - this.target3.height / 2,
							this.facing, 3, painter);
				}
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					this.imageNorth.paint(movingSprite.fadeLimit, this.target3.posX,
							this.target3.posY + movingSprite.posY, this.facing, 33, painter);
				}
				return;
			case 84:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					// Each bullet's spriteFrame is passed as its transform and fadeLimit as its
					// frame.
					this.imageNorth.paint(movingSprite.fadeLimit, movingSprite.posX, movingSprite.posY,
							movingSprite.spriteFrame, 3, painter);
				}
				return;
			case 85:
				for (int i = 0; i < this.bullets.size(); i++) {
					Hitbox hitbox;
					if ((hitbox = (Hitbox) this.bullets.get(i)) != null) {
						// stage below 4 draws from imageNorth, 4 to 7 from imageEast, and later
						// stages draw as a coloured line, using the same pair colouring and flip
						// doubling as case 30.
						if (hitbox.stage < 4) {
							this.imageNorth.paint(hitbox.frame % this.imageNorth.frames, hitbox.left / 1000,
									hitbox.top / 1000, 0, 3, painter);
						} else if (hitbox.stage < 8) {
							this.imageEast.paint(hitbox.frame % this.imageEast.frames, hitbox.left / 1000,
									hitbox.top / 1000, 0, 3, painter);
						} else {
							int color = 0;
							if (i / 2 < this.colors.length) {
								color = this.colors[i / 2];
							}
							painter.setColor(color);
							painter.drawLine(hitbox.left / 1000, hitbox.top / 1000, hitbox.right / 1000,
									hitbox.bottom / 1000);
							if (hitbox.flipped) {
								painter.drawLine(hitbox.left / 1000 + 1, hitbox.top / 1000, hitbox.right / 1000 + 1,
										hitbox.bottom / 1000);
							}
						}
					}
				}
				return;
			case 87:
				// Frame = variant * 3 + 2, the last of each variant's three frames. Coordinates
				// are divided by 100.
				this.imageNorth.paint(this.variant * 3 + 2, this.x / 100, this.y / 100, this.facing, 3, painter);
				return;
			case 88:
				// Copies column pattern[steps] from the top row of the sheet with drawRegion
				// instead of paint. A missing image simply draws nothing.
				if (this.steps < this.pattern.length && this.imageNorth.getImage() != null) {
					painter.drawRegion(this.imageNorth.getImage(), this.pattern[this.steps] * this.imageNorth.frameWidth,
							0, this.imageNorth.frameWidth, this.imageNorth.frameHeight, 0, this.x, this.y, 33);
					return;
				}
				break;
			case 91:
			case 92:
				if (this.steps < this.pattern.length) {
					this.imageNorth.paint(this.pattern[this.steps], this.x, this.y, this.facing, 3, painter);
					return;
				}
				break;
			case 93:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					this.imageNorth.paint(movingSprite.fadeLimit, movingSprite.posX, movingSprite.posY, 0, 3, painter);
				}
				return;
			case 96:
				// All bullets share one frame, steps / 3 % 3, so they animate in sync.
				for (int i = 0; i < this.bullets.size(); i++) {
					Bullet bullet = (Bullet) this.bullets.get(i);
					this.imageNorth.paint(this.steps / 3 % 3, bullet.positionX, bullet.positionY, 0, 3, painter);
				}
				return;
			case 97:
				// Swaps between the two strips on every step: odd steps use imageEast and even
				// steps use imageNorth.
				if (this.steps % 2 == 1) {
					this.imageEast.paint(0, this.x, this.y, this.facing, 33, painter);
					return;
				}
				this.imageNorth.paint(0, this.x, this.y, this.facing, 33, painter);
				return;
			case 98:
				// imageNorth cells 0 to 3 play over the first 12 steps. The bullets cycle through
				// five frames regardless of imageEast's length.
				if (this.steps < 12) {
					this.imageNorth.paintCell(this.steps / 3, this.x, this.y, 0, 33, painter);
				}
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					this.imageEast.paint(movingSprite.frameCount % 5, movingSprite.posX, movingSprite.posY, 0, 3,
							painter);
				}
				return;
			case 99:
				// During steps 0 to 7, both strips show frame steps / 2 at the same spot.
				if (this.steps < 8) {
					this.imageEast.paintCell(this.steps / 2, this.x, this.y, 0, 33, painter);
					this.imageNorth.paint(this.steps / 2, this.x, this.y, 0, 33, painter);
				}
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					this.imageSouth.paint(movingSprite.frameCount % 5, movingSprite.posX, movingSprite.posY, 0, 3,
							painter);
				}
				return;
			case 101:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					// The target is checked for null inside the loop, so a null target skips every
					// bullet. Positions are offsets from target3.
					if (this.target3 != null) {
						this.imageNorth.paint(movingSprite.frameCount, this.target3.posX + movingSprite.posX,
								this.target3.posY + movingSprite.posY, 0, 3, painter);
					}
				}
				return;
			case 102:
				// Three phases: imageNorth for steps 0 to 9, then imageEast frames 0 to 2 until
				// step 25, then imageEast alternating frames 3 and 4.
				if (this.steps < 10) {
					this.imageNorth.paint(this.steps / 2 % this.imageNorth.frames, this.x, this.y, 0, 3, painter);
					return;
				}
				if (this.steps < 26) {
					this.imageEast.paint(this.steps / 2 % 3, this.x, this.y, 0, 3, painter);
					return;
				}
				this.imageEast.paint(3 + this.steps / 2 % 2, this.x, this.y, 0, 3, painter);
				return;
			case 103:
				// This range check also rejects negative steps.
				if (this.steps < this.pattern.length && this.steps >= 0) {
					this.imageNorth.paint(this.pattern[this.steps], this.x, this.y, this.facing, 33, painter);
					return;
				}
				break;
			case 104:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					// Bullet x is measured from the shared panel's panelX. y is used unchanged.
					this.imageNorth.paint(movingSprite.frameCount, MenuScreen.sharedPanel.panelX + movingSprite.posX,
							movingSprite.posY, 0, 3, painter);
				}
				return;
			case 105:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					// Same placement as case 104, but fadeLimit is the frame instead of
					// frameCount.
					this.imageNorth.paint(movingSprite.fadeLimit, MenuScreen.sharedPanel.panelX + movingSprite.posX,
							movingSprite.posY, 0, 3, painter);
				}
				return;
			case 106:
				this.imageNorth.paint(this.steps / 2 % this.imageNorth.frames, this.x, this.y, 0, 33, painter);
				return;
			case 108:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite;
					if ((movingSprite = (MovingSprite) this.bullets.get(i)).spriteFrame != 0) {
						// Cell = fadeLimit + variant * 4. For example, variant 2 and fadeLimit 1
						// give cell 9. A non-zero spriteFrame selects imageEast.
						this.imageEast.paintCell(movingSprite.fadeLimit + (this.variant << 2), movingSprite.posX,
								movingSprite.posY, 0, 3, painter);
					} else {
						this.imageNorth.paintCell(movingSprite.fadeLimit + (this.variant << 2), movingSprite.posX,
								movingSprite.posY, 0, 3, painter);
					}
				}
				return;
			case 109:
				this.imageNorth.paint(this.steps / this.speedScale % this.imageNorth.frames, this.x, this.y,
						this.facing, 0, painter);
				return;
			case 110:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite;
					// A zOrder of 1 uses imageEast with three cells per variant. Otherwise
					// imageNorth is used with four cells per variant.
					if ((movingSprite = (MovingSprite) this.bullets.get(i)).zOrder == 1) {
						this.imageEast.paintCell(this.variant * 3 + movingSprite.fadeLimit, movingSprite.posX,
								movingSprite.posY, 0, 3, painter);
					} else {
						this.imageNorth.paintCell((this.variant << 2) + movingSprite.fadeLimit, movingSprite.posX,
								movingSprite.posY, 0, 3, painter);
					}
				}
				return;
			case 111:
				// Stacks five imageNorth copies upward, one frameHeight apart, each with a
				// transform of 0 or 2 chosen from TrigMath.randomBelow.
				for (int i = 0; i < 5; i++) {
					this.imageNorth.paint(0, this.x, this.y - i * this.imageNorth.frameHeight + 5,
							TrigMath.randomBelow(2) << 1, 33, painter);
				}
				this.imageSouth.paint(this.steps / 2 % this.imageSouth.frames, this.x, this.y + 9, 0, 33, painter);
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					this.imageEast.paintCell(movingSprite.fadeLimit, this.x + movingSprite.posX,
							this.y + movingSprite.posY, this.facing, 33, painter);
				}
				return;
			case 112:
				this.imageNorth.paintCell((this.variant << 2) + this.unusedLimit, this.x, this.y, this.facing, 3,
						painter);
				return;
			case 113:
				// Walks the list backwards, so element 0 is painted last. Positions are in
				// thousandths, and fadeLimit picks the row.
				for (int i = this.bullets.size() - 1; i >= 0; i--) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					this.imageEast.paintCell(movingSprite.fadeLimit * this.imageEast.columns
							+ movingSprite.frameCount / 3 % this.imageEast.columns, movingSprite.posX / 1000,
							movingSprite.posY / 1000, 0, 33, painter);
				}
				// The body plays one frame every three steps and disappears once steps / 3 reaches
				// imageNorth's frame count.
				if (this.steps / 3 < this.imageNorth.frames) {
					this.imageNorth.paint(this.steps / 3, this.x, this.y, this.facing, 33, painter);
					return;
				}
				break;
			case 115:
				this.imageEast.paint(0, this.x, this.y, 0, 33, painter);
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					this.imageNorth.paint(movingSprite.fadeLimit, movingSprite.posX, movingSprite.posY, 0, 3, painter);
				}
				return;
			case 116:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					this.imageNorth.paint(movingSprite.frameCount % this.imageNorth.frames, movingSprite.posX,
							movingSprite.posY, 0, 3, painter);
				}
				return;
			case 117:
				// Shows frame 1 at step maxSteps - 1, frame 0 at maxSteps, and frame 0 at every
				// other step.
				if (this.steps > this.maxSteps - 2 && this.steps <= this.maxSteps) {
					this.imageNorth.paint(this.maxSteps - this.steps, this.x, this.y, 0, 3, painter);
					return;
				}
				this.imageNorth.paint(0, this.x, this.y, 0, 3, painter);
				return;
			case 119:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite;
					// Each bullet steps through pattern by its own frameCount and disappears once
					// it passes the end.
					if ((movingSprite = (MovingSprite) this.bullets.get(i)).frameCount < this.pattern.length) {
						this.imageNorth.paintCell(this.pattern[movingSprite.frameCount], movingSprite.posX,
								movingSprite.posY, 0, 3, painter);
					}
				}
				return;
			case 120:
				if (this.steps < 10) {
					this.imageNorth.paint(this.steps / 2, this.x, this.y, this.facing, 3, painter);
				}
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite;
					if ((movingSprite = (MovingSprite) this.bullets.get(i)).fadeLimit < 2) {
						// fadeLimit chooses the strip, and maxHitPoints chooses the row. Frames
						// advance every two counts of frameCount.
						this.imageEast.paintCell(movingSprite.maxHitPoints * this.imageEast.columns
								+ movingSprite.frameCount / 2 % this.imageEast.columns, movingSprite.posX,
								movingSprite.posY, 0, 3, painter);
					} else {
						this.imageSouth.paintCell(movingSprite.maxHitPoints * this.imageSouth.columns
								+ movingSprite.frameCount / 2 % this.imageSouth.columns, movingSprite.posX,
								movingSprite.posY, 0, 3, painter);
					}
				}
				return;
			case 121:
				// Writes unusedLimit as steps / 2, clamped to the last index of pattern. For
				// example, with 4 entries, steps 9 gives 4, which becomes 3. An empty pattern
				// makes it -1, and the read below throws.
				this.unusedLimit = this.steps / 2;
				if (this.unusedLimit >= this.pattern.length) {
					this.unusedLimit = this.pattern.length - 1;
				}
				// From step 10 onward, odd steps skip the fill, so it flashes.
				if (this.steps >= 10 && this.steps % 2 != 0) {
					break;
				}
				painter.setColor(this.pattern[this.unusedLimit]);
				// Covers a full screen-sized rectangle starting at the shared panel origin, using
				// the pattern entry as the colour.
				painter.fillRect(MenuScreen.sharedPanel.panelX, MenuScreen.sharedPanel.panelY,
						GameLoopCanvas.screenWidth, GameLoopCanvas.screenHeight);
				return;
			case 122:
				// There is no modulo here, so the cell index keeps growing with steps.
				this.imageNorth.paintCell(this.steps / this.speedScale, this.x, this.y, this.facing, 3, painter);
				return;
			case 123:
				this.imageNorth.paintCell(this.variant * this.imageNorth.columns + this.steps / this.speedScale, this.x,
						this.y, this.facing, 3, painter);
				return;
			case 124:
				// pattern has no bounds check here. An entry of 5 is drawn as two 30 by 21 regions
				// taken from x 0 and x 19 of the image, placed 15 units either side of x.
				if (this.pattern[this.steps] == 5) {
					if (this.imageNorth.getImage() != null) {
						painter.drawRegion(this.imageNorth.getImage(), 0, 0, 30, 21, 0, this.x - 15, this.y, 3);
						painter.drawRegion(this.imageNorth.getImage(), 19, 0, 30, 21, 0, this.x + 15, this.y, 3);
						return;
					}
					break;
				}
				this.imageNorth.paintCell(this.pattern[this.steps], this.x, this.y, 0, 3, painter);
				return;
			case 125: {
				int drawX = this.x;
				// During steps 0 to 2 and 11 to 13, x is nudged by TrigMath.randomNonZero(3) on
				// every draw.
				if (this.steps < 3 || this.steps > 10 && this.steps < 14) {
					drawX += TrigMath.randomNonZero(3);
				}
				this.imageNorth.paintCell(this.pattern[this.steps], drawX, this.y, 0, 33, painter);
				return;
			}
			case 126:
				// A stuckCount of 0 or 3 selects the even frame unusedLimit * 2, and any other
				// value selects the following odd frame.
				if (this.stuckCount != 0 && this.stuckCount != 3) {
					this.imageNorth.paint((this.unusedLimit << 1) + 1, this.x / 100, this.y / 100, this.facing, 3,
							painter);
				} else {
					this.imageNorth.paint(this.unusedLimit << 1, this.x / 100, this.y / 100, this.facing, 3, painter);
				}
				// The overlay at (turnCount, lastTurn) appears only when unusedLimit is 1.
				if (this.unusedLimit == 1) {
					this.imageEast.paint(this.unusedLimit / 2 % this.imageEast.frames, this.turnCount, this.lastTurn,
							this.facing, 3, painter);
				}
				for (int i = 0; i < this.bullets.size(); i++) {
					Bullet bullet;
					// Bullets with lifetime 0 animate from imageEast, and those with lifetime 1
					// show imageSouth frame 0. Other lifetimes draw nothing.
					if ((bullet = (Bullet) this.bullets.get(i)).lifetime == 0) {
						this.imageEast.paint(bullet.ticks / 2 % this.imageEast.frames, bullet.positionX,
								bullet.positionY, this.facing, 3, painter);
					}
					if (bullet.lifetime == 1) {
						this.imageSouth.paint(0, bullet.positionX, bullet.positionY, this.facing, 3, painter);
					}
				}
				return;
			case 127: {
				int drawY = this.y;
				// The lift for this step raises the drawing point. Past the end of heights, no
				// lift is applied.
				if (this.steps < this.heights.length) {
					drawY -= this.heights[this.steps];
				}
				// variant % 10 of 4, 5, 6, 8 or 9 alternates two cells every three steps. A
				// negative variant gives a negative remainder and takes the static cell.
				if (this.variant % 10 > 3 && this.variant % 10 != 7) {
					this.imageNorth.paintCell((this.unusedLimit << 1) + this.steps / 3 % 2, this.x, drawY, 0, 3,
							painter);
					return;
				}
				this.imageNorth.paintCell(this.unusedLimit << 1, this.x, drawY, 0, 3, painter);
				return;
			}
			case 128:
				this.imageNorth.paint(this.unusedLimit << 1, this.x / 100, this.y / 100, this.facing, 3, painter);
				return;
			case 130:
				if (this.target3 != null) {
					// Drawing is skipped entirely without a target. Positions are offsets from
					// target3.
					for (int i = 0; i < this.bullets.size(); i++) {
						MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
						this.imageNorth.paintCell(movingSprite.fadeLimit, this.target3.posX + movingSprite.posX,
								this.target3.posY + movingSprite.posY, 0, 33, painter);
					}
					return;
				}
				break;
			case 131:
				if (this.target3 != null) {
					// The cell starts at 3 and advances every two steps, wrapping by the column
					// count, 4 units below the target.
					this.imageNorth.paintCell(3 + this.steps / 2 % this.imageNorth.columns, this.target3.posX,
							this.target3.posY + 4, 0, 33, painter);
					return;
				}
				break;
			case 132:
				// Variant 1 shows one of three cells chosen by TrigMath.randomBelow(3). Other
				// variants count down cells 3 - steps within their row.
				if (this.variant == 1) {
					this.imageNorth.paintCell(this.variant * this.imageNorth.columns + TrigMath.randomBelow(3), this.x,
							this.y, 0, 3, painter);
					return;
				}
				this.imageNorth.paintCell(this.variant * this.imageNorth.columns + (3 - this.steps), this.x, this.y, 0,
						3, painter);
				return;
			case 133: {
				int frame = 1;
				// Frame 1 is shown from step 2 up to maxSteps - 3, and frame 0 before and after
				// that range.
				if (this.steps < 2 || this.steps > this.maxSteps - 3) {
					frame = 0;
				}
				this.imageNorth.paint(frame, this.x, this.y, 0, 3, painter);
				return;
			}
			case 134:
				// In the same middle range, an imageEast cell from row variant is added at a fixed
				// offset of 38 left and 40 up.
				if (this.steps >= 2 && this.steps <= this.maxSteps - 3) {
					this.imageNorth.paint(1, this.x, this.y, 0, 3, painter);
					this.imageEast.paintCell(this.variant * this.imageEast.columns + TrigMath.randomBelow(3),
							this.x - 38, this.y - 40, 0, 0, painter);
					return;
				}
				this.imageNorth.paint(0, this.x, this.y, 0, 3, painter);
				return;
			case 136:
				if (this.steps < this.frameGroups.length) {
					// Paints every cell listed in frameGroups[steps] on top of each other at one
					// point.
					for (int i = 0; i < this.frameGroups[this.steps].length; i++) {
						this.imageNorth.paintCell(this.frameGroups[this.steps][i], this.x, this.y, 0, 3, painter);
					}
					return;
				}
				break;
			case 137:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					this.imageNorth.paint(movingSprite.frameCount / 4 % this.imageNorth.frames, movingSprite.posX,
							movingSprite.posY, this.facing, 33, painter);
				}
				return;
			case 138:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					// Cell = fadeLimit * 4 + frameCount % frames. This assumes each group of four
					// cells lines up with the strip length.
					this.imageNorth.paintCell(
							(movingSprite.fadeLimit << 2) + movingSprite.frameCount % this.imageNorth.frames,
							movingSprite.posX, movingSprite.posY, this.facing, 3, painter);
				}
				return;
			case 139:
				// A negative entry hides the effect for that step.
				if (this.pattern[this.steps] >= 0) {
					this.imageNorth.paintCell(this.pattern[this.steps], this.x, this.y, 0, 33, painter);
					return;
				}
				break;
			case 140:
			case 167: {
				// start at a random element and wrap around to the first one
				int startOffset = TrigMath.randomBelow(2);
				for (int n = 0; n < this.bullets.size(); n++) {
					int index;
					if ((index = n + startOffset) >= this.bullets.size()) {
						index = 0;
					}
					MovingSprite movingSprite;
					if ((movingSprite = (MovingSprite) this.bullets.get(index)).fadeLimit == 1) {
						// In the last step before maxSteps, and after it, cell 3 is fixed. Before
						// that, one of the random cells from TrigMath.randomBelow(3) is written
						// into unusedLimit.
						if (this.steps > this.maxSteps - 2) {
							this.unusedLimit = 3;
						} else {
							this.unusedLimit = TrigMath.randomBelow(3);
						}
						// Elements with a fadeLimit of 1 are drawn only for type 140, so type 167
						// shows only its other elements.
						if (this.tickCount == 140) {
							this.imageNorth.paintCell(this.unusedLimit, movingSprite.posX, movingSprite.posY, 0, 33,
									painter);
						}
					} else {
						if (this.steps > this.maxSteps - 2) {
							this.unusedLimit = 3;
						} else {
							this.unusedLimit = TrigMath.randomBelow(3);
						}
						int offsetX = 0;
						int offsetY = 0;
						// Type 167 moves those elements 10 units down and 10 units toward the
						// facing: right for facing 0, left for facing 2.
						if (this.tickCount == 167) {
							if (this.facing == 0) {
								offsetX = 10;
							} else if (this.facing == 2) {
								offsetX = -10;
							}
							offsetY = 10;
						}
						this.imageEast.paintCell(this.unusedLimit, movingSprite.posX + offsetX,
								movingSprite.posY + offsetY, 0, 33, painter);
					}
				}
				return;
			}
			case 141:
				// Phases 2 and 3 of the four-step cycle use paintCell, and phases 0 and 1 use
				// paintAlternate.
				if (this.steps / this.speedScale % 4 > 1) {
					this.imageNorth.paintCell(this.steps / this.speedScale % 4, this.x, this.y, this.facing, 33,
							painter);
					return;
				}
				this.imageNorth.paintAlternate(this.steps / this.speedScale % 4, this.x, this.y, this.facing, 33,
						painter);
				return;
			case 142:
				if (this.steps < this.pattern.length && this.imageNorth.getImage() != null) {
					// An entry of 4 copies only the lower half of its column. For example, with a
					// frameHeight of 21, the source y is 21 - 10 = 11 and the height is 10.
					if (this.pattern[this.steps] == 4) {
						painter.drawRegion(this.imageNorth.getImage(),
								this.pattern[this.steps] * this.imageNorth.frameWidth,
								this.imageNorth.frameHeight - this.imageNorth.frameHeight / 2,
								this.imageNorth.frameWidth, this.imageNorth.frameHeight / 2, 0, this.x, this.y, 33);
						return;
					}
					painter.drawRegion(this.imageNorth.getImage(), this.pattern[this.steps] * this.imageNorth.frameWidth,
							0, this.imageNorth.frameWidth, this.imageNorth.frameHeight, 0, this.x, this.y, 33);
					return;
				}
				break;
			case 146:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					// Positions are in thousandths. The frame cycles through 3, 4 and 5.
					this.imageNorth.paint(3 + movingSprite.frameCount % 3, movingSprite.posX / 1000,
							movingSprite.posY / 1000, this.facing, 3, painter);
				}
				return;
			case 147:
				drawItems(painter);
				return;
			case 148:
				this.imageNorth.paintCell(0, this.x, this.y, 0, 3, painter);
				return;
			case 149:
				this.imageNorth.paintCell(this.steps / this.speedScale % this.imageNorth.frames, this.x, this.y,
						this.facing, 33, painter);
				return;
			case 151:
				this.imageNorth.paintCell(
						this.variant * this.imageNorth.columns + this.steps / this.speedScale % this.imageNorth.columns,
						this.x, this.y, this.facing, 3, painter);
				return;
			case 152:
				// pattern is read cyclically, so it never runs out. Negative entries hide the
				// effect for those steps.
				if (this.pattern[this.steps % this.pattern.length] >= 0) {
					this.imageNorth.paint(this.pattern[this.steps % this.pattern.length], this.x, this.y, this.facing,
							33, painter);
					return;
				}
				break;
			case 153:
				this.imageNorth.paint(this.unusedLimit, this.x, this.y, 0, 33, painter);
				this.imageEast.paint(TrigMath.randomBelow(4), this.x, this.y - 4, 0, 33, painter);
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					// Each bullet is drawn on a draw-by-draw chance from TrigMath.randomBelow(2),
					// with a random cell from its fadeLimit group of four.
					if (TrigMath.randomBelow(2) == 0) {
						this.imageSouth.paintCell(TrigMath.randomBelow(4) + (movingSprite.fadeLimit << 2),
								movingSprite.posX, movingSprite.posY, this.facing, 3, painter);
					}
				}
				return;
			case 154:
				// The colour cycles by step. An empty colors array throws here.
				painter.setColor(this.colors[this.steps % this.colors.length]);
				// connects each element to the next one, the last one back to the first
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite current = (MovingSprite) this.bullets.get(i);
					MovingSprite next;
					if (i < this.bullets.size() - 1) {
						next = (MovingSprite) this.bullets.get(i + 1);
					} else {
						// A single element draws a zero-length line to itself, and an empty list
						// draws nothing.
						next = (MovingSprite) this.bullets.get(0);
					}
					painter.drawLine(current.posX, current.posY, next.posX, next.posY);
				}
				return;
			case 155:
				painter.setColor(this.colors[this.steps % this.colors.length]);
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					// Cell = frameCount % 9 + steps % frames, so each bullet's cell is offset by
					// its own frameCount.
					this.imageNorth.paintCell(movingSprite.frameCount % 9 + this.steps % this.imageNorth.frames,
							movingSprite.posX, movingSprite.posY, 0, 3, painter);
				}
				return;
			case 156:
				// The frame is GameCanvas.worldType, and the draw point is lowered by lastTurn.
				this.imageNorth.paint(GameCanvas.worldType, this.x, this.y + this.lastTurn, this.facing, 33, painter);
				return;
			case 157:
				// Steps 0 to 9 cycle cells 0 to 2 every two steps. From step 10, the cell advances
				// from 3 every two steps with no wrap.
				if (this.steps >= 10) {
					this.imageNorth.paintCell(3 + (this.steps - 10) / 2, this.x, this.y, this.facing, 33, painter);
					return;
				}
				this.imageNorth.paintCell(this.steps / 2 % 3, this.x, this.y, this.facing, 33, painter);
				return;
			case 158:
				if (this.steps < 35) {
					// Both side parts are placed from turnCount, moved by multiples of active (3
					// and 13). The imageWest part rises one unit every eight steps and stops at
					// step 30.
					this.imageEast.paint(0, this.turnCount - this.active * 3, this.lastTurn + 12, this.facing, 33,
							painter);
				}
				this.imageNorth.paint(this.steps / 3 % this.imageNorth.frames, this.x, this.y + 5, this.facing, 33,
						painter);
				if (this.steps < 30) {
					this.imageWest.paint(TrigMath.randomBelow(4), this.turnCount - this.active * 13,
							this.lastTurn + 6 - this.steps / 8, this.facing, 3, painter);
				}
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					if (TrigMath.randomBelow(2) == 0) {
						this.imageSouth.paintCell(TrigMath.randomBelow(4) + (movingSprite.fadeLimit << 2),
								movingSprite.posX, movingSprite.posY, this.facing, 3, painter);
					}
				}
				return;
			case 160:
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite;
					// Selected bullets are hidden. spriteFrame is the transform, and the row comes
					// from variant.
					if (!(movingSprite = (MovingSprite) this.bullets.get(i)).selected) {
						this.imageNorth.paintCell(this.variant * this.imageNorth.columns + movingSprite.fadeLimit,
								movingSprite.posX, movingSprite.posY, movingSprite.spriteFrame, 3, painter);
					}
				}
				return;
			case 161:
				// Three phases. The static cell unusedLimit is shown until step 20 - frameOffset.
				// After that, frameGroups[sequenceIndex] plays for sequenceLength steps, then
				// nothing is shown. For example, with a frameOffset of 5 the sequence starts at
				// step 15, and step 17 reads index 2.
				if (this.steps < 20 - this.frameOffset) {
					this.imageNorth.paintCell(this.variant * this.imageNorth.columns + this.unusedLimit, this.x, this.y,
							0, 3, painter);
				} else if (this.steps < 20 + this.sequenceLength - this.frameOffset) {
					this.imageEast.paintCell(this.variant * this.imageEast.columns
							+ this.frameGroups[this.sequenceIndex][this.steps - (20 - this.frameOffset)], this.x,
							this.y, 0, 3, painter);
				}
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite = (MovingSprite) this.bullets.get(i);
					// Bullet positions here are in hundredths.
					this.imageNorth.paintCell(this.variant * this.imageNorth.columns + movingSprite.fadeLimit,
							movingSprite.posX / 100, movingSprite.posY / 100, 0, 3, painter);
				}
				return;
			case 162:
				// The body appears only between steps 116 and 164.
				if (this.steps > 115 && this.steps < 165) {
					this.imageNorth.paint(this.steps / 3 % this.imageNorth.columns, this.x / 100, this.y / 100,
							this.facing, 3, painter);
				}
				// The imageEast region grows 15 units per step from a height of 30 at step 20 to
				// 90 at step 24, then stays at 90.
				if (this.steps >= 20 && this.steps < 25) {
					if (this.imageEast.getImage() != null) {
						painter.drawRegion(this.imageEast.getImage(), 0, 0, this.imageEast.frameWidth,
								30 + (this.steps - 20) * 15, 0, this.turnCount, this.lastTurn, 33);
					}
				} else if (this.steps >= 25 && this.imageEast.getImage() != null) {
					painter.drawRegion(this.imageEast.getImage(), 0, 0, this.imageEast.frameWidth, 90, 0,
							this.turnCount, this.lastTurn, 33);
				}
				this.imageSouth.paint(this.steps / 3 % this.imageSouth.columns, this.turnCount, this.lastTurn + 5,
						this.facing, 33, painter);
				if (this.steps < 60) {
					// Until step 60, imageWest is drawn at x shifted by TrigMath.randomNonZero(2)
					// on each draw.
					this.imageWest.paint(0, this.x + TrigMath.randomNonZero(2), this.y, this.facing, 3, painter);
					return;
				}
				break;
			case 163:
				this.imageNorth.paint(this.steps / 3 % this.imageNorth.columns, this.turnCount, this.lastTurn - 6,
						this.facing, 33, painter);
				return;
			case 164:
				return;
			case 165:
				// pauseTicks serves as the frame, centred vertically on previousTarget.
				this.imageNorth.paint(this.pauseTicks, this.previousTarget.posX,
						this.previousTarget.posY - this.previousTarget.height / 2, 0, 3, painter);
				return;
			case 166:
				return;
			case 168:
				if (this.steps < 10) {
					this.imageNorth.paint(this.steps / 2, this.x, this.y, this.facing, 3, painter);
				}
				for (int i = 0; i < this.bullets.size(); i++) {
					MovingSprite movingSprite;
					if ((movingSprite = (MovingSprite) this.bullets.get(i)).fadeLimit < 2) {
						this.imageEast.paintCell(movingSprite.maxHitPoints * this.imageEast.columns
								+ movingSprite.frameCount / 2 % this.imageEast.columns, movingSprite.posX,
								movingSprite.posY, 0, 3, painter);
					} else {
						this.imageSouth.paintCell(movingSprite.maxHitPoints * this.imageSouth.columns
								+ movingSprite.frameCount / 2 % this.imageSouth.columns, movingSprite.posX,
								movingSprite.posY, 0, 3, painter);
					}
				}
				return;
			case 169:
				if (this.steps < 10) {
					this.imageNorth.paint(this.steps / 2, this.x, this.y, this.facing, 3, painter);
					return;
				}
				break;
			case 172:
				this.imageNorth.paintCell(this.steps / 3, this.x, this.y, 0, 33, painter);
				return;
			case 173:
				this.imageNorth.paint(this.steps / 2, this.x, this.y, this.facing, 3, painter);
				return;
			case 174:
				// Follows previousTarget instead of the effect's own position.
				this.imageNorth.paint(this.steps / 2 % this.imageNorth.frames, this.previousTarget.posX,
						this.previousTarget.posY, 0, 33, painter);
				return;
			case 175:
				// imageWest and imageSouth take a transform of 0 or 2 from TrigMath.randomBelow on
				// each draw. imageWest sits 83 units below y.
				this.imageWest.paint(this.steps / 2 % this.imageWest.frames, this.x, this.y + 73 + 10,
						TrigMath.randomBelow(2) << 1, 33, painter);
				this.imageSouth.paint(0, this.x, this.y, TrigMath.randomBelow(2) << 1, 17, painter);
				if (this.steps % 2 == 0) {
					this.imageEast.paint(0, this.x, this.y + 12, this.facing, 3, painter);
				}
				this.imageNorth.paint(3, this.x, this.y, this.facing, 3, painter);
				return;
			case 176:
				this.imageNorth.paint(this.steps, this.x, this.y, this.facing, 3, painter);
				return;
			case 177:
				// Same blinking rule as case 79.
				if (this.steps <= 6 && this.steps % 2 != 0) {
					break;
				}
				this.imageNorth.paint(this.unusedLimit, this.x, this.y, 0, 3, painter);
				return;
			case 178:
				// After step 15, imageNorth is drawn 50 units above the point (minY, maxX), where
				// imageSouth frame 0 is always drawn.
				if (this.steps > 15) {
					this.imageNorth.paint(this.steps % this.imageNorth.frames, this.minY, this.maxX - 50, 0, 3,
							painter);
				}
				this.imageSouth.paint(0, this.minY, this.maxX, 0, 3, painter);
				this.imageEast.paint(this.steps % this.imageEast.frames, this.x, this.y, 0, 3, painter);
				return;
			default:
				return;
			}
		} catch (Exception ex) {
			new StringBuffer("loi End typeeff=").append(this.tickCount);
			// The stack trace goes to standard error, and the method then returns normally with
			// this frame's drawing cut short.
			ex.printStackTrace();
		}
	}
}
