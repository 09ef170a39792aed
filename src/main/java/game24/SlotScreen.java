/*
 * Runs a wheel-style prize screen on top of a parent menu. The constructor sets the panel
 * geometry, loads six shared images and three button sprite sheets, and builds four buttons. Each
 * frame, reset() advances the effects and calls advanceState, a tick-driven state machine that
 * goes from 1 through 2, 3 and 4 back to 0. At the end it opens an ItemMenu with the array given
 * to setItems. drawWidgets paints the parent, the panel, the wheel, the buttons and then the
 * effects. The wheel drawing reads state, frameIndex, spinOffset, stoppedCount and the static
 * reels list, whose positions come from layoutReels.
 */
package game24;

public class SlotScreen extends MenuScreen {

	public ObjectList widgets = new ObjectList();

	public ObjectList effects = new ObjectList((byte) 0);

	protected int panelX;

	protected int panelY;

	protected int panelWidth;

	protected int panelHeight;

	/**
	 * -1 means no keyboard selection, and while it holds, activateSlot ignores the confirm key.
	 */
	protected int selectedIndex = -1;

	/**
	 * In state 2 this indexes stateFrames, and in state 3 it indexes reelFrames and symbolFrames.
	 * advanceState clamps it to the last index of the table it is stepping through.
	 */
	protected int frameIndex;

	protected int centerX;

	protected int centerY;

	protected int labelX;

	protected int labelY;

	protected int rowHeight;

	/**
	 * Index into reels of the middle item drawn in state 3. It wraps to 0 once it reaches
	 * reels.size().
	 */
	protected int spinOffset;

	/**
	 * advanceState increments this once per call. State changes reset it to a negative value so
	 * that frame stepping starts a few calls later.
	 */
	public int tick;

	public int bonusFlag;

	public int state;

	protected Button spinButton;

	protected Button betButton;

	protected Button autoButton;

	private Button exitButton;

	protected SpriteSheet lucky8Image;
	protected SpriteSheet lucky6Image;
	protected SpriteSheet lucky7Image;
    public static LoadedImage[] images;

	protected int[] stateFrames;

	protected int[] reelFrames;

	protected int[] symbolFrames;

	/**
	 * drawReels iterates this without a null check in states 0, 1 and 2, so it must be set before
	 * the screen is drawn in those states.
	 */
	public static ObjectList reels;

	/**
	 * In states 0 to 2, reel items with an index below this count are not drawn.
	 */
	public int stoppedCount;

	private Item bonusItem;

	/**
	 * When true, getWinAmount rescans the player's entities instead of using its cached item.
	 */
	public static boolean bonusDirty;

	public Enemy[] items;

    public static void resetFields() {
        reels = null;
        bonusDirty = false;
    }
    
    public static void cinitclone() {
        StaticInit.prepare(96);
        resetFields();
    }

    static {
        Static.regClass(133);
        cinitclone();
    }
    
