/*
 * Draws a matchmaking panel over its parent screen with a portrait of the current player, a status
 * line, two item slots taken from Player2.shopItems and a mode-dependent set of buttons. setMode
 * chooses which buttons sit in widgets and in the touch and key button slots, and writes the
 * status text through the static instance. onMouseUp turns button ids into match-action packets,
 * or a use-item packet for selectedSlot. update ticks item timers, while useQuickItem (keys) and
 * updateWidgets (taps) move selectedSlot.
 */
package game17;

public final class SlotMenu extends Screen {
	/**
	 * setMode writes statusText through this field, so it must hold a menu before setMode is
	 * called; clears nulls it.
	 */
	public static SlotMenu instance;
	private String statusText = "";
	private ObjectList widgets = new ObjectList();
	private FriendEntry preview;
	private int panelX;
	private int panelY;
	private int panelWidth;
	private int panelHeight;
	/**
	 * Side of each slot's square tap area and icon, centred on its slotPositions entry.
	 */
	private int slotSize = 56;
	/**
	 * -1 means no slot chosen on touch; without touch the constructor starts at slot 0. Action 3
	 * indexes Player2.shopItems with it directly.
	 */
	private int selectedSlot = -1;
	private int mode;
	private Widget backButton;
	private Widget actionButton;
	private Widget confirmButton;
	private Widget slotButton;
	/**
	 * Slot centres relative to the panel's top-left corner.
	 */
	private int[][] slotPositions = {{190, 60}, {190, 125}};

	static {
		Static.regClass(105);
		cinitclone();
	}

	/**
	 * Centres a 240x215 panel: x = centerX - 120, y = centerY - 107 after integer division, raised
	 * 18 more without touch. The preview reads GameScreen.gameState, so a game state must exist
	 * first.
	 */
	public SlotMenu() {
		this.panelWidth = 240;
		this.panelHeight = 215;
		this.panelX = (TouchGameCanvas.centerX - this.panelWidth / 2);
		this.panelY = (TouchGameCanvas.centerY - this.panelHeight / 2);
		if (!GameState2.touchEnabled) {
			this.panelY -= 18;
		}
		this.preview = new FriendEntry(GameScreen.gameState.playerId);
		this.preview.name = GameScreen.gameState.playerName;
		this.preview.owner = GameScreen.gameState;
		this.backButton = new Widget(UiStrings.closeLabel, -1, this);
		this.actionButton = new Widget(UiStrings.searchLabel, 1, this);
		this.confirmButton = new Widget(UiStrings.cancelSearchLabel, 2, this);
		this.slotButton = new Widget(UiStrings.openLabel, 3, this);
		if (GameState2.touchEnabled) {
			// Search and cancel share one spot, since each mode puts at most one of them in
			// widgets.
			this.actionButton.setup(this.panelX + 190, this.panelY + 169, null, this.actionButton.label);
			this.confirmButton.setup(this.panelX + 190, this.panelY + 169, null, this.confirmButton.label);
			// Close button sits in the top-right corner, at panelX + 227, panelY + 13.
			this.backButton.setup(this.panelX + this.panelWidth - 13, this.panelY + 13, HudPanel.frameTop, "");
		} else {
			PanelRenderer.positionWidget(this.actionButton, 0);
			PanelRenderer.positionWidget(this.confirmButton, 0);
			PanelRenderer.positionWidget(this.backButton, 2);
			PanelRenderer.positionWidget(this.slotButton, 1);
			this.selectedSlot = 0;
		}
	}

	/**
	 * Zero or negative seconds leave the button untouched.
	 */
	public final void setButtonState(int keepSeconds) {
		if ((keepSeconds > 0) && (this.actionButton != null)) {
			this.actionButton.queueTicker(keepSeconds);
		}
	}

