/*
 * Runs a lucky-wheel screen drawn over its parent screen. The wheel shows a count read from the
 * player's inventory, three buttons and a close button. The constructor lays out fixed geometry
 * and loads the shared images. tick() moves effects and then drives advanceSpin(), a timer-based
 * state machine that goes from 1 to 2, 3 and 4 and back to 0. At the end it opens a ChoiceDialog
 * listing the prizes stored by setPrizes(). paint() draws the parent first, then the panel, wheel,
 * buttons and effects from the same state, timer, frame, revealCount and spinPos fields. Button
 * input is processed only in state 0, so the buttons do nothing while the animation runs.
 */
package game16;

public class LuckyScreen extends Screen2 {
	public Widget spinButton;
	public Widget leftButton;
	public Widget rightButton;
	private Widget okButton;
	protected SpriteFrames lucky8Sprite;
	protected SpriteFrames lucky6Sprite;
	protected SpriteFrames lucky7Sprite;
	/**
	 * Animation phase: 0 is idle, 1 to 4 are the phases advanceSpin() walks through in order, and
	 * state 4 ends back at 0.
	 */
	public int state;
	/**
	 * Six images, lucky0.png to lucky5.png, shared by every instance and filled lazily by
	 * loadImages().
	 */
	public static ScaledImage[] images;
	protected int x;
	protected int y;
	protected int width;
	protected int height;
	/**
	 * These three 0/1 tables are indexed by frame and choose which sprite-sheet cell is drawn:
	 * cellRows picks a 33-pixel row of images[2], cellColumns a 95-pixel column of images[0], and
	 * cellSpins a 99-pixel row of images[1].
	 */
	protected int[] cellRows;
	protected int[] cellColumns;
	protected int[] cellSpins;
	/**
	 * Index into the tables above; reset to 0 on each phase change and capped at the last index of
	 * the table in use.
	 */
	protected int frame;
	/**
	 * Index into widgets for key navigation: 0 is ok, 1 is left, 2 is right. -1 means nothing is
	 * selected, which is the case in pointer mode.
	 */
	protected int selectedIndex = -1;
	/**
	 * Ticks spent in the current phase; a negative start delays frame advance by that many ticks.
	 */
	public int timer;
	public int choiceMode;
	public static LuckyScreen instance;
	public ItemList widgets = new ItemList();
	public ItemList effects = new ItemList((byte) 0);
	protected int rowHeight;
	protected int centerX;
	protected int centerY;
	protected int labelX;
	protected int labelY;
	protected int spinPos = 0;
	/**
	 * Items placed around the wheel, shared statically; layoutWheelItems() stores each one's
	 * screen position in its minLevel and maxLevel fields.
	 */
	public static ItemList wheelItems;
	/**
	 * Wheel items with an index below this are not drawn, so raising it makes items disappear one
	 * by one.
	 */
	public int revealCount;
	private Item luckyItem;
	public static boolean luckyDirty;
	public Creature[] prizes;

	/**
	 * Clears only wheelItems and luckyDirty; images and instance are cleared by clears().
	 */
	public static void resetStatics() {
		wheelItems = null;
		luckyDirty = false;
	}

	static {
		Static.regClass(133);
		cinitclone();
	}

	public static void cinitclone() {
		Loader.addValue(96);
		resetStatics();
	}

