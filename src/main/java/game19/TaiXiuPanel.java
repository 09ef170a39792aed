/*
 * A two-sided dice betting panel drawn over the game scene: it shows both sides' totals, a
 * countdown, three dice and the bet buttons, and turns menu picks into bet requests through
 * PacketSender2. onRelease routes each MenuItem id: ids 1 and 2 open option lists, 11 and 12 open
 * an amount prompt whose confirm items 111 and 121 check and send the typed bet, and 31–35 and
 * 41–45 send fixed amounts. reset counts timeLeft down once a second, sends action 2 about three
 * seconds after it reaches zero, and sends action 3 every five seconds. setResult stores the
 * server's dice and can start the roll animation, which advanceState steps through states 1, 3 and
 * 4; drawPanel shows random faces until state 4 reveals the stored values.
 */
package game19;

public final class TaiXiuPanel extends LuckyWheel {
	private String title;
	private int positionX;
	private int positionY;
	private int panelWidth;
	private int panelHeight;
	private MenuItem pauseMenuItem;
	private MenuItem taiButton;
	private MenuItem xiuButton;
	private MenuItem taiPresetAItem;
	private MenuItem taiPresetBItem;
	private MenuItem taiInputAItem;
	private MenuItem taiInputBItem;
	private MenuItem xiuPresetAItem;
	private MenuItem xiuPresetBItem;
	private MenuItem xiuPresetA1MItem;
	private MenuItem xiuPresetA2MItem;
	private MenuItem xiuPresetA3MItem;
	private MenuItem xiuPresetA4MItem;
	private MenuItem xiuPresetA5MItem;
	private MenuItem xiuPresetB1MItem;
	private MenuItem xiuPresetB2MItem;
	private MenuItem xiuPresetB3MItem;
	private MenuItem xiuPresetB4MItem;
	private MenuItem xiuPresetB5MItem;
	private SpriteFrames sideSprites;
	private SpriteFrames diceSprites;
	/**
	 * Total drawn under the left side sprite; set by the constructor, setBet and setAmounts.
	 */
	private int taiAmount;
	private int xiuAmount;
	private int maxBet;
	/**
	 * Seconds drawn at the top of the panel; reset lowers it by one per elapsed second and stops
	 * at zero.
	 */
	private short timeLeft;
	/**
	 * -1 shows "...", 0 shows presetBLabel and any other value shows presetALabel; at tick 1 of
	 * state 4 it is compared with resultSide to pick the win or loss effects.
	 */
	private byte selectedSide;
	/**
	 * Set by setResult; 1 draws frame 1 over the left sprite and 0 draws frame 3 over the right
	 * one, and state 3 only ends once rollIndex equals it.
	 */
	private byte resultSide;
	/**
	 * Real dice from setResult, drawn as frame value - 1, so 1 to 6 map to frames 0 to 5.
	 */
	private byte diceValueA;
	private byte diceValueB;
	private byte diceValueC;
	/**
	 * Prompt opened by cases 11 and 12; cases 111 and 121 read its inputField, so they need one of
	 * those cases to have run first.
	 */
	private PromptDialog betPrompt;
	/**
	 * Time of the last countdown step; after timeLeft reaches zero it also marks the start of the
	 * three-second wait before action 2.
	 */
	private long countdownTick;
	private long pollTick;
	/**
	 * Raised when timeLeft reaches zero and cleared once action 2 is sent, so that action goes out
	 * only once per countdown.
	 */
	private boolean countdownExpired;
	/**
	 * -1 means no side is lit; rollDice moves it 0, 1, 0, 1, so the lit side alternates while the
	 * dice spin.
	 */
	private int rollIndex;
	/**
	 * Zero-based frame indices drawn for the dice in every state except 4.
	 */
	private int diceFaceA;
	private int diceFaceB;
	private int diceFaceC;
	/**
	 * clears sets this back to null.
	 */
	public static TaiXiuPanel instance;

