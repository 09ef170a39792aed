/*
 * Draws a centered panel with the player's portrait and, when there is one, a partner's portrait,
 * along with score, win/loss counts, a wrapped message and one or two buttons. setState picks the
 * message, the buttons and the slide direction for each numbered state. onTick moves the portraits
 * apart or back together and counts down secondsLeft, and render draws whatever that state holds.
 * Each of the four buttons carries an id from 0 to 3, and onRelease turns that id into a single
 * byte sent to the server. Keyboard focus handling lives in pressKeyButton.
 */
package game25;

public final class SpeechBubble2 extends BaseScreen {
	static {
		Static.regClass(140);
		cinitclone();
	}

	private int width;
	private int height;
	private int x;
	private int y;
	private int textY;
	private int focusIndex;
	private int offset;
	private int slideSpeed;
	public Mob partner;
	private String[] lines;
	private Widget optionYes;
	private Widget optionNo;
	private Widget optionAttack;
	private Widget optionLeave;
	private ObjectList options = new ObjectList();
	public boolean leftOpen = false;
	public boolean rightOpen = false;
	private boolean typing = false;
	private long startMillis = 0L;
	private short secondsLeft = 0;
	public short speakerId;
	public static SpeechBubble2 instance;

	/**
	 * The panel is 180 by 190 and centered, shifted down by half the header height, and the text
	 * baseline textY sits 78 px below its top. The button ids 0 to 3 match the cases in onRelease,
	 * and the shared sprites are loaded if any of the three is missing.
	 */
	public SpeechBubble2() {
		width = 180;
		height = 190;
		x = Screen.CenterX - width / 2;
		y = Screen.CenterY - height / 2 + GameMain.headerHeight / 2;
		textY = y + 78;
		optionYes = new Widget(GameText.searchLabel, 0, this);
		optionNo = new Widget(GameText.destroyLabel, 1, this);
		optionAttack = new Widget(GameText.readyLabel, 2, this);
		optionLeave = new Widget(GameText.cancelSearchLabel, 3, this);
		if (InterfacePanel.slotImage27 == null || InterfacePanel.slotImage25 == null || InterfacePanel.slotImage26 == null) {
			ImageLoader.load();
		}
	}

	public final void setNextState() {
		GameMain.menuOffset = 2;
	}

	/**
	 * Maps button ids to bytes: 0 sends 1, 1 sends 5, 2 sends 4 and 3 sends 2. Button 1 also
	 * continues the child screen's flow when there is one, and any other id does nothing.
	 */
	public final void onRelease(int i, int i1) {
		switch (i) {
		case 0:
			PacketSender3.getInstance().sendByteE((byte) 1);
			return;
		case 1:
			PacketSender3.getInstance().sendByteE((byte) 5);
			if (childScreen != null) {
				childScreen.continueFlow(childScreen.childScreen);
				return;
			}
			break;
		case 2:
			PacketSender3.getInstance().sendByteE((byte) 4);
			return;
		case 3:
			PacketSender3.getInstance().sendByteE((byte) 2);
			break;
		}
	}

