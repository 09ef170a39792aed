/*
 * Runs one step of an in-game tutorial. The constructor uses the step id and variant to choose a
 * message, a target point and an anchor. It wraps the text, places a framed box, starts a
 * typewriter bubble and may create a bouncing hand pointer. Many steps store
 * GameScreen3.pendingStep and call AssetManager.saveState. Each frame, reset animates the bubble
 * and pointer and, when nothing else is open, lets a held key or a pointer release reach
 * completeStep, which usually schedules the next hint through GameScreen3.setStep and sets
 * finished. The static handleTrigger resumes the tutorial from pendingStep when an outside event
 * reports in.
 */
package game15;

public final class TutorialHint extends PanelRenderer {
	/**
	 * Point the hint refers to; with anchor it decides where the text box goes.
	 */
	private int targetX;
	private int targetY;
	/**
	 * Wrap width for the message: 100 by default, set to 140 by the menu-related steps before
	 * wrapping.
	 */
	private int textWidth;
	/**
	 * Height of the wrapped text, lines.length times GameMain.lineHeight; stays 0 when no message
	 * is set.
	 */
	private int textHeight;
	private int stepId;
	private int variant;
	/**
	 * Top-left corner of the frame, derived from the target and anchor at the end of the
	 * constructor.
	 */
	private int drawX;
	private int drawY;
	/**
	 * Placement mode for the box relative to the target: 0, 1, 2, 3, 33 or -1, each handled in the
	 * placement chain in the constructor.
	 */
	private int anchor;
	private String message;
	/**
	 * Wrapped message; stays null for steps without a message, and paint then draws no frame or
	 * bubble.
	 */
	private String[] lines;
	public boolean active;
	/**
	 * Set once the step is done, either right away in the constructor (steps 0, 17, 18 and some
	 * step 16 cases) or later by completeStep.
	 */
	public boolean finished;
	public boolean highlighted;
	private Widget button;
	private Fonts font;
	/**
	 * Animated hand; null unless setPointer ran, in which case reset moves it and paint draws it.
	 */
	private Particle pointer;
	private TypewriterText bubble;
	/**
	 * Every branch fills in only what its step needs, and the shared code after the switch wraps
	 * the text, places the box and starts the bubble. Fields a branch leaves unset keep their
	 * defaults, so a step with no anchor set uses anchor 0.
	 */
	public TutorialHint(int id, int sub) {
		bubble = new TypewriterText();
		stepId = id;
		variant = sub;
		active = true;
		textWidth = 100;
		font = Fonts.defaultFont;
		switch (stepId) {
			case 0:
				// Command 2 on this button is handled in onRelease, which closes the popup and
				// moves pendingStep to 18.
				button = new Widget(GameStrings.closeLabel, 2, this);
				GameMain.showPopupWithCommand(GameStrings.tutorialTexts[0], button, false);
				finished = true;
				break;
			case 1:
				message = GameStrings.tutorialTexts[2];
				targetX = 100;
				targetY = 5;
				anchor = 0;
				// The hand sits 20 pixels below the target, under the text box, which anchor 0
				// places down and to the right of the target.
				setPointer(targetX, targetY + 20, 0);
				GameScreen3.pendingStep = id;
				AssetManager.saveState();
				break;
			case 2:
				if (variant == 0) message = GameStrings.tutorialTexts[3];
				else if (variant == 1) {
					if (GameMain.touchEnabled) message = GameStrings.tutorialTexts[5];
					else message = GameStrings.tutorialTexts[4];
				}
				// Wrapped here as well as after the switch because textHeight is needed now to
				// place the pointer below the text in the touch layout.
				lines = font.wrapText(message, textWidth);
				textHeight = lines.length * GameMain.lineHeight;
				if (GameMain.touchEnabled && GameScreen.layoutMode != 1) {
					targetX = GameScreen.stoneSlots[1][0];
					targetY = GameScreen.stoneSlots[1][1] - 30;
					anchor = 1;
					// With anchor 1 the box ends at the target and runs downward, so the pointer
					// at targetY + textHeight sits just under the text.
					setPointer(targetX, targetY + textHeight, 5);
				} else {
					targetX = GameScreen.stoneSlots[2][0];
					targetY = GameScreen.stoneSlots[2][1] - 30;
					anchor = 33;
					setPointer(targetX, targetY, 5);
				}
				GameScreen3.pendingStep = id;
				AssetManager.saveState();
				break;
			case 3:
				if (GameMain.touchEnabled) {
					if (GameScreen.layoutMode == 1) {
						message = GameStrings.tutorialTexts[8];
						targetX = GameScreen2.centerX;
						targetY = GameScreen2.screenHeight - (GameMain.menuBarHeight << 1);
						anchor = 33;
					} else {
						message = GameStrings.tutorialTexts[7];
						targetX = GameScreen.hudX + 15;
						targetY = GameScreen.hudY - 45;
						anchor = 0;
						// Wrapped early for the same reason as step 2: the pointer below needs
						// textHeight.
						lines = font.wrapText(message, textWidth);
						textHeight = lines.length * GameMain.lineHeight;
						setPointer(targetX, targetY + textHeight, 3);
					}
				} else {
					message = GameStrings.tutorialTexts[6];
					targetX = GameScreen2.centerX;
					targetY = GameScreen2.screenHeight - (GameMain.menuBarHeight << 1);
					anchor = 33;
				}
				GameScreen3.pendingStep = id;
				AssetManager.saveState();
				break;
			case 4:
				if (GameMain.touchEnabled) {
					if (GameScreen.layoutMode == 1) {
						message = GameStrings.tutorialTexts[11];
						targetX = GameScreen2.centerX;
						targetY = GameScreen2.screenHeight - (GameMain.menuBarHeight << 1);
						anchor = 33;
					} else {
						message = GameStrings.tutorialTexts[10];
						targetX = GameScreen.actionSlots[3][0] - 15;
						targetY = GameScreen.actionSlots[3][1];
						anchor = 1;
						setPointer(targetX, targetY + 20, 1);
					}
				} else {
					message = GameStrings.tutorialTexts[9];
					targetX = GameScreen2.centerX;
					targetY = GameScreen2.screenHeight - (GameMain.menuBarHeight << 1);
					anchor = 33;
				}
				GameScreen3.pendingStep = id;
				AssetManager.saveState();
				break;
			case 5:
				if (GameMain.touchEnabled) {
					message = GameStrings.tutorialTexts[18];
					targetX = GameScreen.actionSlots[2][0] - 15;
					targetY = GameScreen.actionSlots[2][1] + 20;
					anchor = -1;
					setPointer(targetX, targetY - 5, 1);
				} else {
					message = GameStrings.tutorialTexts[17];
					targetX = GameScreen2.centerX;
					targetY = GameScreen2.screenHeight - (GameMain.menuBarHeight << 1);
					anchor = 33;
				}
				GameScreen3.pendingStep = id;
				AssetManager.saveState();
				break;
			case 6:
				if (GameMain.touchEnabled) {
					message = GameStrings.tutorialTexts[13];
					targetX = GameScreen.actionSlots[1][0] + 35;
					targetY = GameScreen.actionSlots[1][1];
					anchor = 0;
					setPointer(targetX, targetY + 15, 0);
				} else {
					message = GameStrings.tutorialTexts[12];
					targetX = GameScreen2.centerX;
					targetY = GameScreen2.screenHeight - (GameMain.menuBarHeight << 1);
					anchor = 33;
				}
				GameScreen3.pendingStep = id;
				AssetManager.saveState();
				break;
			case 7:
				if (GameMain.touchEnabled) {
					message = GameStrings.tutorialTexts[15];
					targetX = GameScreen.mapX + 35;
					targetY = GameScreen.mapY;
					anchor = 0;
					setPointer(targetX, targetY + 15, 0);
				} else {
					message = GameStrings.tutorialTexts[14];
					targetX = GameScreen.mapX + 35;
					targetY = GameScreen.mapY;
					anchor = 0;
					setPointer(targetX, targetY + 15, 0);
				}
				GameScreen3.pendingStep = id;
				AssetManager.saveState();
				break;
			case 8:
				if (GameMain.touchEnabled) message = GameStrings.tutorialTexts[20];
				else message = GameStrings.tutorialTexts[19];
				// Uses the first player of type 3, 4 or 7 and stops there. If none matches, target
				// and anchor keep their defaults and no pointer is made.
				for (int i = 0; i < GameScreen3.players.size(); i++) {
					Character2 p = (Character2) GameScreen3.players.get(i);
					if (p.type == 3 || p.type == 4 || p.type == 7) {
						targetX = p.x;
						targetY = p.y - 40;
						anchor = 33;
						setPointer(targetX, targetY, 3);
						highlighted = true;
						break;
					}
				}
				// Stores 9 instead of this step's id, so a later trigger moves on to step 9 and
				// does not repeat step 8.
				GameScreen3.pendingStep = 9;
				AssetManager.saveState();
				break;
			case 9:
				if (GameMain.touchEnabled) {
					message = GameStrings.tutorialTexts[22];
					targetX = 100;
					targetY = 5;
					anchor = 0;
					setPointer(targetX, targetY + 20, 0);
				} else {
					message = GameStrings.tutorialTexts[21];
					targetX = 20;
					targetY = GameScreen2.screenHeight - 30;
					anchor = 2;
					setPointer(targetX, targetY, 3);
				}
				GameScreen3.pendingStep = 10;
				AssetManager.saveState();
				break;
			case 10:
				targetX = GameScreen2.centerX;
				targetY = GameScreen2.screenHeight - (GameMain.menuBarHeight << 1);
				anchor = 33;
				if (variant == 0) {
					textWidth = 140;
					message = GameStrings.tutorialTexts[23];
					GameScreen3.pendingStep = 10;
					AssetManager.saveState();
					setPointer(ItemPanel.panelX + 22 + 20, ItemPanel.panelY + 36, 0);
				} else if (variant == 1) {
					message = GameStrings.tutorialTexts[24];
					// Left edge of the item grid: the panel centre minus half the width of
					// columnCount cells, plus 10.
					int startX = ItemPanel.panelX + ItemPanel.panelWidth18 / 2 - ItemPanel.offsetX * ItemGridPanel2.columnCount / 2 + 10;
					int startY = ItemPanel.panelY + 32;
					// Points at the first inventory item of type 4. Its cell is j % columnCount
					// across and j / columnCount down. For example, with 4 columns and j = 5 the
					// pointer lands in column 1, row 1, half a cell (offsetX / 2) into it, plus 14
					// pixels across.
					for (int j = 0; j < Player.inventory.size(); j++) {
						ItemTemplate it = (ItemTemplate) Player.inventory.get(j);
						if (it.type == 4) {
							setPointer(startX + j % ItemGridPanel2.columnCount * ItemPanel.offsetX + ItemPanel.offsetX / 2 + 14,
								startY + j / ItemGridPanel2.columnCount * ItemPanel.offsetX + ItemPanel.offsetX / 2, 10);
							break;
						}
					}
				}
				break;
			case 11:
				targetX = GameScreen2.centerX;
				targetY = GameScreen2.screenHeight - (GameMain.menuBarHeight << 1);
				anchor = 33;
				textWidth = 140;
				if (variant == 0) {
					// When the main menu is on screen it is switched to menu state 1 and its
					// sub-menu activated, so the highlighted entry is visible.
					if (GameMain.mainScene == GameMain.mainMenu) {
						GameMain.mainMenu.menuState = 1;
						GameMain.mainMenu.refresh();
						GameMain.mainMenu.subMenu.activate();
					}
					message = GameStrings.tutorialTexts[25];
					setPointer(ItemPanel.panelX + 22 + 20, ItemPanel.panelY + 36 + ItemPanel.rowHeight, 0);
				} else if (variant == 1) {
					message = GameStrings.tutorialTexts[26];
					setPointer(SlotScreen.slotPositions[1][0] + 20 + 12, SlotScreen.slotPositions[1][1] + 12, 10);
				} else if (variant == 2) message = GameStrings.tutorialTexts[27];
				break;
			case 12:
				targetX = GameScreen2.centerX;
				targetY = GameScreen2.screenHeight - (GameMain.menuBarHeight << 1);
				anchor = 33;
				if (variant == 0) {
					textWidth = 140;
					message = GameStrings.tutorialTexts[36];
					setPointer(ItemPanel.panelX + 22 + 20, ItemPanel.panelY + 36 + (ItemPanel.rowHeight << 1), 0);
					if (GameMain.mainScene == GameMain.mainMenu) {
						GameMain.mainMenu.menuState = 2;
						GameMain.mainMenu.refresh();
						GameMain.mainMenu.subMenu.activate();
					}
				} else if (variant == 1) {
					textWidth = 140;
					message = GameStrings.tutorialTexts[37];
					// Aims at the first quarter of the panel's inner width; variant 2 below uses
					// the third quarter of the same span.
					setPointer(ItemPanel.panelX + ItemPanel.panelWidth18 / 2 - (ItemPanel.panelWidth18 - 70) / 2 + 10 + (ItemPanel.panelWidth18 - 22) / 4, ItemPanel.panelY + 20, 0);
				} else if (variant == 2) {
					textWidth = 140;
					message = GameStrings.tutorialTexts[38];
					setPointer(ItemPanel.panelX + ItemPanel.panelWidth18 / 2 - (ItemPanel.panelWidth18 - 70) / 2 + 10 + (ItemPanel.panelWidth18 - 22) / 4 * 3, ItemPanel.panelY + 20, 0);
					// Only refreshes the sub-menu here. Unlike variant 0, it does not change
					// menuState.
					if (GameMain.mainScene == GameMain.mainMenu) GameMain.mainMenu.subMenu.refresh();
				} else if (variant == 3) {
					textWidth = 140;
					message = GameStrings.tutorialTexts[39];
				}
				break;
			case 13:
				targetX = GameScreen2.centerX;
				targetY = GameScreen2.screenHeight - (GameMain.menuBarHeight << 1);
				anchor = 33;
				textWidth = 140;
				message = GameStrings.tutorialTexts[32];
				break;
			case 14:
				targetX = GameScreen2.centerX;
				targetY = GameScreen2.screenHeight - (GameMain.menuBarHeight << 1);
				anchor = 33;
				if (variant == 0) {
					textWidth = 140;
					message = GameStrings.tutorialTexts[28];
					GameScreen3.pendingStep = 14;
					AssetManager.saveState();
				} else if (variant == 1) {
					message = GameStrings.tutorialTexts[29];
					targetX = 100;
					targetY = 5;
					anchor = 0;
					setPointer(targetX, targetY + 20, 0);
				} else if (variant == 2) {
					message = GameStrings.tutorialTexts[30];
					// The entry list is stepped by rowHeight; a shift of 2 means the row four down
					// from the first, below the rows used by steps 11 and 12.
					setPointer(ItemPanel.panelX + 22 + 20, ItemPanel.panelY + 36 + (ItemPanel.rowHeight << 2), 0);
				} else if (variant == 3) message = GameStrings.tutorialTexts[31];
				break;
			case 15:
				targetX = GameScreen2.centerX;
				targetY = GameScreen2.screenHeight - (GameMain.menuBarHeight << 1);
				anchor = 33;
				if (variant == 0) {
					textWidth = 140;
					message = GameStrings.tutorialTexts[33];
					setPointer(ItemPanel.panelX + 22 + 20, ItemPanel.panelY + 36 + ItemPanel.rowHeight * 3, 0);
					if (GameMain.mainScene == GameMain.mainMenu) {
						GameMain.mainMenu.menuState = 3;
						GameMain.mainMenu.refresh();
						GameMain.mainMenu.subMenu.activate();
					}
				} else if (variant == 1) {
					textWidth = 140;
					message = GameStrings.tutorialTexts[34];
					setPointer(ItemPanel.panelX + ItemPanel.panelWidth18 / 2 - (ItemPanel.panelWidth18 - 70) / 2 + 10 + 40 + 20, ItemPanel.panelY + 32 + 24, 0);
				}
				break;
			case 16:
				targetX = GameScreen2.centerX;
				targetY = GameScreen2.screenHeight - (GameMain.menuBarHeight << 1);
				anchor = 33;
				GameScreen3.pendingStep = 17;
				AssetManager.saveState();
				// The progress is saved before the variant is checked, so a touch device that
				// finishes variant 0 at once still records step 17.
				if (variant == 0) {
					if (GameMain.touchEnabled) finished = true;
					else {
						textWidth = 140;
						message = GameStrings.tutorialTexts[40];
						setPointer(ItemPanel.panelX + 22 + 20, ItemPanel.panelY + 36 + ItemPanel.rowHeight * 5, 0);
						if (GameMain.mainScene == GameMain.mainMenu) {
							GameMain.mainMenu.menuState = 5;
							GameMain.mainMenu.refresh();
							GameMain.mainMenu.subMenu.activate();
						}
					}
				} else if (variant == 1) {
					if (GameMain.touchEnabled) {
						textWidth = 140;
						message = GameStrings.tutorialTexts[41];
						anchor = 0;
						targetX = GameScreen.actionSlots[4][0] + 35;
						targetY = GameScreen.actionSlots[4][1] + 35;
						setPointer(targetX, targetY, 0);
					} else finished = true;
				}
				break;
			case 17:
				finished = true;
				break;
			case 18:
				// Same two-option popup as command 0 in onRelease. Both buttons send command 1,
				// with sub 1 for the guide and sub 0 for skipping.
				ObjectList wopts = new ObjectList();
				wopts.add(new Widget(GameStrings.guideLabel, 1, 1, this));
				wopts.add(new Widget(GameStrings.skipLabel, 1, 0, this));
				GameMain.showPopup(GameStrings.tutorialTexts[1], wopts, false);
				finished = true;
				break;
			case 19:
				textWidth = 140;
				targetX = GameScreen2.centerX;
				targetY = GameScreen2.screenHeight - (GameMain.menuBarHeight << 1);
				anchor = 33;
				message = GameStrings.tutorialTexts[42];
				break;
			case 20:
				textWidth = 140;
				targetX = GameScreen2.centerX;
				targetY = GameScreen2.screenHeight - (GameMain.menuBarHeight << 1);
				anchor = 33;
				message = GameStrings.tutorialTexts[43];
				break;
			case 21:
				textWidth = 140;
				targetX = GameScreen2.centerX;
				targetY = GameScreen2.screenHeight - (GameMain.menuBarHeight << 1);
				anchor = 33;
				message = GameStrings.tutorialTexts[44];
				break;
		}
		// Steps that only show a popup leave message null, so they get no box, no bubble and no
		// text height.
		if (message != null) {
			lines = font.wrapText(message, textWidth);
			textHeight = lines.length * GameMain.lineHeight;
		}
		// place the text box relative to the target point according to the anchor
		if (anchor == 0) {
			drawX = targetX;
			drawY = targetY;
		} else if (anchor == 1) {
			drawX = targetX - textWidth;
			drawY = targetY;
		} else if (anchor == 33) {
			drawX = targetX - textWidth / 2;
			drawY = targetY - textHeight;
		} else if (anchor == 3) {
			drawX = targetX - textWidth / 2;
			drawY = targetY - textHeight / 2;
		} else if (anchor == -1) {
			drawX = targetX - textWidth;
			drawY = targetY - textHeight;
		} else if (anchor == 2) {
			drawX = targetX;
			drawY = targetY - textHeight;
		}
		// The bubble types its text 3 pixels inside the frame.
		if (message != null) bubble.start(message, drawX + 3, drawY + 3, textWidth, font);
		// Clears all pending input so that the press that created this hint is not read by
		// handleKeys or updateHover as a request to finish it.
		GameMain.clearAllInput();
	}

