/*
 * Runs a prize wheel whose spin animation is driven by state and timer fields inherited from
 * LuckyWheel. A button release sends the chosen value as a byte packet, flips the spin direction
 * and records which button started the spin. setRevealed supplies per-slot flags and counts
 * unopened slots, and selectSlot sets the target slot and starts state 1. After that, each
 * advanceState tick steps through states 1 to 5: it moves spinOffset over slots not yet revealed,
 * stops on pendingSlot, shows the prize, and marks the slot revealed. setRevealed has to run
 * before any spin, because advanceSlot and the final reveal index revealedFlags directly.
 * drawContents picks the wheel frames from state and frameIndex, and getPrize shows the count of a
 * cached inventory item.
 */
package game25;

public final class WheelScreen extends LuckyWheel {
	public static WheelScreen instance;

	private Widget yesButton;
	/**
	 * Index of the slot the current spin must stop on. -1 means none has been chosen.
	 */
	private byte pendingSlot = -1;
	private boolean clockwise = false;
	/**
	 * Both images are fetched lazily from ImageCache (frames 801 and 800) and shared by all
	 * instances until clears.
	 */
	private static GameImage highlightImage;

	private static GameImage frameImage;

	/**
	 * One flag per wheel item. A value of 1 marks a revealed slot, which the spin skips and which
	 * is drawn with images[3].
	 */
	private byte[] revealedFlags;
	public String message = "";
	private int unopenedCount = 0;
	private Item luckySlot;

	public WheelScreen() {
		this.panelWidth = 280;
		this.panelHeight = 230;
		// Caps the panel at the screen height so it never extends past the screen.
		if (this.panelHeight > LoopCanvas.screenHeight) {
			this.panelHeight = LoopCanvas.screenHeight;
		}
		this.panelX = LoopCanvas.centerX - this.panelWidth / 2;
		this.panelY = LoopCanvas.centerY - this.panelHeight / 2;
		this.wheelX = this.panelX + 110;
		this.wheelY = this.panelY + this.panelHeight / 2 + 6;
		// With panelHeight 230 this gives (230 - 25) / 5 + 5 = 46.
		this.buttonSpacing = (this.panelHeight - 25) / 5 + 5;
		this.buttonX = this.panelX + this.panelWidth - 50;
		this.buttonY = this.panelY + 22 + this.buttonSpacing;
		LuckyWheel.images = null;
		this.loadImages();
		this.exitButton = new Widget(GameText.closeLabel, -1, this);
		this.yesButton = new Widget("", 1, 4, this);
		this.button2 = new Widget("", 1, 3, this);

		this.yesButton.configure(this.buttonX,
				this.buttonY + this.buttonSpacing + 30, lucky8Sprite, "");
		this.button2.configure(this.buttonX,
				this.buttonY + this.buttonSpacing * 2 + 25, lucky6Sprite, "");
		this.buttons = new ObjectList();
		this.buttons.add(this.yesButton);
		this.buttons.add(this.button2);
		this.buttons.add(this.exitButton);
		int x;
		if (GameMain.hasPointerEvents) {
			if ((x = this.panelX + this.panelWidth - 13) > LoopCanvas.screenWidth - 9) {
				x = LoopCanvas.screenWidth - 9;
			}
			this.exitButton.configure(x, this.panelY + 13, HudPanel.normalFont,
					"");
		} else {
			InterfacePanel.layoutButton(this.exitButton, 2);
			this.focusButton = this.exitButton;
			this.selectedIndex = 1;
			this.button2.animated = true;
		}
		LuckyWheel.checkBonusReady();
		this.lastReward = null;
		this.clockwise = false;
	}

