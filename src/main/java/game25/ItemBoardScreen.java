/*
 * Shows a fixed-size board of item slots, each needing some count of an item, and lets the player
 * send one of two requests tagged with the board's kind. setSlots must run first: it stores the
 * slot table, centres the panel and builds the buttons. setCounts then fills per-slot counts and
 * sets allFull once every slot is met. allFull switches draw to a different set of slots plus a
 * blinking sprite pair, and makes onTick spawn particles.
 */
package game25;

public final class ItemBoardScreen extends Dialog {
	private short slots[][];
	private Widget prevButton;
	private Widget nextButton;
	private ObjectList particles;
	private boolean allFull;
	private byte slotCounts[];
	/**
	 * Sent as the first byte of both requests, and compared with lastKind to choose the frame
	 * style.
	 */
	private byte kind;
	/**
	 * The one kind drawn with the stock drawFrame; it is 4 after class init and 0 after clears.
	 */
	private static byte lastKind;

	static {
		Static.regClass(5);
		cinitclone();
	}

	public static void initStatics() {
		lastKind = 4;
	}

	public static void cinitclone() {
		IntRegistry.add(95);
		initStatics();
	}

	public ItemBoardScreen() {
		allFull = false;
		particles = new ObjectList();
		kind = 0;
	}

	public ItemBoardScreen(byte type) {
		allFull = false;
		particles = new ObjectList();
		kind = 0;
		kind = type;
	}

	/**
	 * Each slots row is read as: [0] image id, [1] frame count, [2] and [3] offsets from the panel
	 * centre, [4] the last drawRegion argument, [5] required count (negative means drawn only once
	 * all are met), [6] and [7] offsets of the count text. slotCounts is reallocated to zeros, so
	 * counts from an earlier setCounts are dropped.
	 */
	public final void setSlots(short mData[][]) {
		width = 220;
		height = 200;
		x = LoopCanvas.centerX - width / 2;
		y = LoopCanvas.centerY - height / 2;
		slots = mData;
		children.clear();
		slotCounts = new byte[slots.length];
		prevButton = new Widget(GameText.storeLabel, 0, this);
		nextButton = new Widget(GameText.exchangeLabel, 1, this);
		confirmButton = new Widget(GameText.closeLabel, -1, this);
		// With pointer input the close button sits at the panel's top-right, the type 1 button
		// near the screen's lower left and the type 0 button near its lower right; with keys all
		// three are bound to soft keys.
		if (GameMain.hasPointerEvents) {
			confirmButton.configure(x + width - 13, y + 11, GameAssets.normalFont, "");
			children.add(confirmButton);
			if (nextButton != null) {
				int tx = GameMain.sideMargin - 3;
				int ty = LoopCanvas.screenHeight - Widget.defaultHeight / 2 + 2;
				nextButton.configure(tx, ty, null, nextButton.text);
				children.add(nextButton);
			}
			if (prevButton != null) {
				int tx = LoopCanvas.screenWidth - GameMain.sideMargin + 3;
				int ty = LoopCanvas.screenHeight - Widget.defaultHeight / 2 + 2;
				prevButton.configure(tx, ty, null, prevButton.text);
				children.add(prevButton);
			}
			upperButton = confirmButton;
			topButton = nextButton;
			lowerButton = prevButton;
		} else {
			leftButton = prevButton;
			bottomButton = nextButton;
			rightButton = confirmButton;
		}
		particles.clear();
		allFull = false;
	}

	/**
	 * Types match the ids given in setSlots: -1 closes every dialog, 0 and 1 send kind with 0 or
	 * 1, and anything else does nothing.
	 */
	public final void onRelease(int btnType, int slotIdx) {
		switch (btnType) {
		case -1:
			GameMain.closeAllDialogs();
			break;
		default:
			break;
		case 0:
			PacketSender3.getInstance().sendByteByteD(kind, (byte) 0);
			break;
		case 1:
			PacketSender3.getInstance().sendByteByteD(kind, (byte) 1);
			break;
		}
	}

