/*
 * Drives a matchmaking panel. setState switches between waiting, searching, cancelled,
 * ready-countdown and ready-confirmation screens by rebuilding the button list, the message and
 * the slide direction. tick slides the two portraits apart or together and counts the ready timer
 * down once per second. paint draws the parent screen underneath, then the portraits, stats,
 * wrapped message and buttons. handleInput and handleChoice turn key presses and button
 * activations into one-byte commands sent through PacketSender. Until setState runs, the button
 * list and message are empty, so only the portraits and stats are painted.
 */
package game16;

public final class DialogPanel extends Screen2 {
	private int panelWidth;
	private int panelHeight;
	private int panelX;
	private int panelY;
	private int textBaseY;
	private int selectedIndex;
	/**
	 * Horizontal distance in pixels of each portrait from the panel centre; it moves between 0 and
	 * panelWidth / 4, which is 45 for the 180-wide panel.
	 */
	private int slideOffset;
	/**
	 * Pixels added to slideOffset per tick: positive slides the portraits apart, negative brings
	 * them back, and 0 stops them; tick sets it to 0 once an end is reached.
	 */
	private int slideSpeed;
	public Character2 partner;
	private String[] messageLines;
	private Widget leftButton;
	private Widget rightButton;
	private Widget confirmButton;
	private Widget cancelButton;
	private ItemList buttons = new ItemList();
	/**
	 * Ready markers: hasLeftChoice draws an icon beside the local player and hasRightChoice one
	 * beside the partner, and state 4 picks its message from the pair.
	 */
	public boolean hasLeftChoice = false;
	public boolean hasRightChoice = false;
	/**
	 * While true, paint appends a cycling run of dots to each message line.
	 */
	private boolean animating = false;
	private long timerStart = 0L;
	/**
	 * Seconds left on the ready timer; paint shows it after the last message line while it is
	 * positive, and tick counts it down.
	 */
	private short countdown = 0;

	/**
	 * Printed inside the welcome message, between the welcome text and the waiting-room text.
	 */
	public short playerCoins;

	public static DialogPanel instance;

	/**
	 * Centres the panel on the canvas, shifted down by half the header height, with the text area
	 * starting 78 px below the panel top. The widget ids 0 to 3 match the cases of handleChoice.
	 * Missing icons are loaded here because paint draws most of them without null checks.
	 */
	public DialogPanel() {
		this.panelWidth = 180;
		this.panelHeight = 190;
		this.panelX = GameCanvas.centerX - this.panelWidth / 2;
		this.panelY = GameCanvas.centerY - this.panelHeight / 2 + GameCanvas2.headerHeight / 2;
		this.textBaseY = this.panelY + 78;
		this.leftButton = new Widget(UiText.SearchButton, 0, this);
		this.rightButton = new Widget(UiText.CancelButton, 1, this);
		this.confirmButton = new Widget(UiText.ReadyButton, 2, this);
		this.cancelButton = new Widget(UiText.CancelSearchButton, 3, this);
		if (Draw.iconB == null || Draw.iconC == null || Draw.iconA == null) {
			ImageLoader.loadImages();
		}
	}

	public final void resetState() {
		GameCanvas2.expiresAt = 2;
	}

	/**
	 * Maps a button id to a one-byte command: 0 sends 1, 2 sends 4 and 3 sends 2. Id 1 sends 5 and
	 * also reopens the parent screen over its own parent. Any other id does nothing.
	 */
	public final void handleChoice(int option, int param) {
		switch (option) {
			case 0:
				PacketSender.getInstance().sendByteCmdAlt3((byte) 1);
				return;
			case 1:
				PacketSender.getInstance().sendByteCmdAlt3((byte) 5);
				if (this.parent != null) {
					this.parent.openFrom(this.parent.parent);
				}
				return;
			case 2:
				PacketSender.getInstance().sendByteCmdAlt3((byte) 4);
				return;
			case 3:
				PacketSender.getInstance().sendByteCmdAlt3((byte) 2);
				return;
			default:
		}
	}

