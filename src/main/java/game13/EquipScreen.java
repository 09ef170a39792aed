/*
 * Shows a centred panel with the local player's entry, a status line, two quest slots and a set of
 * buttons, and sends single-byte or slot-id messages when those buttons act. The constructor fixes
 * the panel geometry and builds four Widgets. With pointer events it places them by coordinates,
 * otherwise it attaches them to painter slots. setMode swaps which buttons sit in the buttons list
 * and which widget each focus direction points to; drawPanel, drawSlotIcons and activateSlot then
 * read that list, selectedSlot and Countdown2.questSlots. reset ticks the countdown of each timed
 * quest slot and zeroes its timer on the tick that brings the countdown to zero.
 */
package game13;

public final class EquipScreen extends Screen {

	/**
	 * setMode writes statusText and the state byte through this field rather than this, so
	 * instance must be assigned before setMode runs or it throws NullPointerException.
	 */
	public static EquipScreen instance;

	private String statusText = "";

	/**
	 * Widgets drawn and polled in pointer mode; setMode clears and refills it, so it is empty
	 * until the first setMode call.
	 */
	private ObjectList buttons = new ObjectList();

	private ChatEntry entry;

	private int panelX;

	private int panelY;

	private int panelWidth;

	private int panelHeight;

	/**
	 * Edge length in pixels of each slot's hit box, also passed as the size to each quest slot's
	 * draw call.
	 */
	private int slotSize = 56;

	/**
	 * -1 means no slot; without pointer events the constructor sets 0 so the key cursor starts on
	 * the first slot, and onDrag action 3 indexes questSlots with it.
	 */
	private int selectedSlot = -1;

	/**
	 * Last value given to setMode; only mode 1 changes drawing, by adding animated dots.
	 */
	private int mode;

	private Widget closeButton;

	private Widget searchButton;

	private Widget cancelButton;

	private Widget openButton;

	/**
	 * Centre offsets of the two slots from the panel's top-left corner; sprites are drawn with
	 * anchor 3 at these points and the hit box reaches slotSize/2 either side, e.g. slot 0's box
	 * starts at panelX+190-28 = panelX+162.
	 */
	private int[][] slotPositions = new int[][] { { 190, 60 }, { 190, 125 } };

	public static void resetStatics() {
	}

	public EquipScreen() {
		this.panelWidth = 240;
		this.panelHeight = 215;
		// Centres the 240x215 panel on GfxHolder's centre point; e.g. with centerX 120 the left
		// edge is 120-120 = 0.
		this.panelX = GfxHolder.centerX - this.panelWidth / 2;
		this.panelY = GfxHolder.centerY - this.panelHeight / 2;
		if (!GameScreen3.hasPointerEvents) {
			this.panelY -= 18;
		}
		// The entry at the top of the panel is built from the local player, which must be non-null
		// when this screen is created.
		this.entry = new ChatEntry(GameWorld.localPlayer.serverId);
		this.entry.name = GameWorld.localPlayer.displayName;
		this.entry.owner = GameWorld.localPlayer;
		// The second argument is the action number onDrag later receives: -1 close, 1 search, 2
		// cancel search, 3 open.
		this.closeButton = new Widget(GameStrings.close, -1, this);
		this.searchButton = new Widget(GameStrings.search, 1, this);
		this.cancelButton = new Widget(GameStrings.cancelSearch, 2, this);
		this.openButton = new Widget(GameStrings.open, 3, this);
		// Search and cancel share one position because setMode never lists both at once; the close
		// button sits 13 pixels in from the top-right corner.
		if (GameScreen3.hasPointerEvents) {
			this.searchButton.configure(this.panelX + 190, this.panelY + 169, null, this.searchButton.text);
			this.cancelButton.configure(this.panelX + 190, this.panelY + 169, null, this.cancelButton.text);
			this.closeButton.configure(this.panelX + this.panelWidth - 13, this.panelY + 13, SwipeState.smallSprite, "");
		} else {
			PanelPainter.attachSlot(this.searchButton, 0);
			PanelPainter.attachSlot(this.cancelButton, 0);
			PanelPainter.attachSlot(this.closeButton, 2);
			PanelPainter.attachSlot(this.openButton, 1);
			this.selectedSlot = 0;
		}
	}

	/**
	 * Only positive values reach the search button; zero, negatives, or a call before the button
	 * exists do nothing.
	 */
	public final void setPrimaryIndex(int value) {
		if (value > 0 && this.searchButton != null) {
			this.searchButton.typeText(value);
		}
	}