	public SlotScreen() {
        // 手动初始化数组
        stateFrames = new int[38];
        stateFrames[5] = 1;
        stateFrames[6] = 1;
        stateFrames[12] = 1;
        stateFrames[13] = 1;
        stateFrames[17] = 1;
        stateFrames[18] = 1;
        stateFrames[19] = 1;
        stateFrames[22] = 1;
        stateFrames[23] = 1;

        // Each value picks the 95-pixel column of images[0] used for the wheel in state 3.
        reelFrames = new int[139];
        reelFrames[3] = 1;
        reelFrames[4] = 1;
        reelFrames[5] = 1;
        reelFrames[8] = 1;
        reelFrames[9] = 1;
        reelFrames[12] = 1;
        reelFrames[13] = 1;
        reelFrames[16] = 1;
        reelFrames[17] = 1;
        reelFrames[20] = 1;
        reelFrames[21] = 1;
        reelFrames[24] = 1;
        reelFrames[25] = 1;
        reelFrames[29] = 1;
        reelFrames[31] = 1;
        reelFrames[33] = 1;
        reelFrames[35] = 1;
        reelFrames[37] = 1;
        reelFrames[39] = 1;
        reelFrames[41] = 1;
        reelFrames[43] = 1;
        reelFrames[45] = 1;
        reelFrames[47] = 1;
        reelFrames[49] = 1;
        reelFrames[51] = 1;
        reelFrames[53] = 1;
        reelFrames[55] = 1;
        reelFrames[57] = 1;
        reelFrames[59] = 1;
        reelFrames[61] = 1;
        reelFrames[63] = 1;
        reelFrames[65] = 1;
        reelFrames[67] = 1;
        reelFrames[69] = 1;
        reelFrames[71] = 1;
        reelFrames[73] = 1;
        reelFrames[75] = 1;
        reelFrames[77] = 1;
        reelFrames[79] = 1;
        reelFrames[81] = 1;
        reelFrames[83] = 1;
        reelFrames[85] = 1;
        reelFrames[87] = 1;
        reelFrames[89] = 1;
        reelFrames[91] = 1;
        reelFrames[93] = 1;
        reelFrames[95] = 1;
        reelFrames[97] = 1;
        reelFrames[99] = 1;
        reelFrames[101] = 1;
        reelFrames[103] = 1;
        reelFrames[105] = 1;
        reelFrames[107] = 1;
        reelFrames[109] = 1;
        reelFrames[111] = 1;
        reelFrames[113] = 1;
        reelFrames[115] = 1;
        reelFrames[117] = 1;
        reelFrames[119] = 1;
        reelFrames[121] = 1;
        reelFrames[123] = 1;
        reelFrames[125] = 1;
        reelFrames[127] = 1;
        reelFrames[129] = 1;
        reelFrames[131] = 1;
        reelFrames[133] = 1;
        reelFrames[135] = 1;
        reelFrames[137] = 1;

        // Each value picks the 99-pixel row of images[1] used for the wheel hub in state 3.
        symbolFrames = new int[186];
        symbolFrames[3] = 1;
        symbolFrames[4] = 1;
        symbolFrames[5] = 1;
        symbolFrames[8] = 1;
        symbolFrames[9] = 1;
        symbolFrames[12] = 1;
        symbolFrames[13] = 1;
        symbolFrames[16] = 1;
        symbolFrames[17] = 1;
        symbolFrames[20] = 1;
        symbolFrames[21] = 1;
        symbolFrames[24] = 1;
        symbolFrames[25] = 1;
        symbolFrames[28] = 1;
        symbolFrames[29] = 1;
        symbolFrames[32] = 1;
        symbolFrames[33] = 1;
        symbolFrames[36] = 1;
        symbolFrames[37] = 1;
        symbolFrames[40] = 1;
        symbolFrames[41] = 1;
        symbolFrames[44] = 1;
        symbolFrames[45] = 1;
        symbolFrames[48] = 1;
        symbolFrames[49] = 1;
        symbolFrames[52] = 1;
        symbolFrames[53] = 1;
        symbolFrames[56] = 1;
        symbolFrames[57] = 1;
        symbolFrames[60] = 1;
        symbolFrames[61] = 1;
        symbolFrames[64] = 1;
        symbolFrames[65] = 1;
        symbolFrames[68] = 1;
        symbolFrames[69] = 1;
        symbolFrames[72] = 1;
        symbolFrames[73] = 1;
        symbolFrames[76] = 1;
        symbolFrames[77] = 1;
        symbolFrames[80] = 1;
        symbolFrames[81] = 1;
        symbolFrames[84] = 1;
        symbolFrames[85] = 1;
        symbolFrames[88] = 1;
        symbolFrames[89] = 1;
        symbolFrames[92] = 1;
        symbolFrames[93] = 1;
        symbolFrames[96] = 1;
        symbolFrames[97] = 1;
        symbolFrames[100] = 1;
        symbolFrames[101] = 1;
        symbolFrames[104] = 1;
        symbolFrames[105] = 1;
        symbolFrames[108] = 1;
        symbolFrames[109] = 1;
        symbolFrames[112] = 1;
        symbolFrames[113] = 1;
        symbolFrames[116] = 1;
        symbolFrames[117] = 1;
        symbolFrames[120] = 1;
        symbolFrames[121] = 1;
        symbolFrames[124] = 1;
        symbolFrames[125] = 1;
        symbolFrames[128] = 1;
        symbolFrames[129] = 1;
        symbolFrames[132] = 1;
        symbolFrames[133] = 1;
        symbolFrames[136] = 1;
        symbolFrames[137] = 1;
        symbolFrames[140] = 1;
        symbolFrames[141] = 1;
        symbolFrames[144] = 1;
        symbolFrames[145] = 1;
        symbolFrames[148] = 1;
        symbolFrames[149] = 1;
        symbolFrames[152] = 1;
        symbolFrames[153] = 1;
        symbolFrames[156] = 1;
        symbolFrames[157] = 1;
        symbolFrames[160] = 1;
        symbolFrames[161] = 1;
        symbolFrames[164] = 1;
        symbolFrames[165] = 1;
        symbolFrames[168] = 1;
        symbolFrames[169] = 1;
        symbolFrames[172] = 1;
        symbolFrames[173] = 1;
        symbolFrames[176] = 1;
        symbolFrames[177] = 1;
        symbolFrames[180] = 1;
        symbolFrames[181] = 1;
        symbolFrames[184] = 1;
        symbolFrames[185] = 1;
		stoppedCount = 0;
		state = 0;
		panelWidth = 260;
		panelHeight = 215;
		panelX = GameScreen.centerX - panelWidth / 2;
		panelY = GameScreen.centerY - panelHeight / 2;
		centerX = panelX + 100;
		centerY = panelY + panelHeight / 2 + 12;
		// With a height of 215 this gives (215 - 25) / 5 + 5 = 43, so labelY is panelY + 58 and
		// centerY is panelY + 119.
		rowHeight = (panelHeight - 25) / 5 + 5;
		labelX = panelX + panelWidth - 40;
		labelY = panelY + 15 + rowHeight;
		// Clearing the shared array makes loadImages fetch all six images again for this instance.
		images = null;
		loadImages();
		spinButton = new Button(GameTexts.closeLabel, -1, this);
		exitButton = new Button("", 1, this);
		betButton = new Button("", 2, 1, this);
		autoButton = new Button("", 2, 2, this);
		// The three side buttons stack in a column at labelX. With rowHeight 43 they sit 48, 86
		// and 129 pixels below labelY.
		exitButton.setArea(labelX, labelY + rowHeight + 5, lucky8Image, "");
		betButton.setArea(labelX, labelY + (rowHeight << 1), lucky6Image, "");
		autoButton.setArea(labelX, labelY + rowHeight * 3, lucky7Image, "");
		// This order fixes the keyboard indices: 0 exit, 1 bet, 2 auto, 3 spin. activateSlot
		// limits selection to 0 to 2.
		widgets = new ObjectList();
		widgets.add(exitButton);
		widgets.add(betButton);
		widgets.add(autoButton);
		widgets.add(spinButton);
		if (Game.compactLayout) {
			int j;
			// Keeps the button at least 9 pixels from the right screen edge.
			if ((j = panelX + panelWidth - 13) > GameScreen.screenWidth - 9)
				j = GameScreen.screenWidth - 9;
			spinButton.setArea(j, panelY + 13, Sprite.panelLeft, "");
		} else {
			InterfaceDrawer.placeWidget(spinButton, 2);
			defaultButton = spinButton;
			// Starts the keyboard selection on the bet button and shows it highlighted.
			selectedIndex = 1;
			betButton.autoAnim = true;
		}
		checkSpecialItem();
		items = null;
	}

