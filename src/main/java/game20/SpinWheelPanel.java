/*
 * Runs a centered spin-wheel panel. The constructor sizes the panel from screen metrics, loads
 * sprites and wires a close button (id -1) and a spin button (id 1). drawAll paints the previous
 * screen underneath, then the frame, the wheel, the potion slot and the buttons. updateState is a
 * timer-driven state machine built on inherited fields: state, stateTimer, frameIndex and the
 * effects list. The wheel sprites sit in a static array shared by every instance, and clears
 * empties it.
 */
package game20;

public final class SpinWheelPanel extends LuckyWheelScreen {

	private SpriteFrames badgeSprite;
	public static SpinWheelPanel instance79;
	/**
	 * Null until the first loadImages call. renderWheel reloads it if clears has emptied it.
	 */
	private static Picture[] sprites;
	/**
	 * Read when the result state reaches tick 36. If true, the reward icon is shown and this is
	 * reset to false. Otherwise two generic events are queued.
	 */
	public boolean rewardReady;
	public Item potion;
	public Item2 reward;
	/**
	 * Badge sprite frame. It cycles 0–5 while idle and steps 0–11 during the result.
	 */
	private int frame;
	private FrameRef rewardItem;
	private SpriteFrames rewardIcon;

	public SpinWheelPanel() {
		this.rewardReady = false;
		this.frame = 0;
		this.state = 0;
		this.panelWidth37 = 280;
		this.panelHeight36 = 230;
		// Clamps the panel to the screen. On a screen 200 pixels tall the panel is 200 pixels
		// tall.
		if (this.panelHeight36 > GameCanvas.screenHeight) {
			this.panelHeight36 = GameCanvas.screenHeight;
		}
		this.panelX = GameCanvas.centerX - this.panelWidth37 / 2;
		this.panelY = GameCanvas.centerY - this.panelHeight36 / 2;
		this.wheelX = this.panelX + 110;
		this.wheelY = this.panelY + this.panelHeight36 / 2 + 6;
		// With a height of 230: (230-25)/5+5 = 46. buttonY is then panelY+68.
		this.buttonSpacing = (this.panelHeight36 - 25) / 5 + 5;
		this.buttonX = this.panelX + this.panelWidth37 - 50;
		this.buttonY = this.panelY + 22 + this.buttonSpacing;
		this.loadImages();
		this.closeButton = new ActionButton(GameText.closeLabel, -1, this);
		this.lucky6Button = new ActionButton("", 1, this);
		// Places the spin button 2.5 spacings below buttonY. With a spacing of 46 that is 115, so
		// the button sits at panelY+183.
		this.lucky6Button.setup(this.buttonX + 1, this.buttonY + this.buttonSpacing * 5 / 2, this.lucky6Image, "");
		this.buttons = new ObjectList();
		this.buttons.add(this.lucky6Button);
		this.buttons.add(this.closeButton);
		if (MainCanvas.compactLayout) {
			// Keeps the close icon inside the panel's top-right corner, but never closer than 9
			// pixels to the screen's right edge.
			int n = this.panelX + this.panelWidth37 - 13;
			if (n > GameCanvas.screenWidth - 9) {
				n = GameCanvas.screenWidth - 9;
			}
			this.closeButton.setup(n, this.panelY + 13, BattlePanel.closeIcon, "");
		} else {
			// Without the compact layout, the close button is positioned by placeWidget and the
			// spin button starts selected.
			PanelRenderer.placeWidget(this.closeButton, 2);
			this.fireImages = this.closeButton;
			this.selectedButton = 1;
			this.lucky6Button.autoState = true;
		}
	}

	@Override
	public final void onMouseUp(int n, int n2) {
		// n is the id each ActionButton was built with: -1 for close, 1 for spin.
		switch (n) {
			default: {
				break;
			}
			case -1: {
				if (this.previous != null) {
					this.previous.enterFrom(this.previous.previous);
				} else {
					MainCanvas.mainCanvas.connectSubServer();
				}
				break;
			}
			case 1: {
				// Reads potion.itemId, so potion must already be set when the spin button is
				// pressed.
				PacketSender2.getInstance().sendByteByteShort((byte) 3, (byte) 1, this.potion.itemId);
				break;
			}
		}
	}

	public final void loadImages() {
		// Only the shared array is guarded. The spin-button and badge sprites are reloaded on
		// every call.
		if (sprites == null) {
			sprites = new Picture[3];
			for (int i = 0; i < sprites.length; ++i) {
				sprites[i] = Picture.loadResource("/interface/huyhieu" + i + ".png");
			}
		}
		this.lucky6Image = new SpriteFrames(Picture.loadResource("/interface/lucky6.png"), 40, 42);
		this.badgeSprite = new SpriteFrames(Picture.loadResource("/interface/huyhieu3.png"), 12);
	}