	/**
	 * Modes 0 and 3 offer search and close and reset the search button's cooldown and hover, with
	 * mode 0 also pushing GameScreen3.clientState; mode 1 offers cancel and close; mode 2 leaves
	 * the list empty and clears all focus targets. Any other value only clears the list and stores
	 * the mode.
	 */
	public final void setMode(byte newMode) {
		this.buttons.clear();
		this.mode = newMode;
		if (newMode == 0) {
			EquipScreen.instance.setStateByte(GameScreen3.clientState);
			EquipScreen.instance.statusText = GameStrings.searchWhenReady;
			this.buttons.add(this.searchButton);
			this.buttons.add(this.closeButton);
			this.focusConfirm = this.searchButton;
			this.focusRight = this.closeButton;
			this.focusLeft = this.searchButton;
			this.focusDown = this.closeButton;
			this.searchButton.cooldown = 0;
			this.searchButton.hovered = false;
		} else if (newMode == 1) {
			EquipScreen.instance.statusText = GameStrings.searchingForYou;
			this.buttons.add(this.cancelButton);
			this.buttons.add(this.closeButton);
			this.focusConfirm = this.cancelButton;
			this.focusRight = this.closeButton;
			this.focusLeft = this.cancelButton;
			this.focusDown = this.closeButton;
		} else if (newMode == 2) {
			EquipScreen.instance.statusText = GameStrings.enteringMatch;
			this.focusConfirm = null;
			this.focusRight = null;
			this.focusLeft = null;
			this.focusDown = null;
		} else if (newMode == 3) {
			EquipScreen.instance.statusText = GameStrings.searchWhenReady;
			this.buttons.add(this.searchButton);
			this.buttons.add(this.closeButton);
			this.focusConfirm = this.searchButton;
			this.focusRight = this.closeButton;
			this.focusLeft = this.searchButton;
			this.focusDown = this.closeButton;
			this.searchButton.cooldown = 0;
			this.searchButton.hovered = false;
		}
	}

	@Override
	public final void onDrag(int action, int value) {
		switch (action) {
			case -1:
				MessageSender.getInstance().sendByteJ((byte) -1);
				GameScreen3.showAlert(GameStrings.pleaseWait, true);
				break;
			case 1:
				MessageSender.getInstance().sendByteJ((byte) 1);
				break;
			case 2:
				MessageSender.getInstance().sendByteJ((byte) 3);
				break;
			case 3:
				if (Countdown2.questSlots[this.selectedSlot] != null) {
					MessageSender.getInstance().sendByteL(Countdown2.questSlots[this.selectedSlot].id);
				}
				break;
		}
		super.onDrag(action, value);
	}

