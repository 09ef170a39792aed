/*
 * Runs a two-tab panel, with the tab chosen by pendingDelay. Tab 0 lists the local player's routeA
 * bindings with their summed modifiers. Tab 1 shows the unspent points (Player2.startLevel) and
 * each Player2.spellEffects entry, and lets the player spend points on the selected entry up to
 * level 80 through MessageSender.sendByteShortAlt(stat index, amount). startBattle builds both
 * scroll bars and must run before drawPanel, reset or input handling. Each tick, reset slides
 * tabTransitionOffset toward tabTransitionTarget, and drawPanel translates the content by that
 * offset, so tab 1 content drawn at x = innerWidth scrolls into view.
 */
package game13;

public final class FleetScreen extends CardPanel {

	/**
	 * Action 0 button. onDrag case 0 opens the amount choice or spends a single point, and
	 * createMenu gives it focus on tab 1.
	 */
	private Widget addPointsButton;

	private ScrollBar panelScrollBar;

	private ScrollBar scrollBar;

	private int itemOffsetPixels = 0;

	private ScrollBar2 panelScrollIndicator = new ScrollBar2();

	private ScrollBar2 scrollIndicator = new ScrollBar2();

	/**
	 * Horizontal slide state. The offset moves toward the target by a speed that grows by 10 each
	 * reset tick.
	 */
	private int tabTransitionTarget;

	private int tabTransitionOffset;

	private int tabTransitionSpeed = 20;

	/**
	 * Height of one stat row on tab 1, four text rows. It is set in startBattle and used for
	 * drawing, hit testing and keyboard scrolling.
	 */
	private int itemRowHeightPanel;

	/**
	 * Ticks left in which the selected row's add sprite is drawn pressed (state 1). A tap sets it
	 * to 5 and reset counts it down.
	 */
	private int cooldown;

	/**
	 * Preset point amounts offered in the add dialog. Each is clamped to the available points and
	 * to the room left below level 80.
	 */
	private int[] selectionSteps = { 1, 2, 10 };

	/**
	 * Gates drawing of the stat list in drawPanel. setItems clears it while it replaces the array.
	 */
	private static boolean itemsReady;

	public static void markReady() {
		itemsReady = true;
	}

	static {
		Static.regClass(85);
		initStatics();
	}

	public static void initStatics() {
		IntValueHolder.addValue(101);
		markReady();
	}

	public FleetScreen(String title) {
		label = title;
		createMenu();
		panelScrollBar = new ScrollBar();
		kind = 2;
	}

	public final void startBattle() {
		// Scroll range is the content height minus the view height plus two margins. For example,
		// 10 rows of 20, an innerHeight of 150 and a moveStep of 8 give 200 - 150 + 16 = 66.
		int contentHeight = GameWorld.localPlayer.routeA.size() * GameScreen3.rowHeight - innerHeight + (moveStep << 1);
		panelScrollBar = new ScrollBar(buttonX, buttonY, innerWidth, innerHeight, contentHeight, true);
		panelScrollIndicator.configure(buttonX + innerWidth + moveStep, buttonY + moveStep / 2, innerHeight - (moveStep << 1));
		// Restores the tab 0 scroll position saved by activateSlot, so a rebuilt bar does not jump
		// back to the top.
		panelScrollBar.target = itemOffsetPixels;
		panelScrollBar.value = itemOffsetPixels;
		itemRowHeightPanel = GameScreen3.rowHeight << 2;
		// Tab 1 content adds a header of one and a half rows above the stat rows, matching the y
		// advance used in drawPanel.
		contentHeight = Player2.spellEffects.length * itemRowHeightPanel - innerHeight + (moveStep << 1) + GameScreen3.rowHeight * 3 / 2;
		scrollBar = new ScrollBar(buttonX, buttonY, innerWidth, innerHeight, contentHeight, true);
		scrollIndicator.configure(buttonX + innerWidth + moveStep, buttonY + moveStep / 2, innerHeight - (moveStep << 1));
	}

