/*
 * Shows a centered 220x200 popup that draws a table of item slots and sends one of two choices
 * tagged with the current mode. Each slot has its own sprite, frame count, offset and required
 * amount. init must run first: it stores the slot table, sizes the per-slot counts and lays out
 * the buttons. applyCounts fills those counts from id/amount lists and turns on the animating
 * state once no slot is below its requirement. While animating, clearState spawns and advances
 * particles, and drawOverlay draws them along with the slots shown only in that state.
 */
package game14;

public final class BoardScreen extends MessageBox {
	/**
	 * Mode that gets the plain framed panel; any other mode gets the tiled frame. resetState sets
	 * it back to 4 and clears sets it to 0.
	 */
	private static byte defaultMode = 4;

	private byte mode = 0;
	/**
	 * Rows are indexed by slot. Column 0 is the sprite id and 1 the vertical frame count. Columns
	 * 2 and 3 are the offset from the popup center and 4 the anchor. Column 5 is the required
	 * amount; a negative value means the slot is drawn only while animating. Columns 6 and 7 are
	 * the offset of the count text.
	 */
	private short[][] slots;
	/**
	 * Amount held per slot, parallel to slots; applyCounts caps each entry at the slot's column 5.
	 */
	private byte[] counts;
	private Button prevButton;
	private Button nextButton;
	/**
	 * Set by applyCounts when no slot is below its requirement; init and an empty id list clear
	 * it.
	 */
	private boolean animating = false;
	private ObjectList particles;

	static {
		Static.regClass(5);
		cinitclone();
	}

	public static void resetState() {
		defaultMode = 4;
	}

	public static void cinitclone() {
		Loader.add(95);
		resetState();
	}

	public BoardScreen() {
		this.particles = new ObjectList();
	}

	public BoardScreen(byte mode) {
		this.particles = new ObjectList();
		this.mode = mode;
	}

	public final void init(short[][] slotData) {
		this.width = 220;
		this.height = 200;
		this.x = GameLoopCanvas.centerX - this.width / 2;
		this.y = GameLoopCanvas.centerY - this.height / 2;
		this.slots = slotData;
		// Children are cleared so repeated init calls do not stack buttons from an earlier layout.
		this.children.removeAll();
		this.counts = new byte[this.slots.length];
		this.prevButton = new Button(TextResources.Decoration, 0, this);
		this.nextButton = new Button(TextResources.ExchangeGift, 1, this);
		this.closeButton = new Button(TextResources.Close, -1, this);
		// On touch screens close sits at the top-right corner, next at the bottom-left of the
		// screen and prev at the bottom-right. Otherwise the buttons map to the left, center and
		// right soft keys.
		if (GameCanvas.touchScreen) {
			this.closeButton.setLayout(this.x + this.width - 13, this.y + 11, InfoPanel.buttonA, "");
			this.children.add(this.closeButton);
			if (this.nextButton != null) {
				this.nextButton.setLayout(GameCanvas.rowHeight - 3,
						GameLoopCanvas.screenHeight - Button.defaultHeight / 2 + 2, (Button) null, this.nextButton.label);
				this.children.add(this.nextButton);
			}

			if (this.prevButton != null) {
				this.prevButton.setLayout(GameLoopCanvas.screenWidth - GameCanvas.rowHeight + 3,
						GameLoopCanvas.screenHeight - Button.defaultHeight / 2 + 2, (Button) null, this.prevButton.label);
				this.children.add(this.prevButton);
			}

			this.primaryButton = this.closeButton;
			this.rightTouchButton = this.nextButton;
			this.leftTouchButton = this.prevButton;
		} else {
			this.leftButton = this.prevButton;
			this.rightButton = this.closeButton;
			this.centerButton = this.nextButton;
		}

		// Particles from an earlier completion are dropped and animation stops, so a reused popup
		// stays static until applyCounts says otherwise.
		this.particles.removeAll();
		this.animating = false;
	}

	/**
	 * Id -1 closes the popup. Ids 0 and 1 send the current mode with 0 or 1 as the second byte and
	 * leave the popup open.
	 */
	public final void onPress(int id, int value) {
		switch (id) {
			case -1: {
				GameCanvas.closePopups();
				return;
			}
			case 0: {
				PacketSender2.getInstance().sendTwoBytesD(this.mode, (byte) 0);
				return;
			}
			case 1: {
				PacketSender2.getInstance().sendTwoBytesD(this.mode, (byte) 1);
				return;
			}
			default: {
				return;
			}
		}
	}

