/*
 * Runs the match-search screen: a centred panel with the session's portrait, a status line and two
 * trigger slots taken from Player.triggers. setMode picks the visible buttons and keyboard focus
 * targets for each search state. onDrag turns button actions into match commands or a slot
 * selection sent through MessageSender. reset ticks each slot's countdown, and activateSlot and
 * drawArrows handle slot choice by keys or by pointer.
 */
package game24;

public final class SaveSlotScreen extends MenuScreen {

	public static SaveSlotScreen instance;

	private String statusText;

	private ObjectList widgets;

	private SocialEntry portrait;

	private int originX;

	private int originY;

	private int width;

	private int height;

	/**
	 * Side of the square, in pixels, used both to draw each slot icon and as the pointer hit box
	 * around a slot's centre.
	 */
	private int slotSize;

	/**
	 * Index into slotPositions and Player.triggers. It starts at -1, meaning none chosen, in
	 * pointer mode and at 0 otherwise.
	 */
	private int selectedSlot;

	/**
	 * Last value given to setMode. Only mode 1 animates the status text.
	 */
	private int mode;

	private ActionButton closeButton;

	private ActionButton startButton;

	private ActionButton eraseButton;

	private ActionButton selectButton;

	/**
	 * Slot centres relative to the panel origin, one pair per slot. Drawing indexes this with
	 * Player.triggers' length.
	 */
	private int[][] slotPositions;

	/**
	 * The panel is 240x215, centred on the screen, so originX is centerX-120 and originY is
	 * centerY-107. Without a pointer it is raised 18 pixels. GameScene.session must be set, since
	 * the portrait is built from it.
	 */
	public SaveSlotScreen() {
		this.statusText = "";
		this.widgets = new ObjectList();
		this.slotSize = 56;
		this.selectedSlot = -1;
		this.slotPositions = new int[][]{{190, 60}, {190, 125}};
		this.width = 240;
		this.height = 215;
		this.originX = GameScreen.centerX - this.width / 2;
		this.originY = GameScreen.centerY - this.height / 2;
		// Keyboard layouts place the buttons with InterfaceDrawer. Pointer layouts use fixed
		// coordinates, and there the start and erase buttons share one spot because only one of
		// them is listed at a time.
		if (!Game.pointerMode) {
			this.originY -= 18;
		}

		this.portrait = new SocialEntry(GameScene.session.speciesId);
		this.portrait.name = GameScene.session.name;
		this.portrait.owner = GameScene.session;
		this.closeButton = new ActionButton(GameTexts.closeLabel, -1, this);
		this.startButton = new ActionButton(GameTexts.searchLabel, 1, this);
		this.eraseButton = new ActionButton(GameTexts.cancelSearchLabel, 2, this);
		this.selectButton = new ActionButton(GameTexts.openLabel, 3, this);
		if (Game.pointerMode) {
			this.startButton.setLabel(this.originX + 190, this.originY + 169, (Label) null, this.startButton.label);
			this.eraseButton.setLabel(this.originX + 190, this.originY + 169, (Label) null, this.eraseButton.label);
			this.closeButton.setLabel(this.originX + this.width - 13, this.originY + 13, InfoPanel.skinLeft, "");
		} else {
			InterfaceDrawer.placeWidget(this.startButton, 0);
			InterfaceDrawer.placeWidget(this.eraseButton, 0);
			InterfaceDrawer.placeWidget(this.closeButton, 2);
			InterfaceDrawer.placeWidget(this.selectButton, 1);
			this.selectedSlot = 0;
		}

	}

	/**
	 * Only positive amounts reach the start button.
	 */
	public final void scrollText(int amount) {
		if (amount > 0 && this.startButton != null) {
			this.startButton.scrollText(amount);
		}

	}

