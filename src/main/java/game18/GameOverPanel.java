/*
 * Runs a player-versus-player lobby panel: the local player on the left, an opponent or
 * placeholder icon on the right, and a message with one or two buttons along the bottom. Incoming
 * updates drive it through setState, which clears and rebuilds the button list, message, ready
 * flags and countdown for each phase, while button presses go out through onDrag as single-byte
 * packets. Each tick, onReset moves slideOffset by slideSpeed to slide the two avatars apart or
 * back together and counts the countdown down, and draw renders from that shared state. Keyboard
 * navigation in activateSelected moves the hover between the buttons that setState laid out.
 */
package game18;

public final class GameOverPanel extends Screen {
	private int panelWidth;
	private int panelHeight;
	private int panelX;
	private int panelY;
	private int avatarY;
	private int selectedIndex;
	/**
	 * Horizontal distance of each avatar from the panel centre; onReset keeps it between 0 and
	 * panelWidth / 4, which is 45 with the 180-wide panel.
	 */
	private int slideOffset;
	/**
	 * Pixels added to slideOffset per tick: +5 slides the avatars apart, -5 slides them back, 0
	 * holds them still.
	 */
	private int slideSpeed;
	public Actor opponent;
	private String[] messageLines;
	private Button startButton;
	private Button cancelButton;
	private Button acceptButton;
	private Button stopButton;
	private ObjectList buttons = new ObjectList();
	public boolean selfReady = false;
	public boolean opponentReady = false;
	private boolean searching = false;
	private long countdownStart = 0L;
	/**
	 * Seconds left in the ready countdown; 0 means no countdown is drawn or counted.
	 */
	private short countdownSeconds = 0;
	public short waitingCount;
	public static GameOverPanel instance;

	static {
		Static.regClass(140);
		cinitclone();
	}

	/**
	 * Centres a 180 by 190 panel on the screen, shifted down by half the top bar height, with the
	 * avatars 78 pixels below its top. The four buttons get ids 0 to 3, which onDrag receives as
	 * id.
	 */
	public GameOverPanel() {
		panelWidth = 180;
		panelHeight = 190;
		panelX = GameCanvas.centerX - panelWidth / 2;
		panelY = GameCanvas.centerY - panelHeight / 2 + MainCanvas.topBarHeight / 2;
		avatarY = panelY + 78;
		startButton = new Button(UiText.startLabel, 0, this);
		cancelButton = new Button(UiText.cancelLabel, 1, this);
		acceptButton = new Button(UiText.acceptLabel, 2, this);
		stopButton = new Button(UiText.cancelSearchLabel, 3, this);
		// The three icons that draw uses are loaded if any one of them is missing.
		if (PanelRenderer.iconSprite27 == null || PanelRenderer.iconSprite25 == null || PanelRenderer.iconSprite26 == null) {
			ImageLoader.loadPanelIcons();
		}
	}

	public final void setMode() {
		MainCanvas.bannerY = 2;
	}

	/**
	 * Maps button ids to outgoing bytes: start sends 1, cancel 5, accept 4, stop search 2. Cancel
	 * also reopens the parent screen from its own parent, which steps this panel out of the way.
	 */
	public final void onDrag(int id, int arg) {
		switch (id) {
			case 0:
				OutgoingPackets.getInstance().sendByteG((byte) 1);
				return;
			case 1:
				OutgoingPackets.getInstance().sendByteG((byte) 5);
				if (parent != null) {
					parent.openFrom(parent.parent);
					return;
				}
				break;
			case 2:
				OutgoingPackets.getInstance().sendByteG((byte) 4);
				return;
			case 3:
				OutgoingPackets.getInstance().sendByteG((byte) 2);
				break;
			default:
				break;
		}
	}

