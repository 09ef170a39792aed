/*
 * Shows a centred board of item slots, tracks how many of each required item the player holds, and
 * switches into an effects mode once every slot is filled. setSlots must run first: it sizes the
 * dialog, stores the slot table, zeroes the counts and builds the three buttons. applyDrops then
 * writes the counts and sets effectsOn. reset spawns and advances particles each tick, and
 * drawWidgets paints the frame, slots, particles and buttons from that shared state. Button
 * presses come back through onDrag, which sends the board type and the chosen button index to the
 * server.
 */
package game24;

public final class ItemBoardScreen extends Dialog {
	
	/**
	 * Board type drawn with drawBackdrop instead of the tiled frame, shared by all instances;
	 * resetBoard sets it to 4 and clears sets it to 0.
	 */
	private static byte currentBoard;
	private byte boardType;
	/**
	 * One row per slot: [0] sprite id, [1] frame count, [2] and [3] offset from the dialog centre,
	 * [4] anchor, [5] required count (negative means the slot appears only in effects mode), [6]
	 * and [7] offset of the count text.
	 */
	private short[][] slotDefs;
	private byte[] slotCounts;
	private ActionButton prevButton;
	private ActionButton nextButton;
	private boolean effectsOn;
	private ObjectList particles;
	
	static {
		Static.regClass(5);
		cinitclone();
	}
	
	public static void resetBoard() {
		ItemBoardScreen.currentBoard = 4;
	}
	
	public static void cinitclone() {
		IntegerRegistry.register(95);
		ItemBoardScreen.resetBoard();
	}
	
	public ItemBoardScreen() {
		this.boardType = 0;
		this.effectsOn = false;
		this.particles = new ObjectList();
	}

	public ItemBoardScreen(byte b) {
		this.boardType = 0;
		this.effectsOn = false;
		this.particles = new ObjectList();
		this.boardType = b;
	}

	/**
	 * Must run before drawWidgets or applyDrops, since both index slotDefs and slotCounts without
	 * a null check.
	 */
	public final void setSlots(short[][] dropDefs) {
		
		super.width = 220;
		super.height = 200;

		super.x = GameScreen.centerX - super.width / 2;
		super.y = GameScreen.centerY - super.height / 2;
		
		this.slotDefs = dropDefs;
		super.items.clear();	
		// A fresh zeroed array, so counts from an earlier board never carry over.
		this.slotCounts = new byte[this.slotDefs.length];
		
		this.prevButton = new ActionButton(
			GameTexts.decorationLabel, 0, this);

		this.nextButton = new ActionButton(
			GameTexts.exchangeGiftLabel, 1, this);

		super.closeButton = new ActionButton(
			GameTexts.closeLabel, -1, this);
		
		// In compact layout the buttons go into items and this dialog draws them; otherwise they
		// are only assigned to the frame's soft-key slots.
		if (Game.compactLayout) {

			super.closeButton.setLabel(
				super.x + super.width - 13,
				super.y + 11,
				Skins.skinLeft,
				"");

			super.items.add(super.closeButton);

			if (this.nextButton != null) {

				this.nextButton.setLabel(
					Game.sideButtonOffset - 3,
					GameScreen.screenHeight - ActionButton.defaultHeight / 2 + 2,
					null,
					this.nextButton.label);

				super.items.add(this.nextButton);
			}
		
			if (this.prevButton != null) {

				this.prevButton.setLabel(
					GameScreen.screenWidth - Game.sideButtonOffset + 3,
					GameScreen.screenHeight - ActionButton.defaultHeight / 2 + 2,
					null,
					this.prevButton.label);

				super.items.add(this.prevButton);
			}
		
			super.defaultButton = super.closeButton;
			super.sideRightButton = this.nextButton;
			super.sideLeftButton = this.prevButton;
		} else {
			super.leftButton = this.prevButton;
			super.rightButton = this.nextButton;
			super.centerButton = super.closeButton;
		}

		// A reopened board starts in normal mode until applyDrops reports completion again.
		this.particles.clear();
		this.effectsOn = false;
	}

	public final void onDrag(int winW, int winH) {
		
		switch (winW) {

			case -1:
				Game.popScreen();
				break;
			
			case 0:
				// winW is the button's action id (-1, 0 or 1 from setSlots); the server gets the
				// board type plus 0 for prevButton or 1 for nextButton.
				MessageSender.getInstance().sendBytePair4(this.boardType, (byte) 0);
				break;
			
			case 1:
				MessageSender.getInstance().sendBytePair4(this.boardType, (byte) 1);
				break;
			
		}

	}