	@Override
	public final void drawAll(Painter painter) {
		int n;
		int n2;
		// The previous screen is drawn first, so this panel overlays it.
		if (this.previous != null) {
			this.previous.drawAll(painter);
		}
		MainCanvas.drawBackdrop(painter);
		PanelRenderer.drawFramedPanel(painter, this.panelX, this.panelY, this.panelWidth37, this.panelHeight36, 0);
		PanelRenderer.drawTextWithOutline(painter, GameText.wheelTitle, GameCanvas.centerX, this.panelY - 20, 2, 6, 5);
		this.renderWheel(painter);
		// The potion slot is centered 1.5 spacings below buttonY. With a spacing of 46 that is 69
		// pixels, inside a 32x32 frame.
		n2 = this.buttonY + this.buttonSpacing * 3 / 2;
		PanelRenderer.drawSlotFrame(painter, this.buttonX - 16, n2-16, 32, 32, (byte) 1, 4);
		if (this.potion != null) {
			this.potion.render(painter, this.buttonX, n2);
		}
		for (n = 0; n < this.buttons.size(); ++n) {
			ActionButton actionButton = (ActionButton) this.buttons.get(n);
			actionButton.draw(painter, actionButton.anchorX, actionButton.anchorY);
		}
		BattlePanel.drawPanelIcon(painter, GameCanvas.screenWidth - 78, 4 + WorldScene.uiOffsetY, false);
		this.renderEffects(painter);
	}

	public final void renderWheel(Painter painter) {
		int n = 0;
		int n2 = 0;
		// After clears, this frame only reloads the sprites and draws no wheel.
		if (sprites == null) {
			this.loadImages();
			return;
		}
		painter.drawImage(sprites[2], this.buttonX, this.buttonY, 3);
		StringBuffer stringBuffer = new StringBuffer("numpotion quay ");
		stringBuffer.append(this.potion.count);
		PanelRenderer.drawTextOutline(painter, new StringBuffer().append(this.potion.count).toString(), this.buttonX + 1, this.buttonY + 13, 2, 5);
		Fonts.smallFont.draw(painter, "0", this.buttonX + 1, this.buttonY + 23, 2);
		// Outside the spinning state both indices stay 0, so the first column and row are drawn.
		if (this.state == 3) {
			n = spinFramesX[this.frameIndex];
			n2 = spinFramesY[this.frameIndex];
		}
		// n*90 picks a 90x180 column as the left half. The same region is drawn again with
		// transform 2 to form the right half.
		painter.drawRegion(sprites[0], n * 90, 0, 90, 180, 0, this.wheelX - 89, this.wheelY - 89, 0);
		painter.drawRegion(sprites[0], n * 90, 0, 90, 180, 2, this.wheelX, this.wheelY - 89, 0);
		painter.drawRegion(sprites[1], 0, n2 * 105, 105, 105, 0, this.wheelX, this.wheelY, 3);
		this.badgeSprite.draw(this.frame, this.wheelX + 3, this.wheelY - 8, 0, 3, painter);
	}

