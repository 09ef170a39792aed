/*
 * Shows a two-sided dice-betting panel centred on the screen, with a server-driven countdown, bet
 * totals for each side and a three-dice roll animation. The constructor builds the widgets and the
 * sub-menu items; onDrag turns each widget id into a sub-menu, an amount prompt or a bet message.
 * reset counts the seconds down and polls the server, setResult and setBets take in server data,
 * and advanceState steps the state through 1, 3 and 4 and back to 0. drawPanel reads the shared
 * state and timer fields each frame to choose between the final dice and the random rolling faces.
 */
package game13;

// Tai xiu dice panel: two betting sides, a countdown and the dice roll animation.
public final class SicBoPanel extends LuckyWheel {
	/**
	 * Drawn inside the rounded header strip at the top of the panel.
	 */
	private String title = "";

	public static SicBoPanel instance31;

	// Panel geometry.
	private int panelX2;
	private int panelY2;
	private int panelWidth13;
	private int panelHeight13;
	/**
	 * Its action id is -1; onDrag uses it to go back to the previous panel or to reconnect.
	 */
	private Widget closeButton;
	/**
	 * The two main buttons use ids 1 and 2, which open the low/high sub-menus for their side.
	 */
	private Widget taiButton;
	private Widget xiuButton;
	/**
	 * Sub-menu items, created once and reused each time a menu opens. Ids 11/12 open an amount
	 * prompt, ids 21/22 open preset menus, and ids 31-35 and 41-45 send fixed bets.
	 */
	private Widget taiLowOption;
	private Widget taiHighOption;
	/**
	 * Act as the confirm targets of the typed-amount prompt, with ids 111 and 121.
	 */
	private Widget taiAmountButton;
	private Widget taiOtherButton;
	private Widget xiuLowOption;
	private Widget xiuHighOption;
	private Widget xiuLowBet1M;
	private Widget xiuLowBet2M;
	private Widget xiuLowBet3M;
	private Widget xiuLowBet4M;
	private Widget xiuLowBet5M;
	private Widget xiuHighBet1M;
	private Widget xiuHighBet2M;
	private Widget xiuHighBet3M;
	private Widget xiuHighBet4M;
	private Widget xiuHighBet5M;
	/**
	 * Has four frames: 0 and 2 are the plain left and right icons, and 1 and 3 are their
	 * highlighted forms.
	 */
	private Animation resultImage;
	/**
	 * Has six frames, one per die face, indexed 0-5.
	 */
	private Animation diceImage;

	// Round / bet state.
	private int taiBetAmount = 1600000;
	/**
	 * Both totals are drawn with formatDecimal below 1,000,000 and with formatAmount from there
	 * up.
	 */
	private int xiuBetAmount = 160000;
	private int maxBet = 600000;
	/**
	 * Seconds left in the round; reset takes one off per elapsed second and stops at 0.
	 */
	private short timeLeft = 60;
	/**
	 * -1 means no bet, which shows "..." and skips the win/lose effect. 0 shows the high label;
	 * any other value shows the low label.
	 */
	private byte selectedBet = -1;
	/**
	 * 1 highlights the left icon and 0 the right one; state 3 ends only when shakeSide reaches
	 * this value.
	 */
	private byte winningSide = 1;
	/**
	 * 1-based die values from the server; drawPanel subtracts 1 to get the animation frame.
	 */
	private byte dice1Value = 1;
	private byte dice2Value = 2;
	private byte dice3Value = 3;
	/**
	 * Set by cases 11 and 12 of onDrag and read back when the prompt confirms with 111 or 121.
	 */
	private PromptDialog amountInput;
	/**
	 * Reset only when a second is counted, so once the countdown hits 0 it marks when the result
	 * request becomes due.
	 */
	private long lastTimerTick;
	private long lastPollTick;
	/**
	 * True from the moment the countdown reaches 0 until the result request has been sent.
	 */
	private boolean resultPending = false;
	/**
	 * Alternating highlight during rolling. rollDice moves it -1 → 0 → 1 → 0 → 1, and -1 draws no
	 * highlight.
	 */
	private int shakeSide = -1;
	/**
	 * 0-based frames shown while state is not 4.
	 */
	private int dieFace1 = 0;
	private int dieFace2 = 1;
	private int dieFace3 = 2;

	static {
		// Runs once when the class loads, before any instance exists.
		Static.regClass(137);
		cinitclone();
	}

