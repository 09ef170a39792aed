package unnamed;

/**
 * A full-size panel for one Item that shows the item owner's details, one action button chosen by
 * kind and the item's state, and a close button. The constructor picks the action, lays both
 * buttons along the bottom of the screen, makes sure the owner's layout exists, and derives
 * footerY from it. Releases with ids 0 to 3 send a network request keyed by the item's key. Ids 0
 * to 2 then return to the chat panel through enter; id 3 only sends. Id -1 goes back to the paged
 * item list. Keyed devices get a frame built from tiles; pointer devices get a single panel image.
 */
public final class MapPanel extends Widget2 {
	private Item game;
	private Button backButton;
	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;
	private Button fourthButton;
	private ObjectList buttons;
	private int selectedButton;
	private int footerY;

	public MapPanel(final byte b, final Item game) {
		super(b);
		this.buttons = new ObjectList();
		this.game = game;
		this.width = Draw.panelWidth;
		this.height = Draw.panelHeight;
		this.originX = Screen.centerX - this.width / 2;
		this.originY = Screen.centerY - this.height / 2;
		this.selectedButton = 0;
		this.backButton = new Button(Strings.textClose, -1, this);
		this.firstButton = new Button(Strings.textGet, 0, this);
		this.secondButton = new Button(Strings.textCancel, 1, this);
		this.thirdButton = new Button(Strings.textClaimReward, 2, this);
		this.fourthButton = new Button(Strings.textDelete, 3, this);
		this.buttons.clear();
		// At most one action button is added. Kind 1 gets Get. Kind 4 or 5 with bias 0 gets
		// Cancel. Kind 4 with bias 1 gets Claim Reward. Kind 5 with a nonzero bias and scale 1
		// gets Delete. Any other case shows only Close.
		if (this.kind == 1) {
			this.buttons.add(this.firstButton);
		} else if ((this.kind == 5 || this.kind == 4) && this.game.bias == 0) {
			this.buttons.add(this.secondButton);
		} else if (this.kind == 4 && this.game.bias == 1) {
			this.buttons.add(this.thirdButton);
		} else if (this.kind == 5 && this.game.scale == 1) {
			this.buttons.add(this.fourthButton);
		}
		// Close is added last, so with an action it takes the right-hand column; alone it is
		// centered.
		this.buttons.add(this.backButton);
		this.layoutButtons(this.buttons);
		// The layout is calculated only when backColor is still 0; footerY is always computed
		// from backColor. Height 155 and backColor 40 give 35 + (29 + 20
		// - 7) = 77. Above 52 the result is 3 less.
		if (this.game.owner.backColor == 0) {
			this.game.owner.calculateLayout();
		}
		this.footerY = this.height * 7 / 31 + ((this.height * 3 / 5 - this.height * 7 / 31) / 2 + this.game.owner.backColor / 2 - 7);
		if (this.game.owner.backColor > 52) {
			this.footerY -= 3;
		}
	}

	public final void onRelease(final int n, final int n2) {
		switch (n) {
		case -1: {
			PagedItemListPanel.instance.activateFrom(GameState2.chatPanel);
			break;
		}
		case 0: {
			// Get sends a buff request of type 2 carrying the item key narrowed to short.
			Network.getInstance().sendBuff((byte) 2, (short) this.game.key);
			GameState2.chatPanel.enter();
			break;
		}
		case 1: {
			// Cancel and Claim both send this panel's kind with action 1 or 2 respectively.
			Network.getInstance().sendWanted(this.kind, (short) this.game.key, (byte) 1);
			GameState2.chatPanel.enter();
			break;
		}
		case 2: {
			Network.getInstance().sendWanted(this.kind, (short) this.game.key, (byte) 2);
			GameState2.chatPanel.enter();
			break;
		}
		case 3: {
			// Delete always sends kind 5 with action 3 and, unlike the other actions, leaves this
			// panel open.
			Network.getInstance().sendWanted((byte) 5, (short) this.game.key, (byte) 3);
			break;
		}
		}
	}