	/**
	 * Example with the fixed 260x215 panel: rowHeight = (215-25)/5+5 = 43 and labelY = y+58. The
	 * buttons then sit at y+106, y+144 and y+187, and the wheel center sits at x+100, y+119.
	 */
	public LuckyScreen() {
		this.cellRows = new int[38];
		this.cellRows[5] = 1;
		this.cellRows[6] = 1;
		this.cellRows[12] = 1;
		this.cellRows[13] = 1;
		this.cellRows[17] = 1;
		this.cellRows[18] = 1;
		this.cellRows[19] = 1;
		this.cellRows[22] = 1;
		this.cellRows[23] = 1;
		this.cellColumns = new int[139];
		this.cellColumns[3] = 1;
		this.cellColumns[4] = 1;
		this.cellColumns[5] = 1;
		this.cellColumns[8] = 1;
		this.cellColumns[9] = 1;
		this.cellColumns[12] = 1;
		this.cellColumns[13] = 1;
		this.cellColumns[16] = 1;
		this.cellColumns[17] = 1;
		this.cellColumns[20] = 1;
		this.cellColumns[21] = 1;
		this.cellColumns[24] = 1;
		this.cellColumns[25] = 1;
		this.cellColumns[29] = 1;
		this.cellColumns[31] = 1;
		this.cellColumns[33] = 1;
		this.cellColumns[35] = 1;
		this.cellColumns[37] = 1;
		this.cellColumns[39] = 1;
		this.cellColumns[41] = 1;
		this.cellColumns[43] = 1;
		this.cellColumns[45] = 1;
		this.cellColumns[47] = 1;
		this.cellColumns[49] = 1;
		this.cellColumns[51] = 1;
		this.cellColumns[53] = 1;
		this.cellColumns[55] = 1;
		this.cellColumns[57] = 1;
		this.cellColumns[59] = 1;
		this.cellColumns[61] = 1;
		this.cellColumns[63] = 1;
		this.cellColumns[65] = 1;
		this.cellColumns[67] = 1;
		this.cellColumns[69] = 1;
		this.cellColumns[71] = 1;
		this.cellColumns[73] = 1;
		this.cellColumns[75] = 1;
		this.cellColumns[77] = 1;
		this.cellColumns[79] = 1;
		this.cellColumns[81] = 1;
		this.cellColumns[83] = 1;
		this.cellColumns[85] = 1;
		this.cellColumns[87] = 1;
		this.cellColumns[89] = 1;
		this.cellColumns[91] = 1;
		this.cellColumns[93] = 1;
		this.cellColumns[95] = 1;
		this.cellColumns[97] = 1;
		this.cellColumns[99] = 1;
		this.cellColumns[101] = 1;
		this.cellColumns[103] = 1;
		this.cellColumns[105] = 1;
		this.cellColumns[107] = 1;
		this.cellColumns[109] = 1;
		this.cellColumns[111] = 1;
		this.cellColumns[113] = 1;
		this.cellColumns[115] = 1;
		this.cellColumns[117] = 1;
		this.cellColumns[119] = 1;
		this.cellColumns[121] = 1;
		this.cellColumns[123] = 1;
		this.cellColumns[125] = 1;
		this.cellColumns[127] = 1;
		this.cellColumns[129] = 1;
		this.cellColumns[131] = 1;
		this.cellColumns[133] = 1;
		this.cellColumns[135] = 1;
		this.cellColumns[137] = 1;
		this.cellSpins = new int[186];
		this.cellSpins[3] = 1;
		this.cellSpins[4] = 1;
		this.cellSpins[5] = 1;
		this.cellSpins[8] = 1;
		this.cellSpins[9] = 1;
		this.cellSpins[12] = 1;
		this.cellSpins[13] = 1;
		this.cellSpins[16] = 1;
		this.cellSpins[17] = 1;
		this.cellSpins[20] = 1;
		this.cellSpins[21] = 1;
		this.cellSpins[24] = 1;
		this.cellSpins[25] = 1;
		this.cellSpins[28] = 1;
		this.cellSpins[29] = 1;
		this.cellSpins[32] = 1;
		this.cellSpins[33] = 1;
		this.cellSpins[36] = 1;
		this.cellSpins[37] = 1;
		this.cellSpins[40] = 1;
		this.cellSpins[41] = 1;
		this.cellSpins[44] = 1;
		this.cellSpins[45] = 1;
		this.cellSpins[48] = 1;
		this.cellSpins[49] = 1;
		this.cellSpins[52] = 1;
		this.cellSpins[53] = 1;
		this.cellSpins[56] = 1;
		this.cellSpins[57] = 1;
		this.cellSpins[60] = 1;
		this.cellSpins[61] = 1;
		this.cellSpins[64] = 1;
		this.cellSpins[65] = 1;
		this.cellSpins[68] = 1;
		this.cellSpins[69] = 1;
		this.cellSpins[72] = 1;
		this.cellSpins[73] = 1;
		this.cellSpins[76] = 1;
		this.cellSpins[77] = 1;
		this.cellSpins[80] = 1;
		this.cellSpins[81] = 1;
		this.cellSpins[84] = 1;
		this.cellSpins[85] = 1;
		this.cellSpins[88] = 1;
		this.cellSpins[89] = 1;
		this.cellSpins[92] = 1;
		this.cellSpins[93] = 1;
		this.cellSpins[96] = 1;
		this.cellSpins[97] = 1;
		this.cellSpins[100] = 1;
		this.cellSpins[101] = 1;
		this.cellSpins[104] = 1;
		this.cellSpins[105] = 1;
		this.cellSpins[108] = 1;
		this.cellSpins[109] = 1;
		this.cellSpins[112] = 1;
		this.cellSpins[113] = 1;
		this.cellSpins[116] = 1;
		this.cellSpins[117] = 1;
		this.cellSpins[120] = 1;
		this.cellSpins[121] = 1;
		this.cellSpins[124] = 1;
		this.cellSpins[125] = 1;
		this.cellSpins[128] = 1;
		this.cellSpins[129] = 1;
		this.cellSpins[132] = 1;
		this.cellSpins[133] = 1;
		this.cellSpins[136] = 1;
		this.cellSpins[137] = 1;
		this.cellSpins[140] = 1;
		this.cellSpins[141] = 1;
		this.cellSpins[144] = 1;
		this.cellSpins[145] = 1;
		this.cellSpins[148] = 1;
		this.cellSpins[149] = 1;
		this.cellSpins[152] = 1;
		this.cellSpins[153] = 1;
		this.cellSpins[156] = 1;
		this.cellSpins[157] = 1;
		this.cellSpins[160] = 1;
		this.cellSpins[161] = 1;
		this.cellSpins[164] = 1;
		this.cellSpins[165] = 1;
		this.cellSpins[168] = 1;
		this.cellSpins[169] = 1;
		this.cellSpins[172] = 1;
		this.cellSpins[173] = 1;
		this.cellSpins[176] = 1;
		this.cellSpins[177] = 1;
		this.cellSpins[180] = 1;
		this.cellSpins[181] = 1;
		this.cellSpins[184] = 1;
		this.cellSpins[185] = 1;
		this.revealCount = 0;
		this.state = 0;
		this.width = 260;
		this.height = 215;
		this.x = GameCanvas.centerX - (this.width / 2);
		this.y = GameCanvas.centerY - (this.height / 2);
		this.centerX = this.x + 100;
		this.centerY = (this.y + (this.height / 2)) + 12;
		this.rowHeight = ((this.height - 25) / 5) + 5;
		this.labelX = (this.x + this.width) - 40;
		this.labelY = this.y + 15 + this.rowHeight;
		// Clearing the static array first makes every new screen reload all six images.
		images = null;
		loadImages();
		this.spinButton = new Widget(UiText.CloseButton, -1, this);
		this.okButton = new Widget("", 1, this);
		this.leftButton = new Widget("", 2, 1, this);
		this.rightButton = new Widget("", 2, 2, this);
		this.okButton.configure(this.labelX, this.labelY + this.rowHeight + 5, this.lucky8Sprite, "");
		this.leftButton.configure(this.labelX, this.labelY + (this.rowHeight << 1), this.lucky6Sprite, "");
		this.rightButton.configure(this.labelX, this.labelY + (this.rowHeight * 3), this.lucky7Sprite, "");
		this.widgets = new ItemList();
		this.widgets.add(this.okButton);
		this.widgets.add(this.leftButton);
		this.widgets.add(this.rightButton);
		this.widgets.add(this.spinButton);
		// With pointer input the close button sits 13 px inside the panel's top-right corner. It
		// is clamped so it stays at least 9 px from the screen's right edge.
		if (GameCanvas2.hasPointerEvents) {
			int bx = ((this.x + this.width) - 9) - 4;
			if (bx > GameCanvas.screenWidth - 9) {
				bx = GameCanvas.screenWidth - 9;
			}
			this.spinButton.configure(bx, this.y + 9 + 4, MenuPanel.fontNormal, "");
		} else {
			Draw.setWidgetMode(this.spinButton, 2);
			Screen2.fireImages = this.spinButton;
			// Without a pointer, selection starts on the left button, so the action key works
			// right away.
			this.selectedIndex = 1;
			this.leftButton.animated = true;
		}
		checkFreeSpin();
		this.prizes = null;
	}