	/**
	 * The defaults in the first block are then overwritten from the parameters for title, timeLeft
	 * and selectedSide.
	 */
	public TaiXiuPanel(String title, int team0Bet, int team1Bet, int maxBet, byte selectedSide, short timeLeft) {
		this.title = "";
		this.timeLeft = 60;
		this.selectedSide = -1;
		this.resultSide = 1;
		this.diceValueA = 1;
		this.diceValueB = 2;
		this.diceValueC = 3;
		this.countdownExpired = false;
		this.rollIndex = -1;
		this.diceFaceA = 0;
		this.diceFaceB = 1;
		this.diceFaceC = 2;
		this.title = title;
		this.taiAmount = team0Bet;
		this.xiuAmount = team1Bet;
		this.maxBet = maxBet;
		this.selectedSide = selectedSide;
		this.timeLeft = timeLeft;
		this.panelWidth = 260;
		this.panelHeight = 215;
		// Centres the panel; with centerX 160 and width 260, positionX is 160 - 130 = 30.
		this.positionX = MainCanvas.centerX - this.panelWidth / 2;
		this.positionY = MainCanvas.centerY - this.panelHeight / 2;
		this.pauseMenuItem = new MenuItem(GameStrings.closeLabel, -1, this);
		this.taiButton = new MenuItem(GameStrings.taiLabel, 1, this);
		this.xiuButton = new MenuItem(GameStrings.xiuLabel, 2, this);
		// Buttons sit at one quarter and three quarters of the width: with width 260 that is
		// offset 65 and 260 / 4 * 3 = 195, at 190 px below the top.
		this.taiButton.setLayout(this.positionX + this.panelWidth / 4, this.positionY + 190, null, GameStrings.taiLabel);
		this.xiuButton.setLayout(this.positionX + this.panelWidth / 4 * 3, this.positionY + 190, null, GameStrings.xiuLabel);
		this.menuItems = new ObjectList();
		this.menuItems.add(this.taiButton);
		this.menuItems.add(this.xiuButton);
		this.menuItems.add(this.pauseMenuItem);
		// With a pointer the close item gets its own on-screen place; otherwise it is stored in
		// the inherited fireImages field instead of being laid out.
		if (GameMain.hasPointer) {
			this.pauseMenuItem.setLayout(this.positionX + this.panelWidth / 2 + 60, this.positionY + 10 + 8,
					HudScreen.buttonFont, "");
		} else {
			this.fireImages = this.pauseMenuItem;
		}
		// Side frames 0 and 2 are always drawn for left and right, and frames 1 and 3 are drawn
		// over them for the lit or winning side.
		this.sideSprites = new SpriteFrames(GameImage.loadResource("/interface/taixiu.png"), 4);
		this.diceSprites = new SpriteFrames(GameImage.loadResource("/interface/xucxac.png"), 6);
		// Each item's id is the onRelease case it triggers; taiInputAItem and taiInputBItem are
		// the prompt confirm items, ids 111 and 121.
		this.taiPresetAItem = new MenuItem(GameStrings.taiLabel + " " + GameStrings.presetALabel, 11, this);
		this.taiPresetBItem = new MenuItem(GameStrings.taiLabel + " " + GameStrings.presetBLabel, 12, this);
		this.taiInputAItem = new MenuItem(GameStrings.taiLabel, 111, this);
		this.taiInputBItem = new MenuItem(GameStrings.taiLabel, 121, this);
		this.xiuPresetAItem = new MenuItem(GameStrings.xiuLabel + " " + GameStrings.presetALabel, 21, this);
		this.xiuPresetA1MItem = new MenuItem(GameStrings.xiuLabel + " " + GameStrings.presetALabel + " 1M", 31, this);
		this.xiuPresetA2MItem = new MenuItem(GameStrings.xiuLabel + " " + GameStrings.presetALabel + " 2M", 32, this);
		this.xiuPresetA3MItem = new MenuItem(GameStrings.xiuLabel + " " + GameStrings.presetALabel + " 3M", 33, this);
		this.xiuPresetA4MItem = new MenuItem(GameStrings.xiuLabel + " " + GameStrings.presetALabel + " 4M", 34, this);
		this.xiuPresetA5MItem = new MenuItem(GameStrings.xiuLabel + " " + GameStrings.presetALabel + " 5M", 35, this);
		this.xiuPresetBItem = new MenuItem(GameStrings.xiuLabel + " " + GameStrings.presetBLabel, 22, this);
		this.xiuPresetB1MItem = new MenuItem(GameStrings.xiuLabel + " " + GameStrings.presetBLabel + " 1M", 41, this);
		this.xiuPresetB2MItem = new MenuItem(GameStrings.xiuLabel + " " + GameStrings.presetBLabel + " 2M", 42, this);
		this.xiuPresetB3MItem = new MenuItem(GameStrings.xiuLabel + " " + GameStrings.presetBLabel + " 3M", 43, this);
		this.xiuPresetB4MItem = new MenuItem(GameStrings.xiuLabel + " " + GameStrings.presetBLabel + " 4M", 44, this);
		this.xiuPresetB5MItem = new MenuItem(GameStrings.xiuLabel + " " + GameStrings.presetBLabel + " 5M", 45, this);
		this.countdownTick = System.currentTimeMillis();
		this.pollTick = System.currentTimeMillis();
		// Random starting faces, so the dice show frames before any result arrives.
		this.diceFaceA = MathUtil.randomBelow(6);
		this.diceFaceB = MathUtil.randomBelow(6);
		this.diceFaceC = MathUtil.randomBelow(6);
		this.rollIndex = -1;
		this.animState = 0;
	}