	public final void onRelease(int id, int value) {
		switch (id) {
		case 1: {
			// winnerSide decides where state 1 launches its effect: 4 sends it from yesButton, any
			// other value from button2.
			PacketSender3.getInstance().sendByteK((byte) value);
			// Each press reverses the direction advanceSlot steps in.
			this.clockwise = !this.clockwise;
			if (value == 4) {
				this.winnerSide = 4;
			} else {
				this.winnerSide = 3;
			}
			break;
		}
		case -1: {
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
			// The first 16 items sit on a 66-pixel ring at integer 22-degree steps (i = 1 gives
			// 360 / 16 = 22). Later items go on a 32-pixel ring at 30 + i * 60 degrees.
			if (i < 16) {
				item.power = this.wheelX
						+ MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 16))
						* 66 / 1000;
				item.defense = this.wheelY
						+ MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 16))
						* 66 / 1000;
			} else {
				item.power = this.wheelX
						+ 1
						+ (MathUtil.cos(MathUtil
								.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
				item.defense = this.wheelY
						+ (MathUtil.sin(MathUtil
								.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
			}
		}
	}

	public final void loadImages() {
		if (LuckyWheel.images == null) {
			LuckyWheel.images = new GameImage[6];
			for (int i = 0; i < LuckyWheel.images.length; ++i) {
				LuckyWheel.images[i] = GameImage
						.loadScaled("/interface/lucky" + i + ".png");
			}
		}
		if (this.lucky8Sprite == null) {
			this.lucky8Sprite = new SpriteSheet(
					GameImage.loadScaled("/interface/oc_sen.png"), 28, 27);
			this.lucky6Sprite = new SpriteSheet(
					GameImage.loadScaled("/interface/lucky6.png"), 40, 42);
			this.lucky7Sprite = new SpriteSheet(
					GameImage.loadScaled("/interface/lucky7.png"), 40, 42);
		}
	}

	public final void render(Painter painter) {
		// Draws the parent first so this panel is painted over it.
		if (this.parentScreen != null) {
			this.parentScreen.render(painter);
		}
		GameMain.applyCameraOffset(painter);
		if (!GameMain.smallScreen) {
			InterfacePanel.drawPanel(painter, this.panelX, this.panelY,
					this.panelWidth, this.panelHeight, 0);
		}
		InterfacePanel.drawText(painter, this.message, LoopCanvas.centerX,
				this.panelY - 20, 2, 6, 5);
		this.drawContents(painter);
		for (int i = 0; i < this.buttons.size(); ++i) {
			final Widget widget = (Widget) this.buttons.get(i);
			widget.drawAtOrigin(painter, widget.originX, widget.originY);
		}
		HudPanel.drawHeader(painter, LoopCanvas.screenWidth - 78,
				4 + GameScreen.panelOffset, false);
		this.drawOverlay(painter);
	}

	public final void drawContents(final Painter painter) {
		// Reloads and skips the frame so the drawRegion calls below never see a null array.
		if (LuckyWheel.images == null) {
			this.loadImages();
			return;
		}
		SpriteFrame frame;
		// The frame is requested every draw until the cache returns it, then kept in the static
		// field.
		if (WheelScreen.frameImage == null
				&& (frame = ImageCache.getFrame((short) 800,
						ImageCache.source, (short) 23000)) != null) {
			WheelScreen.frameImage = frame.image;
		}
		if (WheelScreen.frameImage != null) {
			painter.drawSprite(WheelScreen.frameImage, this.buttonX,
					this.buttonY, 3);
		}
		InterfacePanel.drawText(painter, this.getPrize() + "", this.buttonX + 1,
				this.buttonY + 13, 2, 5);
		// During the fast spin, three neighbouring items are stacked at the wheel centre 14 pixels
		// apart. k = -1 draws the previous slot at wheelY + 14. With spinOffset 0, that index
		// wraps to size - 1.
		if ((this.state == 3 || this.state == 4)
				&& LuckyWheel.wheelItems != null) {
			for (int k = -1; k < 2; ++k) {
				int n = this.spinOffset + k;
				final int size;
				// wrap the neighbouring slot index around the wheel
				if (n < 0) {
					n = (size = LuckyWheel.wheelItems.size()) + n;
				} else if (n >= (size = LuckyWheel.wheelItems.size())) {
					n -= size;
				}
				LuckyWheel.wheelItems.get(n).drawSimple(painter, this.wheelX,
						this.wheelY - k * 14, 24, (byte) 0);
			}
		}
		// Outside state 5 both indices stay 0. In state 5 they select a 95-pixel column of
		// images[0] and a 99-pixel row of images[1].
		int index = 0;
		int index3 = 0;
		if (this.state == 5) {
			index = this.spinFrames[this.frameIndex];
			index3 = this.stopFrames[this.frameIndex];
		}
		painter.drawRegion(LuckyWheel.images[0], index * 95, 0, 95, 190, 0,
				this.wheelX - 94, this.wheelY - 94, 0);
		painter.drawRegion(LuckyWheel.images[0], index * 95, 0, 95, 190, 2,
				this.wheelX, this.wheelY - 94, 0);
		painter.drawRegion(LuckyWheel.images[1], 0, index3 * 99, 99, 99, 0,
				this.wheelX, this.wheelY, 3);
		// Picks the centre image: a fixed row in states 0 and 1, an animated frame for the first
		// 23 ticks of state 2, then two stacked rows.
		if (this.state == 1 || this.state == 0) {
			painter.drawRegion(LuckyWheel.images[4], 0, 33, 33, 33, 0,
					this.wheelX, this.wheelY, 3);
		} else if (this.state == 2) {
			final int n2 = this.wheelY;
			if (this.timer <= 23) {
				painter.drawRegion(LuckyWheel.images[2], 0,
						this.framePattern[this.frameIndex] * 33, 33, 33,
						0, this.wheelX, n2, 3);
			} else {
				painter.drawRegion(LuckyWheel.images[4], 0, 33, 33, 33, 0,
						this.wheelX, this.wheelY + 1, 3);
				painter.drawRegion(LuckyWheel.images[4], 0, 0, 33, 33, 0,
						this.wheelX, this.wheelY, 3);
			}
		} else {
			painter.drawRegion(LuckyWheel.images[4], 0, 0, 33, 33, 0,
					this.wheelX, this.wheelY, 3);
		}
		// The full ring is hidden in state 5. Otherwise odd indices below 16 get a slot icon
		// underneath, and revealed slots show images[3] in place of the item.
		if (this.state != 5) {
			for (int l = 0; l < LuckyWheel.wheelItems.size(); ++l) {
				final Item item2 = LuckyWheel.wheelItems.get(l);
				if (l < 16 && l % 2 != 0) {
					InterfacePanel.slotIcon.drawIcon(0, item2.power,
							item2.defense, 0, 3, painter);
				}
				if (l == this.spinOffset) {
					SpriteFrame frame2;
					if (WheelScreen.highlightImage == null
							&& (frame2 = ImageCache.getFrame((short) 801,
									ImageCache.source, (short) 23000)) != null) {
						WheelScreen.highlightImage = frame2.image;
					}
					if (WheelScreen.highlightImage != null) {
						painter.drawRegion(WheelScreen.highlightImage, 0, 0,
								27, 27, 0, item2.power, item2.defense, 3);
					}
				}
				if (this.revealedFlags != null && this.revealedFlags[l] == 1) {
					painter.drawRegion(LuckyWheel.images[3], 0, 0, 33, 33, 0,
							item2.power, item2.defense, 3);
				} else {
					item2.drawSimple(painter, item2.power, item2.defense, 24,
							(byte) 0);
				}
			}
		}
		if (this.state == 5) {
			painter.drawRegion(LuckyWheel.images[2], 0,
					this.framePattern[this.frameIndex] * 33, 33, 33, 0,
					this.wheelX, this.wheelY, 3);
			// Drawing the highlight only on even frameIndex values makes it blink while frameIndex
			// advances.
			if (this.frameIndex % 2 == 0) {
				SpriteFrame frame3;
				if (WheelScreen.highlightImage == null
						&& (frame3 = ImageCache.getFrame((short) 801,
								ImageCache.source, (short) 23000)) != null) {
					WheelScreen.highlightImage = frame3.image;
				}
				if (WheelScreen.highlightImage != null) {
					painter.drawSprite(WheelScreen.highlightImage,
							this.wheelX, this.wheelY, 3);
				}
			}
			LuckyWheel.wheelItems.get(this.spinOffset).drawSimple(painter,
					this.wheelX, this.wheelY, 24, (byte) 0);
		}
	}

	public final void advanceState() {
		// Several transitions set timer negative, which delays the next counted phase by that many
		// ticks.
		++this.timer;
		if (this.state == 1) {
			// With nothing left unopened the spin goes straight to the slowing state, with timer
			// preset to 20.
			if (this.unopenedCount <= 0) {
				this.state = 4;
				this.timer = 20;
				return;
			}
			if (this.timer == 5) {
				if (this.winnerSide == 4) {
					this.effects.add(GameScreen.createSprite((short) 78, 1,
							this.yesButton.originX, this.yesButton.originY,
							this.wheelX - 5, this.wheelY - 5));
				} else {
					this.effects.add(GameScreen.createSprite((short) 78, 2,
							this.button2.originX, this.button2.originY,
							this.wheelX - 5, this.wheelY - 5));
				}
			}
			// At tick 33 state 2 begins with timer -10, giving a 10-tick pause before its frames
			// advance.
			if (this.timer == 33) {
				this.state = 2;
				this.timer = -10;
				this.frameIndex = 0;
				this.effects.add(GameScreen.createSprite((short) 53, 0,
						this.wheelX, this.wheelY, this.wheelX, this.wheelY));
			}
			if (this.timer >= 100) {
				this.state = 2;
				this.timer = -10;
				this.frameIndex = 0;
				this.effects.add(GameScreen.createSprite((short) 53, 0,
						this.wheelX, this.wheelY, this.wheelX, this.wheelY));
			}
		} else if (this.state == 2) {
			if (this.timer >= 0) {
				++this.frameIndex;
			}
			// Holds the last frame instead of indexing past framePattern.
			if (this.frameIndex >= this.framePattern.length) {
				this.frameIndex = this.framePattern.length - 1;
			}
			if (this.timer >= 30) {
				this.state = 3;
				this.timer = -5;
				this.frameIndex = 0;
			}
		} else if (this.state == 3) {
			// Steps accelerate: every 6 ticks below 12, every 4 below 20, then every 3 until timer
			// reaches 100.
			if (this.timer >= 0) {
				if (this.timer < 12) {
					if (this.timer % 6 == 0) {
						this.advanceSlot();
					}
				} else if (this.timer < 20) {
					if (this.timer % 4 == 0) {
						this.advanceSlot();
					}
				} else if (this.timer % 3 == 0) {
					this.advanceSlot();
				}
			}
			if (this.timer >= 100) {
				this.state = 4;
				this.timer = 0;
			}
		} else if (this.state == 4) {
			// Steps slow to every 4 ticks below 10, then every 6. After tick 15 the wheel stops as
			// soon as spinOffset lands on pendingSlot.
			if (this.timer >= 0) {
				if (this.timer < 10) {
					if (this.timer % 4 == 0) {
						this.advanceSlot();
					}
				} else if (this.timer % 6 == 0) {
					this.advanceSlot();
				}
			}
			if (this.timer > 15 && this.spinOffset == this.pendingSlot) {
				final Item item = LuckyWheel.wheelItems.get(this.pendingSlot);
				this.effects.add(GameScreen.createSprite((short) 53, 0,
						item.power, item.defense, item.power, item.defense));
				this.state = 5;
				this.effects.add(GameScreen.createSprite((short) 78, 1,
						item.power, item.defense, this.wheelX, this.wheelY));
				this.timer = 0;
			}
			if (this.frameIndex % 15 == 0) {
			}
		} else if (this.state == 5) {
			if (this.timer >= 0 && this.timer % 4 == 0) {
				++this.frameIndex;
			}
			if (this.frameIndex >= this.spinFrames.length) {
				this.frameIndex = this.spinFrames.length - 1;
			}
			// Tick 24 plays a centre effect. Tick 34 shows the prize icon with " x amount",
			// refreshing the sprite's frame count first when it is still -1.
			if (this.timer == 24) {
				this.effects.add(GameScreen.createSprite((short) 53, 0,
						this.wheelX, this.wheelY, this.wheelX, this.wheelY));
			}
			if (this.timer == 34) {
				final Item item2 = LuckyWheel.wheelItems.get(this.pendingSlot);
				final SpriteFrame sprite = item2.getSprite();
				if (sprite != null && sprite.image != null) {
					if (sprite.frameCount == -1) {
						sprite.refreshFrameCount();
					}
					this.addEffect(" x " + Hud.formatNumber(item2.amount),
							this.wheelX, this.wheelY, (byte) 3, new SpriteSheet(
									sprite.image, sprite.frameCount), 0);
				}
			}
			// Tick 70 returns to idle and marks the target slot revealed (bounds-checked).
			// advanceSlot loops until it finds a slot whose flag is not 1, so it is only called
			// while unopenedCount is positive.
			if (this.timer == 70) {
				this.state = 0;
				this.timer = 0;
				if (this.pendingSlot >= 0
						&& this.pendingSlot < this.revealedFlags.length) {
					this.revealedFlags[this.pendingSlot] = 1;
				}
				if (this.unopenedCount > 0) {
					this.advanceSlot();
				}
			}
		}
		// Wraps spinOffset back into the item range after any step.
		if (LuckyWheel.wheelItems != null) {
			if (this.spinOffset >= LuckyWheel.wheelItems.size()) {
				this.spinOffset = 0;
			}
			if (this.spinOffset < 0) {
				this.spinOffset = LuckyWheel.wheelItems.size() - 1;
			}
		}
	}

	/**
	 * Keeps the given array itself and adds one to unopenedCount for each zero flag. The field
	 * starts at 0.
	 */
	public final void setRevealed(final byte[] array) {
		this.revealedFlags = array;
		for (int i = 0; i < this.revealedFlags.length; ++i) {
			if (this.revealedFlags[i] == 0) {
				++this.unopenedCount;
			}
		}
	}

	public final void selectSlot(final byte b) {
		// A repeat of the current target is ignored, so unopenedCount is not decremented twice for
		// it.
		if (this.pendingSlot == b) {
			return;
		}
		this.pendingSlot = b;
		--this.unopenedCount;
		this.state = 1;
		this.timer = 0;
	}

	/**
	 * Steps one slot in the current direction with wrap-around, repeating while the slot is
	 * revealed. With 16 items, clockwise from 15 goes to 0, and if flags[0] is 1 it continues to
	 * 1.
	 */
	private void advanceSlot() {
		do {
			this.spinOffset += (this.clockwise ? 1 : -1);
			if (this.spinOffset >= LuckyWheel.wheelItems.size()) {
				this.spinOffset = 0;
			}
			if (this.spinOffset < 0) {
				this.spinOffset = LuckyWheel.wheelItems.size() - 1;
			}
		} while (this.revealedFlags[this.spinOffset] == 1);
	}

	public final int getPrize() {
		// The scan runs again when prizeDirty is set. If no matching item is found, every call
		// rescans and the value is 0.
		if (this.luckySlot == null || LuckyWheel.prizeDirty) {
			this.luckySlot = null;
			LuckyWheel.prizeDirty = false;
			// Caches the first inventory item whose kind is 4 and itemId is 441, and returns its
			// count.
			for (int i = 0; i < Player.inventory.size(); ++i) {
				final Item item;
				if ((item = Player.inventory.get(i)).kind == 4
						&& item.itemId == 441) {
					this.luckySlot = item;
					break;
				}
			}
		}
		if (this.luckySlot != null) {
			return this.luckySlot.count;
		}
		return 0;
	}

	public static void noopInit() {
	}

	public static void cinitclone() {
		IntRegistry.add(126);
		noopInit();
	}

	/**
	 * Also drops both cached images so they are fetched from ImageCache again.
	 */
	public static void clears() {
		WheelScreen.instance = null;
		WheelScreen.highlightImage = null;
		WheelScreen.frameImage = null;
	}

	static {
		Static.regClass(134);
		cinitclone();
	}
}