	public final void drawOverlay(Painter g) {
		GameCanvas.applyCamera(g);
		int centerY = this.y + this.height / 2;
		int centerX = this.x + this.width / 2;
		// Non-default modes build the frame from 25 px edge pieces, then a 36 px tile fill clipped
		// 20 px inside, then an inner ring of 40 px pieces inset by 25 px. At 220x200 the outer
		// right and bottom pieces sit at 195 and 175, and the inner ring's at 155 and 135.
		if (this.mode != defaultMode) {
			int top = this.y;
			g.translate(this.x, top);
			int frameWidth;
			int edgeRight;
			int edgeBottom;
			edgeRight = (frameWidth = this.width) - 25;
			edgeBottom = this.height - 25;

			int pos;
			// Edge pieces stop before the corner position, landing at 25, 50, ..., 175 for width
			// 220. The corners drawn below cover the ends.
			for (pos = 25; pos < edgeRight; pos += 25) {
				g.drawImage(WidgetRenderer.spriteArray127[6], pos, edgeBottom, 0);
				g.drawImage(WidgetRenderer.spriteArray127[1], pos, 0, 0);
			}

			for (pos = 25; pos < edgeBottom; pos += 25) {
				g.drawImage(WidgetRenderer.spriteArray127[3], 0, pos, 0);
				g.drawImage(WidgetRenderer.spriteArray127[4], edgeRight, pos, 0);
			}

			g.drawImage(WidgetRenderer.spriteArray127[7], edgeRight, edgeBottom, 0);
			g.drawImage(WidgetRenderer.spriteArray127[5], 0, edgeBottom, 0);
			g.drawImage(WidgetRenderer.spriteArray127[2], edgeRight, 0, 0);
			g.drawImage(WidgetRenderer.spriteArray127[0], 0, 0, 0);
			int innerRight = frameWidth - 20;
			int innerBottom = this.height - 20;
			// The clip keeps the last partial 36 px tiles from spilling onto the frame.
			g.setClip(20, 20, innerRight - 20, innerBottom - 20);

			for (pos = 20; pos < innerBottom; pos += 36) {
				for (int tileX = 20; tileX < innerRight; tileX += 36) {
					g.drawImage(WidgetRenderer.spriteArray127[8], tileX, pos, 0);
				}
			}

			// The camera and panel offset are applied again, so the inner ring is drawn relative
			// to the panel like the outer frame.
			GameCanvas.applyCamera(g);
			g.translate(this.x, top);

			int decoRight = edgeRight - 40;
			int decoBottom = edgeBottom - 40;

			for (pos = 65; pos < decoRight; pos += 40) {
				g.drawImage(WidgetRenderer.spriteArray127[15], pos, decoBottom, 0);
				g.drawImage(WidgetRenderer.spriteArray127[10], pos, 25, 0);
			}

			for (pos = 65; pos < decoBottom; pos += 40) {
				g.drawImage(WidgetRenderer.spriteArray127[12], 25, pos, 0);
				g.drawImage(WidgetRenderer.spriteArray127[13], decoRight, pos, 0);
			}

			g.drawImage(WidgetRenderer.spriteArray127[16], decoRight, decoBottom, 0);
			g.drawImage(WidgetRenderer.spriteArray127[14], 25, decoBottom, 0);
			g.drawImage(WidgetRenderer.spriteArray127[11], decoRight, 25, 0);
			g.drawImage(WidgetRenderer.spriteArray127[9], 25, 25, 0);
			g.translate(-this.x, -top);
		} else {
			drawFramedPanel(g, this.x, this.y, this.width, this.height);
		}

		int i;
		if (this.animating) {
			for (i = 0; i < this.particles.size(); ++i) {
				((BossPatternController) this.particles.get(i)).draw(g);
			}
		}

		// Slots draw from last to first, so earlier rows end up on top where they overlap.
		for (i = this.slots.length - 1; i >= 0; --i) {
			SpriteFrame sprite;
			int frameHeight;
			if ((sprite = SpriteLoader.getSprite((short) this.slots[i][0], SpriteLoader.itemSprites, (short) 9000))
					!= null) {
				if (sprite.image != null) {
					// While animating, only slots with a negative requirement are drawn, cycling
					// frames with the tick. When static, only slots with a requirement of zero or
					// more are drawn.
					if (this.animating && this.slots[i][5] < 0) {
						// Frames are stacked vertically in the sheet: 4 frames on a 120 px sheet
						// are 30 px each, and tick 6 selects frame 2 at y 60.
						frameHeight = sprite.frameHeight / this.slots[i][1];
						g.drawRegion(sprite.image, 0,
								GameCanvas.frameTick % this.slots[i][1] * frameHeight, sprite.frameWidth, frameHeight, 0,
								centerX + this.slots[i][2], centerY + this.slots[i][3], this.slots[i][4]);
					} else if (!this.animating && this.slots[i][5] >= 0) {
						// Sheets with more than two frames just loop; one- or two-frame sheets
						// show a fixed frame instead.
						if (this.slots[i][1] > 2) {
							frameHeight = sprite.frameHeight / this.slots[i][1];
							g.drawRegion(sprite.image, 0,
									GameCanvas.frameTick % this.slots[i][1] * frameHeight,
									sprite.frameWidth, frameHeight, 0, centerX + this.slots[i][2],
									centerY + this.slots[i][3], this.slots[i][4]);
						} else {
							frameHeight = sprite.frameHeight / this.slots[i][1];
							byte frameIndex = 0;
							// A two-frame sheet switches to its second frame once the slot's count
							// equals its requirement.
							if (this.slots[i][1] == 2 && this.counts[i] == this.slots[i][5]) {
								frameIndex = 1;
							}

							g.drawRegion(sprite.image, 0, frameIndex * frameHeight, sprite.frameWidth, frameHeight, 0,
									centerX + this.slots[i][2], centerY + this.slots[i][3], this.slots[i][4]);
							// The "count/required" text, such as "2/5", appears only for
							// requirements above one and disappears once the slot is full.
							if (this.slots[i][5] > 1) {
								if (this.counts[i] < this.slots[i][5]) {
									int textX = centerX + this.slots[i][2] + this.slots[i][6];
									int textY = centerY + this.slots[i][3] + this.slots[i][7];
									String countText = (new StringBuffer(String.valueOf(this.counts[i]))).append("/")
											.append(this.slots[i][5]).toString();
									Fonts.font.drawText(g, countText, textX, textY, 2);
								}
							}
						}
					}
				}
			}
		}

		SpriteFrame effect;
		// While animating, the two halves of the effect sheet alternate every two ticks and are
		// drawn at two fixed points either side of the center.
		if (this.animating
				&& (effect = SpriteLoader.getSprite((short) 192, SpriteLoader.effectSprites, (short) 24000)) != null
				&& effect.image != null) {
			int effectHeight = effect.frameHeight / 2;
			g.drawRegion(effect.image, 0, GameCanvas.frameTick / 2 % 2 * effectHeight, effect.frameWidth, effectHeight, 0,
					centerX - 71, centerY - 58, 3);
			g.drawRegion(effect.image, 0, GameCanvas.frameTick / 2 % 2 * effectHeight, effect.frameWidth, effectHeight, 0,
					centerX + 70, centerY - 58, 3);
		}

		GameCanvas.applyCamera(g);
		if (this.children != null) {
			for (i = 0; i < this.children.size(); ++i) {
				Button button;
				(button = (Button) this.children.get(i)).draw(g, button.x, button.y);
			}
		}
		super.drawChrome(g);
	}