	@Override
	public final void drawPanel(GfxContext g) {
		// The screen underneath is drawn first so this panel overlays it.
		if (this.previous != null)
			this.previous.drawPanel(g);
		GameScreen3.setupViewport(g);
		if (!GameScreen3.smallScreen) {
			PanelPainter.drawWideFrame(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
		}
		if (GameScreen3.lowGraphics) {
			// In low graphics the side tab is drawn 6 pixels wider than the painter's panel width.
			PanelPainter.drawSideTab(g, this.panelX + 22, this.panelY + 30, PanelPainter.panelWidth + 6, PanelPainter.panelHeight, 3);
		} else {
			PanelPainter.drawSideTab(g, this.panelX + 22, this.panelY + 30, PanelPainter.panelWidth, PanelPainter.panelHeight, 3);
		}
		PageMenu.drawItem(g, this.entry, this.panelX + 22, this.panelY + 30, PanelPainter.panelWidth);
		// Status box sits 22 pixels in from each side (width 240-44 = 196), and with height 20 its
		// bottom edge ends at panelY+208, 7 pixels above the panel's bottom.
		int x = this.panelX + 22;
		int y = this.panelY + this.panelHeight - 22 - 5;
		int boxWidth = this.panelWidth - 44;
		int boxHeight = 20;
		PanelPainter.drawTwoToneBox(g, x, y, boxWidth, boxHeight, (byte) 1, 1);
		x = this.panelX + (this.panelWidth / 2);
		y = (this.panelY + this.panelHeight - 12) - 6 - 5;
		String text = this.statusText;
		// frameCounter/6 % 3 yields 0, 1 or 2 dots, each count held for six frames; e.g. frame 14
		// gives 14/6 = 2, 2%3 = 2 dots.
		if (this.mode == 1) {
			// animated trailing dots while searching
			for (int dot = 0; dot < GameScreen3.frameCounter / 6 % 3; dot++) {
				text = "" + text + ".";
			}
		}
		Fonts.titleFont.drawAligned(g, text, x, y, 2);
		// The loop runs over questSlots but indexes slotPositions, so every questSlots index must
		// also exist in slotPositions.
		for (int slot = 0; slot < Countdown2.questSlots.length; slot++) {
			if (GameScreen3.lowGraphics) {
				g.setColor(-8440780);
				// Low graphics draws outlines instead of sprites: a 54-pixel square cornered at
				// the slot centre minus 27, plus a 56-pixel highlight one pixel further out around
				// the selected slot.
				g.drawRect(((this.panelX + this.slotPositions[slot][0]) + 3) - 30, ((this.panelY + this.slotPositions[slot][1]) + 3) - 30, 54, 54);
				if (slot == this.selectedSlot) {
					g.setColor(-6798);
					g.drawRect(((this.panelX + this.slotPositions[slot][0]) + 2) - 30, ((this.panelY + this.slotPositions[slot][1]) + 2) - 30, 56, 56);
				}
				if (Countdown2.questSlots[slot] != null) {
					Countdown2.questSlots[slot].draw(g, (this.panelX + this.slotPositions[slot][0]) + 1, this.panelY + this.slotPositions[slot][1], this.slotSize);
				}
			} else {
				g.drawImage(PanelPainter.slotSprites[0], this.panelX + this.slotPositions[slot][0], this.panelY + this.slotPositions[slot][1], 3);
				if (Countdown2.questSlots[slot] != null) {
					Countdown2.questSlots[slot].draw(g, (this.panelX + this.slotPositions[slot][0]) + 1, this.panelY + this.slotPositions[slot][1], this.slotSize);
				} else {
					// An empty slot gets a second sprite drawn over the base sprite.
					g.drawImage(PanelPainter.slotSprites[1], this.panelX + this.slotPositions[slot][0], this.panelY + this.slotPositions[slot][1], 3);
				}
				if (!GameScreen3.hasPointerEvents && slot == this.selectedSlot) {
					// The selected slot's 72x70 frame alternates between two rows of
					// slotSprites[4] every four frames: frameCounter/4 % 2 picks source y 0 or 70.
					g.drawRegion(PanelPainter.slotSprites[4], 0, 70 * (GameScreen3.frameCounter / 4 % 2), 72, 70, 0, this.panelX + this.slotPositions[slot][0], this.panelY + this.slotPositions[slot][1], 3);
				}
			}
		}
		// Pointer mode renders only the buttons setMode listed; otherwise the superclass draws its
		// own controls.
		if (GameScreen3.hasPointerEvents) {
			for (int i = 0; i < this.buttons.size(); i++) {
				Widget widget = (Widget) this.buttons.get(i);
				widget.render(g, widget.posX, widget.posY);
			}
		} else {
			super.drawPanel(g);
		}
	}

	@Override
	public final void reset() {
		// The search button's hover is cleared only while its cooldown is zero.
		if (this.searchButton != null && this.searchButton.cooldown == 0) {
			this.searchButton.hovered = false;
		}
		if (this.previous != null)
			this.previous.reset();
		// For each filled slot with a running timer, a positive countdown is ticked once per call:
		// state 1 means still running, 0 means it just reached zero and the timer is cleared, -1
		// means it was already at zero and the timer is left alone.
		for (int slot = 0; slot < Countdown2.questSlots.length; slot++) {
			if (Countdown2.questSlots[slot] != null && Countdown2.questSlots[slot].timer > 0) {
				Countdown countdown;
				int state;
				if ((countdown = Countdown2.questSlots[slot].countdown).remaining > 0) {
					countdown.tick();
					state = countdown.remaining > 0 ? 1 : 0;
				} else
					state = -1;
				if (state == 0)
					Countdown2.questSlots[slot].timer = 0;
			}
		}
	}

	@Override
	public final void activateSlot() {
		// Move key 1 steps back but never below 0, move key 3 steps forward only from -1 or 0, so
		// the selection stays between -1 and 1. After a move onto a slot, open becomes the up and
		// action target only if that slot is filled.
		boolean moved = false;
		if (GameScreen3.isMoveKeyHeld(1)) {
			if (this.selectedSlot > 0)
				this.selectedSlot--;
			GameScreen3.clearMoveKeys(1);
			moved = true;
		} else if (GameScreen3.isMoveKeyHeld(3)) {
			if (this.selectedSlot <= 0)
				this.selectedSlot++;
			GameScreen3.clearMoveKeys(3);
			moved = true;
		}
		if (moved && this.selectedSlot >= 0) {
			if (Countdown2.questSlots[this.selectedSlot] != null) {
				this.focusUp = this.openButton;
				this.focusAction = this.openButton;
			} else {
				this.focusUp = null;
				this.focusAction = null;
			}
		}
		super.activateSlot();
	}

	@Override
	public final void drawSlotIcons() {
		// A tap inside a slot's slotSize square consumes the tap, selects the slot, and activates
		// the open button at once if the slot is filled; every listed button then polls its input.
		for (int slot = 0; slot < this.slotPositions.length; slot++) {
			if (GameScreen3.pointerTap
					&& GameScreen3.isPointerAt(((this.panelX + this.slotPositions[slot][0]) - this.slotSize / 2), ((this.panelY + this.slotPositions[slot][1]) - this.slotSize / 2), this.slotSize, this.slotSize)) {
				GameScreen3.pointerTap = false;
				this.selectedSlot = slot;
				if (Countdown2.questSlots[slot] != null) {
					this.openButton.activate();
				}
			}
		}
		for (int i = 0; i < this.buttons.size(); i++) {
			((Widget) this.buttons.get(i)).updateInput();
		}
		super.drawSlotIcons();
	}

	public static void clearStatics() {
		// Once the instance is dropped, setMode cannot be called until instance is assigned again.
		EquipScreen.instance = null;
	}

	static {
		Static.regClass(105);
		EquipScreen.initStatics();
	}

	public static void initStatics() {
		InitTracker.record(80);
		EquipScreen.resetStatics();
	}
}
