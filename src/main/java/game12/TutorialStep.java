/*
 * Shows one tutorial hint as a wrapped text box with an optional animated hand pointer, and moves
 * the saved tutorial stage forward. The constructor picks text, anchor, alignment and pointer from
 * stepId and variant, usually writes GameScene2.selectedIndex and saves progress, then wraps the
 * text, places the box and sets up the scrolling bubble. Each reset call reveals text and animates
 * the pointer. When no dialog is open, it also lets handleKeyPrimary and tickWidgets call
 * complete, which pages the bubble, queues the next hint through GameScene2.addNotice and sets
 * done. The static advanceStage turns the saved stage into the next hint.
 */
package game12;

public final class TutorialStep extends InterfaceRenderer {

	/**
	 * anchorX and anchorY are the point the box is aligned to; drawX and drawY below hold the
	 * box's top-left corner, derived from them by alignment.
	 */
	private int anchorX;
	private int anchorY;
	private int maxWidth;
	private int textHeight;
	/**
	 * stepId picks the hint in the constructor and the follow-up in complete; variant picks among
	 * alternatives for the same step, and removeStepsById matches on stepId only.
	 */
	private int stepId;
	private int variant;
	private int drawX;
	private int drawY;
	/**
	 * Alignment code read by the constructor's placement chain: 0, 1, 2, 3, 33 and -1; any other
	 * value leaves drawX and drawY at zero.
	 */
	private int alignment;
	private String text;
	/**
	 * Wrapped text lines; null when the step has no text, which also makes renderWidgets skip the
	 * box.
	 */
	private String[] lines;
	public boolean active;
	/**
	 * Set at once for steps 0, 17 and 18, and for step 16 on some screen sizes; otherwise complete
	 * sets it.
	 */
	public boolean done;
	/**
	 * Only step 8 sets this, and only when a matching entity was found.
	 */
	public boolean highlight;
	private Button button;
	private Fonts font;
	/**
	 * Hand sprite state; showPointer replaces it, and while it is null nothing is drawn or
	 * animated for it.
	 */
	private Particle pointer;
	private ScrollingText bubble;