	/**
	 * States 0 to 4 and 6 each rebuild the panel; any other value still clears searching and all
	 * buttons but changes nothing else. Because the buttons are cleared first, a state that adds
	 * none, such as 4 when only this player is ready, leaves the panel with no buttons.
	 */
	public final void setState(byte state) {
		searching = false;
		buttons.clear();
		switch (state) {
			case 0:
				slideOffset = 0;
				slideSpeed = 0;
				countdownSeconds = 0;
				selfReady = false;
				opponentReady = false;
				opponent = null;
				buttons.add(startButton);
				buttons.add(cancelButton);
				setMessage(new StringBuffer(String.valueOf(UiText.pvpWelcomeMessage)).append(" ").append(waitingCount)
						.append(UiText.waitingRoomCountSuffix).toString());
				// Reopens the panel only while a static instance is set; MapLoadingScreen.activate
				// clears it, so after a map load this state updates the fields without reopening
				// anything.
				if (instance != null) {
					instance.openFrom(MainCanvas.gameState);
				}
				break;
			case 1:
				searching = true;
				selfReady = false;
				opponentReady = false;
				slideSpeed = 5;
				setMessage(UiText.searchingOpponentMessage);
				buttons.add(stopButton);
				break;
			case 2:
				selfReady = false;
				opponentReady = false;
				slideSpeed = -5;
				setMessage(UiText.searchCancelledMessage);
				buttons.add(startButton);
				buttons.add(cancelButton);
				countdownSeconds = 0;
				break;
			case 3:
				countdownStart = MainCanvas.lastTickMillis;
				countdownSeconds = 30;
				setMessage(UiText.readyCountdownMessage);
				buttons.add(acceptButton);
				buttons.add(cancelButton);
				break;
			// Ready update: if both players are ready, the in-battle message shows. If only this
			// player is ready, the countdown stops and the panel waits. If only the opponent is
			// ready, accept and cancel are offered again. If neither is ready, only the buttons
			// are cleared.
			case 4:
				if (selfReady && opponentReady) {
					countdownSeconds = 0;
					setMessage(UiText.inBattleMessage);
					break;
				}
				if (selfReady) {
					countdownSeconds = 0;
					setMessage(UiText.waitOpponentReadyMessage);
					break;
				}
				if (opponentReady) {
					buttons.add(acceptButton);
					buttons.add(cancelButton);
					setMessage(UiText.opponentReadyMessage);
				}
				break;
			case 6:
				selfReady = false;
				opponentReady = false;
				opponent = null;
				slideSpeed = -5;
				buttons.add(startButton);
				buttons.add(cancelButton);
				countdownSeconds = 0;
				break;
			default:
				break;
		}
		// lay out the visible buttons along the bottom edge of the panel
		selectedIndex = 0;
		// A single button is placed at centerX on the bottom edge; two are placed half a button
		// width either side of centerX, one width apart. Without pointer events the first one
		// starts hovered, which matches the reset selectedIndex of 0.
		if (this.buttons.size() == 1) {
			Button button;
			(button = (Button) this.buttons.get(0))
					.configure(GameCanvas.centerX, this.panelY + this.panelHeight - Button.BUTTON_HEIGHT, null, button.label);
			if (!MainCanvas.hasPointerEvents) {
				button.hovered = true;
			}
			this.leftWidget = button;
		}
		if (this.buttons.size() == 2) {
			Button button;
			(button = (Button) this.buttons.get(0))
					.configure(GameCanvas.centerX - Button.BUTTON_WIDTH / 2, this.panelY + this.panelHeight - Button.BUTTON_HEIGHT, null,
					button.label);
			if (!MainCanvas.hasPointerEvents) {
				button.hovered = true;
			}
			this.leftWidget = button;
			Button second;
			(second = (Button) this.buttons.get(1))
					.configure(GameCanvas.centerX + Button.BUTTON_WIDTH / 2, this.panelY + this.panelHeight - Button.BUTTON_HEIGHT, null,
					second.label);
			if (!MainCanvas.hasPointerEvents) {
				second.hovered = false;
			}
			this.rightWidget = second;
		}
	}