	/**
	 * statusText is written through the static instance, so it changes this screen's text only
	 * when instance refers to this screen. Modes 0 and 3 differ only in that mode 0 also reopens
	 * over Game.previousScreen. Mode 2 shows no buttons and clears every focus target.
	 */
	public final void setMode(byte newMode) {
		this.widgets.clear();
		this.mode = newMode;
		if (newMode == 0) {
			instance.openFrom(Game.previousScreen);
			instance.statusText = GameTexts.searchWhenReadyLabel;
			this.widgets.add(this.startButton);
			this.widgets.add(this.closeButton);
			this.focusPrimary = this.startButton;
			this.focusDown = this.closeButton;
			this.focusLeft = this.startButton;
			this.focusRight = this.closeButton;
			this.startButton.cooldown = 0;
			this.startButton.hovered = false;
		} else if (newMode == 1) {
			instance.statusText = GameTexts.searchingForYouMessage;
			this.widgets.add(this.eraseButton);
			this.widgets.add(this.closeButton);
			this.focusPrimary = this.eraseButton;
			this.focusDown = this.closeButton;
			this.focusLeft = this.eraseButton;
			this.focusRight = this.closeButton;
		} else if (newMode == 2) {
			instance.statusText = GameTexts.enteringMatchLabel;
			this.focusPrimary = null;
			this.focusDown = null;
			this.focusLeft = null;
			this.focusRight = null;
		} else if (newMode == 3) {
			instance.statusText = GameTexts.searchWhenReadyLabel;
			this.widgets.add(this.startButton);
			this.widgets.add(this.closeButton);
			this.focusPrimary = this.startButton;
			this.focusDown = this.closeButton;
			this.focusLeft = this.startButton;
			this.focusRight = this.closeButton;
			this.startButton.cooldown = 0;
			this.startButton.hovered = false;
		}

	}

	/**
	 * Close sends match command -1 and shows a wait message, start sends 1, erase sends 3. Select
	 * sends the chosen slot's trigger id, but only for a filled slot.
	 */
	public final void onDrag(int action, int value) {
		switch (action) {
			case -1:
				MessageSender.getInstance().sendMatchCommand((byte) -1);
				Game.showMessage(GameTexts.pleaseWaitMessage, true);
				break;
			case 1:
				MessageSender.getInstance().sendMatchCommand((byte) 1);
				break;
			case 2:
				MessageSender.getInstance().sendMatchCommand((byte) 3);
				break;
			case 3:
				if (Player.triggers[this.selectedSlot] != null) {
					MessageSender.getInstance().sendSlotSelection(Player.triggers[this.selectedSlot].id);
				}
		}

		super.onDrag(action, value);
	}

	/**
	 * The parent screen is drawn first, so this panel appears on top of it.
	 */
	public final void drawWidgets(Painter g) {
		if (this.parent != null) {
			this.parent.drawWidgets(g);
		}

		Game.drawWidgets(g);
		if (!Game.hideFrames) {
			InterfaceDrawer.drawScrollFrame(g, this.originX, this.originY, this.width, this.height);
		}

		if (Game.largeIcons) {
			InterfaceDrawer.drawPortraitFrame(g, this.originX + 22, this.originY + 30, InterfaceDrawer.boxWidth + 6, InterfaceDrawer.boxHeight, 3);
		} else {
			InterfaceDrawer.drawPortraitFrame(g, this.originX + 22, this.originY + 30, InterfaceDrawer.boxWidth, InterfaceDrawer.boxHeight, 3);
		}

		PageFlipper.drawPage(g, this.portrait, this.originX + 22, this.originY + 30, InterfaceDrawer.boxWidth);
		InterfaceDrawer.drawSlotFrame(g, this.originX + 22, this.originY + this.height - 22 - 5, this.width - 44, 20, (byte) 1, 1);
		String text = this.statusText;
		if (this.mode == 1) {
			// animated trailing dots while searching
			for (int i = 0; i < Game.frameCounter / 6 % 3; ++i) {
				text = text + ".";
			}
		}

		Fonts.standard.drawText(g, text, this.originX + this.width / 2, this.originY + this.height - 12 - 6 - 5, 2);

		for (int i = 0; i < Player.triggers.length; ++i) {
			if (Game.largeIcons) {
				g.setColor(-8440780);
				// The border is a 54-pixel square set 27 pixels up and left of the slot centre.
				// The selection outline is drawn one pixel further out at 56.
				g.drawRect(this.originX + this.slotPositions[i][0] + 3 - 30, this.originY + this.slotPositions[i][1] + 3 - 30, 54, 54);
				if (i == this.selectedSlot) {
					g.setColor(-6798);
					g.drawRect(this.originX + this.slotPositions[i][0] + 2 - 30, this.originY + this.slotPositions[i][1] + 2 - 30, 56, 56);
				}

				if (Player.triggers[i] != null) {
					Player.triggers[i].drawIcon(g, this.originX + this.slotPositions[i][0] + 1, this.originY + this.slotPositions[i][1], this.slotSize);
				}
			} else {
				g.drawImage(InterfaceDrawer.slotSprites[0], this.originX + this.slotPositions[i][0], this.originY + this.slotPositions[i][1], 3);
				if (Player.triggers[i] != null) {
					Player.triggers[i].drawIcon(g, this.originX + this.slotPositions[i][0] + 1, this.originY + this.slotPositions[i][1], this.slotSize);
				} else {
					g.drawImage(InterfaceDrawer.slotSprites[1], this.originX + this.slotPositions[i][0], this.originY + this.slotPositions[i][1], 3);
				}

				if (!Game.pointerMode && i == this.selectedSlot) {
					// Picks the upper or lower 70-pixel row of the sprite, switching every 4
					// frames, so the focused slot blinks.
					g.drawRegion(InterfaceDrawer.slotSprites[4], 0, 70 * (Game.frameCounter / 4 % 2), 72, 70, 0, this.originX + this.slotPositions[i][0], this.originY + this.slotPositions[i][1], 3);
				}
			}
		}

		if (Game.pointerMode) {
			for (int i = 0; i < this.widgets.size(); ++i) {
				ActionButton w = (ActionButton) this.widgets.get(i);
				w.drawAt(g, w.posX, w.posY);
			}
		} else {
			super.drawWidgets(g);
		}

	}