	/**
	 * Handles the popup buttons made by steps 0 and 18 and by command 0 here, then passes the
	 * command on to PanelRenderer.
	 */
	public final void onRelease(int cmd, int sub) {
		switch (cmd) {
			case 0:
				ObjectList wopts = new ObjectList();
				wopts.add(new Widget(GameStrings.guideLabel, 1, 1, this));
				wopts.add(new Widget(GameStrings.skipLabel, 1, 0, this));
				GameMain.showPopup(GameStrings.tutorialTexts[1], wopts, false);
				break;
			case 1:
				GameMain.closeAllPopups();
				if (sub == 1) {
					GameScreen3.pendingStep = 2;
					GameScreen3.setStep(1, 0);
				} else GameScreen3.pendingStep = -1;
				AssetManager.saveState();
				break;
			case 2:
				GameMain.closeAllPopups();
				GameScreen3.pendingStep = 18;
				AssetManager.saveState();
				// Sends a packet with the fixed command byte and nothing else, right after saving
				// pendingStep 18.
				StreamHolder out = PacketSender2.getInstance();
				out.open((byte) -65);
				out.flush();
				break;
		}
		super.onRelease(cmd, sub);
	}

	/**
	 * Draws the frame 3 pixels wider than the text, then the bubble, then the hand on top.
	 */
	public final void paint(Painter g) {
		if (lines != null) {
			PanelRenderer.drawFrame(g, drawX, drawY, textWidth + 3, textHeight, (byte) 1, 4);
			if (bubble != null) bubble.paint(g, 0);
		}
		if (pointer != null)
			if (PanelRenderer.panelImage24 == null) PanelRenderer.panelImage24 = ScaledImage.loadResource("/interface/hand.png");
			else g.drawRegion(PanelRenderer.panelImage24, 0, 0, 14, 16, pointer.originX, pointer.x, pointer.y, 3);
	}