	public SicBoPanel(String title, int taiBet, int xiuBet, int maxBet, byte selectedBet, short timeLeft) {
		this.title = title;
		this.taiBetAmount = taiBet;
		this.xiuBetAmount = xiuBet;
		this.maxBet = maxBet;
		this.selectedBet = selectedBet;
		this.timeLeft = timeLeft;
		this.panelWidth13 = 260;
		this.panelHeight13 = 215;
		// Centres the 260x215 panel, so the origin is centre minus half the size on each axis.
		this.panelX2 = GameScreen2.centerX - this.panelWidth13 / 2;
		this.panelY2 = GameScreen2.centerY - this.panelHeight13 / 2;
		this.closeButton = new Widget(GameStrings.close, -1, this);
		this.taiButton = new Widget(GameStrings.taiLabel, 1, this);
		this.xiuButton = new Widget(GameStrings.xiuLabel, 2, this);
		// Places the two side buttons 190 px down, at one and three quarters of the panel width.
		this.taiButton.configure(this.panelX2 + this.panelWidth13 / 4, this.panelY2 + 190, null, GameStrings.taiLabel);
		this.xiuButton.configure(this.panelX2 + this.panelWidth13 / 4 * 3, this.panelY2 + 190, null, GameStrings.xiuLabel);
		this.buttons = new ObjectList();
		this.buttons.add(this.taiButton);
		this.buttons.add(this.xiuButton);
		this.buttons.add(this.closeButton);
		// With pointer events the close widget gets a position and sprite beside the title strip.
		// Otherwise it is stored in fireImages and not positioned. It stays in buttons either way.
		if (GameScreen3.hasPointerEvents) {
			this.closeButton.configure(this.panelX2 + this.panelWidth13 / 2 + 60, this.panelY2 + 10 + 8, CardPanel.smallSprite
					, "");
		} else {
			this.fireImages = this.closeButton;
		}

		this.resultImage = new Animation(SizedImage.loadScaled("/interface/taixiu.png"), 4);
		this.diceImage = new Animation(SizedImage.loadScaled("/interface/xucxac.png"), 6);
		this.taiLowOption = new Widget(GameStrings.taiLabel + " " + GameStrings.lowLabel, 11, this);
		this.taiHighOption = new Widget(GameStrings.taiLabel + " " + GameStrings.highLabel, 12, this);
		this.taiAmountButton = new Widget(GameStrings.taiLabel, 111, this);
		this.taiOtherButton = new Widget(GameStrings.taiLabel, 121, this);
		this.xiuLowOption = new Widget(GameStrings.xiuLabel + " " + GameStrings.lowLabel, 21, this);
		this.xiuLowBet1M = new Widget(GameStrings.xiuLabel + " " + GameStrings.lowLabel + " 1M", 31, this);
		this.xiuLowBet2M = new Widget(GameStrings.xiuLabel + " " + GameStrings.lowLabel + " 2M", 32, this);
		this.xiuLowBet3M = new Widget(GameStrings.xiuLabel + " " + GameStrings.lowLabel + " 3M", 33, this);
		this.xiuLowBet4M = new Widget(GameStrings.xiuLabel + " " + GameStrings.lowLabel + " 4M", 34, this);
		this.xiuLowBet5M = new Widget(GameStrings.xiuLabel + " " + GameStrings.lowLabel + " 5M", 35, this);
		this.xiuHighOption = new Widget(GameStrings.xiuLabel + " " + GameStrings.highLabel, 22, this);
		this.xiuHighBet1M = new Widget(GameStrings.xiuLabel + " " + GameStrings.highLabel + " 1M", 41, this);
		this.xiuHighBet2M = new Widget(GameStrings.xiuLabel + " " + GameStrings.highLabel + " 2M", 42, this);
		this.xiuHighBet3M = new Widget(GameStrings.xiuLabel + " " + GameStrings.highLabel + " 3M", 43, this);
		this.xiuHighBet4M = new Widget(GameStrings.xiuLabel + " " + GameStrings.highLabel + " 4M", 44, this);
		this.xiuHighBet5M = new Widget(GameStrings.xiuLabel + " " + GameStrings.highLabel + " 5M", 45, this);
		this.lastTimerTick = System.currentTimeMillis();
		this.lastPollTick = System.currentTimeMillis();
		// Random starting faces, so the idle panel shows dice before any result arrives.
		this.dieFace1 = MathUtil.randomBelow(6);
		this.dieFace2 = MathUtil.randomBelow(6);
		this.dieFace3 = MathUtil.randomBelow(6);
		this.shakeSide = -1;
		this.state = 0;
	}