	public final void draw(Painter c) {
		GameMain.applyCameraOffset(c);
		int centerY = y + height / 2;
		int centerX = x + width / 2;
		// Any kind other than lastKind gets a hand-tiled frame: a 25 px outer border, a grid of 36
		// px background tiles clipped to the interior, then a 40 px inner border inset by 25. For
		// the 220x200 panel the outer right and bottom edges sit at 195 and 175.
		if (kind != lastKind) {
			int w1 = width;
			int h1 = height;
			int width = w1;
			int height = h1;
			Painter g = c;
			g.translate(x, y);
			int w = width - 25;
			int h = height - 25;
			for (int i = 25; i < w; i += 25) {
				g.drawSprite(InterfacePanel.frameTiles[6], i, h, 0);
				g.drawSprite(InterfacePanel.frameTiles[1], i, 0, 0);
			}

			for (int j = 25; j < h; j += 25) {
				g.drawSprite(InterfacePanel.frameTiles[3], 0, j, 0);
				g.drawSprite(InterfacePanel.frameTiles[4], w, j, 0);
			}

			g.drawSprite(InterfacePanel.frameTiles[7], w, h, 0);
			g.drawSprite(InterfacePanel.frameTiles[5], 0, h, 0);
			g.drawSprite(InterfacePanel.frameTiles[2], w, 0, 0);
			g.drawSprite(InterfacePanel.frameTiles[0], 0, 0, 0);
			w = width - 20;
			h = height - 20;
			g.setClip(20, 20, w - 20, h - 20);
			// These loop variables x and y shadow the fields only inside the loops; the inner
			// border below uses the fields again.
			for (int y = 20; y < h; y += 36) {
				for (int x = 20; x < w; x += 36) {
					g.drawSprite(InterfacePanel.frameTiles[8], x, y, 0);
				}
			}

			GameMain.applyCameraOffset(g);
			g.translate(x, y);
			w = width - 25 - 40;
			h = height - 25 - 40;
			for (int i = 65; i < w; i += 40) {
				g.drawSprite(InterfacePanel.frameTiles[15], i, h, 0);
				g.drawSprite(InterfacePanel.frameTiles[10], i, 25, 0);
			}

			for (int j = 65; j < h; j += 40) {
				g.drawSprite(InterfacePanel.frameTiles[12], 25, j, 0);
				g.drawSprite(InterfacePanel.frameTiles[13], w, j, 0);
			}

			g.drawSprite(InterfacePanel.frameTiles[16], w, h, 0);
			g.drawSprite(InterfacePanel.frameTiles[14], 25, h, 0);
			g.drawSprite(InterfacePanel.frameTiles[11], w, 25, 0);
			g.drawSprite(InterfacePanel.frameTiles[9], 25, 25, 0);
			g.translate(-x, -y);
			
		} else {
			drawFrame(c, x, y, width, height);
		}
		if (allFull) {
			for (int i = 0; i < particles.size(); i++) {
				BossController p = (BossController) particles.get(i);
				p.draw(c);
			}
		}
		// Slots are drawn from last to first. Once allFull, only slots with a negative requirement
		// are drawn, always animated; before that, only the others are drawn.
		for (int i = slots.length - 1; i >= 0; i--) {
			SpriteFrame img;
			if ((img = ImageCache.lookup(slots[i][0],
					ImageCache.SHEET_A, (short) 9000)) == null
					|| img.image == null)
				continue;
			if (allFull && slots[i][5] < 0) {
				// The image is split into equal vertical frames: a height of 90 with 3 frames
				// gives 30 px frames, and animFrame 7 picks 7 % 3 = 1, the strip at y 30.
				int spriteRows = img.height / slots[i][1];
				c.drawRegion(img.image, 0,
						GameMain.animFrame % slots[i][1] * spriteRows,
						img.width, spriteRows, 0, centerX + slots[i][2],
						centerY + slots[i][3], slots[i][4]);
				continue;
			}
			if (allFull || slots[i][5] < 0)
				continue;
			if (slots[i][1] > 2) {
				int spriteRows = img.height / slots[i][1];
				c.drawRegion(img.image, 0,
						GameMain.animFrame % slots[i][1] * spriteRows,
						img.width, spriteRows, 0, centerX + slots[i][2],
						centerY + slots[i][3], slots[i][4]);
				continue;
			}
			int spriteRows = img.height / slots[i][1];
			int frameIdx = 0;
			// A two-frame slot shows its second frame once its count equals the requirement; other
			// slots stay on frame 0.
			if (slots[i][1] == 2 && slotCounts[i] == slots[i][5]) {
				frameIdx = 1;
			}
			c.drawRegion(img.image, 0, frameIdx * spriteRows, img.width,
					spriteRows, 0, centerX + slots[i][2], centerY
							+ slots[i][3], slots[i][4]);
			// Progress text such as 2/5 appears only for requirements above 1 that are not yet
			// met.
			if (slots[i][5] > 1 && slotCounts[i] < slots[i][5]) {
				Fonts.bodyFont.drawString(c,
						new StringBuffer()
								.append(slotCounts[i]).append("/")
								.append(slots[i][5]).toString(),
						centerX + slots[i][2] + slots[i][6], centerY
								+ slots[i][3] + slots[i][7], 2);
			}
		}

		SpriteFrame img;
		// When full, the same sprite is drawn left and right of centre; animFrame / 2 % 2 yields
		// 0,0,1,1, so its frame switches every two animation frames.
		if (allFull
				&& (img = ImageCache.lookup((short) 192,
						ImageCache.SHEET_B, (short) 24000)) != null
				&& img.image != null) {
			int spriteRows = img.height / 2;
			c.drawRegion(img.image, 0, GameMain.animFrame / 2 % 2 * spriteRows,
					img.width, spriteRows, 0, centerX - 71, centerY - 58, 3);
			c.drawRegion(img.image, 0, GameMain.animFrame / 2 % 2 * spriteRows,
					img.width, spriteRows, 0, centerX + 70, centerY - 58, 3);
		}
		GameMain.applyCameraOffset(c);
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				Widget w = (Widget) children.get(i);
				w.paint(c, w.originX, w.originY);
			}

		}
		super.paintFrame(c);
	}

	public final void onTick() {
		super.onTick();
		// Every sixth frame while full, adds a random batch of particles at points drawn from the
		// range 50 px inside each panel edge.
		if (allFull && GameMain.frameCounter % 6 == 0) {
			int n = MathUtil.randomInt(5);
			for (int i = 0; i < n; i++) {
				int xPos = MathUtil.randomRange(x + 50, x + width - 50);
				int yPos = MathUtil.randomRange(y + 50, y + height - 50);
				particles.add(new BossController(xPos, yPos));
			}
		}
		for (int i = 0; i < particles.size(); i++) {
			BossController p = (BossController) particles.get(i);
			SteeringBody wp = p;
			p.advance();
			// Removing shifts the next particle into this index, so i steps back to avoid skipping
			// it.
			if (wp.arrived) {
				particles.remove(wp);
				i--;
			}
		}
	}

	/**
	 * Each incoming id's count is spread over the slots with that id, in order, each capped at its
	 * requirement. Example: 5 of id 7 against two id-7 slots needing 3 and 4 gives 3, then 2.
	 * cntArr entries are reduced in place. Slots whose id is absent keep their old counts; an
	 * empty idArr only clears allFull.
	 */
	public final void setCounts(short idArr[], byte cntArr[]) {
		if (idArr.length == 0) {
			allFull = false;
		} else {
			for (int i = 0; i < idArr.length; i++) {
				for (int j = 0; j < slots.length; j++) {
					if (slots[j][0] == idArr[i]) {
						if (cntArr[i] > slots[j][5]) {
							slotCounts[j] = (byte) slots[j][5];
						} else {
							slotCounts[j] = cntArr[i];
						}
						cntArr[i] -= slotCounts[j];
						if (cntArr[i] == 0) {
							break;
						}
					}
				}

			}

			// Slots with a negative requirement always pass this check, so allFull depends only on
			// the others.
			boolean allOk = true;
			for (int i = 0; i < slots.length; i++) {
				if (slotCounts[i] < slots[i][5]) {
					allOk = false;
					break;
				}
			}

			allFull = allOk;
		}
	}

	/**
	 * Afterwards kind 0 uses the stock frame and every other kind, 4 included, gets the tiled
	 * frame.
	 */
	public static void clears() {
		lastKind = 0;
	}
}