	public final void drawWidgets(Painter screenPainter) {
		
		Game.prepareCanvas(screenPainter);
		int midY = super.y + super.height / 2;
		int midX = super.x + super.width / 2;
		int frameH;
		
		// Any board type other than currentBoard gets the tiled frame: 25-pixel edge tiles and
		// four corners, a 36-pixel fill clipped inside a 20-pixel margin, then an inner border of
		// 40-pixel tiles inset 25 pixels.
		if (this.boardType != ItemBoardScreen.currentBoard) {

			int screenX = super.x;
			int topY = super.y;
			int boardW = super.width;
			int boardH = super.height;

			// tiled outer border and background
			screenPainter.translate(screenX, topY);
			int edgeRight = boardW - 25;
			int edgeBottom = boardH - 25;

			for (int i = 25; i < edgeRight; i += 25) {
				screenPainter.drawImage(InterfaceDrawer.frameSprites[6], i, edgeBottom, 0);
				screenPainter.drawImage(InterfaceDrawer.frameSprites[1], i, 0, 0);
			}

			for (int i = 25; i < edgeBottom; i += 25) {
				screenPainter.drawImage(InterfaceDrawer.frameSprites[3], 0, i, 0);
				screenPainter.drawImage(InterfaceDrawer.frameSprites[4], edgeRight, i, 0);
			}	

			screenPainter.drawImage(InterfaceDrawer.frameSprites[7], edgeRight, edgeBottom, 0);
			screenPainter.drawImage(InterfaceDrawer.frameSprites[5], 0, edgeBottom, 0);
			screenPainter.drawImage(InterfaceDrawer.frameSprites[2], edgeRight, 0, 0);
			screenPainter.drawImage(InterfaceDrawer.frameSprites[0], 0, 0, 0);
			
			int clipW = boardW - 20;
			int clipH = boardH - 20;

			// For the 220 by 200 box this clips to 180 by 160 at 20,20, so the fill tiles stay
			// inside the border.
			screenPainter.setClip(20, 20, clipW - 20, clipH - 20);

			for (int i = 20; i < clipH; i += 36) {
				for (int j = 20; j < clipW; j += 36) {
					screenPainter.drawImage(InterfaceDrawer.frameSprites[8], j , i, 0);
				}
			}
			
			// inner border
			Game.prepareCanvas(screenPainter);
			screenPainter.translate(screenX, topY);
			int frameX = boardW - 25 - 40;
			int frameY = boardH - 25 - 40;
			for (int i = 65; i < frameX; i += 40) {
				screenPainter.drawImage(InterfaceDrawer.frameSprites[15],
						i,
						frameY,
						0);

				screenPainter.drawImage(InterfaceDrawer.frameSprites[10],
						i,
						25,
						0);
			}

			for (int i = 65; i < frameY; i += 40) {
				screenPainter.drawImage(InterfaceDrawer.frameSprites[12],
						25,
						i,
						0);

				screenPainter.drawImage(InterfaceDrawer.frameSprites[13],
						frameX,
						i,
						0);

			}
		
			screenPainter.drawImage(InterfaceDrawer.frameSprites[16], frameX, frameY, 0);
			screenPainter.drawImage(InterfaceDrawer.frameSprites[14], 25, frameY, 0);
			screenPainter.drawImage(InterfaceDrawer.frameSprites[11], frameX, 25, 0);
			screenPainter.drawImage(InterfaceDrawer.frameSprites[9], 25, 25, 0);
			screenPainter.translate(- screenX, - topY);
		}
		else {
			drawBackdrop(
				screenPainter,
				super.x,
				super.y,
				super.width,
				super.height);
		}

		if (this.effectsOn) {
			for (int i = 0; i < this.particles.size(); i ++) {
				((BossBehavior) this.particles.get(i)).draw(screenPainter);
			}
		}
	
		// Walking backwards paints slot 0 last, so earlier rows sit on top where slots overlap.
		for (int i = this.slotDefs.length - 1; i >= 0; i--) {

			SpriteFrame dropSprite = Sprites.getSprite(
				this.slotDefs[i][0],
				Sprites.itemSheet,
				(short) 9000);

			if (dropSprite == null || dropSprite.image == null) {
				continue;
			}

			// Effects mode draws only slots with a negative required count, normal mode only the
			// others, so each slot shows in exactly one mode. Frame count [1] must be positive or
			// the division throws.
			if (this.effectsOn && this.slotDefs[i][5] < 0) {
				
				frameH = dropSprite.height / this.slotDefs[i][1];

				// Animated strip: with 4 frames and animFrame 10 the row is 10 % 4 = 2, so the
				// source y is 2 * frameH.
				screenPainter.drawRegion(
					dropSprite.image,
					0,
					Game.animFrame % this.slotDefs[i][1] * frameH,
					dropSprite.width,
					frameH,
					0,
					midX + this.slotDefs[i][2],
					midY + this.slotDefs[i][3],
					this.slotDefs[i][4]);

			} else if (!this.effectsOn && this.slotDefs[i][5] >= 0) {
				// More than two frames is a plain animation; one or two frames is a static icon
				// whose second frame marks a filled slot.
				if (this.slotDefs[i][1] > 2) {
				
					frameH = dropSprite.height / this.slotDefs[i][1];

					screenPainter.drawRegion(
						dropSprite.image,
						0,
						Game.animFrame % this.slotDefs[i][1] * frameH,
						dropSprite.width,
						frameH,
						0,
						midX + this.slotDefs[i][2],
						midY + this.slotDefs[i][3],
						this.slotDefs[i][4]);

				}
				else {

					frameH = dropSprite.height / this.slotDefs[i][1];

					int countFrame = 0;

					// Example: 2 frames, required 3, count 3 shows frame 1; count 2 stays on frame
					// 0.
					if (this.slotDefs[i][1] == 2 && this.slotCounts[i] == this.slotDefs[i][5]) {
						countFrame = 1;
					}

					screenPainter.drawRegion(
						dropSprite.image,
						0,
						countFrame * frameH,
						dropSprite.width,
						frameH,
						0,
						midX + this.slotDefs[i][2],
						midY + this.slotDefs[i][3],
						this.slotDefs[i][4]);
					
					// Text such as 2/3 appears only while a slot needing more than one item is
					// still short.
					if (this.slotDefs[i][5] > 1 && this.slotCounts[i] < this.slotDefs[i][5]) {

						Fonts.regularFont.drawString(
							screenPainter,
							new StringBuffer(String.valueOf(this.slotCounts[i]))
								.append("/")
								.append(this.slotDefs[i][5])
								.toString(),
							midX + this.slotDefs[i][2] + this.slotDefs[i][6],
							midY + this.slotDefs[i][3] + this.slotDefs[i][7],

							2);
					}
				}
			}
		}

		SpriteFrame effectSprite;

		// The effect sprite holds two stacked frames that alternate every two animation ticks:
		// animFrame 5 gives 5 / 2 % 2 = 0, animFrame 6 gives 1. It is drawn on both sides of the
		// centre.
		if (this.effectsOn && (effectSprite = Sprites.getSprite((short) 192, Sprites.effectSheet, (short) 24000)) != null) {
			if (effectSprite.image != null) {
				frameH = effectSprite.height / 2;

				screenPainter.drawRegion(
					effectSprite.image,
					0,
					Game.animFrame / 2 % 2 * frameH,
					effectSprite.width,
					frameH,
					0,
					midX - 71,
					midY - 58,
					3);

				screenPainter.drawRegion(
					effectSprite.image,
					0,
					Game.animFrame / 2 % 2 * frameH,
					effectSprite.width,
					frameH,
					0,
					midX + 70,
					midY - 58,
					3);
			}
		}
		
		Game.prepareCanvas(screenPainter);

		if (super.items != null) {
			for (int i = 0; i < super.items.size(); i++) {

				ActionButton btn = (ActionButton) super.items.get(i);

				btn.draw(
					screenPainter,
					btn.posX,
					btn.posY);
			}
		}
	
		super.drawFrame(screenPainter);
	}