	/**
	 * Each filled slot with time remaining has its timer ticked once per call. remaining is zeroed
	 * only on the call where the timer reaches zero.
	 */
	public final void reset() {
		if (this.startButton != null && this.startButton.cooldown == 0) {
			this.startButton.hovered = false;
		}

		if (this.parent != null) {
			this.parent.reset();
		}

		for (int i = 0; i < Player.triggers.length; ++i) {
			if (Player.triggers[i] != null && Player.triggers[i].remaining > 0) {
				CountdownTimer timer;
				int state;
				// state: 1 still running, 0 just ran out, -1 had already run out
				if ((timer = Player.triggers[i].timer).seconds > 0) {
					timer.tick();
					state = timer.seconds > 0 ? 1 : 0;
				} else {
					state = -1;
				}

				if (state == 0) {
					Player.triggers[i].remaining = 0;
				}
			}
		}

	}

	/**
	 * Key 1 moves to slot 0 and key 3 moves to slot 1. Both keys also raise selection from -1 to
	 * 0. After a move, up and select focus point to the select button only when the chosen slot
	 * holds a trigger.
	 */
	public final void activateSlot() {
		boolean moved = false;
		if (Game.isKeyHeld(1)) {
			if (this.selectedSlot > 0) {
				--this.selectedSlot;
			}

			Game.consumeKey(1);
			moved = true;
		} else if (Game.isKeyHeld(3)) {
			if (this.selectedSlot <= 0) {
				++this.selectedSlot;
			}

			Game.consumeKey(3);
			moved = true;
		}

		if (moved && this.selectedSlot >= 0) {
			if (Player.triggers[this.selectedSlot] != null) {
				this.focusUp = this.selectButton;
				this.focusSelect = this.selectButton;
			} else {
				this.focusUp = null;
				this.focusSelect = null;
			}
		}

		super.activateSlot();
	}

	public final void drawArrows() {
		for (int i = 0; i < this.slotPositions.length; ++i) {
			// Hit box: a slotSize square centred on the slot. For slot 0 it spans originX+162 to
			// originX+218. The press is cleared so later handlers in the same frame do not see it
			// again.
			if (Game.mousePressed && Game.isInside(this.originX + this.slotPositions[i][0] - this.slotSize / 2, this.originY + this.slotPositions[i][1] - this.slotSize / 2, this.slotSize, this.slotSize)) {
				Game.mousePressed = false;
				this.selectedSlot = i;
				if (Player.triggers[i] != null) {
					// A click on a filled slot activates the select button, whose action code is
					// 3, at once.
					this.selectButton.activate();
				}
			}
		}

		for (int i = 0; i < this.widgets.size(); ++i) {
			((ActionButton) this.widgets.get(i)).updateInput();
		}

		super.drawArrows();
	}

	public static void resetStatics() {
	}

	static {
		Static.regClass(105);
		cinitclone();
	}

	/**
	 * Registers with IntegerRegistry and then resets static state, the same way every time the
	 * class initialises.
	 */
	public static void cinitclone() {
		IntegerRegistry.register(80);
		resetStatics();
	}

	public static void clears() {
		instance = null;
	}
}