	public final void onDrag(int action, int value) {
		switch (action) {
			case 0:
				// Ignores a selection out of range or a stat already at the level cap of 80.
				if (turnState >= 0 && turnState < Player2.spellEffects.length && Player2.spellEffects[turnState].level < 80) {
					ObjectList buttons;
					if (Player2.startLevel > 1) {
						buttons = new ObjectList();
						int lastStep = 0;
						// Example: with 5 points and level 77, the presets 1, 2 and 10 clamp to 1,
						// 2 and 3, so three buttons are made. With level 79, all three clamp to 1
						// and the duplicate check keeps only "+1".
						for (int stepIndex = 0; stepIndex < selectionSteps.length; stepIndex++) {
							int step = selectionSteps[stepIndex];
							if (step > Player2.startLevel)
								step = Player2.startLevel;
							if (step > 80 - Player2.spellEffects[turnState].level)
								step = 80 - Player2.spellEffects[turnState].level;
							// Action 2 carries the clamped amount as the widget value, and onDrag
							// case 2 sends it.
							Widget button = new Widget("+".concat(String.valueOf(step)), 2, step, this);
							if (GameScreen3.hasPointerEvents)
								button.shrinkSteps = 3;
							// skip steps that clamp to the same amount as the previous one
							if (lastStep != step) {
								lastStep = step;
								buttons.add(button);
							}
							// Stops after the first preset that reaches the available points,
							// since larger presets would clamp to the same amount.
							if (selectionSteps[stepIndex] >= Player2.startLevel)
								break;
						}
						GameScreen3.openDialogWithButton(new StringBuffer(String.valueOf(GameStrings.addPotentialPrompt)).append(GameStrings.statNames[turnState]).append("?").toString(), buttons, GameStrings.potential);
					} else if (Player2.startLevel == 1) {
						// With exactly one point, no choice is needed and it is spent at once.
						MessageSender.getInstance().sendByteShortAlt((byte) turnState, (short) 1);
					} else {
						GameScreen3.showMessage(GameStrings.noPotential);
					}
				}
				return;
			case 1:
				// the prompt is never set here, so the amount always falls back to 1
				PromptDialog prompt = (PromptDialog) null;
				int amount = 1;
				try {
					if ((amount = Integer.parseInt(prompt.inputBox.getText())) < 0)
						amount = 1;
				} catch (Exception nfe) {
					amount = 1;
				}
				MessageSender.getInstance().sendByteShortAlt((byte) turnState, (short) amount);
				GameScreen3.closeDialog();
				break;
			case 2:
				// Sends the amount chosen in the dialog for the stat at turnState, then closes the
				// dialog.
				MessageSender.getInstance().sendByteShortAlt((byte) turnState, (short) value);
				GameScreen3.closeDialog();
				break;
		}
	}
	private void createMenu() {
		addPointsButton = new Widget(GameStrings.addPoints, 0, this);
		addPointsButton.configure(GameScreen2.centerX, GameScreen2.screenHeight - Widget.defaultHeight / 2, null, addPointsButton.text);
		// Tab 1 focuses the add button only with tap controls. Tab 0 clears focus. On tab 1
		// without tap controls, the current focus is left as it was.
		if (pendingDelay == 1) {
			if (GameScreen3.hasTapControls()) {
				activeWidget = addPointsButton;
				focusWidget = activeWidget;
			}
		} else {
			activeWidget = null;
			focusWidget = null;
		}
	}