	/**
	 * Wraps the text to the panel width less 10 pixels; draw prints one wrapped line per row.
	 */
	public final void setMessage(String s) {
		messageLines = Fonts.FontRenderer.wrapText(s, panelWidth - 10);
	}

	/**
	 * Draws the parent screen first so the panel sits over it, then a frame 12 pixels wider than
	 * the panel on each side.
	 */
	public final void draw(Canvas2D canvas) {
		if (parent != null) {
			parent.draw(canvas);
		}
		MainCanvas.resetClipToScreen(canvas);
		PanelRenderer.drawPanelFrame(canvas, panelX - 12, panelY - 20, panelWidth + 24, panelHeight + 25, 2);
		GameScene.localPlayer.draw(canvas, panelX + panelWidth / 2 - slideOffset, avatarY, true);
		Fonts.FontRenderer.drawText(canvas, GameScene.localPlayer.name, panelX + panelWidth / 2 - slideOffset, avatarY - 60, 2);
		if (opponent != null) {
			opponent.draw(canvas, panelX + panelWidth / 2 + slideOffset, avatarY, true);
			Fonts.FontRenderer.drawText(canvas, opponent.name, panelX + panelWidth / 2 + slideOffset, avatarY - 60, 2);
		} else if (slideOffset == panelWidth / 4 || slideSpeed != 0) {
			canvas.drawImage(PanelRenderer.iconSprite27, panelX + panelWidth / 2 + slideOffset, avatarY + 2, 33);
		}
		// The centre icon appears only once the avatars are more than 12 pixels from the centre.
		if (slideOffset > 12) {
			canvas.drawImage(PanelRenderer.iconSprite25, panelX + panelWidth / 2, avatarY - 24, 3);
		}
		if (selfReady) {
			canvas.drawImage(PanelRenderer.iconSprite26, panelX + panelWidth / 2 - slideOffset - 20, avatarY, 33);
		}
		if (opponentReady) {
			// When this sprite is null, the frame loads the icons instead of drawing the
			// opponent's ready mark.
			if (PanelRenderer.iconSprite26 == null) {
				ImageLoader.loadPanelIcons();
			} else {
				canvas.drawImage(PanelRenderer.iconSprite26, panelX + panelWidth / 2 + slideOffset + 20, avatarY, 33);
			}
		}
		// Two stat lines are drawn left-aligned: the points label followed by spareAO, then the
		// win/loss label followed by cooldownTicks[0] and [1] joined by a slash, for example 12/7.
		int lineY = avatarY + MainCanvas.lineHeight / 2;
		Fonts.FontRenderer.drawText(canvas,
				new StringBuffer(String.valueOf(UiText.pvpPointsLabel)).append(GameScene.localPlayer.spareAO).toString(),
				panelX + 10, lineY, 0);
		lineY += MainCanvas.lineHeight;
		Fonts.FontRenderer.drawText(canvas,
				new StringBuffer(String.valueOf(UiText.winLossLabel)).append(GameScene.localPlayer.cooldownTicks[0]).append("/")
				.append(GameScene.localPlayer.cooldownTicks[1]).toString(), panelX + 10, lineY, 0);
		lineY += MainCanvas.lineHeight;
		if (messageLines != null) {
			for (int i = 0; i < messageLines.length; i++) {
				String s = messageLines[i];
				// animated trailing dots while searching
				if (searching) {
					// tickCounter % 20 cycles the dots every 20 ticks: 0-4 gives one dot, 5-9 two,
					// 10-14 three and 15-19 none.
					if (MainCanvas.tickCounter % 20 < 5) {
						s = new StringBuffer(String.valueOf(s)).append(".").toString();
					} else if (MainCanvas.tickCounter % 20 < 10) {
						s = new StringBuffer(String.valueOf(s)).append("..").toString();
					} else if (MainCanvas.tickCounter % 20 < 15) {
						s = new StringBuffer(String.valueOf(s)).append("...").toString();
					}
				}
				// The remaining seconds are added after the last wrapped line only; a countdown of
				// 30 appends " 30s.".
				if (countdownSeconds > 0 && i == messageLines.length - 1) {
					s = new StringBuffer(String.valueOf(s)).append(" ").append(countdownSeconds).append("s.").toString();
				}
				Fonts.FontRenderer.drawText(canvas, s, panelX + panelWidth / 2, lineY, 2);
				lineY += MainCanvas.lineHeight;
			}
		}
		MapScreen.renderBannerBox(canvas, GameCanvas.centerX - MapScreen.infoWidth / 2, 0 + GameScene.panelOffsetY, false, 1);
		for (int i = 0; i < buttons.size(); i++) {
			Button button;
			(button = (Button) buttons.get(i)).draw(canvas, button.posX, button.posY);
		}
	}