	public final void clearState() {
		// The base update runs before any particle work.
		super.clearState();
		int count;
		// Every sixth frame while animating, a batch of particles spawns when randomBelow(5) is
		// above zero, 50 px inside each edge of the panel.
		if (this.animating && GameCanvas.frameCount % 6 == 0
				&& (count = TrigMath.randomBelow(5)) > 0) {
			for (int n = 0; n < count; ++n) {
				int particleX = TrigMath.randomRange(this.x + 50, this.x + this.width - 50);
				int particleY = TrigMath.randomRange(this.y + 50, this.y + this.height - 50);
				this.particles.add(new BossPatternController(particleX, particleY));
			}
		}

		// Each particle advances once per update. A blocked particle is removed and the index
		// stepped back, so the element shifted into its place is not skipped.
		for (int i = 0; i < this.particles.size(); ++i) {
			BossPatternController particle = (BossPatternController) this.particles.get(i);

			SteeringAgent agent = particle;
			particle.advance();
			if (agent.blocked) {
				this.particles.remove(agent);
				--i;
			}
		}
	}

	/**
	 * For each id, the amount is spread over matching slots in table order, each taking at most
	 * its requirement. For example, amount 4 over two matching slots needing 3 and 2 gives counts
	 * 3 and 1. The amounts array is decremented in place, and slots matching no id keep their
	 * earlier count.
	 */
	public final void applyCounts(short[] ids, byte[] amounts) {
		int slot;
		if (ids.length == 0) {
			this.animating = false;
		} else {
			for (int i = 0; i < ids.length; ++i) {
				for (slot = 0; slot < this.slots.length; ++slot) {
					if (this.slots[slot][0] == ids[i]) {
						if (amounts[i] > this.slots[slot][5]) {
							this.counts[slot] = (byte) this.slots[slot][5];
						} else {
							this.counts[slot] = amounts[i];
						}

						// What is left for later slots with the same id; the search for this id
						// ends when it reaches zero.
						amounts[i] = (byte) (amounts[i] - this.counts[slot]);
						if (amounts[i] == 0) {
							break;
						}
					}
				}
			}

			// In the example above the second slot, at 1 of 2, keeps animation off.
			boolean complete = true;

			for (slot = 0; slot < this.slots.length; ++slot) {
				if (this.counts[slot] < this.slots[slot][5]) {
					complete = false;
					break;
				}
			}

			this.animating = complete;
		}
	}

	public static void clears() {
		defaultMode = 0;
	}
}