	public final void drawPanel(GfxContext g) {
		g.setColor(0xffd8ba89);
		int frame = 0;
		// When flagged, a rounded highlight is drawn behind the active tab label, that label is
		// drawn plainly and the other gets an outline. The frame passed to tabIndicator is 2 for
		// tab 1 and 1 for tab 0, and stays 0 when not flagged.
		if (Screen.isFlagged()) {
			if (pendingDelay == 1) {
				g.fillRoundRect(screenLeft + 22 + (panelWidth8 - 22) / 2 - panelWidth8 / 4 * 3 / 2, panelTop + 7, panelWidth8 / 4 * 3 / 2, 16);
				frame = 2;
				PanelPainter.drawOutlinedText(g, GameStrings.potential, screenLeft + 22 + (panelWidth8 - 22) / 2 + 15, panelTop + 9, 0, 6, 5);
				Fonts.labelFont.draw(g, GameStrings.infoTitle, screenLeft + 22 + (panelWidth8 - 22) / 2 - 15, panelTop + 9, 1);
			} else if (pendingDelay == 0) {
				g.fillRoundRect(screenLeft + 22 + (panelWidth8 - 22) / 2, panelTop + 7, panelWidth8 / 4 * 3 / 2, 16);
				frame = 1;
				Fonts.labelFont.draw(g, GameStrings.potential, screenLeft + 22 + (panelWidth8 - 22) / 2 + 15, panelTop + 9, 0);
				PanelPainter.drawOutlinedText(g, GameStrings.infoTitle, screenLeft + 22 + (panelWidth8 - 22) / 2 - 15, panelTop + 9, 1, 6, 5);
			}
		} else {
			Fonts.labelFont.draw(g, GameStrings.potential, screenLeft + 22 + (panelWidth8 - 22) / 2 + 15, panelTop + 9, 0);
			Fonts.labelFont.draw(g, GameStrings.infoTitle, screenLeft + 22 + (panelWidth8 - 22) / 2 - 15, panelTop + 9, 1);
		}
		PanelPainter.tabIndicator.drawFrame(frame, screenLeft + 22 + (panelWidth8 - 22) / 2, panelTop + 9 + 6, 0, 3, g);
		// The status icon blinks while points remain, shown in 8 of every 10 frames.
		if (Player2.startLevel > 0 && GameScreen3.frameCounter % 10 < 8)
			g.drawImage(FriendPanel.statusIcon, screenLeft + 22 + (panelWidth8 - 22) / 2 + 9, panelTop + 9, 3);
		GameScreen3.setupViewport(g);
		PanelPainter.drawTwoToneBox(g, buttonX, buttonY, innerWidth, innerHeight - moveStep, (byte) 0, 4);
		// Clips to the inner box so rows scrolled or slid outside it are hidden.
		g.setClip(buttonX - 1, buttonY + 1, innerWidth + 2, innerHeight - 1 - moveStep - 1);
		g.translate(buttonX, buttonY);
		if (pendingDelay == 1) {
			// Both the slide offset and the vertical scroll are undone by translation, so rows are
			// laid out in content coordinates.
			g.translate(-tabTransitionOffset, -scrollBar.target);
			GfxContext gfx = g;
			if (GameScreen3.hasTapControls()) {
				GfxContext highlightGfx = gfx;
				// Outlines the selected row. It starts below the one and a half row header, at
				// turnState times the row height, and is offset by innerWidth like the rest of the
				// tab 1 content.
				int highlightTop = this.moveStep / 2 + GameScreen3.rowHeight * 3 / 2;
				int highlightLeft = this.innerWidth;
				highlightGfx.setColor(0xfffaf3d4);
				highlightGfx.fillRect(highlightLeft + this.moveStep / 2, highlightTop + this.turnState * this.itemRowHeightPanel, 1, this.itemRowHeightPanel);
				highlightGfx.fillRect(highlightLeft + this.innerWidth - this.moveStep / 2 - 1, highlightTop + this.turnState * this.itemRowHeightPanel, 1, this.itemRowHeightPanel);
				highlightGfx.fillRect(highlightLeft + this.moveStep / 2 + 1, highlightTop + this.turnState * this.itemRowHeightPanel - 1, this.innerWidth - this.moveStep - 1, 1);
				highlightGfx.fillRect(highlightLeft + this.moveStep / 2 + 1, highlightTop + this.turnState * this.itemRowHeightPanel + this.itemRowHeightPanel, this.innerWidth - this.moveStep - 1, 1);
			}
			int y = this.moveStep;
			int left = this.innerWidth;
			Fonts.headerFont.draw(gfx, new StringBuffer(String.valueOf(GameStrings.potentialPoints)).append(": ").append(Player2.startLevel).toString(), left + this.moveStep, y, 0);
			y += GameScreen3.rowHeight + GameScreen3.rowHeight / 2;
			// the list is hidden while setItems swaps it
			if (itemsReady)
				for (int index = 0; index < Player2.spellEffects.length; index++) {
					ImageLoader effect = Player2.spellEffects[index];
					Fonts.bodyFont.draw(gfx, new StringBuffer(String.valueOf(effect.name)).append(": ").append(effect.level).toString(), left + this.moveStep, y, 0);
					if (effect.bonus > 0) {
						int labelWidth = Fonts.bodyFont.width(new StringBuffer(String.valueOf(effect.name)).append(": ").append(effect.level).append(" ").toString());
						Fonts.accentFont.draw(gfx, new StringBuffer("+").append(effect.bonus).toString(), left + this.moveStep + labelWidth, y, 0);
					}
					// Description lines are stacked below the stat line, each rowHeight - 2 lower.
					for (int line = 0; line < effect.descriptions.length; line++) {
						String text = Item.addText(effect.descriptions[line]);
						Fonts.detailFont.draw(gfx, text, left + (this.moveStep << 1), y + (GameScreen3.rowHeight - 2) * (line + 1), 0);
					}
					if (!GameScreen3.smallScreen && !GameScreen3.lowGraphics) {
						// Sprite state 0 means points can be added, 1 means pressed (the selected
						// row during cooldown), and 2 means no points are left or the stat is at
						// 80.
						int state = 0;
						if (Player2.startLevel > 0 && Player2.spellEffects[index].level < 80) {
							if (this.cooldown > 0 && index == this.turnState)
								state = 1;
						} else
							state = 2;
						PanelPainter.addButtonSprite.drawFrame(state, left + this.innerWidth - PanelPainter.addButtonSprite.width / 2 - (GameScreen3.rowHeight * 3 - PanelPainter.addButtonSprite.height / 2) / 2, y + GameScreen3.rowHeight * 3 / 2 - this.moveStep / 2, 0, 3, gfx);
					}
					y += this.itemRowHeightPanel;
				}
			if (Screen.isFlagged()) {
				super.drawPanel(gfx);
				if (this.scrollBar.maxValue > 0)
					this.scrollIndicator.draw(gfx);
			}
		} else if (pendingDelay == 0) {
			g.translate(-tabTransitionOffset, -panelScrollBar.target);
			paintItems(g);
		}
	}