	/**
	 * Input is read only while no popup, sub-popup or busy minimap is present. The bubble and
	 * pointer keep animating either way.
	 */
	public final void reset() {
		if (GameMain.popup == null && GameMain.subPopup == null && !GameMain.miniMap.busy) {
			handleKeys();
			updateHover();
		}
		if (bubble != null) bubble.advance();
		if (pointer != null) {
			// On ticks 1 to 9 the hand moves by its velocity, which shrinks by 1 toward zero each
			// tick. It rests on ticks 10 to 14 and jumps back on tick 15. With a start velocity of
			// -5 it moves -5, -4, -3, -2, -1 and then stops, 15 pixels in total.
			pointer.ticks++;
			if (pointer.ticks < 10) {
				pointer.x += pointer.velocityX;
				pointer.y += pointer.velocityY;
				if (pointer.velocityX > 0) pointer.velocityX--;
				if (pointer.velocityX < 0) pointer.velocityX++;
				if (pointer.velocityY > 0) pointer.velocityY--;
				if (pointer.velocityY < 0) pointer.velocityY++;
			} else if (pointer.ticks == 15) {
				// Restores the start position and velocity that setPointer saved in minX, maxX,
				// maxY and color.
				pointer.x = pointer.minX;
				pointer.y = pointer.maxX;
				pointer.velocityX = pointer.maxY;
				pointer.velocityY = pointer.color;
				pointer.ticks = 0;
			}
		}
	}

