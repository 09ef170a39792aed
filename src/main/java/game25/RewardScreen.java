/*
 * Builds and drives a reward panel drawn on the shared LuckyWheel base. The constructor derives
 * the panel, wheel and button positions from the canvas centre, reloads the static image array and
 * three sprite sheets, and registers two action buttons plus a close button. A button release
 * either sends a single-byte packet or leaves the screen. layoutWheel places wheel items on two
 * rings around the wheel centre. render first retries the cache-backed bonus image, then draws the
 * inherited screen and the reward count.
 */
package game25;

public final class RewardScreen extends LuckyWheel {
	public static RewardScreen instance;

	public short imageId = -1;
	public short rewardCount = 0;
	public short bonusValue = 0;

	public RewardScreen() {
		this.state = 0;
		this.panelWidth = 260;
		this.panelHeight = 215;
		this.panelX = LoopCanvas.centerX - this.panelWidth / 2;
		this.panelY = LoopCanvas.centerY - this.panelHeight / 2;
		this.wheelX = this.panelX + 100;
		this.wheelY = this.panelY + this.panelHeight / 2 + 12;
		// With panelHeight 215 this gives (215 - 25) / 5 + 5 = 43, the vertical step between
		// button rows.
		this.buttonSpacing = (this.panelHeight - 25) / 5 + 5;
		this.buttonX = this.panelX + this.panelWidth - 40;
		this.buttonY = this.panelY + 15 +  this.buttonSpacing;
		// Clearing the static array makes loadImages refill it, so images left by another wheel
		// screen are not reused.
		LuckyWheel.images = null;
		this.loadImages();
		// loadBonusImage writes into images[5], so it has to run after loadImages has created the
		// array.
		this.loadBonusImage();
		this.exitButton = new Widget(GameText.closeLabel, -1, this);
		this.button2 = new Widget("", 2, 1, this);
		this.button3 = new Widget("", 2, 2, this);
		this.button2.configure(this.buttonX, this.buttonY + this.buttonSpacing * 2,
				lucky6Sprite, "");
		this.button3.configure(this.buttonX, this.buttonY + this.buttonSpacing * 3,
				lucky7Sprite, "");
		this.buttons = new ObjectList();
		this.buttons.add(this.button2);
		this.buttons.add(this.button3);
		this.buttons.add(this.exitButton);
		int x;
		if (GameMain.hasPointerEvents) {
			// Keeps the close button at least 9 pixels from the right screen edge when the panel
			// would push it further out.
			if ((x = this.panelX + this.panelWidth - 13) > LoopCanvas.screenWidth - 9) {
				x = LoopCanvas.screenWidth - 9;
			}
			this.exitButton.configure(x, this.panelY + 13, HudPanel.normalFont,
					"");
		} else {
			// Without pointer input the close button is laid out and focused for key navigation
			// instead of being placed by coordinates.
			InterfacePanel.layoutButton(this.exitButton, 2);
			this.focusButton = this.exitButton;
			this.selectedIndex = 1;
			this.button2.animated = true;
		}
		LuckyWheel.checkBonusReady();
		this.lastReward = null;
	}

	public final void onRelease(int id, int value) {
		switch (id) {
		case 2: {
			// Sends the releasing widget's value, truncated to a byte.
			PacketSender3.getInstance().sendByteJ((byte) value);
			break;
		}
		case 1: {
			PacketSender3.getInstance().sendByteJ((byte) 4);
			break;
		}
		case -1: {
			// Returns to the parent's own parent screen, or closes the chat panel when this screen
			// has no parent.
			if (this.parentScreen != null) {
				this.parentScreen.setScreen(this.parentScreen.parentScreen);
			} else {
				GameMain.chatPanel.close();
			}
			break;
		}
		}
	}

	public final void layoutWheel() {
		for (int i = 0; i < LuckyWheel.wheelItems.size(); ++i) {
			final Item item = LuckyWheel.wheelItems.get(i);
			// MathUtil.cos and sin are multiplied by 66 and divided by 1000, so a value of 1000
			// gives a 66-pixel offset. The first eight items sit on that ring at 45-degree steps,
			// so i = 2 lands at 90 degrees.
			if (i < 8) {
				item.power = this.wheelX
						+ MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 8))
						* 66 / 1000;
				item.defense = this.wheelY
						+ MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 8))
						* 66 / 1000;
			} else if (i % 2 == 0) {
				// Even items from index 8 sit on a 32-pixel ring (shift by 5) at 30 + (i / 2) * 60
				// degrees. Odd items use 210 as the base, so i = 8 gives 270 and i = 9 gives 450
				// before normalizeAngle.
				item.power = this.wheelX
						+ 1
						+ (MathUtil.cos(MathUtil.normalizeAngle(30 + i / 2
								* 360 / 6)) << 5) / 1000;
				item.defense = this.wheelY
						+ (MathUtil.sin(MathUtil.normalizeAngle(30 + i / 2
								* 360 / 6)) << 5) / 1000;
			} else {
				item.power = this.wheelX
						+ 1
						+ (MathUtil.cos(MathUtil.normalizeAngle(210 + i / 2
								* 360 / 6)) << 5) / 1000;
				item.defense = this.wheelY
						+ (MathUtil.sin(MathUtil.normalizeAngle(210 + i / 2
								* 360 / 6)) << 5) / 1000;
			}
		}
	}

	public final void loadImages() {
		if (LuckyWheel.images == null) {
			LuckyWheel.images = new GameImage[6];
			for (int i = 0; i < LuckyWheel.images.length; ++i) {
				// Slot 5 is left empty here and is filled from the image cache by loadBonusImage.
				if (i != 5) {
					LuckyWheel.images[i] = GameImage
							.loadScaled("/interface/lucky" + i + ".png");
				}
			}
		}
		// The three sheets are loaded together, so lucky8Sprite alone tells whether they exist.
		if (this.lucky8Sprite == null) {
			this.lucky8Sprite = new SpriteSheet(
					GameImage.loadScaled("/interface/lucky8.png"), 37, 27);
			this.lucky6Sprite = new SpriteSheet(
					GameImage.loadScaled("/interface/lucky6.png"), 40, 42);
			this.lucky7Sprite = new SpriteSheet(
					GameImage.loadScaled("/interface/lucky7.png"), 40, 42);
		}
	}

	private void loadBonusImage() {
		SpriteFrame frame;
		// Loads only when the slot is still empty, imageId has been set, and the cache already
		// holds the frame. Otherwise it tries again on the next render.
		if (LuckyWheel.images[5] == null && this.imageId != -1
				&& (frame = ImageCache.getFrame(this.imageId,
						ImageCache.source, (short) 23000)) != null) {
			LuckyWheel.images[5] = frame.image;
		}
	}

	public final void render(Painter painter) {
		this.loadBonusImage();
		super.render(painter);
		// The label is drawn 12 pixels above the count on the same button row.
		Fonts.normalFont.drawText(painter, "QUAY", this.buttonX, this.buttonY + this.buttonSpacing + 5 - 12, 2);
		InterfacePanel.drawText(painter, this.rewardCount + "", this.buttonX, this.buttonY + this.buttonSpacing + 5, 2, 4);

	}

	public final int getPrize() {
		return this.bonusValue;
	}

	public static void noopInit() {
	}

	public static void cinitclone() {
		IntRegistry.add(84);
		noopInit();
	}

	/**
	 * Drops the static instance reference.
	 */
	public static void clears() {
		RewardScreen.instance = null;
	}

	static {
		Static.regClass(135);
		cinitclone();
	}
}
