/*
 * Shows a matchmaking panel over the previous screen: the session player's portrait card, a status
 * line and one box per entry of Player.slotItems. setMode picks which buttons are live and where
 * directional navigation leads. onRelease turns those buttons into match-action packets, or a
 * slot-item packet for the selected slot. update ticks slot cooldowns, while updateHover and
 * activateSelected move the slot selection by pointer or keys. The constructor reads
 * GameScene2.session, and setMode goes through the static instance, so both must be set before
 * they run.
 */
package game26;

public final class SlotSelectScreen extends Screen {
	public static SlotSelectScreen instance;
	private String statusText = "";
	private ObjectList buttons = new ObjectList();
	private ChatMessage portrait;
	private int originX;
	private int originY;
	private int panelWidth;
	private int panelHeight;
	private int slotSize = 56;
	/**
	 * -1 means no slot is chosen, which stays so in pointer mode until a tap; key mode starts at
	 * 0.
	 */
	private int selected = -1;
	private int mode;
	private ActionButton backButton;
	private ActionButton primaryButton;
	private ActionButton secondaryButton;
	private ActionButton actionButton;
	/**
	 * Slot centres relative to the panel origin, one row per slot; render indexes this by
	 * Player.slotItems.length, so that array must hold at most two entries.
	 */
	private int[][] slotPositions = new int[][]{{190, 60}, {190, 125}};

	static {
		Static.regClass(105);
		initStatics();
	}

	public static void resetStatics() {
	}

	public static void initStatics() {
		Loader.addValue(80);
		resetStatics();
	}

	public SlotSelectScreen() {
		this.panelWidth = 240;
		this.panelHeight = 215;
		// Integer halving centres the panel: originX = centerX - 120 and originY = centerY - 107,
		// since 215 / 2 is 107.
		this.originX = LoopCanvas.centerX - this.panelWidth / 2;
		this.originY = LoopCanvas.centerY - this.panelHeight / 2;
		if(!PirateGame.hasPointerEvents) {
			this.originY -= 18;
		}

		this.portrait = new ChatMessage(GameScene2.session.id);
		this.portrait.sender = GameScene2.session.name;
		this.portrait.owner = GameScene2.session;
		this.backButton = new ActionButton(Strings.closeLabel, -1, this);
		this.primaryButton = new ActionButton(Strings.searchLabel, 1, this);
		this.secondaryButton = new ActionButton(Strings.cancelSearchLabel, 2, this);
		this.actionButton = new ActionButton(Strings.openLabel, 3, this);
		// In pointer mode search and cancel share one spot, since setMode only ever puts one of
		// them into buttons; actionButton gets no layout here because slot taps activate it
		// directly.
		if(PirateGame.hasPointerEvents) {
			this.primaryButton.setLayout(this.originX + 190, this.originY + 169, (Font)null, this.primaryButton.label);
			this.secondaryButton.setLayout(this.originX + 190, this.originY + 169, (Font)null, this.secondaryButton.label);
			this.backButton.setLayout(this.originX + this.panelWidth - 13, this.originY + 13, GameScreen.fontSmall, "");
		} else {
			InterfaceDrawer.positionWidget(this.primaryButton, 0);
			InterfaceDrawer.positionWidget(this.secondaryButton, 0);
			InterfaceDrawer.positionWidget(this.backButton, 2);
			InterfaceDrawer.positionWidget(this.actionButton, 1);
			this.selected = 0;
		}

	}

	/**
	 * Zero or negative durations are ignored.
	 */
	public final void updateButton(int duration) {
		if(duration > 0 && this.primaryButton != null) {
			this.primaryButton.setScrollDuration(duration);
		}

	}