	public TutorialStep(int stepId, int variant) {
		bubble = new ScrollingText();
		this.stepId = stepId;
		this.variant = variant;
		active = true;
		// Default wrap width; most menu-panel steps widen it to 140 before the text is wrapped at
		// the end of the constructor.
		maxWidth = 100;
		font = Fonts.body;
		switch (stepId) {
		case 0:
			// Step 0 only opens a dialog whose close button is handled by onRelease case 2, so the
			// step itself is done immediately.
			button = new Button(GameStrings.closeLabel, 2, this);
			MainCanvas.openDialog(GameStrings.tutorialHints[0], button, false);
			done = true;
			break;
		case 1:
			text = GameStrings.tutorialHints[2];
			anchorX = 100;
			anchorY = 5;
			alignment = 0;
			// The pointer starts 20 pixels below the anchor and uses direction 0, which slides
			// left.
			showPointer(anchorX, anchorY + 20, 0);
			// The stage written here is where the tutorial continues, and saveProgress persists it
			// right away.
			GameScene2.selectedIndex = stepId;
			Account.saveProgress();
			break;
		case 2:
			if (variant == 0) {
				text = GameStrings.tutorialHints[3];
			} else if (variant == 1) {
				if (MainCanvas.smallScreen) {
					text = GameStrings.tutorialHints[5];
				} else {
					text = GameStrings.tutorialHints[4];
				}
			}
			// Wrapped here, before the general wrap at the end, because the small-screen branch
			// needs textHeight to put the pointer under the box.
			lines = font.setup(text, maxWidth);
			textHeight = lines.length * MainCanvas.lineHeight;
			// Small screens outside map mode 1 point at slot 1 with the box right-aligned to it;
			// otherwise they point at slot 2 with the box centred above it.
			if (MainCanvas.smallScreen && BattleScreen.mapMode != 1) {
				anchorX = BattleScreen.slotPositions[1][0];
				anchorY = BattleScreen.slotPositions[1][1] - 30;
				alignment = 1;
				showPointer(anchorX, anchorY + textHeight, 5);
			} else {
				anchorX = BattleScreen.slotPositions[2][0];
				anchorY = BattleScreen.slotPositions[2][1] - 30;
				alignment = 33;
				showPointer(anchorX, anchorY, 5);
			}
			GameScene2.selectedIndex = stepId;
			Account.saveProgress();
			break;
		case 3:
			if (MainCanvas.smallScreen) {
				if (BattleScreen.mapMode == 1) {
					text = GameStrings.tutorialHints[8];
					anchorX = GameScreen.centerX;
					// Bottom-centre anchor used by many steps: headerHeight shifted left by one,
					// that is twice the header height, above the screen bottom.
					anchorY = GameScreen.screenHeight - (MainCanvas.headerHeight << 1);
					alignment = 33;
				} else {
					text = GameStrings.tutorialHints[7];
					anchorX = BattleScreen.originX + 15;
					anchorY = BattleScreen.originY - 45;
					alignment = 0;
					// Wrapped early so the pointer can be placed just below the box, which is
					// top-left aligned at the anchor.
					lines = font.setup(text, maxWidth);
					textHeight = lines.length * MainCanvas.lineHeight;
					showPointer(anchorX, anchorY + textHeight, 3);
				}
			} else {
				text = GameStrings.tutorialHints[6];
				anchorX = GameScreen.centerX;
				anchorY = GameScreen.screenHeight - (MainCanvas.headerHeight << 1);
				alignment = 33;
			}
			GameScene2.selectedIndex = stepId;
			Account.saveProgress();
			break;
		case 4:
			if (MainCanvas.smallScreen) {
				if (BattleScreen.mapMode == 1) {
					text = GameStrings.tutorialHints[8];
					anchorX = GameScreen.centerX;
					anchorY = GameScreen.screenHeight - (MainCanvas.headerHeight << 1);
					alignment = 33;
				} else {
					text = GameStrings.tutorialHints[10];
					anchorX = BattleScreen.controlPositions[3][0] - 15;
					anchorY = BattleScreen.controlPositions[3][1];
					alignment = 1;
					showPointer(anchorX, anchorY + 20, 1);
				}
			} else {
				text = GameStrings.tutorialHints[9];
				anchorX = GameScreen.centerX;
				anchorY = GameScreen.screenHeight - (MainCanvas.headerHeight << 1);
				alignment = 33;
			}
			GameScene2.selectedIndex = stepId;
			Account.saveProgress();
			break;
		case 5:
			if (MainCanvas.smallScreen) {
				text = GameStrings.tutorialHints[18];
				anchorX = BattleScreen.controlPositions[2][0] - 15;
				anchorY = BattleScreen.controlPositions[2][1] + 20;
				// -1 puts the box's bottom-right corner at the anchor, so it sits above and left
				// of control 2, while the pointer starts 5 pixels higher.
				alignment = -1;
				showPointer(anchorX, anchorY - 5, 1);
			} else {
				text = GameStrings.tutorialHints[17];
				anchorX = GameScreen.centerX;
				anchorY = GameScreen.screenHeight - (MainCanvas.headerHeight << 1);
				alignment = 33;
			}
			GameScene2.selectedIndex = stepId;
			Account.saveProgress();
			break;
		case 6:
			if (MainCanvas.smallScreen) {
				text = GameStrings.tutorialHints[13];
				anchorX = BattleScreen.controlPositions[1][0] + 35;
				anchorY = BattleScreen.controlPositions[1][1];
				alignment = 0;
				showPointer(anchorX, anchorY + 15, 0);
			} else {
				text = GameStrings.tutorialHints[12];
				anchorX = GameScreen.centerX;
				anchorY = GameScreen.screenHeight - (MainCanvas.headerHeight << 1);
				alignment = 33;
			}
			GameScene2.selectedIndex = stepId;
			Account.saveProgress();
			break;
		case 7:
			// Both screen sizes anchor at the button the same way; only the hint text differs.
			if (MainCanvas.smallScreen) {
				text = GameStrings.tutorialHints[15];
				anchorX = BattleScreen.buttonX + 35;
				anchorY = BattleScreen.buttonY;
				alignment = 0;
				showPointer(anchorX, anchorY + 15, 0);
			} else {
				text = GameStrings.tutorialHints[14];
				anchorX = BattleScreen.buttonX + 35;
				anchorY = BattleScreen.buttonY;
				alignment = 0;
				showPointer(anchorX, anchorY + 15, 0);
			}
			GameScene2.selectedIndex = stepId;
			Account.saveProgress();
			break;
		case 8:
			if (MainCanvas.smallScreen) {
				text = GameStrings.tutorialHints[20];
			} else {
				text = GameStrings.tutorialHints[19];
			}
			Character2 p;
			// Anchors on the first entity of kind 3, 4 or 7. If none exists, the anchor stays at
			// its default, no pointer is made and highlight stays false.
			for (int i = 0; i < GameScene2.entities.size(); i++) {
				p = (Character2) GameScene2.entities.get(i);
				if (p.kind == 3 || p.kind == 4 || p.kind == 7) {
					anchorX = p.posX;
					anchorY = p.posY - 40;
					alignment = 33;
					showPointer(anchorX, anchorY, 3);
					highlight = true;
					break;
				}
			}
			// Unlike earlier steps, step 8 stores stage 9 and step 9 stores stage 10, so a resume
			// continues with the following hint.
			GameScene2.selectedIndex = 9;
			Account.saveProgress();
			break;
		case 9:
			if (MainCanvas.smallScreen) {
				text = GameStrings.tutorialHints[22];
				anchorX = 100;
				anchorY = 5;
				alignment = 0;
				showPointer(anchorX, anchorY + 20, 0);
			} else {
				text = GameStrings.tutorialHints[21];
				anchorX = 20;
				anchorY = GameScreen.screenHeight - 30;
				alignment = 2;
				showPointer(anchorX, anchorY, 3);
			}
			GameScene2.selectedIndex = 10;
			Account.saveProgress();
			break;
		case 10:
			anchorX = GameScreen.centerX;
			anchorY = GameScreen.screenHeight - (MainCanvas.headerHeight << 1);
			alignment = 33;
			if (variant == 0) {
				maxWidth = 140;
				text = GameStrings.tutorialHints[23];
				GameScene2.selectedIndex = 10;
				Account.saveProgress();
				showPointer(ItemSlotPanel.panelX + 22 + 20, ItemSlotPanel.panelY + 36, 0);
			} else if (variant == 1) {
				text = GameStrings.tutorialHints[24];
				// Left edge of the item grid: the panel centre minus half of columns times the
				// cell size margin, plus 10.
				int startX = ItemSlotPanel.panelX + ItemSlotPanel.panelWidth3 / 2 - ItemSlotPanel.margin * GridPanel.columns / 2 + 10;
				int startY = ItemSlotPanel.panelY + 32;
				// Points at the first item of kind 4. Its cell is column i % columns and row i /
				// columns; for example, with 4 columns item 5 is column 1, row 1. The pointer goes
				// to that cell's centre plus 14 in x, and no such item means no pointer.
				for (int i = 0; i < Player2.itemsA.size(); i++) {
					if (((InventoryItem) Player2.itemsA.get(i)).kind == 4) {
						showPointer(startX + i % GridPanel.columns * ItemSlotPanel.margin + ItemSlotPanel.margin / 2 + 14, startY + i
								/ GridPanel.columns * ItemSlotPanel.margin + ItemSlotPanel.margin / 2, 10);
						break;
					}
				}
			}
			break;
		case 11:
			anchorX = GameScreen.centerX;
			anchorY = GameScreen.screenHeight - (MainCanvas.headerHeight << 1);
			alignment = 33;
			maxWidth = 140;
			if (variant == 0) {
				// The tab is switched only when the menu panel is the current scene; otherwise
				// only the hint is shown.
				if (MainCanvas.currentScene == MainCanvas.menuPanel) {
					MainCanvas.menuPanel.selectedTab = 1;
					MainCanvas.menuPanel.refreshTabs();
					MainCanvas.menuPanel.tabPanel.activate();
				}
				text = GameStrings.tutorialHints[25];
				// Menu rows lie rowHeight apart starting at panelY + 36, so steps 10, 11, 12, 15,
				// 14 and 16 point at rows 0, 1, 2, 3, 4 and 5.
				showPointer(ItemSlotPanel.panelX + 22 + 20, ItemSlotPanel.panelY + 36
						+ ItemSlotPanel.rowHeight, 0);
			} else if (variant == 1) {
				text = GameStrings.tutorialHints[26];
				showPointer(KeypadView.keyCoords[1][0] + 20 + 12, KeypadView.keyCoords[1][1] + 12, 10);
			} else if (variant == 2) {
				text = GameStrings.tutorialHints[27];
			}
			break;
		case 12:
			anchorX = GameScreen.centerX;
			anchorY = GameScreen.screenHeight - (MainCanvas.headerHeight << 1);
			alignment = 33;
			if (variant == 0) {
				maxWidth = 140;
				text = GameStrings.tutorialHints[36];
				showPointer(ItemSlotPanel.panelX + 22 + 20,
						ItemSlotPanel.panelY + 36 + (ItemSlotPanel.rowHeight << 1), 0);
				if (MainCanvas.currentScene == MainCanvas.menuPanel) {
					MainCanvas.menuPanel.selectedTab = 2;
					MainCanvas.menuPanel.refreshTabs();
					MainCanvas.menuPanel.tabPanel.activate();
				}
			} else if (variant == 1) {
				maxWidth = 140;
				text = GameStrings.tutorialHints[37];
				// Variants 1 and 2 point one quarter and three quarters of (panelWidth3 - 22) past
				// the same left offset.
				showPointer(ItemSlotPanel.panelX + ItemSlotPanel.panelWidth3 / 2
						- (ItemSlotPanel.panelWidth3 - 70) / 2 + 10
						+ (ItemSlotPanel.panelWidth3 - 22) / 4, ItemSlotPanel.panelY + 20, 0);
			} else if (variant == 2) {
				maxWidth = 140;
				text = GameStrings.tutorialHints[38];
				showPointer(ItemSlotPanel.panelX + ItemSlotPanel.panelWidth3 / 2
						- (ItemSlotPanel.panelWidth3 - 70) / 2 + 10
						+ (ItemSlotPanel.panelWidth3 - 22) / 4 * 3, ItemSlotPanel.panelY + 20, 0);
				// Variant 2 only refreshes the tab panel's tabs and does not select a tab.
				if (MainCanvas.currentScene == MainCanvas.menuPanel)
					MainCanvas.menuPanel.tabPanel.refreshTabs();
			} else if (variant == 3) {
				maxWidth = 140;
				text = GameStrings.tutorialHints[39];
			}
			break;
		case 13:
			anchorX = GameScreen.centerX;
			anchorY = GameScreen.screenHeight - (MainCanvas.headerHeight << 1);
			alignment = 33;
			maxWidth = 140;
			text = GameStrings.tutorialHints[32];
			break;
		case 14:
			anchorX = GameScreen.centerX;
			anchorY = GameScreen.screenHeight - (MainCanvas.headerHeight << 1);
			alignment = 33;
			if (variant == 0) {
				maxWidth = 140;
				text = GameStrings.tutorialHints[28];
				GameScene2.selectedIndex = 14;
				Account.saveProgress();
			} else if (variant == 1) {
				text = GameStrings.tutorialHints[29];
				anchorX = 100;
				anchorY = 5;
				alignment = 0;
				showPointer(anchorX, anchorY + 20, 0);
			} else if (variant == 2) {
				text = GameStrings.tutorialHints[30];
				showPointer(ItemSlotPanel.panelX + 22 + 20, ItemSlotPanel.panelY + 36
						+ (ItemSlotPanel.rowHeight << 2), 0);
			} else if (variant == 3) {
				text = GameStrings.tutorialHints[31];
			}
			break;
		case 15:
			anchorX = GameScreen.centerX;
			anchorY = GameScreen.screenHeight - (MainCanvas.headerHeight << 1);
			alignment = 33;
			if (variant == 0) {
				maxWidth = 140;
				text = GameStrings.tutorialHints[33];
				showPointer(ItemSlotPanel.panelX + 22 + 20, ItemSlotPanel.panelY + 36
						+ ItemSlotPanel.rowHeight * 3, 0);
				if (MainCanvas.currentScene == MainCanvas.menuPanel) {
					MainCanvas.menuPanel.selectedTab = 3;
					MainCanvas.menuPanel.refreshTabs();
					MainCanvas.menuPanel.tabPanel.activate();
				}
			} else if (variant == 1) {
				maxWidth = 140;
				text = GameStrings.tutorialHints[34];
				showPointer(ItemSlotPanel.panelX + ItemSlotPanel.panelWidth3 / 2 - (ItemSlotPanel.panelWidth3 - 70) / 2 + 10 + 40 + 20,
						ItemSlotPanel.panelY + 32 + 24, 0);
			}
			break;
		case 16:
			anchorX = GameScreen.centerX;
			anchorY = GameScreen.screenHeight - (MainCanvas.headerHeight << 1);
			alignment = 33;
			// Step 16 writes stage 17 for both variants before deciding what to show.
			GameScene2.selectedIndex = 17;
			Account.saveProgress();
			if (variant == 0) {
				// Variant 0 shows a hint only on large screens and variant 1 only on small ones;
				// on the other size the step is done at once with no text.
				if (MainCanvas.smallScreen) {
					done = true;
				} else {
					maxWidth = 140;
					text = GameStrings.tutorialHints[40];
					showPointer(ItemSlotPanel.panelX + 22 + 20, ItemSlotPanel.panelY + 36
							+ ItemSlotPanel.rowHeight * 5, 0);
					if (MainCanvas.currentScene == MainCanvas.menuPanel) {
						MainCanvas.menuPanel.selectedTab = 5;
						MainCanvas.menuPanel.refreshTabs();
						MainCanvas.menuPanel.tabPanel.activate();
					}
				}
			} else if (variant == 1) {
				if (MainCanvas.smallScreen) {
					maxWidth = 140;
					text = GameStrings.tutorialHints[41];
					alignment = 0;
					anchorX = BattleScreen.controlPositions[4][0] + 35;
					anchorY = BattleScreen.controlPositions[4][1] + 35;
					showPointer(anchorX, anchorY, 0);
				} else {
					done = true;
				}
			}
			break;
		case 17:
			done = true;
			break;
		case 18:
			ObjectList group = new ObjectList();
			// Same guide-or-skip dialog that onRelease case 0 builds; the choice is handled in
			// onRelease.
			group.add(new Button(GameStrings.guideLabel, 1, 1, this));
			group.add(new Button(GameStrings.skipLabel, 1, 0, this));
			MainCanvas.openDialog(GameStrings.tutorialHints[1], group, false);
			done = true;
			break;
		case 19:
			maxWidth = 140;
			anchorX = GameScreen.centerX;
			anchorY = GameScreen.screenHeight - (MainCanvas.headerHeight << 1);
			alignment = 33;
			text = GameStrings.tutorialHints[42];
			break;
		case 20:
			maxWidth = 140;
			anchorX = GameScreen.centerX;
			anchorY = GameScreen.screenHeight - (MainCanvas.headerHeight << 1);
			alignment = 33;
			text = GameStrings.tutorialHints[43];
			break;
		case 21:
			maxWidth = 140;
			anchorX = GameScreen.centerX;
			anchorY = GameScreen.screenHeight - (MainCanvas.headerHeight << 1);
			alignment = 33;
			text = GameStrings.tutorialHints[44];
			break;
		}
		// 如果有文本，设置文本显示和气泡
		if (text != null) {
			// textHeight is the line count times lineHeight and feeds both the box height and
			// vertical alignment.
			lines = font.setup(text, maxWidth);
			textHeight = lines.length * MainCanvas.lineHeight;
		}
		// 计算绘制位置
		if (alignment == 0) {
			drawX = anchorX;
			drawY = anchorY;
		} else if (alignment == 1) {
			drawX = anchorX - maxWidth;
			drawY = anchorY;
		} else if (alignment == 33) {
			drawX = anchorX - maxWidth / 2;
			drawY = anchorY - textHeight;
		} else if (alignment == 3) {
			drawX = anchorX - maxWidth / 2;
			drawY = anchorY - textHeight / 2;
		} else if (alignment == -1) {
			drawX = anchorX - maxWidth;
			drawY = anchorY - textHeight;
		} else if (alignment == 2) {
			drawX = anchorX;
			drawY = anchorY - textHeight;
		}
		if (text != null) {
			// The text is inset 3 pixels into the box that renderWidgets draws maxWidth + 3 wide.
			bubble.setup(text, drawX + 3, drawY + 3, maxWidth, font);
		}
		// Input is reset once the step is built, before reset starts polling it for dismissal.
		MainCanvas.resetInput();
	}