	/**
	 * The cases match the codes given to the buttons in the constructor. -1 returns to the
	 * parent's own parent, or activates the main screen when there is no parent. 1 sends byte 4,
	 * and 2 sends the value passed in.
	 */
	public void onDrag(int itemCode, int val) {
		switch (itemCode) {
		case -1:
			if (parent != null) {
				parent.openFrom(parent.parent);
				return;
			}
			Game.screen.activate();
			break;
		case 1:
			MessageSender.getInstance().sendByte12((byte) 4);
			break;
		case 2:
			MessageSender.getInstance().sendByte12((byte) val);
			break;
		}
	}

	public static void checkSpecialItem() {
		// Each entry is cast to Item, so Player.allEntities must hold only Items. The loop stops
		// at the first item of kind 4 with itemId 0.
		for (int i = 0; i < Player.allEntities.size(); i++) {
			Item item;
			if ((item = (Item) Player.allEntities.get(i)).kind == 4
					&& item.itemId == 0)
				break;
		}
    }
    
	/**
	 * The first 8 items go on a circle of radius 66 at 45-degree steps. The rest go on a circle of
	 * radius 32 (shift by 5) at 60-degree steps offset by 30, one pixel to the right. The trig
	 * values are divided by 1000, so for i = 2 the angle 90 places the item at centerX, centerY +
	 * 66.
	 */
	public void layoutReels() {
		for (int i = 0; i < reels.size(); i++) {
			Item item = (Item) reels.get(i);
			if (i < 8) {
				item.x = centerX
						+ MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 8))
						* 66 / 1000;
				item.y = centerY
						+ MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 8))
						* 66 / 1000;
			} else {
				item.x = centerX
						+ 1
						+ (MathUtil.cos(MathUtil
								.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
				item.y = centerY
						+ (MathUtil.sin(MathUtil
								.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
			}
		}
	}

	public void drawWidgets(Painter painter) {
		// The parent is painted first so that this panel overlays it.
		if (parent != null)
			parent.drawWidgets(painter);
		Game.drawWidgets(painter);
		if (!Game.panelHidden)
			InterfaceDrawer.drawScrollFrame(painter, panelX, panelY, panelWidth,
					panelHeight);
		drawReels(painter);
		for (int i = 0; i < widgets.size(); i++) {
			Button button;
			(button = (Button) widgets.get(i)).drawAt(painter, button.posX,
					button.posY);
		}
		drawEffects(painter);
	}

	/**
	 * If the images are missing, they are loaded and nothing is drawn on that frame.
	 */
	public void drawReels(Painter painter) {
		if (images == null) {
			loadImages();
			return;
		}
		painter.drawImage(images[5], labelX, labelY, 3);
		InterfaceDrawer.drawTextGlow(painter, new StringBuffer().append(
				getWinAmount()).toString(), labelX, labelY + 12, 2, 5);
		if (state == 3 && reels != null) {
			// Draws three consecutive reel items 14 pixels apart, with indices wrapping. With
			// spinOffset 0, the item above uses index reels.size() - 1.
			for (int i = -1; i < 2; i++) {
				int j;
				int k;
				if ((j = spinOffset + i) < 0)
					j = (k = reels.size()) + j;
				else if (j >= (k = reels.size()))
					j -= k;
				((Item) reels.get(j)).drawWithLevelDefault(painter, centerX,
						centerY - i * 14, 24, (byte) 0);
			}
		}
		int i = 0;
		int j = 0;
		if (state == 3) {
			i = reelFrames[frameIndex];
			j = symbolFrames[frameIndex];
		}
		// The same 95x190 region is drawn twice: once ending at the centre, and once starting
		// there with transform 2, together forming the wheel.
		painter.drawRegion(images[0], i * 95, 0, 95, 190, 0, centerX - 94,
				centerY - 94, 0);
		painter.drawRegion(images[0], i * 95, 0, 95, 190, 2, centerX, centerY
				- 94, 0);
		painter.drawRegion(images[1], 0, j * 99, 99, 99, 0, centerX, centerY, 3);
		if (state == 1 || state == 0)
			painter.drawRegion(images[3], 0, 0, 33, 33, 0, centerX, centerY, 3);
		else if (state == 2) {
			int k = centerY;
			// For the first 23 ticks of state 2 the centre piece animates through stateFrames.
			// After that, two frames of images[4] are stacked one pixel apart.
			if (tick <= 23)
				painter.drawRegion(images[2], 0,
						stateFrames[frameIndex] * 33, 33, 33, 0, centerX, k, 3);
			else {
				painter.drawRegion(images[4], 0, 33, 33, 33, 0, centerX,
						centerY + 1, 3);
				painter.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY,
						3);
			}
		} else
			painter.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
		if (state == 2 || state == 0 || state == 1)
			for (int l = 0; l < reels.size(); l++) {
				Item item = (Item) reels.get(l);
				// Items drop out of view one by one as stoppedCount rises in state 2.
				if (l >= stoppedCount)
					item.drawWithLevelDefault(painter, item.x, item.y, 24,
							(byte) 0);
			}
	}

	public final void drawEffects(Painter painter) {
		for (int i = 0; i < effects.size(); i++) {
			Steering steering;
			// Effects with an offsetAngle below -1 are skipped.
			if ((steering = (Steering) effects.get(i)).offsetAngle >= 0)
				steering.draw(painter);
			else if (steering.offsetAngle == -1)
				steering.draw(painter);
		}
	}

	public void loadImages() {
		if (images == null) {
			// The six images are static, so they are shared between instances until clears or the
			// constructor resets them.
			images = new LoadedImage[6];
			for (int i = 0; i < images.length; i++)
				images[i] = LoadedImage.loadResource(new StringBuffer(
						"/interface/lucky").append(i).append(".png").toString());
		}
		if (lucky8Image == null) {
			lucky8Image = new SpriteSheet(LoadedImage
					.loadResource("/interface/lucky8.png"), 37, 27);
			lucky6Image = new SpriteSheet(LoadedImage
					.loadResource("/interface/lucky6.png"), 40, 42);
			lucky7Image = new SpriteSheet(LoadedImage
					.loadResource("/interface/lucky7.png"), 40, 42);
		}
	}

	public void reset() {
		if (parent != null)
			parent.reset();
		// Each effect advances once. When a blocked effect is removed, cnt-- keeps the loop from
		// skipping the entry that moved into its slot.
		for (int cnt = 0; cnt < effects.size(); cnt++) {
			Steering effect;
			(effect = (Steering) effects.get(cnt)).advance();
			if (effect.blocked) {
				effects.remove(effect);
				cnt--;
			}
		}
		advanceState();
	}

	public void advanceState() {
		tick++;
		if (state == 1) {
			// At tick 5 an effect flies from the bet button when bonusFlag is 0, and from the auto
			// button otherwise, towards the wheel centre.
			if (tick == 5)
				if (bonusFlag == 0)
					effects.add(GameScene.createSizedEffect((short) 78, 1,
							betButton.posX, betButton.posY, centerX - 5,
							centerY - 5));
				else
					effects.add(GameScene.createSizedEffect((short) 78, 2,
							autoButton.posX, autoButton.posY, centerX - 5,
							centerY - 5));
			if (tick == 33) {
				state = 2;
				tick = -10;
				frameIndex = 0;
				effects.add(GameScene.createSizedEffect((short) 53, 0, centerX,
						centerY, centerX, centerY));
				stoppedCount = 0;
			}
			// This also covers a tick that was already past 33 when state 1 began, since the
			// equality test above would never match.
			if (tick >= 100) {
				state = 2;
				tick = -10;
				frameIndex = 0;
				effects.add(GameScene.createSizedEffect((short) 53, 0, centerX,
						centerY, centerX, centerY));
				stoppedCount = 0;
			}
		} else if (state == 2) {
			// Frames advance only once tick climbs from -10 to 0, giving a pause after the
			// transition.
			if (tick >= 0)
				frameIndex++;
			if (frameIndex >= stateFrames.length)
				frameIndex = stateFrames.length - 1;
			// Setting tick to -5 here means the counting block below does not run on this call.
			if (tick >= 30) {
				state = 3;
				tick = -5;
				frameIndex = 0;
			}
			if (tick >= 0) {
				final int oldState = stoppedCount;
				// Removals happen at ticks 0 and 5, then 6, 9, 12 and 15, then every even tick
				// from 16 to 28. That adds 13 to stoppedCount before state 3 begins.
				if (tick < 6) {
					if (tick % 5 == 0)
						stoppedCount++;
				} else if (tick < 16) {
					if (tick % 3 == 0)
						stoppedCount++;
				} else if (tick % 2 == 0)
					stoppedCount++;
				if (stoppedCount != oldState)
					return;
			}
		} else if (state == 3) {
			// spinOffset follows the global frame counter, stepping once every two frames.
			if (Game.frameTick % 2 == 0)
				spinOffset++;
			if (reels != null && spinOffset >= reels.size())
				spinOffset = 0;
			if (tick >= 0)
				frameIndex++;
			if (frameIndex >= reelFrames.length)
				frameIndex = reelFrames.length - 1;
			if (tick >= 100) {
				state = 4;
				tick = 0;
			}
		} else if (state == 4) {
			// Resetting the count makes every reel item visible again for the next round.
			stoppedCount = 0;
			// The prize menu opens once, on the call that returns to state 0.
			if (tick >= 5) {
				state = 0;
				tick = 0;
				ItemMenu shop;
				(shop = new ItemMenu()).init((byte) 20, GameTexts.treasureLabel,
						"", items, (short) -1);
				Game.openMenu(shop);
			}
		}
	}

	public final void activateSlot() {
		boolean isKeyPressed = false;
		// Key 1 moves the selection up and key 3 moves it down, limited to 0 to 2. From -1, only
		// key 3 has an effect, selecting 0.
		if (Game.isKeyDown(1)) {
			if (selectedIndex > 0)
				selectedIndex--;
			Game.consumeKey(1);
			isKeyPressed = true;
		} else if (Game.isKeyDown(3)) {
			if (selectedIndex < 2)
				selectedIndex++;
			Game.consumeKey(3);
			isKeyPressed = true;
		}
		// The confirm key activates the selected button directly, taking it from the widgets list
		// in the constructor's order.
		if (Game.keys[5] && selectedIndex != -1) {
			Game.clearKey(5);
			((Button) widgets.get(selectedIndex)).activate();
		}
		// Highlights are refreshed only on a move, leaving only the selected button animated.
		if (isKeyPressed)
			for (int j = 0; j < widgets.size(); j++) {
				Button button = (Button) widgets.get(j);
				if (j == selectedIndex)
					button.autoAnim = true;
				else
					button.autoAnim = false;
			}
		super.activateSlot();
	}

	public void drawArrows() {
		// Outside state 0 neither the buttons nor the superclass receive input, so nothing can be
		// pressed while the wheel runs.
		if (state != 0)
			return;
		if (widgets != null) {
			for (int i = 0; i < widgets.size(); i++)
				((Button) widgets.get(i)).updateInput();
		}
		super.drawArrows();
	}

	public int getWinAmount() {
		// The cached item is the first player entity with kind 4 and itemId 232. Its count is the
		// displayed amount, and 0 is returned when no such item exists. bonusDirty is cleared only
		// when a match is found.
		if (bonusItem == null || bonusDirty) {
			bonusItem = null;
			for (int i = 0; i < Player.allEntities.size(); i++) {
				Item item;
				if ((item = (Item) Player.allEntities.get(i)).kind == 4
						&& item.itemId == 232) {
					bonusItem = item;
					bonusDirty = false;
					break;
				}
			}
		}
		if (bonusItem != null)
			return bonusItem.count;
		return 0;
	}

	public final void setItems(Enemy[] entities) {
		// The entities array must be non-null because its length is read here. It is later passed
		// to the ItemMenu opened at the end of state 4.
		new StringBuffer("itemLucky ").append(entities.length);
        items = null;
		items = entities;
	}

	public final void addEffect(String string, int pixelX, int pixelY,
			byte posOffset, SpriteSheet spriteSet, int iconIndex) {
		FallingItem item = new FallingItem(string, pixelX, pixelY, posOffset,
				spriteSet, iconIndex);
		int i;
		// Reuses the slot index returned by GameScene.findFreeSlot, and appends only when that
		// index equals the list size.
		if (
		(i = GameScene.findFreeSlot(effects)) == effects.size())
			effects.add(item);
		else
			effects.set(item, i);
	}

	/**
	 * Drops the shared instance and static data, so the next constructor reloads images and reels
	 * must be set again.
	 */
	public static void clears() {
		instance = null;
		images = null;
		reels = null;
        bonusDirty = false;
	}

	public static SlotScreen instance;
}