	private void paintItems(GfxContext gfx) {
		for (int index = 0; index < GameWorld.localPlayer.routeA.size(); index++) {
			Binding binding;
			// Each binding takes one row of rowHeight, starting at moveStep.
			String label = Item.describeType(binding = (Binding) GameWorld.localPlayer.routeA.get(index));
			Fonts.nameFont.draw(gfx, label, moveStep, moveStep + index * GameScreen3.rowHeight, 0);
			// Modifiers from effects and the second route are shown while either list has an entry.
			if (GameWorld.localPlayer.itemEffects.size() > 0 || GameWorld.localPlayer.routeB.size() > 0) {
				byte kind = binding.kind;
				int rowY = moveStep + index * GameScreen3.rowHeight;
				byte bindingKind = kind;
				String labelText = label;
				GfxContext target = gfx;
				int total = 0;
				// sum the modifiers of this kind from active effects and the second route
				for (int effectIndex = 0; effectIndex < GameWorld.localPlayer.itemEffects.size(); effectIndex++) {
					Effect effect;
					// Per effect, only the first pending binding of a matching kind is added. The
					// break skips any later duplicates.
					if ((effect = (Effect) GameWorld.localPlayer.itemEffects.get(effectIndex)).pending.size() > 0)
						for (int pendingIndex = 0; pendingIndex < effect.pending.size(); pendingIndex++) {
							Binding pending;
							if ((pending = (Binding) effect.pending.get(pendingIndex)).kind == bindingKind) {
								total += pending.value;
								break;
							}
						}
				}
				for (int routeIndex = 0; routeIndex < GameWorld.localPlayer.routeB.size(); routeIndex++) {
					Binding routeBinding;
					if ((routeBinding = (Binding) GameWorld.localPlayer.routeB.get(routeIndex)).kind == bindingKind) {
						total += routeBinding.value;
						break;
					}
				}
				// A zero total draws nothing. Positive totals get a "+" prefix in detailFont,
				// while other totals use penaltyFont.
				if (total != 0) {
					int labelWidth = Fonts.nameFont.width(labelText);
					String penaltyText = new StringBuffer().append(Item.formatValue(total, Item.itemTypes[bindingKind].flags)).toString();
					if (total > 0) {
						String bonusText = new StringBuffer("+").append(Item.formatValue(total, Item.itemTypes[bindingKind].flags)).toString();
						Fonts.detailFont.draw(target, bonusText, (this.moveStep << 1) + labelWidth, rowY, 0);
					} else {
						Fonts.penaltyFont.draw(target, penaltyText, (this.moveStep << 1) + labelWidth, rowY, 0);
					}
				}
			}
		}
		if (Screen.isFlagged()) {
			super.drawPanel(gfx);
			if (panelScrollBar.maxValue > 0)
				panelScrollIndicator.draw(gfx);
		}
	}