	/** 按钮回调 */
	@Override
	public final void onRelease(int buttonId, int action) {
		switch (buttonId) {
		// Rebuilds the guide-or-skip dialog that step 18 opens.
		case 0: { // 显示引导/跳过选择
			ObjectList dialogGroup = new ObjectList();
			dialogGroup.add(new Button(GameStrings.guideLabel, 1, 1, this));
			dialogGroup.add(new Button(GameStrings.skipLabel, 1, 0, this));
			MainCanvas.openDialog(GameStrings.tutorialHints[1], dialogGroup, false);
		}
			break;
		case 1:
			MainCanvas.closeDialogs();
			// Action 1 starts the guide: stage 2 is stored and step 1 is queued. Any other action
			// stores -1, which makes advanceStage do nothing.
			if (action == 1) {
				GameScene2.selectedIndex = 2;
				GameScene2.addNotice(1, 0);
			} else {
				GameScene2.selectedIndex = -1;
			}
			Account.saveProgress();
			break;
		case 2: // 关闭弹窗
			MainCanvas.closeDialogs();
			// Closing the step 0 dialog stores stage 18, then sends a message created with command
			// byte -65 through the shared MessageSender channel.
			GameScene2.selectedIndex = 18;
			Account.saveProgress();
			Channel ch = MessageSender.getInstance();
			ch.createBuffer((byte) -65);
			ch.flush();
			break;
		}
		// The superclass handler still runs for every button id.
		super.onRelease(buttonId, action);
	}

