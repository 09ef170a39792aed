/*
 * Builds and runs one step of an in-game tutorial. The constructor picks a message, a screen point
 * and a box placement for a stage and variant, may save the stage to resume at, and may start a
 * bouncing hand pointer. Each frame, onShow feeds input to activateSlot and updateSlots when no
 * dialog, overlay or tip box is active; both call advance. Once the bubble's advanceLine returns
 * true, advance queues the next hint or stores a pending stage and sets finished. renderIfVisible
 * draws the framed box, the bubble and the hand, while the static dismissStage and resumeFlow work
 * on the shared GameScreen2.floatingTexts queue and GameScreen2.pendingActionIndex.
 */
package game23;

public final class TutorialHint extends PanelRenderer {
	// x/y of pointer
	private int posX;
	private int posY;

	// max width of box
	private int maxWidth;
	// height of box text
	private int textHeight;

	// which step of tutorial
	private int stage;
	// sub-step within the stage
	private int variant;

	// left/top coord of text box
	private int left;
	private int top;

	// placement of the text box relative to posX/posY
	private int anchor;
	/**
	 * Stays null for stages 0, 17 and 18, for stage 16 on touch devices, and for unmatched
	 * variants; then lines stays null and no box or bubble is shown.
	 */
	private String text;

	// text wrapped to maxWidth
	private String[] lines;

	/**
	 * Set to true in the constructor and not read anywhere in this class.
	 */
	public boolean visible;
	// Flag to signal completion
	public boolean finished;

	/**
	 * Set only in stage 8 when a matching entity was found to point at.
	 */
	public boolean highlighted;

	/**
	 * The close button for the stage 0 dialog; it is built with action 2, which onRelease handles.
	 */
	private Widget button;

	private Fonts font;

	/**
	 * Reveals text one character per onShow call; advance reads its advanceLine result to decide
	 * whether the step may end.
	 */
	private TypewriterText bubble;

	/**
	 * Null until setPointer runs; when null, no hand is drawn or animated.
	 */
	private MotionState pointer;