	public final void drawPanel(GfxContext g) {
		// Draws the panel below first, so this one is layered on top of it.
		if (this.previous != null) {
			this.previous.drawPanel(g);
		}

		GameScreen3.setupViewport(g);
		CardPanel.drawMenu(g, GameScreen2.screenWidth - 78, 4 + GameWorld.menuTop, false);
		PanelPainter.drawPaperPanel(g, this.panelX2, this.panelY2, this.panelWidth13, this.panelHeight13, 0);
		g.setColor(-2573687);
		g.fillRoundRect(this.panelX2 + this.panelWidth13 / 2 - 60, this.panelY2 + 10, 120, 16);
		PanelPainter.drawOutlinedText(g, this.title, this.panelX2 + this.panelWidth13 / 2, this.panelY2 + 12,
				2, 6, 5);
		// The countdown is drawn centred, 35 px below the panel top.
		PanelPainter.drawOutlinedText(g, String.valueOf(this.timeLeft), GameScreen2.centerX, this.panelY2 + 35, 2, 1, 7);
		// Each side icon sits a quarter of the width in from its edge and is shifted 15 px
		// outward. Its amount box is 60 px wide and centred 40 px under the icon.
		int leftX = this.panelX2 + this.panelWidth13 / 4 - 15;
		int iconY = this.panelY2 + 60;
		this.resultImage.draw(0, leftX, iconY, 0, 3, g);
		PanelPainter.drawTwoToneBox(g, leftX - 30, iconY + 40, 60, 15, (byte) 1, 4);
		String leftAmount;
		// For example, the default 160000 uses formatDecimal, and 1600000 uses formatAmount.
		if (this.taiBetAmount < 1000000) {
			leftAmount = PanelPainter.formatDecimal((long) this.taiBetAmount);
		} else {
			leftAmount = PanelPainter.formatAmount((long) this.taiBetAmount);
		}

		Fonts.largeFont.drawText(g, leftAmount, leftX, iconY + 40 + 2, 2);
		int rightX = this.panelX2 + this.panelWidth13 / 4 * 3 + 15;
		this.resultImage.draw(2, rightX, iconY, 0, 3, g);
		PanelPainter.drawTwoToneBox(g, rightX - 30, iconY + 40, 60, 15, (byte) 1, 4);
		String rightAmount;
		if (this.xiuBetAmount < 1000000) {
			rightAmount = PanelPainter.formatDecimal((long) this.xiuBetAmount);
		} else {
			rightAmount = PanelPainter.formatAmount((long) this.xiuBetAmount);
		}

		Fonts.largeFont.drawText(g, rightAmount, rightX, iconY + 40 + 2, 2);
		int labelX = GameScreen2.centerX + 2;
		int labelY = this.panelY2 + 150;
		Fonts.FontRenderer.drawText(g, GameStrings.maxBetLabel, labelX, labelY, 1);
		Fonts.smallFont.drawText(g, PanelPainter.formatDecimal((long) this.maxBet), labelX + 2, labelY, 0);
		Fonts.FontRenderer.drawText(g, GameStrings.resultLabel, labelX, labelY + 15, 1);
		String selectedText;
		if (this.selectedBet == -1) {
			selectedText = "...";
			Fonts.smallFont.drawText(g, selectedText, labelX + 2, labelY + 15, 0);
		} else if (this.selectedBet == 0) {
			selectedText = GameStrings.highLabel;
			Fonts.smallFont.drawText(g, selectedText, labelX + 2, labelY + 15, 0);
		} else {
			selectedText = GameStrings.lowLabel;
			Fonts.smallFont.drawText(g, selectedText, labelX + 2, labelY + 15, 0);
		}

		int diceX = GameScreen2.centerX;
		// The final dice appear only in state 4. In every other state, including idle 0, the
		// rolling faces and shakeSide highlight are drawn.
		if (this.state == 4) {
			// Final result: show the server's dice and highlight the winning side.
			int diceY = this.panelY2 + 100;
			// The three dice form a triangle around the centre: left and raised, right and
			// lowered, then middle and lower still.
			this.diceImage.draw(this.dice1Value - 1, diceX - 18, diceY - 5, 0, 3, g);
			this.diceImage.draw(this.dice2Value - 1, diceX + 20, diceY + 5, 0, 3, g);
			this.diceImage.draw(this.dice3Value - 1, diceX - 5, diceY + 20, 0, 3, g);
			if (this.winningSide != -1) {
				int markY = this.panelY2 + 60;
				if (this.winningSide == 1) {
					this.resultImage.draw(1, leftX, markY, 0, 3, g);
				} else if (this.winningSide == 0) {
					this.resultImage.draw(3, rightX, markY, 0, 3, g);
				}
			}
		} else if (this.state != 4) {
			// Rolling: show random faces and the alternating highlight.
			int diceY = this.panelY2 + 100;
			this.diceImage.draw(this.dieFace1, diceX - 18, diceY - 5, 0, 3, g);
			this.diceImage.draw(this.dieFace2, diceX + 20, diceY + 5, 0, 3, g);
			this.diceImage.draw(this.dieFace3, diceX - 5, diceY + 20, 0, 3, g);
			if (this.shakeSide != -1) {
				int markY = this.panelY2 + 60;
				if (this.shakeSide == 1) {
					this.resultImage.draw(1, leftX, markY, 0, 3, g);
				} else if (this.shakeSide == 0) {
					this.resultImage.draw(3, rightX, markY, 0, 3, g);
				}
			}
		}

		// Each button is drawn at its own stored position. Buttons never given a position keep
		// whatever the widget holds by default.
		for (int i = 0; i < this.buttons.size(); ++i) {
			Widget button;
			(button = (Widget) this.buttons.get(i)).render(g, button.posX, button.posY);
		}

		// Draws the queued win/lose effects on top of everything else.
		this.paintEffects(g);
	}