	/** 绘制提示气泡和高亮光标 */
	@Override
	public final void renderWidgets(CanvasPainter painter) {
		if (lines != null) {
			// The box is drawn 3 pixels wider than the wrap width, matching the 3-pixel text
			// inset.
			InterfaceRenderer.drawLevelBox(painter, drawX, drawY, maxWidth + 3, textHeight, (byte) 1, 4);
			if (bubble != null)
				bubble.draw(painter, 0);
		}
		if (pointer != null) {
			// The hand image is loaded lazily into a shared sprite slot. The call that loads it
			// draws no hand, so the hand appears from the next call. accelX, set per direction by
			// showPointer, is passed to drawRegion with the 14 by 16 hand region.
			if (InterfaceRenderer.spareSprite24 == null) {
				InterfaceRenderer.spareSprite24 = GameImage.loadResource("/interface/hand.png");
			} else {
				painter.drawRegion(InterfaceRenderer.spareSprite24, 0, 0, 14, 16, pointer.accelX, pointer.posX, pointer.posY, 3);
			}
		}
	}

	/** 每帧更新 */
	@Override
	public final void reset() {
		// Dismissal input is polled only when no dialog, sub-dialog or alternate menu panel is up;
		// text reveal and pointer motion continue regardless.
		if (MainCanvas.activeDialog == null && MainCanvas.subDialog == null && !MainCanvas.menuPanelAlt.parent) {
			handleKeyPrimary();
			tickWidgets();
		}
		if (bubble != null) {
			bubble.revealChar();
		}
		if (pointer != null) {
			// Each cycle lasts 15 calls. For ages 1 to 9 the hand moves by its speed, which
			// shrinks by one toward zero each call; ages 10 to 14 hold still; age 15 snaps back to
			// the start and restores the initial speed. Starting at -5 in x, the hand moves -5,
			// -4, -3, -2, -1, a total of 15 pixels left.
			pointer.age++;
			if (pointer.age < 10) {
				pointer.posX += pointer.velX;
				pointer.posY += pointer.velY;
				if (pointer.velX > 0)
					pointer.velX--;
				if (pointer.velX < 0)
					pointer.velX++;
				if (pointer.velY > 0)
					pointer.velY--;
				if (pointer.velY < 0)
					pointer.velY++;
			} else if (pointer.age == 15) {
				pointer.posX = pointer.startX;
				pointer.posY = pointer.startY;
				// endY and width hold the initial speed that showPointer stored.
				pointer.velX = pointer.endY;
				pointer.velY = pointer.width;
				pointer.age = 0;
			}
		}
	}