	/**
	 * Modes 0 and 3 show search plus close and reset the search button's cooldown and hover; only
	 * mode 0 also calls setActiveValue. Mode 1 shows cancel plus close, mode 2 clears every button
	 * slot. Any other value empties widgets but leaves the button slots as they were.
	 */
	public final void setMode(byte mode) {
		this.widgets.clear();
		this.mode = mode;
		if (mode == 0) {
			instance.setActiveValue(GameState2.gameState);
			instance.statusText = UiStrings.clickSearchWhenReadyMessage;
			this.widgets.add(this.actionButton);
			this.widgets.add(this.backButton);
			this.leftTouchButton = this.actionButton;
			this.rightTouchButton = this.backButton;
			this.leftKeyButton = this.actionButton;
			this.rightKeyButton = this.backButton;
			this.actionButton.cooldown = 0;
			this.actionButton.hovered = false;
		} else if (mode == 1) {
			instance.statusText = UiStrings.searchingOpponentForYouMessage;
			this.widgets.add(this.confirmButton);
			this.widgets.add(this.backButton);
			this.leftTouchButton = this.confirmButton;
			this.rightTouchButton = this.backButton;
			this.leftKeyButton = this.confirmButton;
			this.rightKeyButton = this.backButton;
		} else if (mode == 2) {
			instance.statusText = UiStrings.enteringMatchLabel;
			this.leftTouchButton = (this.rightTouchButton = this.leftKeyButton = this.rightKeyButton = null);
		} else if (mode == 3) {
			instance.statusText = UiStrings.clickSearchWhenReadyMessage;
			this.widgets.add(this.actionButton);
			this.widgets.add(this.backButton);
			this.leftTouchButton = this.actionButton;
			this.rightTouchButton = this.backButton;
			this.leftKeyButton = this.actionButton;
			this.rightKeyButton = this.backButton;
			this.actionButton.cooldown = 0;
			this.actionButton.hovered = false;
		}
	}

	public final void onMouseUp(int action, int arg) {
		switch (action) {
		// Close (-1) sends match action -1 and shows a wait notice; search (1) sends 1; cancel (2)
		// sends 3.
		case -1:
			PacketSender3.getInstance().sendMatchAction((byte) -1);
			GameState2.showNotice(UiStrings.pleaseWaitMessage, true);
			break;
		case 1:
			PacketSender3.getInstance().sendMatchAction((byte) 1);
			break;
		case 2:
			PacketSender3.getInstance().sendMatchAction((byte) 3);
			break;
		case 3:
			// An empty slot sends nothing.
			if (Player2.shopItems[this.selectedSlot] == null) {
				break;
			}
			PacketSender3.getInstance().sendUseItem(Player2.shopItems[this.selectedSlot].itemId);
		}
		super.onMouseUp(action, arg);
	}