	@Override
	public final void drawPanel(ScreenGraphics screenGraphics) {
		// The previous panel is drawn first so this one appears over it.
		if (this.previous != null) {
			this.previous.drawPanel(screenGraphics);
		}
		GameMain.paintScene(screenGraphics);
		HudScreen.drawMenu(screenGraphics, MainCanvas.screenWidth - 78, 4 + GameView.menuY, false);
		UiRenderer.drawScrollBar(screenGraphics, this.positionX, this.positionY, this.panelWidth, this.panelHeight, 0);
		screenGraphics.setColor(-2573687);
		screenGraphics.fillRoundRect(this.positionX + this.panelWidth / 2 - 60, this.positionY + 10, 120, 16);
		UiRenderer.drawTextEdged(screenGraphics, this.title, this.positionX + this.panelWidth / 2, this.positionY + 12, 2, 6, 5);
		UiRenderer.drawTextEdged(screenGraphics, String.valueOf(this.timeLeft), MainCanvas.centerX, this.positionY + 35, 2, 1, 7);
		int x = this.positionX + this.panelWidth / 4 - 15;
		int y = this.positionY + 60;
		this.sideSprites.drawIndex(0, x, y, 0, 3, screenGraphics);
		UiRenderer.drawBorderedBox(screenGraphics, x - 30, y + 40, 60, 15, (byte) 1, 4);
		String string;
		// Totals under one million use formatScaled and larger ones formatCount, so 999999 and
		// 1000000 are formatted in different ways.
		if (this.taiAmount < 1000000) {
			string = UiRenderer.formatScaled(this.taiAmount);
		} else {
			string = UiRenderer.formatCount(this.taiAmount);
		}
		Fonts.amountFont.drawText(screenGraphics, string, x, y + 40 + 2, 2);
		// Mirrors the left column: the left sprite is at positionX + 65 - 15 = +50, the right one
		// at positionX + 195 + 15 = +210.
		int x2 = this.positionX + this.panelWidth / 4 * 3 + 15;
		this.sideSprites.drawIndex(2, x2, y, 0, 3, screenGraphics);
		UiRenderer.drawBorderedBox(screenGraphics, x2 - 30, y + 40, 60, 15, (byte) 1, 4);
		String string2;
		if (this.xiuAmount < 1000000) {
			string2 = UiRenderer.formatScaled(this.xiuAmount);
		} else {
			string2 = UiRenderer.formatCount(this.xiuAmount);
		}
		Fonts.amountFont.drawText(screenGraphics, string2, x2, y + 40 + 2, 2);
		int n3 = MainCanvas.centerX + 2;
		int n4 = this.positionY + 150;
		Fonts.FontRenderer.drawText(screenGraphics, GameStrings.maxBetLabel, n3, n4, 1);
		Fonts.valueFont.drawText(screenGraphics, UiRenderer.formatScaled(this.maxBet), n3 + 2, n4, 0);
		Fonts.FontRenderer.drawText(screenGraphics, GameStrings.resultLabel, n3, n4 + 15, 1);
		if (this.selectedSide == -1) {
			Fonts.valueFont.drawText(screenGraphics, "...", n3 + 2, n4 + 15, 0);
		} else if (this.selectedSide == 0) {
			Fonts.valueFont.drawText(screenGraphics, GameStrings.presetBLabel, n3 + 2, n4 + 15, 0);
		} else {
			Fonts.valueFont.drawText(screenGraphics, GameStrings.presetALabel, n3 + 2, n4 + 15, 0);
		}
		int n5 = MainCanvas.centerX;
		// State 4 shows the real dice and result side; every other state shows the spinning faces
		// and the alternating lit side.
		if (this.animState == 4) {
			// final result: show the real dice values and the winning side
			final int n6 = this.positionY + 100;
			this.diceSprites.drawIndex(this.diceValueA - 1, n5 - 18, n6 - 5, 0, 3, screenGraphics);
			this.diceSprites.drawIndex(this.diceValueB - 1, n5 + 20, n6 + 5, 0, 3, screenGraphics);
			this.diceSprites.drawIndex(this.diceValueC - 1, n5 - 5, n6 + 20, 0, 3, screenGraphics);
			if (this.resultSide != -1) {
				final int n7 = this.positionY + 60;
				if (this.resultSide == 1) {
					this.sideSprites.drawIndex(1, x, n7, 0, 3, screenGraphics);
				} else if (this.resultSide == 0) {
					this.sideSprites.drawIndex(3, x2, n7, 0, 3, screenGraphics);
				}
			}
		} else if (this.animState != 4) {
			final int n8 = this.positionY + 100;
			this.diceSprites.drawIndex(this.diceFaceA, n5 - 18, n8 - 5, 0, 3, screenGraphics);
			this.diceSprites.drawIndex(this.diceFaceB, n5 + 20, n8 + 5, 0, 3, screenGraphics);
			this.diceSprites.drawIndex(this.diceFaceC, n5 - 5, n8 + 20, 0, 3, screenGraphics);
			if (this.rollIndex != -1) {
				final int n9 = this.positionY + 60;
				if (this.rollIndex == 1) {
					this.sideSprites.drawIndex(1, x, n9, 0, 3, screenGraphics);
				} else if (this.rollIndex == 0) {
					this.sideSprites.drawIndex(3, x2, n9, 0, 3, screenGraphics);
				}
			}
		}
		// Menu items and the overlay are drawn last so they stay on top of the dice and sprites.
		for (int j = 0; j < this.menuItems.size(); ++j) {
			MenuItem item;
			(item = (MenuItem) this.menuItems.get(j)).drawAt(screenGraphics, item.posX, item.posY);
		}
		this.drawOverlay(screenGraphics);
	}