	/** 按键检查 */
	@Override
	public final void handleKeyPrimary() {
		// Steps 0, 8, 17 and 18 are absent here and in tickWidgets, so a key or pointer press
		// never completes them.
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
			if (MainCanvas.isAnyKeyHeld())
				complete();
			break;
		}
	}

	@Override
	public final void tickWidgets() {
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
			if (MainCanvas.pointerClicked)
				complete();
			break;
		}
	}

	/** 完成当前教程步骤 */
	private void complete() {
		// When advancePage returns false, input is reset and the step stays open without
		// advancing.
		if (bubble != null && !bubble.advancePage()) {
			MainCanvas.resetInput();
			return;
		}
		// Breaking falls through to done = true below, usually after queueing the next hint;
		// returning skips it, except for steps 7 and 9, which set done themselves. A variant with
		// no branch returns, so that step is never marked done here.
		switch (stepId) {
		case 1:
			GameScene2.addNotice(3, 0); // 引导步骤3
			break;
		case 2:
			if (variant == 0) {
				GameScene2.addNotice(2, 1); // 引导步骤2_1
				break;
			}
			if (variant == 1)
				break;
			return;
		case 3:
			GameScene2.addNotice(2, 0); // 引导步骤2
			break;
		case 4:
			GameScene2.addNotice(5, 0); // 引导步骤5
			break;
		case 5:
			GameScene2.addNotice(6, 0); // 引导步骤6
			break;
		case 6:
			GameScene2.addNotice(7, 0); // 引导步骤7
			// Step 6 also shows a message box alongside queueing step 7.
			MainCanvas.messageBox.showMessage(GameStrings.pirateHuntLabel, "", GameStrings.wishPlayMsg, (byte) 0, false);
			break;
		case 7:
			done = true;
			// Step 7 stores stage 8 instead of queueing a hint; advanceStage later turns stage 8
			// into step 8.
			GameScene2.selectedIndex = 8;
			Account.saveProgress();
			return;
		case 9:
			done = true;
			return;
		case 10:
			if (variant == 0) {
				GameScene2.addNotice(10, 1);
				break;
			}
			if (variant == 1) {
				GameScene2.addNotice(11, 0);
				break;
			}
			return;
		case 11:
			if (variant == 0) {
				GameScene2.addNotice(11, 1);
				break;
			}
			if (variant == 1) {
				GameScene2.addNotice(11, 2);
				break;
			}
			if (variant == 2) {
				GameScene2.selectedIndex = 14;
				Account.saveProgress();
				break;
			}
			return;
		case 12:
			if (variant == 0) {
				GameScene2.addNotice(12, 1);
				break;
			}
			if (variant == 1) {
				GameScene2.addNotice(12, 2);
				break;
			}
			if (variant == 2) {
				GameScene2.addNotice(12, 3);
				break;
			}
			if (variant == 3) {
				GameScene2.selectedIndex = 16;
				Account.saveProgress();
				break;
			}
			return;
		case 13:
			if (variant == 0) {
				GameScene2.selectedIndex = 15;
				Account.saveProgress();
				break;
			}
			return;
		case 14:
			// Variants 0 and 1 just finish; variant 2 queues variant 3, and variant 3 stores stage
			// 13.
			if (variant != 0 && variant != 1) {
				if (variant == 2) {
					GameScene2.addNotice(14, 3);
					break;
				}
				if (variant == 3) {
					GameScene2.selectedIndex = 13;
					Account.saveProgress();
					break;
				}
				return;
			}
			break;
		case 15:
			if (variant == 0) {
				GameScene2.addNotice(15, 1);
				break;
			}
			if (variant == 1) {
				// The last step 15 hint queues step 12 variant 0, and step 12 variant 3 later
				// stores stage 16.
				GameScene2.addNotice(12, 0);
				break;
			}
			return;
		case 16:
			if (variant != 0 && variant != 1)
				return;
			break;
		case 19:
		case 20:
		case 21:
			break;
		default:
			return;
		}
		done = true;
	}

	/**
	 * 显示指示手指动画
	 * @param targetX 目标位置 X
	 * @param targetY 目标位置 Y
	 * @param groupSize 手指的移动方向和朝向
	 */
	private void showPointer(int targetX, int targetY, int groupSize) {
		// 创建手指精灵
		pointer = new Particle(targetX, targetY);
		// Records the target so that reset can snap the hand back to it each cycle.
		pointer.startX = pointer.posX;
		pointer.startY = pointer.posY;
		// Direction codes: 0 and 10 slide left (10 at speed 3), 1 slides right, 2 slides up, and 3
		// and 5 slide down; 3 and 5 differ only in accelX. Other codes set no speed here.
		if (groupSize == 0) {
			pointer.velX = -5;
			pointer.velY = 0;
		} else if (groupSize == 1) {
			pointer.velX = 5;
			pointer.velY = 0;
			pointer.accelX = 2;
		} else if (groupSize == 2) {
			pointer.velX = 0;
			pointer.velY = -5;
			pointer.accelX = 5;
		} else if (groupSize == 3 ) {
			pointer.velX = 0;
			pointer.velY = 5;
			pointer.accelX = 6;
		} else if (groupSize== 5 ) {
			pointer.velX = 0;
			pointer.velY = 5;
			pointer.accelX = 7;
		} else if (groupSize == 10) {
			pointer.velX = -3;
			pointer.velY = 0;
		}
		// The initial speed is kept in endY and width for the restart in reset.
		pointer.endY = pointer.velX;
		pointer.width = pointer.velY;
	}

	/** 移除指定 stepId 的提示 */
	public static void removeStepsById(int stepId) {
		if (GameScene2.notices == null)
			return;
		for (int i = 0; i < GameScene2.notices.size(); i++) {
			TutorialStep step = (TutorialStep) GameScene2.notices.get(i);
			if (step.stepId == stepId) {
				// i is stepped back after each removal so that the element shifting into slot i is
				// also checked.
				GameScene2.notices.remove(step);
				i--;
			}
		}
	}

	/**
	 * 根据当前教程阶段触发下一步
	 * @param success 动作是否成功
	 */
	public static void advanceStage(boolean success) {
		// A negative stage means the tutorial was skipped, so nothing is queued.
		if (GameScene2.selectedIndex < 0)
			return;
		// Maps the saved stage to the next hint. Stages 10, 14, 15 and 16 queue only when success
		// is true; otherwise nothing is queued.
		switch (GameScene2.selectedIndex) {
		case 2:
			GameScene2.addNotice(4, 0);
			// Stage 2 queues step 4 and removes any step 2 hints still in the notice list.
			removeStepsById(2);
			return;
		case 8:
			GameScene2.addNotice(8, 0);
			return;
		case 9:
			GameScene2.addNotice(9, 0);
			return;
		case 10:
			if (success) {
				GameScene2.addNotice(10, 0);
				return;
			}
			break;
		case 14:
			// Stage 14 also needs at least one entry in itemsB; when the menu panel is current,
			// its tab 4 is selected.
			if (success && Player2.itemsB.size() > 0) {
				GameScene2.addNotice(14, 2);
				if (MainCanvas.currentScene == MainCanvas.menuPanel) {
					MainCanvas.menuPanel.selectedTab = 4;
					MainCanvas.menuPanel.refreshTabs();
					MainCanvas.menuPanel.tabPanel.activate();
					return;
				}
			}
			break;
		case 15:
			if (success) {
				GameScene2.addNotice(15, 0);
				return;
			}
			break;
		case 16:
			// Stage 16 queues only on large screens; small screens get nothing here.
			if (success && !MainCanvas.smallScreen) {
				GameScene2.addNotice(16, 0);
				return;
			}
			break;
		default: // 默认：触发同名步骤
			// Any other stage queues the step with the same number, with variant 0.
			GameScene2.addNotice(GameScene2.selectedIndex, 0);
			break;
		}
	}
}