	public final void paint(GraphicsWrapper g) {
		// Parent first, so the panel overlays the screen beneath it.
		if (this.parent != null) {
			this.parent.paint(g);
		}
		GameState2.resetTranslation(g);
		if (!GameState2.smallScreen) {
			PanelRenderer.drawBigPanel(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
		}
		if (GameState2.lowGraphic) {
			PanelRenderer.drawCharacterPanel(g, this.panelX + 22, this.panelY + 30, PanelRenderer.portraitWidth + 6, PanelRenderer.portraitHeight, 3);
		} else {
			PanelRenderer.drawCharacterPanel(g, this.panelX + 22, this.panelY + 30, PanelRenderer.portraitWidth, PanelRenderer.portraitHeight, 3);
		}
		PageScreen.drawPage(g, this.preview, this.panelX + 22, this.panelY + 30, PanelRenderer.portraitWidth);
		PanelRenderer.drawSlotFrame(g, this.panelX + 22, this.panelY + this.panelHeight - 22 - 5, this.panelWidth - 44, 20, (byte) 1, 1);
		String statusText = this.statusText;
		// While searching, the text gets 0 to 2 trailing dots cycling every 6 frames; e.g.
		// frameCounter 13 gives 13/6 % 3 = 2 dots.
		if (this.mode == 1) {
			for (int i = 0; i < GameState2.frameCounter / 6 % 3; i++) {
				statusText = new StringBuffer(String.valueOf(statusText)).append(".").toString();
			}
		}
		Fonts.mainFont.drawString(g, statusText, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight - 12 - 6 - 5, 2);
		for (int i = 0; i < Player2.shopItems.length; i++) {
			if (GameState2.lowGraphic) {
				g.setColor(-8440780);
				// Low graphics outline: a 54 square starting 27 left and up of the slot centre,
				// and a 56 square from 28 out for the selected slot.
				g.drawRect(this.panelX + this.slotPositions[i][0] + 3 - 30, this.panelY + this.slotPositions[i][1] + 3 - 30, 54, 54);
				if (i == this.selectedSlot) {
					g.setColor(-6798);
					g.drawRect(this.panelX + this.slotPositions[i][0] + 2 - 30, this.panelY + this.slotPositions[i][1] + 2 - 30, 56, 56);
				}
				if (Player2.shopItems[i] != null) {
					Player2.shopItems[i].drawIcon(g, this.panelX + this.slotPositions[i][0] + 1, this.panelY + this.slotPositions[i][1], this.slotSize);
				}
			} else {
				g.drawImage(PanelRenderer.tabImages[0], this.panelX + this.slotPositions[i][0], this.panelY + this.slotPositions[i][1], 3);
				if (Player2.shopItems[i] != null) {
					Player2.shopItems[i].drawIcon(g, this.panelX + this.slotPositions[i][0] + 1, this.panelY + this.slotPositions[i][1], this.slotSize);
				} else {
					g.drawImage(PanelRenderer.tabImages[1], this.panelX + this.slotPositions[i][0], this.panelY + this.slotPositions[i][1], 3);
				}
				if ((!GameState2.touchEnabled) && (i == this.selectedSlot)) {
					// Blinking selection frame: frameCounter/4 % 2 picks the 70-pixel row 0 or 70
					// of the sheet, switching every 4 frames.
					g.drawRegion(PanelRenderer.tabImages[4], 0, 70 * (GameState2.frameCounter / 4 % 2), 72, 70, 0, this.panelX + this.slotPositions[i][0],
							this.panelY + this.slotPositions[i][1], 3);
				}
			}
		}
		// Touch draws its own widget list; otherwise super.paint draws the screen's buttons.
		if (GameState2.touchEnabled) {
			for (int i = 0; i < this.widgets.size(); i++) {
				Widget w;
				(w = (Widget) this.widgets.get(i)).draw(g, w.anchorX, w.anchorY);
			}
		} else {
			super.paint(g);
		}
	}

	public final void update() {
		// Clears the search button's hover once its cooldown has run out.
		if ((this.actionButton != null) && (this.actionButton.cooldown == 0)) {
			this.actionButton.hovered = false;
		}
		if (this.parent != null) {
			this.parent.update();
		}
		for (int i = 0; i < Player2.shopItems.length; i++) {
			if ((Player2.shopItems[i] != null) && (Player2.shopItems[i].activeState > 0)) {
				CountdownTimer c;
				// -1 means the timer had already finished, so the state stays as it is;
				// activeState drops to 0 only on the tick that leaves seconds at 0.
				int alive = -1;
				if ((c = Player2.shopItems[i].timer).seconds > 0) {
					c.tick();
					alive = c.seconds > 0 ? 1 : 0;
				}
				if (alive == 0) {
					Player2.shopItems[i].activeState = 0;
				}
			}
		}
	}

	public final void useQuickItem() {
		boolean moved = false;
		// Direction 1 moves to slot 0, and direction 3 steps forward only from 0 or below (-1
		// becomes 0, 0 becomes 1), so the index stays within the two slots.
		if (GameState2.isDirectionPressed(1)) {
			if (this.selectedSlot > 0) {
				this.selectedSlot -= 1;
			} else {
				this.selectedSlot = 0;
			}
			GameState2.clearDirectionPressed(1);
			moved = true;
		} else if (GameState2.isDirectionPressed(3)) {
			if (this.selectedSlot <= 0) {
				this.selectedSlot += 1;
			}
			GameState2.clearDirectionPressed(3);
			moved = true;
		}
		// The centre buttons are bound to the use action only while the newly selected slot holds
		// an item.
		if (moved) {
			if (Player2.shopItems[this.selectedSlot] != null) {
				this.centerKeyButton = this.slotButton;
				this.centerTouchButton = this.slotButton;
			} else {
				this.centerKeyButton = null;
				this.centerTouchButton = null;
			}
		}
		super.useQuickItem();
	}

	public final void updateWidgets() {
		for (int i = 0; i < this.slotPositions.length; i++) {
			if ((GameState2.pointerTapped)
					&& (GameState2.isPointerIn(this.panelX + this.slotPositions[i][0] - this.slotSize / 2, this.panelY + this.slotPositions[i][1] - this.slotSize / 2,
							this.slotSize, this.slotSize))) {
				// Consumes the tap so later handlers in this frame don't also react to it; tapping
				// an empty slot just selects it.
				GameState2.pointerTapped = false;
				this.selectedSlot = i;
				if (Player2.shopItems[i] != null) {
					this.slotButton.activate();
				}
			}
		}
		for (int i = 0; i < this.widgets.size(); i++) {
			((Widget) this.widgets.get(i)).updateHover();
		}
		super.updateWidgets();
	}
	/**
	 * No statics to set up; cinitclone still calls it after StaticInit.init.
	 */
	public static void initStatics() {
	}
	public static void cinitclone() {
		StaticInit.init(80);
		initStatics();
	}
	public static void clears() {
		instance = null;
	}
}