	/**
	 * Modes 0 and 3 set up the same search state, except that mode 0 first draws instance to the
	 * main graphics. Mode 2 leaves no buttons and no navigation targets, and any other value only
	 * empties the buttons.
	 */
	public final void setMode(byte newMode) {
		this.buttons.clear();
		this.mode = newMode;
		if(newMode == 0) {
			instance.render(PirateGame.mainGraphics);
			instance.statusText = Strings.searchWhenReadyMessage;
			this.buttons.add(this.primaryButton);
			this.buttons.add(this.backButton);
			this.navUp = this.primaryButton;
			this.navRight = this.backButton;
			this.navLeft = this.primaryButton;
			this.navDown = this.backButton;
			this.primaryButton.cooldown = 0;
			this.primaryButton.hovered = false;
		} else if(newMode == 1) {
			instance.statusText = Strings.searchingOpponentForYouMessage;
			this.buttons.add(this.secondaryButton);
			this.buttons.add(this.backButton);
			this.navUp = this.secondaryButton;
			this.navRight = this.backButton;
			this.navLeft = this.secondaryButton;
			this.navDown = this.backButton;
		} else if(newMode == 2) {
			instance.statusText = Strings.enteringMatchLabel;
			this.navUp = null;
			this.navRight = null;
			this.navLeft = null;
			this.navDown = null;
		} else if(newMode == 3) {
			instance.statusText = Strings.searchWhenReadyMessage;
			this.buttons.add(this.primaryButton);
			this.buttons.add(this.backButton);
			this.navUp = this.primaryButton;
			this.navRight = this.backButton;
			this.navLeft = this.primaryButton;
			this.navDown = this.backButton;
			this.primaryButton.cooldown = 0;
			this.primaryButton.hovered = false;
		}

	}

	public final void onRelease(int action, int value) {
		switch(action) {
		// Close sends -1 and shows a wait dialog, search sends 1, cancel sends 3; the open action
		// sends only when the selected slot holds an item.
		case -1:
			PacketSender2.getInstance().sendMatchAction((byte)-1);
			PirateGame.showDialog(Strings.pleaseWaitMessage, true);
			break;
		case 1:
			PacketSender2.getInstance().sendMatchAction((byte)1);
			break;
		case 2:
			PacketSender2.getInstance().sendMatchAction((byte)3);
			break;
		case 3:
			if(Player.slotItems[this.selected] != null) {
				PacketSender2.getInstance().sendSlotItem(Player.slotItems[this.selected].itemId);
			}
			break;
		default:
			break;
		}

		super.onRelease(action, value);
	}

	public final void render(Graphics2 g) {
		if(this.previousScreen != null) {
			this.previousScreen.render(g);
		}

		PirateGame.translateGraphics(g);
		if(!PirateGame.smallScreen) {
			InterfaceDrawer.drawWidePanel(g, this.originX, this.originY, this.panelWidth, this.panelHeight);
		}

		if(PirateGame.lowGraphic) {
			InterfaceDrawer.drawProfileCard(g, this.originX + 22, this.originY + 30, InterfaceDrawer.panelWidth + 6, InterfaceDrawer.panelHeight, 3);
		} else {
			InterfaceDrawer.drawProfileCard(g, this.originX + 22, this.originY + 30, InterfaceDrawer.panelWidth, InterfaceDrawer.panelHeight, 3);
		}

		BookWidget.drawPage(g, this.portrait, this.originX + 22, this.originY + 30, InterfaceDrawer.panelWidth);
		InterfaceDrawer.drawFrame(g, this.originX + 22, this.originY + this.panelHeight - 22 - 5, this.panelWidth - 44, 20, (byte)1, 1);
		String text = this.statusText;
		if(this.mode == 1) {
			// animated trailing dots while searching
			for(int i = 0; i < PirateGame.frameCounter / 6 % 3; ++i) {
				text = (new StringBuffer(String.valueOf(text))).append(".").toString();
			}
		}

		Fonts.defaultFont.drawText(g, text, this.originX + this.panelWidth / 2, this.originY + this.panelHeight - 12 - 6 - 5, 2);

		for(int i = 0; i < Player.slotItems.length; ++i) {
			if(PirateGame.lowGraphic) {
				g.setColor(-8440780);
				// The outline's corner is 27 pixels up and left of the slot centre; the selection
				// outline sits one pixel further out and is 56 wide.
				g.drawRect(this.originX + this.slotPositions[i][0] + 3 - 30, this.originY + this.slotPositions[i][1] + 3 - 30, 54, 54);
				if(i == this.selected) {
					g.setColor(-6798);
					g.drawRect(this.originX + this.slotPositions[i][0] + 2 - 30, this.originY + this.slotPositions[i][1] + 2 - 30, 56, 56);
				}

				if(Player.slotItems[i] != null) {
					Player.slotItems[i].drawIcon(g, this.originX + this.slotPositions[i][0] + 1, this.originY + this.slotPositions[i][1], this.slotSize);
				}
			} else {
				g.drawImage(InterfaceDrawer.slotSprites[0], this.originX + this.slotPositions[i][0], this.originY + this.slotPositions[i][1], 3);
				if(Player.slotItems[i] != null) {
					Player.slotItems[i].drawIcon(g, this.originX + this.slotPositions[i][0] + 1, this.originY + this.slotPositions[i][1], this.slotSize);
				} else {
					g.drawImage(InterfaceDrawer.slotSprites[1], this.originX + this.slotPositions[i][0], this.originY + this.slotPositions[i][1], 3);
				}

				if(!PirateGame.hasPointerEvents && i == this.selected) {
					// frameCounter / 4 % 2 picks source row 0 or 70 of the sprite, so the key-mode
					// highlight blinks every four frames.
					g.drawRegion(InterfaceDrawer.slotSprites[4], 0, 70 * (PirateGame.frameCounter / 4 % 2), 72, 70, 0, this.originX + this.slotPositions[i][0], this.originY + this.slotPositions[i][1], 3);
				}
			}
		}

		// Pointer mode draws its own buttons, while key mode leaves drawing to the base screen.
		if(PirateGame.hasPointerEvents) {
			for(int i = 0; i < this.buttons.size(); ++i) {
				ActionButton button = (ActionButton)this.buttons.get(i);
				button.draw(g, button.x, button.y);
			}
		} else {
			super.render(g);
		}

	}