	/**
	 * -1 returns to the parent's parent, or closes the message box when there is no parent. 1
	 * sends byte 4. 2 sends the given data value as a byte.
	 */
	public void handleCommand(int cmd, int data) {
		switch (cmd) {
			case -1:
			if (this.parent != null) {
				this.parent.openFrom(this.parent.parent);
			} else {
				GameCanvas2.messageBox.close();
			}
			break;
			case 1:
			PacketSender.getInstance().sendByteCmdG((byte) 4);
			break;
			case 2:
			PacketSender.getInstance().sendByteCmdG((byte) data);
			break;
		}
	}

	public static void checkFreeSpin() {
		int i = 0;
		while (i < Player2.enemies.size()) {
			Item item = (Item) Player2.enemies.get(i);
			if (item.category == 4 && item.key == 0) {
				return;
			}
			i++;
		}
	}

	/**
	 * Positions come from cos and sin divided by 1000. The first eight items lie on a radius-66
	 * ring at 45° steps, starting at angle 0, which is centerX+66 when cos returns 1000. Later
	 * items lie on a radius-32 ring, from the shift by 5, at 60° steps offset by 30°, one pixel
	 * right of center.
	 */
	public void layoutWheelItems() {
		int i = 0;
		while (i < wheelItems.size()) {
			Item item = (Item) wheelItems.get(i);
			// first eight items on the outer ring, the rest on the inner ring
			if (i < 8) {
				item.minLevel = this.centerX + (((MathUtil.cos(MathUtil.normalizeAngle(((i * 360) / 8))) * 66) / 1000));
				item.maxLevel = this.centerY + (((MathUtil.sin(MathUtil.normalizeAngle(((i * 360) / 8))) * 66) / 1000));
			} else {
				item.minLevel = (this.centerX + 1) + ((MathUtil.cos(MathUtil.normalizeAngle(30 + ((i * 360) / 6))) << 5) / 1000);
				item.maxLevel = this.centerY + ((MathUtil.sin(MathUtil.normalizeAngle(30 + ((i * 360) / 6))) << 5) / 1000);
			}
			i++;
		}
	}