	// States: 0 idle, 1 button effect, 2 pulse, 3 spinning, 4 result
	@Override
	public final void updateState() {
		// The reward image is looked up on every tick. rewardIcon is rebuilt only when the image
		// is at least twice as tall as it is wide, cut into square frames; a 24x48 image gives
		// 24x24 frames.
		if (this.reward != null) {
			this.rewardItem = Item2.getIconImage(this.reward.spriteId);
		}
		if (this.rewardItem != null && this.rewardItem.sprite != null) {
			int n = Picture.widthOf(this.rewardItem.sprite.image);
			int n2 = Picture.heightOf(this.rewardItem.sprite.image);
			if (n2 / 2 >= n) {
				this.rewardIcon = new SpriteFrames(this.rewardItem.sprite, n, n);
			}
		}
		++this.stateTimer;
		if (this.state == 0) {
			// While idle, the frame advances every 4 ticks and wraps at 6. At tick 25 that gives 6
			// % 6 = 0.
			this.frame = this.stateTimer / 4 % 6;
			return;
		}
		if (this.state == 1) {
			this.frame = 0;
			if (this.stateTimer == 5) {
				// variant chooses which button the flying effect starts from.
				if (this.variant == 0) {
					this.effects.add(WorldScene.createEvent((short) 78, 1, this.lucky6Button.anchorX, this.lucky6Button.anchorY, this.wheelX - 5, this.wheelY - 5));
				} else {
					this.effects.add(WorldScene.createEvent((short) 78, 2, this.lucky7Button.anchorX, this.lucky7Button.anchorY, this.wheelX - 5, this.wheelY - 5));
				}
			}
			if (this.stateTimer == 33) {
				this.state = 2;
				// A timer of -10 delays frame advance by 10 ticks, because frameIndex only grows
				// once stateTimer is 0 or more.
				this.stateTimer = -10;
				this.frameIndex = 0;
				this.effects.add(WorldScene.createEvent((short) 53, 0, this.wheelX, this.wheelY, this.wheelX, this.wheelY));
				this.revealedCount = 0;
			}
			if (this.stateTimer < 100) {
				return;
			}
			this.state = 2;
			this.stateTimer = -10;
			this.frameIndex = 0;
			this.effects.add(WorldScene.createEvent((short) 53, 0, this.wheelX, this.wheelY, this.wheelX, this.wheelY));
			this.revealedCount = 0;
			return;
		}
		if (this.state == 2) {
			if (this.stateTimer >= 0) {
				++this.frameIndex;
			}
			if (this.frameIndex >= pulseFrames.length) {
				this.frameIndex = pulseFrames.length - 1;
			}
			// The wait ends at tick 10 and the spin starts at timer -5. The reveal counting below
			// still runs on this same tick.
			if (this.stateTimer >= 10) {
				this.state = 3;
				this.stateTimer = -5;
				this.frameIndex = 0;
			}
			if (this.stateTimer >= 0) {
				int n = this.revealedCount;
				// revealedCount grows at ticks 0 and 5, then every third tick until 16, then on
				// each even tick.
				if (this.stateTimer < 6) {
					if (this.stateTimer % 5 == 0) {
						++this.revealedCount;
					}
				} else if (this.stateTimer < 16) {
					if (this.stateTimer % 3 == 0) {
						++this.revealedCount;
					}
				} else if (this.stateTimer % 2 == 0) {
					++this.revealedCount;
				}
				if (this.revealedCount != n) {
					return;
				}
			}
		} else if (this.state == 3) {
			// wheelOffset advances on every other global frame and wraps to 0 at the size of
			// wheelItems.
			if (MainCanvas.frameCounter % 2 == 0) {
				++this.wheelOffset;
			}
			if (wheelItems != null && this.wheelOffset >= wheelItems.size()) {
				this.wheelOffset = 0;
			}
			if (this.stateTimer >= 0) {
				++this.frameIndex;
			}
			if (this.frameIndex >= spinFramesX.length) {
				this.frameIndex = spinFramesX.length - 1;
			}
			// The spin runs from timer -5 to 100, which is 105 ticks.
			if (this.stateTimer >= 100) {
				this.state = 4;
				this.stateTimer = 0;
			}
		} else if (this.state == 4) {
			this.revealedCount = 0;
			if (this.stateTimer < 36) {
				// Steps the badge one frame every 3 ticks, so frames 0–11 cover ticks 0–35.
				this.frame = this.stateTimer / 3;
			}
			if (this.stateTimer == 36) {
				BattleScreen.showNotice = true;
				if (!this.rewardReady) {
					int n = 1;
					// The event variant is 3 when ipWorldFlag is 1, and 1 otherwise.
					if (MainCanvas.ipWorldFlag == 1) {
						n = 3;
					}
					this.queueEvent((short) 79, n, this.wheelX + 3, this.wheelY - 15 + 10, this.wheelX + 3, this.wheelY - 15 + 10);
					this.queueEvent((short) 77, 0, this.wheelX + 3, this.wheelY - 15 + 10, this.wheelX + 3, this.wheelY - 15 + 10);
				} else {
					StringBuffer stringBuffer = new StringBuffer("potionNhan cat ");
					stringBuffer.append(this.reward.category);
					stringBuffer.append(" icon ");
					stringBuffer.append(this.reward.spriteId);
					this.queueEvent((short) 53, 0, this.wheelX + 3, this.wheelY - 15, this.wheelX + 3, this.wheelY - 15);
					this.addEffect("", this.wheelX + 3, this.wheelY - 15, (byte) 3, this.rewardIcon, 0);
					this.rewardReady = false;
				}
			}
			// Returns to idle 64 ticks after the reward moment.
			if (this.stateTimer == 100) {
				this.state = 0;
				this.stateTimer = 0;
			}
		}
	}

	private void queueEvent(short n, int n2, int n3, int n4, int n5, int n6) {
		// n2 is cast to byte, so values outside -128..127 wrap.
		BossPattern event = new BossPattern(n, (byte) n2, n3, n4, n5, n6, (byte) 0, null);
		this.effects.add(event);
	}

	public static void initStatics() {
	}

	/**
	 * Called from the static initializer after regClass(136). It registers id 55, then runs
	 * initStatics.
	 */
	public static void cinitclone() {
		IdRegistry.register(55);
		SpinWheelPanel.initStatics();
	}

	static {
		Static.regClass(136);
		cinitclone();
	}

	/**
	 * Drops the shared sprites and the static instance. The next loadImages or renderWheel call
	 * reloads the sprites.
	 */
	public static void clears() {
		instance79 = null;
		sprites = null;
	}
}