	/**
	 * Steps 0, 8, 17 and 18 are not listed, so a key never completes them from here.
	 */
	public final void handleKeys() {
		switch (stepId) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 19:
			case 20:
			case 21:
				if (GameMain.isAnyKeyHeld()) completeStep();
		}
	}

	/**
	 * Uses the same step list as handleKeys, but completes the step on a pointer release.
	 */
	public final void updateHover() {
		switch (stepId) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 19:
			case 20:
			case 21:
				if (GameMain.pointerReleased) completeStep();
		}
	}

	private void completeStep() {
		// While the typewriter is still running, input only clears the pending input and the step
		// stays open.
		if (bubble != null && !bubble.isFinished()) {
			GameMain.clearAllInput();
			return;
		}
		// When advance stays true, this hint is marked finished after the next one is scheduled.
		// Branches that set it false either set finished themselves or leave the hint open.
		boolean advance = true;
		switch (stepId) {
			case 1:
				GameScreen3.setStep(3, 0);
				break;
			case 2:
				if (variant == 0) GameScreen3.setStep(2, 1);
				else if (variant != 1) advance = false;
				break;
			case 3:
				GameScreen3.setStep(2, 0);
				break;
			case 4:
				GameScreen3.setStep(5, 0);
				break;
			case 5:
				GameScreen3.setStep(6, 0);
				break;
			case 6:
				GameScreen3.setStep(7, 0);
				// Step 6 also opens a dialog in dialogScene, alongside the scheduling of step 7.
				GameMain.dialogScene.showDialog(GameStrings.pirateLabel, "", GameStrings.wishFunMessage, (byte) 0, false);
				break;
			case 7:
				finished = true;
				// Step 7 ends here and saves pendingStep 8, so handleTrigger can later start step
				// 8.
				GameScreen3.pendingStep = 8;
				AssetManager.saveState();
				advance = false;
				break;
			// Catches steps 0, 8, 17 and 18, which never reach this method through handleKeys or
			// updateHover.
			default:
				advance = false;
				break;
			case 9:
				finished = true;
				advance = false;
				break;
			case 10:
				if (variant == 0) GameScreen3.setStep(10, 1);
				else if (variant == 1) GameScreen3.setStep(11, 0);
				else advance = false;
				break;
			case 11:
				if (variant == 0) GameScreen3.setStep(11, 1);
				else if (variant == 1) GameScreen3.setStep(11, 2);
				else if (variant == 2) {
					GameScreen3.pendingStep = 14;
					AssetManager.saveState();
				} else advance = false;
				break;
			case 12:
				if (variant == 0) GameScreen3.setStep(12, 1);
				else if (variant == 1) GameScreen3.setStep(12, 2);
				else if (variant == 2) GameScreen3.setStep(12, 3);
				else if (variant == 3) {
					GameScreen3.pendingStep = 16;
					AssetManager.saveState();
				} else advance = false;
				break;
			case 13:
				if (variant == 0) {
					GameScreen3.pendingStep = 15;
					AssetManager.saveState();
				} else advance = false;
				break;
			case 14:
				// Variants 0 and 1 keep advance true without a next step; they wait for
				// handleTrigger with pendingStep 14.
				if (variant != 0 && variant != 1) {
					if (variant == 2) GameScreen3.setStep(14, 3);
					else if (variant == 3) {
						GameScreen3.pendingStep = 13;
						AssetManager.saveState();
					} else advance = false;
				}
				break;
			case 15:
				if (variant == 0) GameScreen3.setStep(15, 1);
				else if (variant == 1) GameScreen3.setStep(12, 0);
				else advance = false;
				break;
			case 16:
				// Step 16 sets finished itself for variants 0 and 1 and schedules nothing, because
				// pendingStep 17 was already saved in the constructor.
				if (variant == 0 || variant == 1) finished = true;
				advance = false;
				break;
			case 19:
			case 20:
			case 21:
				finished = true;
				advance = false;
		}
		if (advance) finished = true;
	}

	/**
	 * Direction 0 and direction 10 nudge the hand left, 1 right, 2 up, and 3 or 5 down; 10 uses a
	 * speed of 3 instead of 5. originX picks the image transform, and direction 0 and direction 10
	 * leave it unset.
	 */
	private void setPointer(int x, int y, int direction) {
		pointer = new Particle(x, y);
		// minX and maxX keep the start position so reset can return the hand to it each cycle.
		pointer.minX = pointer.x;
		pointer.maxX = pointer.y;
		if (direction == 0) {
			pointer.velocityX = -5;
			pointer.velocityY = 0;
		} else if (direction == 1) {
			pointer.velocityX = 5;
			pointer.velocityY = 0;
			pointer.originX = 2;
		} else if (direction == 2) {
			pointer.velocityX = 0;
			pointer.velocityY = -5;
			pointer.originX = 5;
		} else if (direction == 3 || direction == 5) {
			pointer.velocityX = 0;
			pointer.velocityY = 5;
			if (direction == 3) pointer.originX = 6;
			else pointer.originX = 7;
		} else if (direction == 10) {
			pointer.velocityX = -3;
			pointer.velocityY = 0;
		}
		// maxY and color keep the start velocity for the same restart.
		pointer.maxY = pointer.velocityX;
		pointer.color = pointer.velocityY;
	}

	/**
	 * Removes every hint whose stepId matches id. Going back one index after each removal makes
	 * sure the element that slides into the freed slot is still checked.
	 */
	public static void refreshStep(int id) {
		if (GameScreen3.tutorialHints == null) return;
		for (int i = 0; i < GameScreen3.tutorialHints.size(); i++) {
			TutorialHint hint = (TutorialHint) GameScreen3.tutorialHints.get(i);
			if (hint.stepId == id) {
				GameScreen3.tutorialHints.remove(hint);
				i--;
			}
		}
	}

	/**
	 * Called when some outside event happens; success says whether that event worked out.
	 * pendingStep 2 starts step 4 and removes the step 2 hints. 8 and 9 start their own steps.
	 * Most other numbers start step pendingStep, variant 0, for example 18 shows the guide-or-skip
	 * popup again.
	 */
	public static void handleTrigger(boolean success) {
		if (GameScreen3.pendingStep < 0) return;
		switch (GameScreen3.pendingStep) {
			case 2:
				GameScreen3.setStep(4, 0);
				refreshStep(2);
				break;
			case 8:
				GameScreen3.setStep(8, 0);
				break;
			case 9:
				GameScreen3.setStep(9, 0);
				break;
			case 10:
				if (success) GameScreen3.setStep(10, 0);
				break;
			case 14:
				// Step 14 goes on only when the event succeeded and the player has at least one
				// zone. It then opens menu state 4 when the main menu is showing.
				if (success && Player.zones.size() > 0) {
					GameScreen3.setStep(14, 2);
					if (GameMain.mainScene == GameMain.mainMenu) {
						GameMain.mainMenu.menuState = 4;
						GameMain.mainMenu.refresh();
						GameMain.mainMenu.subMenu.activate();
					}
				}
				break;
			case 15:
				if (success) GameScreen3.setStep(15, 0);
				break;
			case 16:
				// On touch devices step 16 is not started from here, matching the constructor,
				// where touch finishes variant 0 immediately.
				if (success && !GameMain.touchEnabled) GameScreen3.setStep(16, 0);
				break;
			default:
				GameScreen3.setStep(GameScreen3.pendingStep, 0);
		}
	}
}