	@Override
	public final void onRelease(final int n, final int n2) {
		switch (n) {
			// Close goes back to the previous panel when there is one; otherwise it calls
			// hud.initResources.
			case -1: {
				if (this.previous != null) {
					this.previous.reset(this.previous.previous);
					return;
				}
				GameMain.hud.initResources();
				break;
			}
			case 1: {
				final ObjectList list;
				(list = new ObjectList()).add(this.taiPresetAItem);
				list.add(this.taiPresetBItem);
				// Picking an item from this list calls onRelease again with that item's id, 11 or
				// 12.
				GameMain.backupMenu.openOptionList(list, 2, GameStrings.taiLabel);
				break;
			}
			case 2: {
				final ObjectList list2;
				(list2 = new ObjectList()).add(this.xiuPresetAItem);
				list2.add(this.xiuPresetBItem);
				GameMain.backupMenu.openOptionList(list2, 2, GameStrings.xiuLabel);
				break;
			}
			case 11: {
				// The prompt is kept in betPrompt and also set as GameMain.popup; its confirm item
				// leads to case 111.
				this.betPrompt = GameMain.showInputPrompt(GameStrings.enterMoneyLabel, this.taiInputAItem, GameStrings.taiLabel + " " + GameStrings.presetALabel);
				GameMain.popup = this.betPrompt;
				break;
			}
			case 12: {
				this.betPrompt = GameMain.showInputPrompt(GameStrings.enterMoneyLabel, this.taiInputBItem, GameStrings.taiLabel + " " + GameStrings.presetBLabel);
				GameMain.popup = this.betPrompt;
				break;
			}
			case 21: {
				final ObjectList list3;
				(list3 = new ObjectList()).add(this.xiuPresetA1MItem);
				list3.add(this.xiuPresetA2MItem);
				list3.add(this.xiuPresetA3MItem);
				list3.add(this.xiuPresetA4MItem);
				list3.add(this.xiuPresetA5MItem);
				GameMain.backupMenu.openOptionList(list3, 2, GameStrings.xiuLabel + " " + GameStrings.presetALabel);
				break;
			}
			case 22: {
				final ObjectList list4;
				(list4 = new ObjectList()).add(this.xiuPresetB1MItem);
				list4.add(this.xiuPresetB2MItem);
				list4.add(this.xiuPresetB3MItem);
				list4.add(this.xiuPresetB4MItem);
				list4.add(this.xiuPresetB5MItem);
				GameMain.backupMenu.openOptionList(list4, 2, GameStrings.xiuLabel + " " + GameStrings.presetBLabel);
				break;
			}
			case 31: {
				// Fixed bets: 31–35 send 1 to 5 million with side byte 1, and 41–45 send the same
				// amounts with side 0; the last byte is 1 here and 0 for typed amounts.
				PacketSender2.getInstance().sendGamble(1000000, (byte) 1, (byte) 1);
				break;
			}
			case 32: {
				PacketSender2.getInstance().sendGamble(2000000, (byte) 1, (byte) 1);
				break;
			}
			case 33: {
				PacketSender2.getInstance().sendGamble(3000000, (byte) 1, (byte) 1);
				break;
			}
			case 34: {
				PacketSender2.getInstance().sendGamble(4000000, (byte) 1, (byte) 1);
				break;
			}
			case 35: {
				PacketSender2.getInstance().sendGamble(5000000, (byte) 1, (byte) 1);
				break;
			}
			case 41: {
				PacketSender2.getInstance().sendGamble(1000000, (byte) 0, (byte) 1);
				break;
			}
			case 42: {
				PacketSender2.getInstance().sendGamble(2000000, (byte) 0, (byte) 1);
				break;
			}
			case 43: {
				PacketSender2.getInstance().sendGamble(3000000, (byte) 0, (byte) 1);
				break;
			}
			case 44: {
				PacketSender2.getInstance().sendGamble(4000000, (byte) 0, (byte) 1);
				break;
			}
			case 45: {
				PacketSender2.getInstance().sendGamble(5000000, (byte) 0, (byte) 1);
				break;
			}
			case 111: {
				// Negative or non-numeric text becomes 0, which then fails the bet check below.
				int n3 = 0;
				try {
					if ((n3 = Integer.parseInt(this.betPrompt.inputField.getText())) < 0) {
						n3 = 0;
					}
				} catch (Exception ex) {
					n3 = 0;
				}
				// Screens are cleared before the check, so the prompt closes whether or not the
				// bet is sent.
				GameMain.clearScreens();
				// entered bets must be whole thousands, at most 500000
				if (n3 / 1000 > 0 && n3 % 1000 == 0 && n3 <= 500000) {
					PacketSender2.getInstance().sendGamble(n3, (byte) 1, (byte) 0);
					return;
				}
				GameMain.showMessage(GameStrings.invalidBetMessage);
				break;
			}
			case 121: {
				int n4 = 0;
				try {
					if ((n4 = Integer.parseInt(this.betPrompt.inputField.getText())) < 0) {
						n4 = 0;
					}
				} catch (Exception ex2) {
					n4 = 0;
				}
				GameMain.clearScreens();
				if (n4 / 1000 > 0 && n4 % 1000 == 0 && n4 <= 500000) {
					// Same check as case 111, but the typed bet is sent for side 0.
					PacketSender2.getInstance().sendGamble(n4, (byte) 0, (byte) 0);
					return;
				}
				GameMain.showMessage(GameStrings.invalidBetMessage);
				break;
			}
		}
	}