	/**
	 * Rebuilds the buttons and message for a state, then lays the buttons out along the panel
	 * bottom. animating is cleared first, so only state 1 shows the dots. States that add no
	 * buttons, such as 5, or 4 with only hasLeftChoice set, leave the list empty. State 4 with
	 * neither flag set also keeps the previous message.
	 */
	public final void setState(byte state) {
		this.animating = false;
		this.buttons.clear();
		switch (state) {
			case 0:
				this.selectedIndex = 0;
				this.slideOffset = 0;
				this.countdown = 0;
				this.hasLeftChoice = false;
				this.hasRightChoice = false;
				this.partner = null;
				this.buttons.add(this.leftButton);
				this.buttons.add(this.rightButton);
				// Example: with playerCoins 12 the text is the welcome string, a space, then 12
				// directly followed by the waiting-room string.
				setMessage(new StringBuffer(String.valueOf(UiText.PvpWelcomeMsg)).append(" ").append(this.playerCoins).append(UiText.PeopleInWaitingRoomMsg).toString());
				if (instance != null) {
					// The shared instance is reopened over the message box, and it need not be
					// this object.
					instance.openFrom(GameCanvas2.messageBox);
				}
				break;
			case 1:
				this.animating = true;
				this.hasLeftChoice = false;
				this.hasRightChoice = false;
				// Starts sliding the portraits apart; tick stops them at panelWidth / 4.
				this.slideSpeed = 5;
				setMessage(UiText.SearchingOpponentMsg);
				this.buttons.add(this.cancelButton);
				break;
			case 2:
				this.hasLeftChoice = false;
				this.hasRightChoice = false;
				this.slideSpeed = -5;
				setMessage(UiText.SearchCancelledMsg);
				this.buttons.add(this.leftButton);
				this.buttons.add(this.rightButton);
				this.countdown = 0;
				break;
			case 3:
				// The 30-second timer counts from the last frame time; tick takes off one second
				// for each 1000 ms that pass.
				this.timerStart = GameCanvas2.lastTimeMillis;
				this.countdown = 30;
				setMessage(UiText.ReadyCountdownMsg);
				this.buttons.add(this.confirmButton);
				this.buttons.add(this.rightButton);
				break;
			case 4:
				if (this.hasLeftChoice && this.hasRightChoice) {
					this.countdown = 0;
					setMessage(UiText.EnteringMatchMsg);
				} else if (this.hasLeftChoice) {
					this.countdown = 0;
					setMessage(UiText.WaitOpponentReadyMsg);
				} else if (this.hasRightChoice) {
					this.buttons.add(this.confirmButton);
					this.buttons.add(this.rightButton);
					setMessage(UiText.OpponentReadyMsg);
				}
				break;
			case 6:
				this.hasLeftChoice = false;
				this.hasRightChoice = false;
				this.partner = null;
				this.slideSpeed = -5;
				this.buttons.add(this.leftButton);
				this.buttons.add(this.rightButton);
				this.countdown = 0;
				break;
		}
		int centerX = GameCanvas.centerX;
		int centerY = this.panelY;
		// Resets the selection to index 0 so keyboard focus matches the first button, which is
		// marked hovered below.
		this.selectedIndex = 0;
		if (this.buttons.size() == 1) {
			Widget firstWidget = (Widget) this.buttons.get(0);
			int btnX = centerX;
			// The y position is the panel bottom minus one default button height.
			int btnY = centerY + this.panelHeight - Widget.defaultHeight;
			Widget btn = firstWidget;
			firstWidget.configure(btnX, btnY, null, btn.text);
			if (!GameCanvas2.hasPointerEvents) {
				btn.hovered = true;
			}
			this.firstButton = btn;
		}
		if (this.buttons.size() == 2) {
			Widget firstWidget = (Widget) this.buttons.get(0);
			// Two buttons sit half a default width either side of the centre. For example, with
			// width 60 and centre 120 they get x 90 and 150.
			int btnX = centerX - Widget.defaultWidth / 2;
			int btnY = centerY + this.panelHeight - Widget.defaultHeight;
			Widget btn = firstWidget;
			firstWidget.configure(btnX, btnY, null, btn.text);
			if (!GameCanvas2.hasPointerEvents) {
				btn.hovered = true;
			}
			this.firstButton = btn;
			Widget btn2 = (Widget) this.buttons.get(1);
			int btnX2 = centerX + Widget.defaultWidth / 2;
			int btnY2 = centerY + this.panelHeight - Widget.defaultHeight;
			Widget btn2Ref = btn2;
			btn2.configure(btnX2, btnY2, null, btn2Ref.text);
			if (!GameCanvas2.hasPointerEvents) {
				btn2Ref.hovered = false;
			}
			this.secondButton = btn2Ref;
		}
	}