	public final void reset() {

		super.reset();

		// Every sixth tick in effects mode, adds MathUtil.randomBelow(5) particles at points kept
		// 50 pixels inside the dialog edges.
		if (this.effectsOn && Game.tickCounter % 6 == 0) {
			int count = MathUtil.randomBelow(5);
			
			for (int i = 0; i < count; i ++) {
				int px = MathUtil.randomRange(super.x + 50, super.x + super.width - 50);
				int py = MathUtil.randomRange(super.y + 50, super.y + super.height - 50);
				this.particles.add(new BossBehavior(px, py));
			}
		}
	
		for (int i = 0; i < this.particles.size(); i++) {

			BossBehavior particle = (BossBehavior) this.particles.get(i);

			particle.advance();

			// Removing shifts the next particle into index i, so i steps back to avoid skipping
			// it.
			if (particle.blocked) {
				this.particles.remove(particle);
				i--;
			}

		}

	}

	/**
	 * dropIds[i] pairs with dropAmounts[i], so dropAmounts must be at least as long as dropIds; it
	 * is changed in place. An empty report turns effects off and leaves counts as they were.
	 */
	public final void applyDrops(short[] dropIds, byte[] dropAmounts) {
	
		if (dropIds.length == 0) {
			this.effectsOn = false;
			return;
		}

		for (int i = 0; i < dropIds.length; i ++) {
			for (int j = 0; j < this.slotDefs.length; j ++) {
				
				// Several slots may share an item id; the amount is spread over them in slot
				// order. Example: amount 5 with matching slots needing 3 and 4 gives counts 3 and
				// 2.
				if (this.slotDefs[j][0] == dropIds[i]) {
					
					// Each count is overwritten, not added to, and capped at the slot's required
					// count.
					if (dropAmounts[i] > this.slotDefs[j][5]) {
						this.slotCounts[j] = (byte) this.slotDefs[j][5];
					}
					else {
						this.slotCounts[j] = dropAmounts[i];
					}

					dropAmounts[i] -= this.slotCounts[j];
					
					if (dropAmounts[i] == 0) {
						break;
					}

				}
			}
		}
	
		boolean complete = true;

		for (int i = 0; i < this.slotDefs.length; i++) {

			if (this.slotCounts[i] < this.slotDefs[i][5]) {
				complete = false;
				break;
			}
		}

		this.effectsOn = complete;
	}
	
	public static void clears() {
		ItemBoardScreen.currentBoard = 0;
	}
}