	@Override
	public final void reset() {
		super.reset();
		// The countdown goes down by at most one per call, and countdownTick is set to the current
		// tick rather than advanced by 1000, so late calls make it run slower instead of catching
		// up.
		if (GameMain.lastTickMillis - this.countdownTick >= 1000L && this.timeLeft > 0) {
			this.countdownTick = GameMain.lastTickMillis;
			--this.timeLeft;
			if (this.timeLeft == 0) {
				this.countdownExpired = true;
			}
		}
		// countdownTick still holds the time of the final step, so action 2 goes out about three
		// seconds after timeLeft reaches zero.
		if (this.countdownExpired && GameMain.lastTickMillis - this.countdownTick >= 3000L) {
			PacketSender2.getInstance().sendTaiXiuAction((byte) 2);
			this.countdownExpired = false;
		}
		// Polls with action 3 every five seconds, whatever the countdown or animation state.
		if (GameMain.lastTickMillis - this.pollTick >= 5000L) {
			this.pollTick = GameMain.lastTickMillis;
			PacketSender2.getInstance().sendTaiXiuAction((byte) 3);
		}
	}

	@Override
	public final void updateSlots() {
		if (this.menuItems != null) {
			// Each item's input is updated before the inherited slot update runs.
			for (int i = 0; i < this.menuItems.size(); ++i) {
				((MenuItem) this.menuItems.get(i)).updateInput();
			}
		}
		super.updateSlots();
	}