	/**
	 * Wraps the text to panelWidth - 10, which is 170 px, and replaces the previous lines.
	 */
	public final void setMessage(String message) {
		this.messageLines = FontRenderer.textFont.wrapText(message, this.panelWidth - 10);
	}

	/**
	 * Paints the parent first so this panel appears over the screen beneath it. The player
	 * portrait is shifted left of centre by slideOffset. The partner, or a placeholder icon while
	 * there is none, is mirrored to the right. Each name is drawn 60 px above its portrait.
	 */
	public final void paint(Graphics2 g) {
		if (this.parent != null) {
			this.parent.paint(g);
		}
		GameCanvas2.setClipToScreen(g);
		Draw.drawFrame(g, this.panelX - 12, this.panelY - 20, this.panelWidth + 24, this.panelHeight + 25, 2);
		GameScene2.playerState.drawCharacter(g, this.panelX + this.panelWidth / 2 - this.slideOffset, this.textBaseY, true);
		FontRenderer.textFont.drawText(g, GameScene2.playerState.name, this.panelX + this.panelWidth / 2 - this.slideOffset, this.textBaseY - 60, 2);
		if (this.partner != null) {
			this.partner.drawCharacter(g, this.panelX + this.panelWidth / 2 + this.slideOffset, this.textBaseY, true);
			FontRenderer.textFont.drawText(g, this.partner.name, this.panelX + this.panelWidth / 2 + this.slideOffset, this.textBaseY - 60, 2);
		} else if (this.slideOffset == this.panelWidth / 4 || this.slideSpeed != 0) {
			g.drawImage(Draw.iconB, this.panelX + this.panelWidth / 2 + this.slideOffset, this.textBaseY + 2, 33);
		}
		// The centre icon appears only after the portraits are more than 12 px apart.
		if (this.slideOffset > 12) {
			g.drawImage(Draw.iconC, this.panelX + this.panelWidth / 2, this.textBaseY - 24, 3);
		}
		if (this.hasLeftChoice) {
			g.drawImage(Draw.iconA, this.panelX + this.panelWidth / 2 - this.slideOffset - 20, this.textBaseY, 33);
		}
		if (this.hasRightChoice) {
			if (Draw.iconA == null) {
				ImageLoader.loadImages();
			} else {
				g.drawImage(Draw.iconA, this.panelX + this.panelWidth / 2 + this.slideOffset + 20, this.textBaseY, 33);
			}
		}
		int infoY = this.textBaseY + GameCanvas2.lineHeight / 2;
		FontRenderer.textFont.drawText(g, new StringBuffer(String.valueOf(UiText.PvpPointsLabel)).append(GameScene2.playerState.gold).toString(), this.panelX + 10, infoY, 0);
		infoY += GameCanvas2.lineHeight;
		FontRenderer.textFont.drawText(g, new StringBuffer(String.valueOf(UiText.WinLossLabel)).append(GameScene2.playerState.stats[0]).append("/").append(GameScene2.playerState.stats[1]).toString(), this.panelX + 10, infoY, 0);
		infoY += GameCanvas2.lineHeight;
		if (this.messageLines != null) {
			for (int ci = 0; ci < this.messageLines.length; ci++) {
				String line = this.messageLines[ci];
				if (this.animating) {
					// The dots cycle every 20 frames: frames 0–4 add one dot, 5–9 two, 10–14 three
					// and 15–19 none.
					if (GameCanvas2.frameCounter % 20 < 5) {
						line = new StringBuffer(String.valueOf(line)).append(".").toString();
					} else if (GameCanvas2.frameCounter % 20 < 10) {
						line = new StringBuffer(String.valueOf(line)).append("..").toString();
					} else if (GameCanvas2.frameCounter % 20 < 15) {
						line = new StringBuffer(String.valueOf(line)).append("...").toString();
					}
				}
				// The timer goes on the last line only, for example followed by " 27s.".
				if (this.countdown > 0 && ci == this.messageLines.length - 1) {
					line = new StringBuffer(String.valueOf(line)).append(" ").append(this.countdown).append("s.").toString();
				}
				FontRenderer.textFont.drawText(g, line, this.panelX + this.panelWidth / 2, infoY, 2);
				infoY += GameCanvas2.lineHeight;
			}
		}
		GameScreen2.drawNameBar(g, GameCanvas.centerX - GameScreen2.panelBarWidth / 2, 0 + GameScene2.hudOffset, false, 1);
		for (int s = 0; s < this.buttons.size(); s++) {
			Widget b = (Widget) this.buttons.get(s);
			b.draw(g, b.posX, b.posY);
		}
	}