	public final void drawWidgets(final Graphics2 graphics2) {
		if (this.parentMenu != null) {
			this.parentMenu.drawWidgets(graphics2);
		}
		GameState2.translateView(graphics2);
		if (!GameState2.hasPointerEvents) {
			// tiled frame: fill, top and bottom edges, left and right edges, then corners
			graphics2.translate(this.originX, this.originY);
			// The interior is filled on a 30-pixel grid, cycling through frameFill. With width 160
			// (right = 130) the columns fall at x = 30, 60, 90 and 120.
			final int right = this.width - 30;
			final int bottom = this.height - 30;
			int tile = 0;
			for (int y = 30; y < bottom; y += 30) {
				for (int x = 30; x < right; x += 30) {
					graphics2.drawImage(Draw.frameFill[tile], x, y, 0);
					tile++;
					if (tile >= Draw.frameFill.length) {
						tile = 0;
					}
				}
			}
			// Edges advance by each piece's real width or height instead of 30, cycling through
			// the edge arrays until they reach the right or bottom corner.
			int edge = 0;
			int x = 30;
			while (x < right) {
				graphics2.drawImage(Draw.frameBottom[edge], x, bottom, 0);
				graphics2.drawImage(Draw.frameTop[edge], x, 0, 0);
				x += ImageUtil.getWidth(Draw.frameTop[edge].image);
				edge++;
				if (edge >= Draw.frameTop.length) {
					edge = 0;
				}
			}
			int side = 0;
			int y = 30;
			while (y < bottom) {
				graphics2.drawImage(Draw.frameLeft[side], 0, y, 0);
				graphics2.drawImage(Draw.frameRight[side], right, y, 0);
				y += ImageUtil.getHeight(Draw.frameLeft[side].image);
				side++;
				if (side >= Draw.frameLeft.length) {
					side = 0;
				}
			}
			graphics2.drawImage(Draw.frameCorners[3], right, bottom, 0);
			graphics2.drawImage(Draw.frameCorners[2], 0, bottom, 0);
			graphics2.drawImage(Draw.frameCorners[1], right, 0, 0);
			graphics2.drawImage(Draw.frameCorners[0], 0, 0, 0);
			graphics2.translate(-this.originX, -this.originY);
			graphics2.translate(this.originX, this.originY);
			// height << 2 is height * 4, so the title sits at height * 4 / 31, which is 20 for a
			// height of 155.
			graphics2.drawImage(Draw.panelTitle, this.width / 2, (this.height << 2) / 31, 3);
			graphics2.setColor(-3757444);
			// Each band is drawn twice, with the second fill one pixel smaller on every side,
			// leaving a one-pixel border in the first color. The upper band starts at height * 7 /
			// 31 (35 for 155); the lower one spans y 100 to 116.
			graphics2.fillRect(15, this.height * 7 / 31, this.width - 30, 52);
			graphics2.fillRect(15, 100, this.width - 32, 16);
			graphics2.setColor(-5995930);
			graphics2.fillRect(16, this.height * 7 / 31 + 1, this.width - 30, 50);
			graphics2.fillRect(16, 101, this.width - 32, 14);
			graphics2.drawImage(Draw.panelIcons[13], this.width / 2, 94, 3);
			graphics2.drawImage(Draw.panelIcons[14], 23, 130, 3);
			graphics2.drawImage(Draw.panelIcons[16], 7, 93, 0);
			// A 6 by 46 region of icon 16 goes at width - 13, pairing with the full icon drawn at
			// x 7.
			graphics2.drawRegion(Draw.panelIcons[16], 0, 0, 6, 46, 2, this.width - 13, 93, 0);
			graphics2.drawImage(Draw.panelIcons[15], 102, 145, 3);
			graphics2.drawImage(Draw.panelIcons[17], 48, 144, 3);
			graphics2.translate(-this.originX, -this.originY);
		} else {
			graphics2.drawImage(Draw.panelImage, this.originX, this.originY, 0);
		}
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); ++i) {
				final Button button;
				(button = (Button) this.buttons.get(i)).draw(graphics2, button.x, button.y);
			}
		}
		// Owner details sit at footerY inside the upper band, and the status text at y 103 inside
		// the lower band.
		if (this.game != null && this.game.owner != null) {
			graphics2.translate(this.originX, this.originY);
			this.game.owner.drawDetails(graphics2, this.width / 2, this.footerY, false);
			Draw.drawOutlinedText(graphics2, this.game.owner.status, this.width / 2, 103, 2, 0, 8);
			MonsterDef.drawValue(graphics2, this.game.owner.value, this.width / 2 + 4);
			graphics2.translate(-this.originX, -this.originY);
		}
	}

	public final void update() {
		// The parent menu is updated before this panel's own Camera update.
		if (this.parentMenu != null) {
			this.parentMenu.update();
		}
		super.update();
	}

	public final void handleInput() {
		if (this.buttons != null) {
			final int size = this.buttons.size();
			if (GameState2.isKeyNavigation() && size > 0) {
				// Same key handling as the other button popups: left and right move the index,
				// hover follows it only on change, and confirm activates it.
				final int selectedButton = this.selectedButton;
				if (GameState2.isSkillKeyHeld(0)) {
					--this.selectedButton;
					GameState2.clearSkillKeys(0);
				} else if (GameState2.isSkillKeyHeld(2)) {
					++this.selectedButton;
					GameState2.clearSkillKeys(2);
				}
				this.selectedButton = Draw.clampIndex(this.selectedButton, size - 1, false);
				if (selectedButton != this.selectedButton && GameState2.isKeyNavigation()) {
					for (int i = 0; i < size; ++i) {
						final Button button;
						if (i == this.selectedButton) {
							(button = (Button) this.buttons.get(i)).hovered = true;
						} else {
							(button = (Button) this.buttons.get(i)).hovered = false;
						}
					}
				}
			}
		}
		if (GameState2.keyActive[5]) {
			GameState2.clearKeyActive(5);
			if (this.buttons != null && this.selectedButton < this.buttons.size()) {
				((Button) this.buttons.get(this.selectedButton)).activate();
			}
		}
		this.updateControls();
	}

	public final void updateHover() {
		super.updateHover();
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); ++i) {
				((Button) this.buttons.get(i)).update();
			}
		}
	}

	public static void clears() {
	}

	public static void resetStatics() {
	}

	public static void cinitclone() {
		Loader.addValue(103);
		resetStatics();
	}

	static {
		Static.regClass(108);
		cinitclone();
	}
}