	public final void setState(byte b) {
		// Each state rebuilds the button list from empty and turns off the animated dots, so only
		// states that add buttons show any.
		typing = false;
		options.clear();
		switch (b) {
		case 0:
			offset = 0;
			slideSpeed = 0;
			secondsLeft = 0;
			leftOpen = false;
			rightOpen = false;
			partner = null;
			options.add(optionYes);
			options.add(optionNo);
			// The welcome text includes speakerId. If a shared instance exists, its flow continues
			// to the current screen.
			setMessage(new StringBuffer(String.valueOf(GameText.welcomeLabel)).append(" ").append(speakerId)
					.append(GameText.waitingRoomSuffix).toString());
			if (instance != null) {
				instance.continueFlow(GameMain.currentScreen);
			}
			break;
		case 1:
			typing = true;
			rightOpen = false;
			leftOpen = false;
			// A positive slideSpeed makes onTick move the portraits apart until offset reaches
			// width / 4, which is 45.
			slideSpeed = 5;
			setMessage(GameText.searchingOpponentMessage);
			options.add(optionLeave);
			break;
		case 2:
			leftOpen = false;
			rightOpen = false;
			slideSpeed = -5;
			setMessage(GameText.cancelledSearchMessage);
			options.add(optionYes);
			options.add(optionNo);
			secondsLeft = 0;
			break;
		// State 6 does not call setMessage, so it keeps the previous text while the portraits
		// slide back.
		case 6:
			leftOpen = false;
			rightOpen = false;
			partner = null;
			slideSpeed = -5;
			options.add(optionYes);
			options.add(optionNo);
			secondsLeft = 0;
			break;
		case 3:
			startMillis = GameMain.lastTimeMillis;
			// Starts a 30-second countdown from now, which onTick lowers once per elapsed second.
			secondsLeft = 30;
			setMessage(GameText.readyCountdownMessage);
			options.add(optionAttack);
			options.add(optionNo);
			break;
		case 4:
			// When both sides are open, or only the left is, the countdown stops and no buttons
			// appear. When only the right is open, the attack and no buttons come back. When
			// neither is open, no buttons are shown and the message stays as it was.
			if (leftOpen && rightOpen) {
				secondsLeft = 0;
				setMessage(GameText.enteringMatchMessage);
				break;
			}
			if (leftOpen) {
				secondsLeft = 0;
				setMessage(GameText.waitOpponentMessage);
				break;
			}
			if (rightOpen) {
				options.add(optionAttack);
				options.add(optionNo);
				setMessage(GameText.opponentReadyMessage);
			}
			break;
		}
		// With one button it is centered at the bottom. With two they sit half a default width
		// left and right of center. Without pointer events the first is hovered. With no buttons
		// focusedButton is left unchanged.
		focusIndex = 0;
		if (this.options.size() == 1) {
			Widget first;
			(first = (Widget) this.options.get(0)).configure(Screen.CenterX, this.y + this.height - Widget.defaultHeight,
					null, first.text);
			if (!GameMain.hasPointerEvents) {
				first.hovered = true;
			}
			this.focusedButton = first;
		}
		if (this.options.size() == 2) {
			Widget first;
			(first = (Widget) this.options.get(0)).configure(Screen.CenterX - Widget.defaultWidth / 2,
					this.y + this.height - Widget.defaultHeight, null, first.text);
			if (!GameMain.hasPointerEvents) {
				first.hovered = true;
			}
			this.focusedButton = first;
			Widget second;
			(second = (Widget) this.options.get(1)).configure(Screen.CenterX + Widget.defaultWidth / 2,
					this.y + this.height - Widget.defaultHeight, null, second.text);
			if (!GameMain.hasPointerEvents) {
				second.hovered = false;
			}
			this.secondaryButton = second;
		}
	}

	public final void setMessage(String s) {
		// Wraps the text to 170 px, the panel width minus 10.
		lines = Fonts.FontRenderer.wrap(s, width - 10);
	}

	public final void render(Painter c) {
		// The child screen is drawn first so the panel appears on top of it.
		if (childScreen != null) {
			childScreen.render(c);
		}
		GameMain.applyCameraOffset(c);
		InterfacePanel.drawPanel(c, x - 12, y - 20, width + 24, height + 25, 2);
		GameScreen.session.drawPortrait(c, x + width / 2 - offset, textY, true);
		Fonts.FontRenderer.drawText(c, GameScreen.session.name, x + width / 2 - offset, textY - 60, 2);
		if (partner != null) {
			partner.drawPortrait(c, x + width / 2 + offset, textY, true);
			Fonts.FontRenderer.drawText(c, partner.name, x + width / 2 + offset, textY - 60, 2);
		} else if (offset == width / 4 || slideSpeed != 0) {
			c.drawSprite(InterfacePanel.slotImage27, x + width / 2 + offset, textY + 2, 33);
		}
		if (offset > 12) {
			c.drawSprite(InterfacePanel.slotImage25, x + width / 2, textY - 24, 3);
		}
		if (leftOpen) {
			c.drawSprite(InterfacePanel.slotImage26, x + width / 2 - offset - 20, textY, 33);
		}
		if (rightOpen) {
			if (InterfacePanel.slotImage26 == null) {
				ImageLoader.load();
			} else {
				c.drawSprite(InterfacePanel.slotImage26, x + width / 2 + offset + 20, textY, 33);
			}
		}
		int i = textY + GameMain.lineHeight / 2;
		Fonts.FontRenderer.drawText(c,
				new StringBuffer(String.valueOf(GameText.pvpScoreLabel)).append(GameScreen.session.score).toString(), x + 10, i,
				0);
		int i1 = i + GameMain.lineHeight;
		Fonts.FontRenderer.drawText(c,
				new StringBuffer(String.valueOf(GameText.winLossLabel)).append(GameScreen.session.stats[0]).append("/")
						.append(GameScreen.session.stats[1]).toString(),
				x + 10, i1, 0);
		int i2 = i1 + GameMain.lineHeight;
		if (lines != null) {
			for (int i3 = 0; i3 < lines.length; i3++) {
				String s = lines[i3];
				if (typing) {
					// The dots cycle every 20 frames: frames 0 to 4 show one dot, 5 to 9 two, 10
					// to 14 three, and 15 to 19 none.
					if (GameMain.frameCounter % 20 < 5) {
						s = new StringBuffer(String.valueOf(s)).append(".").toString();
					} else if (GameMain.frameCounter % 20 < 10) {
						s = new StringBuffer(String.valueOf(s)).append("..").toString();
					} else if (GameMain.frameCounter % 20 < 15) {
						s = new StringBuffer(String.valueOf(s)).append("...").toString();
					}
				}
				// The countdown is added only to the last line, for example " 12s.".
				if (secondsLeft > 0 && i3 == lines.length - 1) {
					s = new StringBuffer(String.valueOf(s)).append(" ").append(secondsLeft).append("s.").toString();
				}
				Fonts.FontRenderer.drawText(c, s, x + width / 2, i2, 2);
				i2 += GameMain.lineHeight;
			}
		}
		BattleScreen.paintRankBar(c, Screen.CenterX - BattleScreen.barWidth / 2, 0 + GameScreen.panelOffset, false, 1);
		for (int i3 = 0; i3 < options.size(); i3++) {
			Widget widget;
			(widget = (Widget) options.get(i3)).drawAtOrigin(c, widget.originX, widget.originY);
		}
	}