	/**
	 * Advances the parent as well, because paint draws it underneath.
	 */
	public final void tick() {
		if (this.parent != null) {
			this.parent.tick();
		}

		if (this.slideSpeed > 0) {
			// At speed 5 from 0 the offset reaches 45 after nine ticks; the next tick pins it at
			// 45 and stops the slide.
			if (this.slideOffset < this.panelWidth / 4) {
				this.slideOffset += this.slideSpeed;
			} else {
				this.slideSpeed = 0;
				this.slideOffset = this.panelWidth / 4;
			}
		} else if (this.slideSpeed < 0) {
			if (this.slideOffset > 0) {
				this.slideOffset += this.slideSpeed;
			} else {
				this.slideOffset = 0;
				this.slideSpeed = 0;
			}
		}
		// timerStart moves forward by exactly 1000 ms rather than to the current time, so the
		// count keeps pace with real time. After a long stall it drops one second per tick until
		// it catches up.
		if (this.countdown > 0 && GameCanvas2.lastTimeMillis - this.timerStart > 1000L) {
			this.countdown--;
			this.timerStart += 1000L;
		}
	}

	/**
	 * Keyboard navigation runs only without pointer events. Direction 0 moves the selection left
	 * and 2 moves it right, and each key is cleared after use so one press moves one step.
	 * Draw.clamp bounds the index with size - 1.
	 */
	public final void handleInput() {
		int size = this.buttons.size();
		if (!GameCanvas2.hasPointerEvents && size > 0) {
			int prev = this.selectedIndex;
			if (GameCanvas2.isDirectionKeyHeld(0)) {
				this.selectedIndex -= 1;
				GameCanvas2.clearDirectionKeys(0);
			} else if (GameCanvas2.isDirectionKeyHeld(2)) {
				this.selectedIndex += 1;
				GameCanvas2.clearDirectionKeys(2);
			}
			this.selectedIndex = Draw.clamp(this.selectedIndex, size - 1, false);
			// Hover flags are rewritten only when the selection actually changed.
			if (prev != this.selectedIndex && GameCanvas2.canUseTouch()) {
				for (int i = 0; i < size; i++) {
					Widget btn = (Widget) this.buttons.get(i);
					if (i == this.selectedIndex) {
						btn.hovered = true;
					} else {
						btn.hovered = false;
					}
				}
			}
		}
		// The bound check covers states that leave no buttons, so key 5 does nothing then.
		if (GameCanvas2.keyHeld[5] && this.selectedIndex < this.buttons.size()) {
			((Widget) this.buttons.get(this.selectedIndex)).activate();
			GameCanvas2.clearHeldKey(5);
		}
		updateSelection();
	}

	/**
	 * Each button handles its own release before the base screen does.
	 */
	public final void releaseButtons() {
		for (int i = 0; i < this.buttons.size(); i++) {
			Widget btn = (Widget) this.buttons.get(i);
			btn.handleInput();
		}
		super.releaseButtons();
	}

    public static void resetStatics() {

    }

    static {
        Static.regClass(140);
        initStatics();
    }

    public static void initStatics() {
        Loader.addValue(58);
        resetStatics();
    }

    /**
     * Drops the shared instance, so code that checks it afterwards finds null.
     */
    public static void clearStatics() {
        instance = null;
    }
}