	/**
	 * Per-tick update, passed to the parent first. With slideSpeed 5 starting from 0, the offset
	 * goes 5, 10, … 45 over nine ticks, and the tenth tick stops it at panelWidth / 4. A negative
	 * speed runs it back down and clamps it at 0.
	 */
	public final void onReset() {
		if (parent != null) {
			parent.onReset();
		}
		if (slideSpeed > 0) {
			if (slideOffset < panelWidth / 4) {
				slideOffset += slideSpeed;
			} else {
				slideSpeed = 0;
				slideOffset = panelWidth / 4;
			}
		} else if (slideSpeed < 0) {
			if (slideOffset > 0) {
				slideOffset += slideSpeed;
			} else {
				slideOffset = 0;
				slideSpeed = 0;
			}
		}
		// countdownStart moves forward by exactly 1000 rather than jumping to now, so the seconds
		// stay on a one-second grid. Only one second comes off per tick, so a long stall is made
		// up over the following ticks.
		if (countdownSeconds > 0 && MainCanvas.lastTickMillis - countdownStart > 1000L) {
			countdownSeconds--;
			countdownStart += 1000L;
		}
	}

	/**
	 * Keyboard only: action 0 moves the selection left and action 2 moves it right, and each is
	 * released so one press moves once. The result goes through PanelRenderer.clamp with count -
	 * 1, and the hover moves only when the index changed and keyboardAvailable is true.
	 */
	public final void activateSelected() {
		int count = buttons.size();
		if (!MainCanvas.hasPointerEvents && count > 0) {
			int previous = selectedIndex;
			if (MainCanvas.isActionHeld(0)) {
				selectedIndex--;
				MainCanvas.releaseAction(0);
			} else if (MainCanvas.isActionHeld(2)) {
				selectedIndex++;
				MainCanvas.releaseAction(2);
			}
			selectedIndex = PanelRenderer.clamp(selectedIndex, count - 1, false);
			if (previous != selectedIndex && MainCanvas.keyboardAvailable()) {
				for (int i = 0; i < count; i++) {
					Button button = (Button) buttons.get(i);
					if (i == selectedIndex) {
						button.hovered = true;
					} else {
						button.hovered = false;
					}
				}
			}
		}
		// Key 5 presses the selected button; the size check keeps an index past the current list
		// from being used.
		if (MainCanvas.keyPressed[5] && selectedIndex < buttons.size()) {
			((Button) buttons.get(selectedIndex)).performAction();
			MainCanvas.releaseHeldKey(5);
		}
		super.activateSelected();
	}

	/**
	 * Each visible button handles its input before the base class handles its own widgets.
	 */
	public final void updateWidgets() {
		for (int i = 0; i < buttons.size(); i++) {
			((Button) buttons.get(i)).handleInput();
		}
		super.updateWidgets();
	}

	public static void initDefaults() {}

	/**
	 * Runs from the static initializer when the class loads.
	 */
	public static void cinitclone() {
		Class229.add(58);
		initDefaults();
	}

	/**
	 * Drops the static instance, so setState(0) no longer reopens the panel until one is assigned
	 * again.
	 */
	public static void clears() {
		instance = null;
	}
}