	/**
	 * The parent is painted first so this panel appears layered over it, and effects are drawn
	 * last so they sit on top of the buttons.
	 */
	public void paint(Painter g) {
		if (this.parent != null) {
			this.parent.paint(g);
		}
		GameCanvas2.setClipToScreen(g);
		if (!GameCanvas2.smallScreen) {
			Draw.fillPanel(g, this.x, this.y, this.width, this.height);
		}
		renderWheel(g);
		int i = 0;
		while (i < this.widgets.size()) {
			Widget button = (Widget) this.widgets.get(i);
			button.draw(g, button.posX, button.posY);
			i++;
		}
		renderEffects(g);
	}

	/**
	 * If the images are missing, this call only starts loading them and skips drawing for this
	 * frame.
	 */
	public void renderWheel(Painter g) {
		if (images == null) {
			loadImages();
			return;
		}
		g.drawImage(images[5], this.labelX, this.labelY, 3);
		Draw.drawText(g, new StringBuffer().append(getLuckyValue()).toString(), this.labelX, this.labelY + 12, 2, 5);
		// While spinning, three consecutive items around spinPos are stacked 14 px apart, with a
		// single wrap at each end. Example: with 14 items and spinPos 0, index -1 becomes 13.
		if (this.state == 3 && wheelItems != null) {
			int i = -1;
			while (i < 2) {
				int j = this.spinPos + i;
				int l = wheelItems.size();
				if (j < 0) {
					j = l + j;
				} else if (j >= l) {
					j -= l;
				}
				((Item) wheelItems.get(j)).paint(g, this.centerX, this.centerY - (i * 14), 24, (byte) 0);
				i++;
			}
		}
		int isx = 0;
		int isy = 0;
		if (this.state == 3) {
			isx = this.cellColumns[this.frame];
			isy = this.cellSpins[this.frame];
		}
		// The same 95x190 column of images[0] is drawn twice: once as the left half and once at
		// centerX with transform 2 as the right half. cellColumns decides which column is used.
		g.drawRegion(images[0], isx * 95, 0, 95, 190, 0, this.centerX - 94, this.centerY - 94, 0);
		g.drawRegion(images[0], isx * 95, 0, 95, 190, 2, this.centerX, this.centerY - 94, 0);
		g.drawRegion(images[1], 0, isy * 99, 99, 99, 0, this.centerX, this.centerY, 3);
		// Center piece: images[3] when idle or starting, images[4] in states 3 and 4, and in state
		// 2 the animated images[2] row until timer 23, then two layers of images[4].
		if (this.state == 1 || this.state == 0) {
			g.drawRegion(images[3], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
		} else if (this.state != 2) {
			g.drawRegion(images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
		} else if (this.timer <= 23) {
			g.drawRegion(images[2], 0, this.cellRows[this.frame] * 33, 33, 33, 0, this.centerX, this.centerY, 3);
		} else {
			g.drawRegion(images[4], 0, 33, 33, 33, 0, this.centerX, this.centerY + 1, 3);
			g.drawRegion(images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
		}
		// In states 0 to 2 the ring items are drawn at the positions set by layoutWheelItems(),
		// leaving out those already hidden by revealCount.
		if (this.state == 2 || this.state == 0 || this.state == 1) {
			for (int p = 0; p < wheelItems.size(); p++) {
				Item item = (Item) wheelItems.get(p);
				if (p >= this.revealCount) {
					item.paint(g, item.minLevel, item.maxLevel, 24, (byte) 0);
				}
			}
			return;
		}
	}

	public final void renderEffects(Painter g) {
		int i = 0;
		while (i < this.effects.size()) {
			SteeringAgent effect = (SteeringAgent) this.effects.get(i);
			// Both branches draw, so every effect with mode -1 or above is painted and lower modes
			// are skipped.
			if (effect.mode >= 0) {
				effect.drawBackground(g);
			} else if (effect.mode == -1) {
				effect.drawBackground(g);
			}
			i++;
		}
	}

	public void loadImages() {
		if (images == null) {
			images = new ScaledImage[6];
			int i = 0;
			while (i < images.length) {
				images[i] = ScaledImage.loadScaled(new StringBuffer("/interface/lucky").append(i).append(".png").toString());
				i++;
			}
		}
		// Only lucky8Sprite is checked, because all three button sprites are always created
		// together.
		if (this.lucky8Sprite == null) {
			this.lucky8Sprite = new SpriteFrames(ScaledImage.loadScaled("/interface/lucky8.png"), 37, 27);
			this.lucky6Sprite = new SpriteFrames(ScaledImage.loadScaled("/interface/lucky6.png"), 40, 42);
			this.lucky7Sprite = new SpriteFrames(ScaledImage.loadScaled("/interface/lucky7.png"), 40, 42);
		}
	}

	public void tick() {
		if (this.parent != null) {
			this.parent.tick();
		}
		int i = 0;
		while (i < this.effects.size()) {
			SteeringAgent effect = (SteeringAgent) this.effects.get(i);
			effect.advance();
			// Stepping i back after a removal keeps the element that shifted into this slot from
			// being skipped.
			if (effect.finished) {
				this.effects.remove(effect);
				i--;
			}
			i++;
		}
		advanceSpin();
	}

	/**
	 * timer rises by one on every call, before the state checks, so every threshold below is
	 * counted in ticks.
	 */
	public void advanceSpin() {
		this.timer++;
		if (this.state == 1) {
			// At tick 5 a projectile effect flies from the left or right button, chosen by
			// choiceMode, toward the wheel center.
			if (this.timer == 5) {
				if (this.choiceMode == 0) {
					this.effects.add(GameScene2.createOverlayFull((short) 78, 1, this.leftButton.posX, this.leftButton.posY, this.centerX - 5, this.centerY - 5));
				} else {
					this.effects.add(GameScene2.createOverlayFull((short) 78, 2, this.rightButton.posX, this.rightButton.posY, this.centerX - 5, this.centerY - 5));
				}
			}
			// After tick 33 the reveal phase starts with timer -10, so frames stay still for 10
			// ticks first.
			if (this.timer == 33) {
				this.state = 2;
				this.timer = -10;
				this.frame = 0;
				this.effects.add(GameScene2.createOverlayFull((short) 53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
				this.revealCount = 0;
			}
			if (this.timer >= 100) {
				this.state = 2;
				this.timer = -10;
				this.frame = 0;
				this.effects.add(GameScene2.createOverlayFull((short) 53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
				this.revealCount = 0;
				return;
			}
			return;
		}
		if (this.state == 2) {
			if (this.timer >= 0) {
				this.frame++;
			}
			if (this.frame >= this.cellRows.length) {
				this.frame = this.cellRows.length - 1;
			}
			if (this.timer >= 30) {
				this.state = 3;
				this.timer = -5;
				this.frame = 0;
			}
			// Hiding gets faster as time passes: once every 5 ticks up to tick 5, every 3 up to
			// 15, then every 2. That is ticks 0, 5, 6, 9, 12, 15 and 16 to 28 even, 13 items in
			// all. At tick 30 the switch to state 3 sets timer to -5 before this check, so nothing
			// is hidden on that tick.
			if (this.timer >= 0) {
				int rc = this.revealCount;
				if (this.timer < 6) {
					if (this.timer % 5 == 0) {
						this.revealCount++;
					}
				} else if (this.timer < 16) {
					if (this.timer % 3 == 0) {
						this.revealCount++;
					}
				} else if (this.timer % 2 == 0) {
					this.revealCount++;
				}
				if (this.revealCount != rc) {
					return;
				}
				return;
			}
			return;
		}
		if (this.state == 3) {
			// spinPos moves on every other global frame and wraps to 0 at the item count.
			if (GameCanvas2.frameCounter % 2 == 0) {
				this.spinPos++;
			}
			if (wheelItems != null && this.spinPos >= wheelItems.size()) {
				this.spinPos = 0;
			}
			if (this.timer >= 0) {
				this.frame++;
			}
			if (this.frame >= this.cellColumns.length) {
				this.frame = this.cellColumns.length - 1;
			}
			if (this.timer >= 100) {
				this.state = 4;
				this.timer = 0;
				return;
			}
			return;
		}
		// After 5 ticks of pause the screen returns to idle and shows the prizes passed to
		// setPrizes() in a dialog.
		if (this.state == 4) {
			this.revealCount = 0;
			if (this.timer >= 5) {
				this.state = 0;
				this.timer = 0;
				ChoiceDialog dialog = new ChoiceDialog();
				dialog.setup((byte) 20, UiText.TreasureTitle, "", this.prizes, (short) -1);
				GameCanvas2.setActiveDialog(dialog);
			}
		}
	}

	/**
	 * Up and down, direction keys 1 and 3, move only between indexes 0 and 2, so the close button
	 * at index 3 cannot be reached with keys. From -1, down selects index 0 and up does nothing.
	 */
	public final void handleInput() {
		boolean p = false;
		if (GameCanvas2.isDirectionKeyHeld(1)) {
			if (this.selectedIndex > 0) {
				this.selectedIndex--;
			}
			GameCanvas2.clearDirectionKeys(1);
			p = true;
		} else if (GameCanvas2.isDirectionKeyHeld(3)) {
			if (this.selectedIndex < 2) {
				this.selectedIndex++;
			}
			GameCanvas2.clearDirectionKeys(3);
			p = true;
		}
		if (GameCanvas2.keyHeld[5] && this.selectedIndex != -1) {
			GameCanvas2.clearHeldKey(5);
			((Widget) this.widgets.get(this.selectedIndex)).activate();
		}
		// Highlighting is refreshed only after a direction key, so exactly the selected widget is
		// animated.
		if (p) {
			int i = 0;
			while (i < this.widgets.size()) {
				Widget button = (Widget) this.widgets.get(i);
				if (i == this.selectedIndex) {
					button.animated = true;
				} else {
					button.animated = false;
				}
				i++;
			}
		}
		super.handleInput();
	}

	/**
	 * Stopping here outside state 0 keeps the buttons from taking input during an animation.
	 */
	public void updateContent() {
		if (this.state != 0) {
			return;
		}
		int i;
		if (this.widgets != null) {
			i = 0;
			while (i < this.widgets.size()) {
				((Widget) this.widgets.get(i)).handleInput();
				i++;
			}
		}
		super.updateContent();
	}

	/**
	 * The matching inventory item (category 4, key 232) is cached. Setting luckyDirty forces a new
	 * scan, and it stays set until a matching item is found. Without a match this returns 0.
	 */
	public int getLuckyValue() {
		if (this.luckyItem == null || luckyDirty) {
			this.luckyItem = null;
			int i = 0;
			while (i < Player2.enemies.size()) {
				Item item = (Item) Player2.enemies.get(i);
				if (item.category == 4 && item.key == 232) {
					this.luckyItem = item;
					luckyDirty = false;
					break;
				}
				i++;
			}
		}
		if (this.luckyItem != null) {
			return this.luckyItem.count;
		}
		return 0;
	}

	public final void setPrizes(Creature[] prizes) {
		// Reading prizes.length means a null argument throws a NullPointerException.
		new StringBuffer("itemLucky ").append(prizes.length);
		this.prizes = null;
		this.prizes = prizes;
	}

	public final void addEffect(String title, int element, int hitCount, byte id, SpriteFrames anim, int value) {
		FloatingText effect = new FloatingText(title, element, hitCount, id, anim, value);
		// Reuses a free slot in effects when one is found; a slot equal to the list size means
		// none was free, so the effect is appended.
		int slot = GameScene2.indexOfFreeSlot(this.effects);
		if (slot == this.effects.size()) {
			this.effects.add(effect);
		} else {
			this.effects.set(effect, slot);
		}
	}

	/**
	 * Unlike resetStatics(), this also drops the shared instance and the images, so the next
	 * screen reloads them.
	 */
	public static void clears() {
		instance = null;
		images = null;
		wheelItems = null;
		luckyDirty = false;
	}
}