	public final void reset() {
		// Only the visible tab's scroll bar is smoothed and mirrored to its indicator.
		if (pendingDelay == 0) {
			panelScrollBar.smooth();
			panelScrollIndicator.updateScroll(panelScrollBar.target, panelScrollBar.maxValue);
		} else if (pendingDelay == 1) {
			scrollBar.smooth();
			scrollIndicator.updateScroll(scrollBar.target, scrollBar.maxValue);
		}
		if (cooldown > 0)
			cooldown--;
		// Example with an innerWidth of 100: the offset goes 20, 50, 90 and then 140, which is
		// clamped to 100, as the speed rises 30, 40, 50. The slide only advances while the
		// matching tab is active.
		if (tabTransitionOffset < tabTransitionTarget && pendingDelay == 1) {
			tabTransitionOffset += tabTransitionSpeed;
			tabTransitionSpeed += 10;
			if (tabTransitionOffset > tabTransitionTarget)
				tabTransitionOffset = tabTransitionTarget;
		}
		if (tabTransitionOffset > tabTransitionTarget && pendingDelay == 0) {
			tabTransitionOffset -= tabTransitionSpeed;
			tabTransitionSpeed += 10;
			if (tabTransitionOffset < tabTransitionTarget)
				tabTransitionOffset = tabTransitionTarget;
		}
	}
	public final void activateSlot() {
		if (pendingDelay == 0) {
			// On tab 0, keys 1 and 3 scroll by panelLeftMargin and save the position in
			// itemOffsetPixels. Key 0 sets the screen state byte to 0, and key 2 starts the slide
			// to tab 1.
			if (GameScreen3.isMoveKeyHeld(1)) {
				GameScreen3.clearMoveKeys(1);
				panelScrollBar.setValue(panelScrollBar.value - panelLeftMargin);
				itemOffsetPixels = panelScrollBar.value;
			} else if (GameScreen3.isMoveKeyHeld(3)) {
				panelScrollBar.setValue(panelScrollBar.value + panelLeftMargin);
				itemOffsetPixels = panelScrollBar.value;
				GameScreen3.clearMoveKeys(3);
			} else if (GameScreen3.isMoveKeyHeld(0)) {
				Screen.setStateByte((byte) 0);
				GameScreen3.clearMoveKeys(0);
			} else if (GameScreen3.isMoveKeyHeld(2)) {
				GameScreen3.clearMoveKeys(2);
				pendingDelay = 1;
				tabTransitionTarget = innerWidth;
				tabTransitionSpeed = 20;
				tabTransitionOffset = 0;
				createMenu();
			}
		} else if (pendingDelay == 1) {
			boolean moved = false;
			if (GameScreen3.isMoveKeyHeld(1)) {
				GameScreen3.clearMoveKeys(1);
				turnState--;
				moved = true;
			} else if (GameScreen3.isMoveKeyHeld(3)) {
				GameScreen3.clearMoveKeys(3);
				turnState++;
				moved = true;
			} else if (GameScreen3.isMoveKeyHeld(0)) {
				GameScreen3.clearMoveKeys(0);
				tabTransitionTarget = 0;
				tabTransitionSpeed = 20;
				tabTransitionOffset = innerWidth;
				pendingDelay = 0;
				createMenu();
			}
			if (moved) {
				// Keeps turnState inside the spellEffects range after moving.
				turnState = PanelPainter.clampIndex(turnState, Player2.spellEffects.length - 1, true);
				if (GameScreen3.hasTapControls())
					scrollBar.setValue((turnState + 1) * itemRowHeightPanel - innerHeight / 2);
			}
		}
		super.activateSlot();
		updateSelection();
	}