	/**
	 * Each call moves the lit side, -1 to 0 to 1 to 0 and so on, and picks three new random faces.
	 */
	private void rollDice() {
		this.rollIndex += 1;
		if (this.rollIndex > 1) {
			this.rollIndex = 0;
		}
		this.diceFaceA = MathUtil.randomBelow(6);
		this.diceFaceB = MathUtil.randomBelow(6);
		this.diceFaceC = MathUtil.randomBelow(6);
	}

	@Override
	public final void advanceState() {
		// animTick goes up first, so state 1 starts from tick 1 after setResult sets it to 0.
		this.animTick += 1;
		// State 1 spins slow then fast: it rolls at tick 6, then at 12 and 16, then every third
		// tick from 21 to 99, and at tick 100 it moves to state 3.
		if (this.animState == 1) {
			if (this.animTick >= 0) {
				if (this.animTick < 12) {
					if (this.animTick % 6 == 0) {
						this.rollDice();
					}
				} else if (this.animTick < 20) {
					if (this.animTick % 4 == 0) {
						this.rollDice();
					}
				} else if (this.animTick % 3 == 0) {
					this.rollDice();
				}
			}
			if (this.animTick >= 100) {
				this.animState = 3;
				this.animTick = 0;
			}
		} else if (this.animState == 3) {
			if (this.animTick >= 0) {
				if (this.animTick < 20) {
					if (this.animTick % 4 == 0) {
						this.rollDice();
					}
				} else if (this.animTick % 6 == 0) {
					this.rollDice();
				}
			}
			// rollDice only ever sets rollIndex to 0 or 1, so this exit needs resultSide to be 0
			// or 1.
			if (this.animTick > 50 && this.rollIndex == this.resultSide) {
				this.animState = 4;
				this.animTick = 0;
			}
		} else if (this.animState == 4) {
			if (this.animTick == 200) {
				this.animState = 0;
				this.animTick = 0;
				this.rollIndex = -1;
				PacketSender2.getInstance().sendTaiXiuAction((byte) 0);
			}
			if (this.animTick == 1 && this.selectedSide != -1) {
				// A match queues effect 177 with variant 0 plus effect 76; otherwise effect 177
				// with variant 1 plus effect 77. All are placed 10 px below the panel centre.
				if (this.resultSide == this.selectedSide) {
					this.addEffect((short) 177, 0, this.positionX + this.panelWidth / 2, this.positionY + this.panelHeight / 2 + 10, this.positionX + this.panelWidth / 2, this.positionY + this.panelHeight / 2 + 10);
					this.addEffect((short) 76, 0, this.positionX + this.panelWidth / 2, this.positionY + this.panelHeight / 2 + 10, this.positionX + this.panelWidth / 2, this.positionY + this.panelHeight / 2 + 10);
					return;
				}
				if (this.resultSide != this.selectedSide) {
					this.addEffect((short) 177, 1, this.positionX + this.panelWidth / 2, this.positionY + this.panelHeight / 2 + 10, this.positionX + this.panelWidth / 2, this.positionY + this.panelHeight / 2 + 10);
					this.addEffect((short) 77, 0, this.positionX + this.panelWidth / 2, this.positionY + this.panelHeight / 2 + 10, this.positionX + this.panelWidth / 2, this.positionY + this.panelHeight / 2 + 10);
				}
			}
		}
	}