	// Constructor — initializes the tutorial step based on class index (stage).
	public TutorialHint(int stageNum, int variantNum) {
		this.bubble = new TypewriterText();
		this.stage = stageNum;
		this.variant = variantNum;
		this.visible = true;
		this.maxWidth = 100;
		this.font = Fonts.defaultFont;
		switch (stageNum) {
			case 0:
				this.button = new Widget(GameText.closeLabel, 2, this);
				// Stage 0 shows its message in a dialog panel instead of a box, so finished is set
				// right away and text stays null.
				GameCanvas.showDialogPanel(GameText.tutorialMessages[0], this.button, false);
				this.finished = true;
				break;
			case 1:
				this.text = GameText.tutorialMessages[2];
				this.posX = 100;
				this.posY = 5;
				this.anchor = 0;
				// pointer moves left
				this.setPointer(this.posX, this.posY + 20, 0);
				// Saving the stage as pending lets resumeFlow queue this same hint again after a
				// reload; its default branch queues stage pendingActionIndex with variant 0.
				GameScreen2.pendingActionIndex = stageNum;
				ResourceLoader.saveProgress();
				break;
			case 2:
				if (this.variant == 0) {
					this.text = GameText.tutorialMessages[3];
				} else if (variant == 1) {
					if (GameCanvas.touchEnabled) {
						this.text = GameText.tutorialMessages[5];
					} else {
						this.text = GameText.tutorialMessages[4];
					}
				}
				this.lines = this.font.wrapText(this.text, maxWidth);
				this.textHeight = GameCanvas.lineHeight * (this.lines.length);
				// Without touch, or when layoutMode is 1, the box sits above slot 2 with a
				// downward pointer; otherwise it is right-aligned to slot 1 with the pointer below
				// the text.
				if (!GameCanvas.touchEnabled || PvpScreen.layoutMode == 1) {
					this.posX = PvpScreen.slotPositions[2][0];
					this.posY = PvpScreen.slotPositions[2][1] - 30;
					this.anchor = 33;
					this.setPointer(this.posX, this.posY, 5);
				} else {
					this.posX = PvpScreen.slotPositions[1][0];
					this.posY = PvpScreen.slotPositions[1][1] - 30;
					this.anchor = 1;
					this.setPointer(this.posX, this.posY + this.textHeight, 5);
				}
				GameScreen2.pendingActionIndex = stageNum;
				ResourceLoader.saveProgress();
				break;
			case 3:
				if (GameCanvas.touchEnabled) {
					if (PvpScreen.layoutMode == 1) {
						this.text = GameText.tutorialMessages[8];
						this.posX = GameScreen.centerX;
						// Bottom-centred placement used by many stages: 2 × statusBarHeight up
						// from the screen bottom, e.g. 320 − 2×20 = 280, and with anchor 33 the
						// box's bottom edge sits there.
						this.posY = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1);
						this.anchor = 33;
					} else {
						this.text = GameText.tutorialMessages[7];
						this.posX = PvpScreen.mainX + 15;
						this.posY = PvpScreen.mainY - 45;
						this.anchor = 0;
						this.lines = this.font.wrapText(this.text, maxWidth);
						this.textHeight = GameCanvas.lineHeight * (this.lines.length);
						this.setPointer(this.posX, this.posY + this.textHeight, 3);
					}
				} else {
					this.text = GameText.tutorialMessages[6];
					this.posX = GameScreen.centerX;
					this.posY = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1);
					this.anchor = 33;
				}
				GameScreen2.pendingActionIndex = stageNum;
				ResourceLoader.saveProgress();
				break;
			case 4:
				if (GameCanvas.touchEnabled) {
					// Both here and in stage 3, a touch device with layoutMode 1 shows message 8
					// at the bottom with no pointer.
					if (PvpScreen.layoutMode == 1) {
						this.text = GameText.tutorialMessages[8];
						this.posX = GameScreen.centerX;
						this.posY = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1);
						this.anchor = 33;
					} else {
						this.text = GameText.tutorialMessages[10];
						this.posX = PvpScreen.iconPositions[3][0] - 15;
						this.posY = PvpScreen.iconPositions[3][1];
						this.anchor = 1;
						this.setPointer(this.posX, this.posY + 20, 1);
					}
				} else {
					this.text = GameText.tutorialMessages[9];
					this.posX = GameScreen.centerX;
					this.posY = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1);
					this.anchor = 33;
				}
				GameScreen2.pendingActionIndex = stageNum;
				ResourceLoader.saveProgress();
				break;
			case 5:
				if (GameCanvas.touchEnabled) {
					this.text = GameText.tutorialMessages[18];
					this.posX = PvpScreen.iconPositions[2][0] - 15;
					this.posY = PvpScreen.iconPositions[2][1] + 20;
					// With anchor -1 the box's bottom-right corner sits at posX/posY, so the box
					// extends up and left from the icon.
					this.anchor = -1;
					this.setPointer(this.posX, this.posY - 5, 1);
				} else {
					this.text = GameText.tutorialMessages[17];
					this.posX = GameScreen.centerX;
					this.posY = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1);
					this.anchor = 33;
				}
				GameScreen2.pendingActionIndex = stageNum;
				ResourceLoader.saveProgress();
				break;
			case 6:
				if (GameCanvas.touchEnabled) {
					this.text = GameText.tutorialMessages[13];
					this.posX = PvpScreen.iconPositions[1][0] + 35;
					this.posY = PvpScreen.iconPositions[1][1];
					this.anchor = 0;
					this.setPointer(this.posX, this.posY + 15, 0);
				} else {
					this.text = GameText.tutorialMessages[12];
					this.posX = GameScreen.centerX;
					this.posY = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1);
					this.anchor = 33;
				}
				GameScreen2.pendingActionIndex = stageNum;
				ResourceLoader.saveProgress();
				break;
			case 7:
				if (GameCanvas.touchEnabled) {
					this.text = GameText.tutorialMessages[15];
					this.posX = PvpScreen.sideX + 35;
					this.posY = PvpScreen.sideY;
					this.anchor = 0;
					this.setPointer(this.posX, this.posY + 15, 0);
				} else {
					this.text = GameText.tutorialMessages[14];
					this.posX = PvpScreen.sideX + 35;
					this.posY = PvpScreen.sideY;
					this.anchor = 0;
					this.setPointer(this.posX, this.posY + 15, 0);
				}
				GameScreen2.pendingActionIndex = stageNum;
				ResourceLoader.saveProgress();
				break;
			// Stage 8: point at the first entity of type 3, 4 or 7
			case 8:
				if (GameCanvas.touchEnabled) {
					this.text = GameText.tutorialMessages[20];
				} else {
					this.text = GameText.tutorialMessages[19];
				}
				// Takes the first entity in list order whose type is 3, 4 or 7. If none matches,
				// posX/posY/anchor stay 0, no pointer is made and the box is drawn at the screen's
				// top-left.
				for (int i = 0; i < GameScreen2.entities.size(); i++) {
					Character2 character = (Character2) GameScreen2.entities.get(i);
					if (character.type == 3 || character.type == 4 || character.type == 7) {
						this.posX = character.x;
						this.posY = character.y - 40;
						this.anchor = 33;
						this.setPointer(this.posX, this.posY, 3);
						this.highlighted = true;
						break;
					}
				}
				// Stores 9, not 8, so a resume after this point queues stage 9 next.
				GameScreen2.pendingActionIndex = 9;
				ResourceLoader.saveProgress();
				break;
			case 9:
				if (GameCanvas.touchEnabled) {
					this.text = GameText.tutorialMessages[22];
					this.posX = 100;
					this.posY = 5;
					this.anchor = 0;
					// pointer moves left
					this.setPointer(this.posX, this.posY + 20, 0);
				} else {
					this.text = GameText.tutorialMessages[21];
					// position at bottom-left of screen
					this.posX = 20;
					this.posY = GameScreen.screenHeight - 30;
					this.anchor = 2;
					this.setPointer(this.posX, this.posY, 3);
				}
				// Stores 10, so a resume goes on to stage 10, which resumeFlow shows only when
				// showText is true.
				GameScreen2.pendingActionIndex = 10;
				ResourceLoader.saveProgress();
				break;
			case 10:
				this.posX = GameScreen.centerX;
				this.posY = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1);
				this.anchor = 33;
				if (variantNum == 0) {
					this.maxWidth = 140;
					this.text = GameText.tutorialMessages[23];
					GameScreen2.pendingActionIndex = 10;
					ResourceLoader.saveProgress();
					this.setPointer(ItemPanel.originY + 22 + 20, ItemPanel.panelTop + 36, 0);
				} else if (variantNum == 1) {
					this.text = GameText.tutorialMessages[24];
					// Left edge of the item grid: the panel centre minus half of columns × cell
					// size (originX per cell), plus 10; the pointer x for a slot adds its column ×
					// originX, half a cell and 14.
					int startX = ItemPanel.originY + ItemPanel.panelWidth / 2 - ItemPanel.originX * ItemGridPanel.columns / 2 + 10;
					int startY = ItemPanel.panelTop + 32;
					// point at the first inventory item of type 4
					for (int i = 0; i < Player2.inventory.size(); i++) {
						int type = ((Gear) Player2.inventory.get(i)).type;
						if (type == 4) {
							// Row-major slot index, e.g. i = 5 with 4 columns gives column 1, row
							// 1. If no item has type 4, no pointer is set.
							int slotX = i % ItemGridPanel.columns;
							int slotY = i / ItemGridPanel.columns;
							this
									.setPointer(startX + slotX * ItemPanel.originX + ItemPanel.originX / 2 + 14, startY + slotY
											* ItemPanel.originX + ItemPanel.originX / 2, 10);
							break;
						}
					}
				}
				break;
			case 11:
				this.posX = GameScreen.centerX;
				this.posY = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1);
				this.anchor = 33;
				this.maxWidth = 140;
				if (variantNum == 0) {
					// The HUD mode and refresh are applied only when the HUD is the main screen;
					// otherwise only the text and pointer change.
					if (GameCanvas.mainScreen == GameCanvas.hud) {
						GameCanvas.hud.mode = 1;
						GameCanvas.hud.refresh();
						GameCanvas.hud.panel.activate();
					}
					this.text = GameText.tutorialMessages[25];
					// Pointers into the item panel step down by rowHeight per entry: stage 10 uses
					// row 0, stage 11 row 1, stage 12 row 2, stage 15 row 3, stage 14 row 4 and
					// stage 16 row 5.
					this.setPointer(ItemPanel.originY + 22 + 20, ItemPanel.panelTop + 36 + ItemPanel.rowHeight, 0);
				} else if (variantNum == 1) {
					this.text = GameText.tutorialMessages[26];
					this
							.setPointer(DetailPanel.buttonPositions[1][0] + 20 + 12, DetailPanel.buttonPositions[1][1]
									+ 12, 10);
				} else if (variantNum == 2) {
					this.text = GameText.tutorialMessages[27];
				}
				break;
			case 12:
				this.posX = GameScreen.centerX;
				this.posY = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1);
				this.anchor = 33;
				if (variantNum == 0) {
					this.maxWidth = 140;
					this.text = GameText.tutorialMessages[36];
					this.setPointer(ItemPanel.originY + 22 + 20, ItemPanel.panelTop + 36 + (ItemPanel.rowHeight << 1), 0);
					if (GameCanvas.mainScreen == GameCanvas.hud) {
						GameCanvas.hud.mode = 2;
						GameCanvas.hud.refresh();
						GameCanvas.hud.panel.activate();
					}
				} else if (variantNum == 1) {
					this.maxWidth = 140;
					this.text = GameText.tutorialMessages[37];
					// Points a quarter of the way across (panelWidth − 22) from the inner left
					// edge. Variant 2 uses three quarters, computed as (w−22)/4 then ×3, e.g. w =
					// 182 gives 40 and 120.
					this.setPointer(ItemPanel.originY + ItemPanel.panelWidth / 2 - (ItemPanel.panelWidth - 70) / 2 + 10
							+ (ItemPanel.panelWidth - 22) / 4, ItemPanel.panelTop + 20, 0);
				} else if (variantNum == 2) {
					this.maxWidth = 140;
					this.text = GameText.tutorialMessages[38];
					this.setPointer(ItemPanel.originY + ItemPanel.panelWidth / 2 - (ItemPanel.panelWidth - 70) / 2 + 10
							+ (ItemPanel.panelWidth - 22) / 4 * 3, ItemPanel.panelTop + 20, 0);
					if (GameCanvas.mainScreen == GameCanvas.hud) {
						GameCanvas.hud.panel.refresh();
					}
				} else if (variantNum == 3) {
					this.maxWidth = 140;
					this.text = GameText.tutorialMessages[39];
				}
				break;
			case 13:
				this.posX = GameScreen.centerX;
				this.posY = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1);
				this.anchor = 33;
				this.maxWidth = 140;
				this.text = GameText.tutorialMessages[32];
				break;
			case 14:
				this.posX = GameScreen.centerX;
				this.posY = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1);
				this.anchor = 33;
				if (variantNum == 0) {
					this.maxWidth = 140;
					this.text = GameText.tutorialMessages[28];
					GameScreen2.pendingActionIndex = 14;
					ResourceLoader.saveProgress();
				} else if (variantNum == 1) {
					this.text = GameText.tutorialMessages[29];
					this.posX = 100;
					this.posY = 5;
					this.anchor = 0;
					// pointer moves left
					this.setPointer(this.posX, this.posY + 20, 0);
				} else if (variantNum == 2) {
					this.text = GameText.tutorialMessages[30];
					this.setPointer(ItemPanel.originY + 22 + 20, ItemPanel.panelTop + 36 + (ItemPanel.rowHeight << 2), 0);
				} else if (variantNum == 3) {
					this.text = GameText.tutorialMessages[31];
				}
				break;
			case 15:
				this.posX = GameScreen.centerX;
				this.posY = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1);
				this.anchor = 33;
				if (variantNum == 0) {
					this.maxWidth = 140;
					this.text = GameText.tutorialMessages[33];
					this.setPointer(ItemPanel.originY + 22 + 20, ItemPanel.panelTop + 36 + ItemPanel.rowHeight * 3, 0);
					if (GameCanvas.mainScreen == GameCanvas.hud) {
						GameCanvas.hud.mode = 3;
						GameCanvas.hud.refresh();
						GameCanvas.hud.panel.activate();
					}
				} else if (variantNum == 1) {
					this.maxWidth = 140;
					this.text = GameText.tutorialMessages[34];
					this.setPointer(ItemPanel.originY + ItemPanel.panelWidth / 2 - (ItemPanel.panelWidth - 70) / 2 + 10 + 40 + 20,
							ItemPanel.panelTop + 32 + 24, 0);
				}
				break;
			case 16:
				this.posX = GameScreen.centerX;
				this.posY = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1);
				this.anchor = 33;
				GameScreen2.pendingActionIndex = 17;
				ResourceLoader.saveProgress();
				if (variantNum == 0) {
					// Touch devices skip this variant: finished is set and the break leaves the
					// whole switch, so no HUD change, no text and no box follow.
					if (!GameCanvas.touchEnabled) {
						this.maxWidth = 140;
						this.text = GameText.tutorialMessages[40];
						this.setPointer(ItemPanel.originY + 22 + 20, ItemPanel.panelTop + 36 + ItemPanel.rowHeight * 5, 0);
					} else {
						this.finished = true;
						break;
					}
					if (GameCanvas.mainScreen == GameCanvas.hud) {
						GameCanvas.hud.mode = 5;
						GameCanvas.hud.refresh();
						GameCanvas.hud.panel.activate();
					}
				} else if (variantNum == 1) {
					if (GameCanvas.touchEnabled) {
						this.maxWidth = 140;
						this.text = GameText.tutorialMessages[41];
						this.anchor = 0;
						this.posX = PvpScreen.iconPositions[4][0] + 35;
						this.posY = PvpScreen.iconPositions[4][1] + 35;
						this.setPointer(this.posX, this.posY, 0);
					} else {
						this.finished = true;
					}
				}
				break;
			case 17:
				this.finished = true;
				break;
			case 18:
				// Stage 18 opens the same guide/skip choice as onRelease action 0 and ends at
				// once; its answer is handled by onRelease action 1.
				ObjectList tbButtons = new ObjectList();
				tbButtons.add(new Widget(GameText.guideLabel, 1, 1, this));
				tbButtons.add(new Widget(GameText.skipLabel, 1, 0, this));
				GameCanvas.showDialog(GameText.tutorialMessages[1], tbButtons, false);
				this.finished = true;
				break;
			case 19:
				this.maxWidth = 140;
				this.posX = GameScreen.centerX;
				this.posY = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1);
				this.anchor = 33;
				this.text = GameText.tutorialMessages[42];
				break;
			case 20:
				this.maxWidth = 140;
				this.posX = GameScreen.centerX;
				this.posY = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1);
				this.anchor = 33;
				this.text = GameText.tutorialMessages[43];
				break;
			case 21:
				this.maxWidth = 140;
				this.posX = GameScreen.centerX;
				this.posY = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1);
				this.anchor = 33;
				this.text = GameText.tutorialMessages[44];
				break;
		}

		// A null text means no wrap, so lines stays null, textHeight stays 0 and renderIfVisible
		// draws no box.
		if (this.text != null) {
			this.lines = this.font.wrapText(this.text, maxWidth);
			this.textHeight = GameCanvas.lineHeight * (this.lines.length);
		}

		// Position the dialog box based on anchor and dimensions.
		if (this.anchor == 0) {
			this.left = this.posX;
			this.top = this.posY;
		} else if (this.anchor == 1) {
			this.left = this.posX - this.maxWidth;
			this.top = this.posY;
		} else if (this.anchor == 33) {
			this.left = this.posX - this.maxWidth / 2;
			this.top = this.posY - this.textHeight;
		} else if (this.anchor == 3) {
			this.left = this.posX - this.maxWidth / 2;
			this.top = this.posY - this.textHeight / 2;
		} else if (this.anchor == -1) {
			this.left = this.posX - this.maxWidth;
			this.top = this.posY - this.textHeight;
		} else if (this.anchor == 2) {
			this.left = this.posX;
			this.top = this.posY - this.textHeight;
		}

		if (this.text != null) {
			// Inset by 3 px so the revealed text sits inside the frame drawn by drawCornerFrame.
			this.bubble.setText(this.text, this.left + 3, this.top + 3, maxWidth, this.font);
		}

		// Clears input once setup is done, before the first per-frame check.
		GameCanvas.resetInput();
	}

	// Callback invoked when a button is released — handles tutorial-specific button actions, then delegates to super.
	public final void onRelease(int buttonAction, int selectedIndex) {
		// Action 0 opens the guide/skip dialog, action 1 handles its answer, and action 2 comes
		// from the stage 0 close button; every action then reaches super.onRelease.
		switch (buttonAction) {
			case 0:
				ObjectList dialogButtons = new ObjectList();
				dialogButtons.add(new Widget(GameText.guideLabel, 1, 1, this));
				dialogButtons.add(new Widget(GameText.skipLabel, 1, 0, this));
				GameCanvas.showDialog(GameText.tutorialMessages[1], dialogButtons, false);
				break;
			case 1:
				// "Skip" or "Show Guide" option chosen.
				GameCanvas.closeAllDialogs();
				// selectedIndex 1 stores pending stage 2 and queues stage 1 variant 0. Any other
				// value stores −1, which makes resumeFlow return without queuing anything.
				if (selectedIndex == 1) {
					GameScreen2.pendingActionIndex = 2;
					GameScreen2.queueFloatingText(1, 0);
				} else {
					GameScreen2.pendingActionIndex = -1;
				}
				ResourceLoader.saveProgress();
				break;
			case 2:
				GameCanvas.closeAllDialogs();
				// Stores 18 so a resume shows the guide/skip dialog of stage 18, then sends a
				// message of type −65 through the shared sender.
				GameScreen2.pendingActionIndex = 18;
				ResourceLoader.saveProgress();
				MessageSender msg = GameMessageSender.getInstance();
				msg.setType((byte) -65);
				msg.send();
				break;
		}
		super.onRelease(buttonAction, selectedIndex);
	}

	// Render the tutorial overlay (text box + pointing hand).
	public final void renderIfVisible(ScaledGraphics g) {
		// Tutorial overlay: text box and pointing hand
		if (this.lines != null) {
			// The frame is 3 px wider than maxWidth and as tall as the wrapped text.
			this.drawCornerFrame(g, this.left, this.top, this.maxWidth + 3, this.textHeight, (byte)1, 0x4);

			if (this.bubble != null) {
				this.bubble.draw(g, 0);
			}
		}

		if (this.pointer != null) {
			// The first frame that has a pointer only loads the image and returns, so the hand
			// appears from the next frame on.
			if (handImage == null) {
				handImage = LoadedImage.loadResource("/interface/hand.png");
				// skip drawing for this cycle
				return;
			} else {
				// pointer.width varies by direction in setPointer and is passed as the drawRegion
				// argument after the 14×16 source size.
				g.drawRegion(handImage, 0, 0, 14, 16, this.pointer.width, this.pointer.x, this.pointer.y, 0x3);
			}
		}
	}

	// Per-frame update: reveals text characters one at a time and animates the pointer bounce.
	public final void onShow() {
		// only check input while no other dialog is active
		boolean bl = GameCanvas.dialog != null || GameCanvas.overlay != null || GameCanvas.tipBox.active;
		if (!bl) {
			this.activateSlot();
			this.updateSlots();
		}

		// Advance the typewriter text one character.
		if (this.bubble != null) {
			this.bubble.revealChar();
		}

		// Animate the pointing hand back and forth.
		if (this.pointer != null) {
			// A 15-tick cycle: on ticks 1–9 the hand moves by dx/dy and each shrinks by 1 toward
			// 0, so dx −5 travels −5−4−3−2−1 = −15 px. Ticks 10–14 hold still, and tick 15 jumps
			// back and restores the initial step.
			this.pointer.frameTick++;
			if (this.pointer.frameTick < 10) {
				this.pointer.x += this.pointer.dx;
				this.pointer.y += this.pointer.dy;
				if (this.pointer.dx > 0) {
					this.pointer.dx--;
				}
				if (this.pointer.dx < 0) {
					this.pointer.dx++;
				}
				if (this.pointer.dy > 0) {
					this.pointer.dy--;
				}
				if (this.pointer.dy < 0) {
					this.pointer.dy++;
				}
			} else if (this.pointer.frameTick == 15) {
				this.pointer.x = this.pointer.startX;
				this.pointer.y = this.pointer.startY;
				// minY and maxX hold the initial dx and dy saved by setPointer, so each cycle
				// repeats the same motion.
				this.pointer.dx = this.pointer.minY;
				this.pointer.dy = this.pointer.maxX;
				this.pointer.frameTick = 0;
			}
		}

	}

	// Per-frame input check: monitors key events for tutorial steps that wait for player interaction.
	public final void activateSlot() {
		// Stages 0, 8, 17 and 18 are left out: 0, 17 and 18 finish in the constructor, and 8 does
		// not advance on input here.
		switch (this.stage) {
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
				if (GameCanvas.anyKeyDown()) {
					this.advance();
				}
				break;
		}
	}

	// Per-frame release check: advances tutorial steps driven by release events.
	public final void updateSlots() {
		// Same stage list as activateSlot, but triggered by a release instead of a key going down.
		switch (this.stage) {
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
				if (GameCanvas.releaseActive) {
					this.advance();
				}
				break;
		}
	}

	// Advance typewriter; only proceed to next stage when all text is revealed.
	private void advance() {
		// While advanceLine returns false, the press is consumed by resetInput and the step stays
		// open.
		if (this.bubble != null && !this.bubble.advanceLine()) {
			GameCanvas.resetInput();
			return;
		}
		// Stages with a follow-up queue the next hint and fall through to finished = true.
		// Unmatched variants and stages return without finishing, so such a hint stays until
		// something else removes it.
		switch (this.stage) {
			case 1:
				GameScreen2.queueFloatingText(3, 0);
				break;
			case 2:
				if (this.variant == 0) {
					GameScreen2.queueFloatingText(2, 1);
				} else if (variant == 1) {
				} else {
					return;
				}
				break;
			case 3:
				GameScreen2.queueFloatingText(2, 0);
				break;
			case 4:
				GameScreen2.queueFloatingText(5, 0);
				break;
			case 5:
				GameScreen2.queueFloatingText(6, 0);
				break;
			case 6:
				GameScreen2.queueFloatingText(7, 0);
				GameCanvas.friendList.addEntry(GameText.pirateLabel, "", GameText.greetingMsg, (byte) 0, false);
				break;
			case 7:
				// Stores pending stage 8 so that resumeFlow queues the entity hint next.
				this.finished = true;
				GameScreen2.pendingActionIndex = 8;
				ResourceLoader.saveProgress();
				return;
			case 9:
				this.finished = true;
				return;
			case 10:
				if (this.variant == 0) {
					GameScreen2.queueFloatingText(10, 1);
				} else if (this.variant == 1) {
					GameScreen2.queueFloatingText(11, 0);
				} else {
					return;
				}
				break;
			case 11:
				if (this.variant == 0) {
					GameScreen2.queueFloatingText(11, 1);
				} else if (this.variant == 1) {
					GameScreen2.queueFloatingText(11, 2);
				} else if (this.variant == 2) {
					// The last step of stage 11 queues nothing and sets pending stage 14, which
					// resumeFlow shows only when showText is true and a selection exists.
					GameScreen2.pendingActionIndex = 14;
					ResourceLoader.saveProgress();
				} else {
					return;
				}
				break;
			case 12:
				if (this.variant == 0) {
					GameScreen2.queueFloatingText(12, 1);
				} else if (this.variant == 1) {
					GameScreen2.queueFloatingText(12, 2);
				} else if (this.variant == 2) {
					GameScreen2.queueFloatingText(12, 3);
				} else if (this.variant == 3) {
					GameScreen2.pendingActionIndex = 16;
					ResourceLoader.saveProgress();
				} else {
					return;
				}
				break;
			case 13:
				if (this.variant == 0) {
					GameScreen2.pendingActionIndex = 15;
					ResourceLoader.saveProgress();
				} else {
					return;
				}
				break;
			case 14:
				if (this.variant == 0 || this.variant == 1) {
					// nothing queued; the step just finishes
				} else if (this.variant == 2) {
					GameScreen2.queueFloatingText(14, 3);
				} else if (this.variant == 3) {
					GameScreen2.pendingActionIndex = 13;
					ResourceLoader.saveProgress();
				} else {
					return;
				}
				break;
			case 15:
				if (this.variant == 0) {
					GameScreen2.queueFloatingText(15, 1);
				} else if (this.variant == 1) {
					GameScreen2.queueFloatingText(12, 0);
				} else {
					return;
				}
				break;
			case 16:
				if (this.variant == 0 || this.variant == 1) {
					break;
				}
				return;
			case 19:
			case 20:
			case 21:
				break;
			default:
				return;
		}
		this.finished = true;
	}

	// Initialize the pointing-hand animation at the given position and direction (0=left, 1=right, 2=up, 3/5=down, 10=short left).
	private void setPointer(int x, int y, int direction) {
		// Both the current and start positions begin at (x, y); each animation cycle returns to
		// them.
		this.pointer = new MotionState(x, y);
		this.pointer.startX = this.pointer.x;
		this.pointer.startY = this.pointer.y;
		// Directions 0 and 10 leave width unset, so whatever MotionState starts with is used when
		// drawing. An unlisted direction gives no motion, because dx and dy stay as MotionState
		// sets them.
		if (direction == 0) {
			this.pointer.dx = -5;
			this.pointer.dy = 0;
		} else if (direction == 1) {
			this.pointer.dx = 5;
			this.pointer.dy = 0;
			this.pointer.width = 2;
		} else if (direction == 2) {
			this.pointer.dx = 0;
			this.pointer.dy = -5;
			this.pointer.width = 5;
		} else if (direction == 3 || direction == 5) {
			this.pointer.dx = 0;
			this.pointer.dy = 5;
			if (direction == 3) {
				this.pointer.width = 6;
			} else {
				this.pointer.width = 7;
			}
		} else if (direction == 10) {
			this.pointer.dx = -3;
			this.pointer.dy = 0;
		}
		// Saves the initial step for onShow's reset at tick 15.
		this.pointer.minY = this.pointer.dx;
		this.pointer.maxX = this.pointer.dy;
	}

	// removes queued hints of the given stage
	public static void dismissStage(int stageNum) {
		if (GameScreen2.floatingTexts == null) {
			return;
		}
		// After a removal, i is stepped back so the element that moved into slot i is checked too;
		// every element is cast to TutorialHint.
		for (int i = 0; i < GameScreen2.floatingTexts.size(); i++) {
			TutorialHint h = (TutorialHint) GameScreen2.floatingTexts.get(i);
			if (h.stage == stageNum) {
				GameScreen2.floatingTexts.remove(h);
				i--;
			}
		}
	}

	// queue the next part of the tutorial from the saved pending step
	public static void resumeFlow(boolean showText) {
		// A negative pending index, such as the −1 set when the guide is skipped, ends the flow.
		if (GameScreen2.pendingActionIndex < 0) {
			return;
		}
		switch (GameScreen2.pendingActionIndex) {
			case 2:
				// Pending stage 2 shows stage 4 and removes any queued stage 2 hints instead of
				// queuing stage 2 again.
				GameScreen2.queueFloatingText(4, 0);
				dismissStage(2);
				break;
			case 8:
				GameScreen2.queueFloatingText(8, 0);
				break;
			case 9:
				GameScreen2.queueFloatingText(9, 0);
				break;
			case 10:
				// For stages 10, 14, 15 and 16 a false showText queues nothing, and the pending
				// index is kept for a later call.
				if (showText) {
					GameScreen2.queueFloatingText(10, 0);
				} else {
					return;
				}
				break;
			case 14:
				// Needs a non-empty selection. When the HUD is the main screen it also switches to
				// mode 4 and returns, which skips only the break.
				if (showText && Player2.selection.size() > 0) {
					GameScreen2.queueFloatingText(14, 2);
					if (GameCanvas.mainScreen == GameCanvas.hud) {
						GameCanvas.hud.mode = 4;
						GameCanvas.hud.refresh();
						GameCanvas.hud.panel.activate();
						return;
					}
				} else {
					return;
				}
				break;
			case 15:
				if (showText) {
					GameScreen2.queueFloatingText(15, 0);
				} else {
					return;
				}
				break;
			case 16:
				if (showText && !GameCanvas.touchEnabled) {
					GameScreen2.queueFloatingText(16, 0);
				} else {
					return;
				}
				break;
			default:
				// Every other pending index, e.g. 18 or 9, queues that stage with variant 0.
				GameScreen2.queueFloatingText(GameScreen2.pendingActionIndex, 0);
				break;
		}
	}

}