	public final void onTick() {
		if (childScreen != null) {
			childScreen.onTick();
		}
		// Steps of 5 take offset exactly from 0 to 45 and back to 0. Hitting either bound clamps
		// offset and stops the slide.
		if (slideSpeed > 0) {
			if (offset < width / 4) {
				offset += slideSpeed;
			} else {
				slideSpeed = 0;
				offset = width / 4;
			}
		} else if (slideSpeed < 0) {
			if (offset > 0) {
				offset += slideSpeed;
			} else {
				offset = 0;
				slideSpeed = 0;
			}
		}
		// Adding 1000 to startMillis, rather than resetting it to the current time, keeps the
		// countdown from drifting. At most one second is removed per tick.
		if (secondsLeft > 0 && GameMain.lastTimeMillis - startMillis > 1000L) {
			secondsLeft--;
			startMillis += 1000L;
		}
	}

	public final void pressKeyButton() {
		int i = options.size();
		// Keyboard navigation only works without pointer events: direction 0 moves focus left and
		// direction 2 moves it right. The index is clamped to the range of buttons, and hover
		// marks are redrawn only when focus has actually changed.
		if (!GameMain.hasPointerEvents && i > 0) {
			int i1 = focusIndex;
			if (GameMain.isDirectionHeld(0)) {
				focusIndex--;
				GameMain.clearDirectionKeys(0);
			} else if (GameMain.isDirectionHeld(2)) {
				focusIndex++;
				GameMain.clearDirectionKeys(2);
			}
			focusIndex = InterfacePanel.clampIndex(focusIndex, i - 1, false);
			if (i1 != focusIndex && GameMain.canShowTouchUi()) {
				for (int i2 = 0; i2 < i; i2++) {
					Widget widget = (Widget) options.get(i2);
					if (i2 == focusIndex) {
						widget.hovered = true;
					} else {
						widget.hovered = false;
					}
				}
			}
		}
		// Key 5 activates the focused button only when focusIndex is still within the current
		// list, which guards against a list that setState has just shrunk.
		if (GameMain.keyTapped[5] && focusIndex < options.size()) {
			((Widget) options.get(focusIndex)).activate();
			GameMain.clearKeyTapped(5);
		}
		handleFocus();
	}

	public final void updateButtons() {
		// Each button updates its input before the base class handles its own.
		for (int i = 0; i < options.size(); i++) {
			((Widget) options.get(i)).updateInput();
		}
		super.updateButtons();
	}

	public static void initStatics() {
	}

	public static void cinitclone() {
		IntRegistry.add(58);
		initStatics();
	}

	/**
	 * Drops the shared instance so that a new panel has to be created.
	 */
	public static void clears() {
		instance = null;
	}
}