	/**
	 * Stores the server's result; only startRoll begins the animation from state 1, tick 0.
	 */
	public final void setResult(byte side, byte diceA, byte diceB, byte diceC, boolean startRoll) {
		this.resultSide = side;
		this.diceValueA = diceA;
		this.diceValueB = diceB;
		this.diceValueC = diceC;
		if (startRoll) {
			this.animState = 1;
			this.animTick = 0;
		}
		// The faces are set to the real dice too, so the panel shows the result even when no roll
		// is started.
		this.diceFaceA = this.diceValueA - 1;
		this.diceFaceB = this.diceValueB - 1;
		this.diceFaceC = this.diceValueC - 1;
	}

	public final void setBet(int team0Bet, int team1Bet, int maxBet, byte selectedSide) {
		this.taiAmount = team0Bet;
		this.xiuAmount = team1Bet;
		this.maxBet = maxBet;
		this.selectedSide = selectedSide;
	}

	/**
	 * Updates only the two totals, keeping maxBet and selectedSide.
	 */
	public final void setAmounts(int n, int n2) {
		this.taiAmount = n;
		this.xiuAmount = n2;
	}

	/**
	 * Wraps the effect id and positions in an ActorAction and queues it on the inherited
	 * pendingActions list; n2 is narrowed to a byte.
	 */
	private void addEffect(final short n, final int n2, final int n3, final int n4, final int n5, final int n6) {
		ActorAction action = new ActorAction(n, (byte) n2, n3, n4, n5, n6, (byte) 0, null);
		this.pendingActions.add(action);
	}

	public static void initStatics() {
	}

	/**
	 * Adds 52 through IntRegistry and then runs initStatics, which is empty.
	 */
	public static void cinitclone() {
		IntRegistry.addValue(52);
		initStatics();
	}

	public static void clears() {
		instance = null;
	}

	static {
		// Runs when the class loads: registers 137 with Static and then calls cinitclone.
		Static.regClass(137);
		cinitclone();
	}
}