	public final void update() {
		// The search button loses its hover look whenever its cooldown is zero.
		if(this.primaryButton != null && this.primaryButton.cooldown == 0) {
			this.primaryButton.hovered = false;
		}

		if(this.previousScreen != null) {
			this.previousScreen.update();
		}

		for(int i = 0; i < Player.slotItems.length; ++i) {
			// The state is 1 while the timer still runs, 0 when this tick brought it to zero and
			// -1 if it was already zero. Only state 0 clears pendingCount, so a timer that was
			// already zero leaves it set.
			if(Player.slotItems[i] != null && Player.slotItems[i].pendingCount > 0) {
				Countdown timer = Player.slotItems[i].cooldownTimer;
				int state;
				if(timer.seconds > 0) {
					timer.tick();
					state = timer.seconds > 0?1:0;
				} else {
					state = -1;
				}

				if(state == 0) {
					Player.slotItems[i].pendingCount = 0;
				}
			}
		}

	}

	public final void activateSelected() {
		boolean moved = false;
		// Group 1 steps down to slot 0 at least, and group 3 steps up only from -1 or 0. The
		// selection therefore stays between 0 and 1 once a key has moved it.
		if(PirateGame.isMoveGroupHeld(1)) {
			if(this.selected > 0) {
				--this.selected;
			}

			PirateGame.releaseMoveGroup(1);
			moved = true;
		} else if(PirateGame.isMoveGroupHeld(3)) {
			if(this.selected <= 0) {
				++this.selected;
			}

			PirateGame.releaseMoveGroup(3);
			moved = true;
		}

		// The select and fire keys are bound to the open button only while the newly chosen slot
		// holds an item.
		if(moved && this.selected >= 0) {
			if(Player.slotItems[this.selected] != null) {
				this.navSelect = this.actionButton;
				this.navFire = this.actionButton;
			} else {
				this.navSelect = null;
				this.navFire = null;
			}
		}

		super.activateSelected();
	}

	public final void updateHover() {
		for(int i = 0; i < this.slotPositions.length; ++i) {
			// The hit box is a 56-pixel square centred on the slot. Clearing pointerReleased stops
			// a later slot from taking the same tap, and a tap on a filled slot activates the open
			// button at once.
			if(PirateGame.pointerReleased && PirateGame.isPointerAt(this.originX + this.slotPositions[i][0] - this.slotSize / 2, this.originY + this.slotPositions[i][1] - this.slotSize / 2, this.slotSize, this.slotSize)) {
				PirateGame.pointerReleased = false;
				this.selected = i;
				if(Player.slotItems[i] != null) {
					this.actionButton.activate();
				}
			}
		}

		for(int i = 0; i < this.buttons.size(); ++i) {
			((ActionButton)this.buttons.get(i)).update();
		}

		super.updateHover();
	}

	/**
	 * Dropping the static instance makes setMode unusable until it is set again.
	 */
	public static void clears() {
		instance = null;
	}

}