	public final void reset() {
		super.reset();
		// Takes at most one second per call and restarts from the current clock, so a long stall
		// loses time instead of catching up.
		if (GameScreen3.lastClockMillis - this.lastTimerTick >= 1000L && this.timeLeft > 0) {
			this.lastTimerTick = GameScreen3.lastClockMillis;
			--this.timeLeft;
			if (this.timeLeft == 0) {
				this.resultPending = true;
			}
		}

		// Measured from the tick that hit 0, so the request goes out about 3 s later, and only
		// once because the flag is cleared.
		if (this.resultPending && GameScreen3.lastClockMillis - this.lastTimerTick >= 3000L) {
			MessageSender.getInstance().sendByteN((byte) 2);
			this.resultPending = false;
		}

		// Sends a poll every 5 s whatever the round state.
		if (GameScreen3.lastClockMillis - this.lastPollTick >= 5000L) {
			this.lastPollTick = GameScreen3.lastClockMillis;
			MessageSender.getInstance().sendByteN((byte) 3);
		}
	}

	public final void drawSlotIcons() {
		// Every button refreshes its input before the base class handles the rest.
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); ++i) {
				((Widget) this.buttons.get(i)).updateInput();
			}
		}

		super.drawSlotIcons();
	}

	private void rollDice() {
		// Flips the highlight between the two sides. Starting from -1, the first call lands on 0.
		++this.shakeSide;
		if (this.shakeSide > 1) {
			this.shakeSide = 0;
		}

		this.dieFace1 = MathUtil.randomBelow(6);
		this.dieFace2 = MathUtil.randomBelow(6);
		this.dieFace3 = MathUtil.randomBelow(6);
	}

	/**
	 * Called once per tick; timer goes up before any check, so the first tick after a reset sees
	 * 1.
	 */
	public final void advanceState() {
		++this.timer;
		// State 1 slows down: a roll every 6 ticks before 12, every 4 ticks up to 19, then every 3
		// ticks. After 100 ticks it moves to state 3.
		if (this.state == 1) {
			if (this.timer >= 0) {
				if (this.timer < 12) {
					if (this.timer % 6 == 0) {
						this.rollDice();
					}
				} else if (this.timer < 20) {
					if (this.timer % 4 == 0) {
						this.rollDice();
					}
				} else if (this.timer % 3 == 0) {
					this.rollDice();
				}
			}

			if (this.timer >= 100) {
				this.state = 3;
				this.timer = 0;
				return;
			}
		} else if (this.state == 3) {
			if (this.timer >= 0) {
				if (this.timer < 20) {
					if (this.timer % 4 == 0) {
						this.rollDice();
					}
				} else if (this.timer % 6 == 0) {
					this.rollDice();
				}
			}

			// Stop once the highlight lands on the winning side.
			if (this.timer > 50 && this.shakeSide == this.winningSide) {
				this.state = 4;
				this.timer = 0;
				return;
			}
		} else if (this.state == 4) {
			// Shows the result for 200 ticks, then returns to idle, clears the highlight and sends
			// message 0.
			if (this.timer == 200) {
				this.state = 0;
				this.timer = 0;
				this.shakeSide = -1;
				MessageSender.getInstance().sendByteN((byte) 0);
			}

			// Fires once, on the first tick of state 4, and only if a bet was recorded. The win
			// and lose pair is chosen by comparing the winning side with that bet.
			if (this.timer == 1 && this.selectedBet != -1) {
				if (this.winningSide == this.selectedBet) {
					// Both effects start and end at the same point, the panel centre moved 10 px
					// down (panelX2 + 130, panelY2 + 117).
					this.queueEffect((short) 177, 0, this.panelX2 + this.panelWidth13 / 2, this.panelY2 + this.panelHeight13 / 2 + 10, this.panelX2 + this.panelWidth13 / 2, this.panelY2 + this.panelHeight13 / 2 + 10);
					this.queueEffect((short) 76, 0, this.panelX2 + this.panelWidth13 / 2, this.panelY2 + this.panelHeight13 / 2 + 10, this.panelX2 + this.panelWidth13 / 2, this.panelY2 + this.panelHeight13 / 2 + 10);
				} else if (this.winningSide != this.selectedBet) {
					this.queueEffect((short) 177, 1, this.panelX2 + this.panelWidth13 / 2, this.panelY2 + this.panelHeight13 / 2 + 10, this.panelX2 + this.panelWidth13 / 2, this.panelY2 + this.panelHeight13 / 2 + 10);
					this.queueEffect((short) 77, 0, this.panelX2 + this.panelWidth13 / 2, this.panelY2 + this.panelHeight13 / 2 + 10, this.panelX2 + this.panelWidth13 / 2, this.panelY2 + this.panelHeight13 / 2 + 10);
				}

				return;
			}
		}

	}

	/**
	 * Dice arrive 1-based. Without animate the state is left unchanged, and the rolling faces are
	 * set to the result so a non-final state still shows these dice.
	 */
	public final void setResult(byte side, byte die1, byte die2, byte die3, boolean animate) {
		this.winningSide = side;
		this.dice1Value = die1;
		this.dice2Value = die2;
		this.dice3Value = die3;
		if (animate) {
			// Restarts the roll from state 1 with a fresh timer, so the animation runs its full
			// length for each animated result.
			this.state = 1;
			this.timer = 0;
		}

		this.dieFace1 = die1 - 1;
		this.dieFace2 = die2 - 1;
		this.dieFace3 = die3 - 1;
	}

	/**
	 * Updates only the stored values; they appear on the next drawPanel call.
	 */
	public final void setBets(int taiBet, int xiuBet, int maxBet, byte selectedBet) {
		this.taiBetAmount = taiBet;
		this.xiuBetAmount = xiuBet;
		this.maxBet = maxBet;
		this.selectedBet = selectedBet;
	}

	public final void setBetAmounts(int taiBet, int xiuBet) {
		this.taiBetAmount = taiBet;
		this.xiuBetAmount = xiuBet;
	}

	/**
	 * Adds an effect to the shared effects list, which paintEffects draws at the end of drawPanel.
	 */
	private void queueEffect(short effectId, int variant, int fromX, int fromY, int toX, int toY) {
		ActorAction action = new ActorAction(effectId, (byte) variant, fromX, fromY, toX, toY, (byte) 0, null);
		this.effects.add(action);
	}

	/**
	 * The action is the id given to a widget in the constructor, so each case matches exactly one
	 * widget or prompt result.
	 */
	public final void onDrag(int action, int arg) {
		ObjectList menu;
		switch (action) {
			case -1:
				// Shows the previous panel with that panel's own predecessor, which returns one
				// level back.
				if (this.previous != null) {
					this.previous.showPanel(this.previous.previous);
				} else {
					GameScreen3.clientState.connectToBackupServer();
				}
				break;
			case 1:
				menu = new ObjectList();
				menu.add(this.taiLowOption);
				menu.add(this.taiHighOption);
				// Opens a two-item menu titled with the side name.
				GameScreen3.touchPadAlt.openMenu(menu, 2, GameStrings.taiLabel);
				break;
			case 2:
				menu = new ObjectList();
				menu.add(this.xiuLowOption);
				menu.add(this.xiuHighOption);
				GameScreen3.touchPadAlt.openMenu(menu, 2, GameStrings.xiuLabel);
				break;
			default:
				break;
			case 11:
				// Opens the amount prompt; its confirm widget sends id 111 back here, and 121 for
				// the high option.
				this.amountInput = GameScreen3.createChoiceDialog(GameStrings.inputTitle,
						this.taiAmountButton, GameStrings.taiLabel + " " + GameStrings.lowLabel);
				GameScreen3.activePopup = this.amountInput;
				break;
			case 12:
				this.amountInput = GameScreen3.createChoiceDialog(GameStrings.inputTitle,
						this.taiOtherButton, GameStrings.taiLabel + " " + GameStrings.highLabel);
				GameScreen3.activePopup = this.amountInput;
				break;
			case 21:
				menu = new ObjectList();
				menu.add(this.xiuLowBet1M);
				menu.add(this.xiuLowBet2M);
				menu.add(this.xiuLowBet3M);
				menu.add(this.xiuLowBet4M);
				menu.add(this.xiuLowBet5M);
				GameScreen3.touchPadAlt.openMenu(menu, 2,
						GameStrings.xiuLabel + " " + GameStrings.lowLabel);
				break;
			case 22:
				menu = new ObjectList();
				menu.add(this.xiuHighBet1M);
				menu.add(this.xiuHighBet2M);
				menu.add(this.xiuHighBet3M);
				menu.add(this.xiuHighBet4M);
				menu.add(this.xiuHighBet5M);
				GameScreen3.touchPadAlt.openMenu(menu, 2,
						GameStrings.xiuLabel + " " + GameStrings.highLabel);
				break;
			case 31:
				// Preset bets pass 1 as the last argument; typed amounts pass 0.
				MessageSender.getInstance().sendDiceBet(1000000, (byte) 1, (byte) 1);
				break;
			case 32:
				MessageSender.getInstance().sendDiceBet(2000000, (byte) 1, (byte) 1);
				break;
			case 33:
				MessageSender.getInstance().sendDiceBet(3000000, (byte) 1, (byte) 1);
				break;
			case 34:
				MessageSender.getInstance().sendDiceBet(4000000, (byte) 1, (byte) 1);
				break;
			case 35:
				MessageSender.getInstance().sendDiceBet(5000000, (byte) 1, (byte) 1);
				break;
			case 41:
				MessageSender.getInstance().sendDiceBet(1000000, (byte) 0, (byte) 1);
				break;
			case 42:
				MessageSender.getInstance().sendDiceBet(2000000, (byte) 0, (byte) 1);
				break;
			case 43:
				MessageSender.getInstance().sendDiceBet(3000000, (byte) 0, (byte) 1);
				break;
			case 44:
				MessageSender.getInstance().sendDiceBet(4000000, (byte) 0, (byte) 1);
				break;
			case 45:
				MessageSender.getInstance().sendDiceBet(5000000, (byte) 0, (byte) 1);
				break;
			case 111:
			case 121: {
				int amount;
				// A negative number, unparsable text or any exception while reading, including a
				// null prompt, leaves amount at 0, and 0 fails the check below.
				try {
					if ((amount = Integer.parseInt(this.amountInput.inputBox.getText())) < 0) {
						amount = 0;
					}
				} catch (Exception e) {
					amount = 0;
				}

				// Dialogs close before validation, so an invalid entry also closes the prompt
				// before the message appears.
				GameScreen3.clearDialogs();
				// Typed amounts must be whole thousands, at most 500000.
				if (amount / 1000 > 0 && amount % 1000 == 0 && amount <= 500000) {
					// For example, 25000 passes, while 1500 and 600000 are rejected. The side byte
					// is 1 for id 111 and 0 for id 121.
					MessageSender.getInstance().sendDiceBet(amount, (byte) (action == 111 ? 1
							: 0), (byte) 0);
				} else {
					GameScreen3.showMessage(GameStrings.invalidAmountMessage);
				}
				break;
			}
		}

	}

	public static void initStatics() {
	}

	public static void cinitclone() {
		// Registers the value 52, then runs the empty initStatics hook.
		IntValueHolder.addValue(52);
		initStatics();
	}

	public static void clears() {
		// Drops the static reference so the panel can be collected.
		instance31 = null;
	}
}