	public final void drawSlotIcons() {
		// Hit box around the tab header. A tap there switches tabs and clears pointerTap, so the
		// same tap is not also taken as a row tap below.
		if (GameScreen3.isTappedIn(screenLeft + 22 + (panelWidth8 - 22) / 2 - panelWidth8 / 4 * 3 / 2 - 6, panelTop + 7, panelWidth8 / 4 * 3 - 20, 28)) {
			GameScreen3.pointerTap = false;
			if (pendingDelay == 0) {
				pendingDelay = 1;
				tabTransitionTarget = innerWidth;
				tabTransitionOffset = 0;
			} else if (pendingDelay == 1) {
				pendingDelay = 0;
				tabTransitionTarget = 0;
				tabTransitionOffset = innerWidth;
			}
			tabTransitionSpeed = 20;
			createMenu();
		}
		if (pendingDelay == 0) {
			panelScrollBar.updateFast();
		} else if (pendingDelay == 1) {
			scrollBar.updateFast();
			if (GameScreen3.pointerTap && GameScreen3.isPointerAt(buttonX, buttonY, innerWidth, innerHeight)) {
				int row;
				// Converts the pointer to a content y below the header, then to a row. Example:
				// with a rowHeight of 20 (row height 80, header 8 + 30) and no scroll, a tap 170
				// pixels below the header lands on row 170 / 80 = 2.
				int offset = GameScreen3.pointerY - (buttonY + moveStep + GameScreen3.rowHeight * 3 / 2) + scrollBar.target;
				if (offset >= 0 && (row = offset / itemRowHeightPanel) < Player2.spellEffects.length) {
					turnState = row;
					// Starts the pressed look. When points remain, the tap also triggers the add
					// button, which leads to onDrag case 0 for this row.
					cooldown = 5;
					if (Player2.startLevel > 0)
						addPointsButton.activate();
				}
				GameScreen3.pointerTap = false;
			}
		}
		super.drawSlotIcons();
	}

	public static void setItems(ImageLoader[] items) {
		// The flag is false while the array is replaced, and drawPanel skips the list in that
		// state.
		itemsReady = false;
		Player2.spellEffects = items;
		itemsReady = true;
	}

	public final void toggleTab() {
		if (pendingDelay == 0)
			pendingDelay = 1;
		else
			pendingDelay = 0;
		// Whichever tab becomes active, the slide restarts from offset 0 toward innerWidth.
		tabTransitionTarget = innerWidth;
		tabTransitionSpeed = 20;
		tabTransitionOffset = 0;
		createMenu();
	}

	public static void clearItemsReady() {
		itemsReady = false;
	}
}
