/*
 * Shows a two-page upgrade panel whose pages slide sideways: page 0 lists the local player's stat
 * entries with summed bonuses, and page 1 lists HeroUnit.buildings with levels, attributes and
 * add-point buttons. scrollOffset holds the shown page, and currentOffset slides toward
 * targetOffset in onReset so draw can translate between the pages. activate must run before draw
 * or input, because it builds the drag scrollers and scroll bars from the current list sizes. Taps
 * and key actions pick a building row, and onDrag turns the chosen amount into an outgoing packet
 * keyed by focusIndex.
 */
package game18;

public final class UpgradePanel extends InfoPanel {
	private Button menu;
	private DragScroller leftScroller;
	private DragScroller rightScroller;
	private int savedLeftScroll;

	private ScrollBar leftScrollBar;
	private ScrollBar rightScrollBar;

	/**
	 * Target horizontal slide position, 0 for page 0 or innerWidth for page 1; currentOffset moves
	 * toward it by offsetStep, which grows each tick.
	 */
	private int targetOffset;
	private int currentOffset;
	private int offsetStep;
	private int rowHeight41;
	/**
	 * Ticks left for which the focused building row draws its button frame in state 1 after a tap;
	 * onReset counts it down.
	 */
	private int selectCooldown;
	/**
	 * Step sizes offered in the add-points popup, each later capped by the available points and
	 * the level limit of 80.
	 */
	private int[] amounts;

	/**
	 * While false, draw skips the building rows, so setItems can swap the array without half-set
	 * data being shown.
	 */
	private static boolean itemsLoaded;

	static {
		Static.regClass(85);
		initStaticFields();
	}

	public static void markLoaded() {
		itemsLoaded = true;
	}

	public static void initStaticFields() {
		Class229.add(101);
		markLoaded();
	}

	public UpgradePanel(String title) {
		savedLeftScroll = 0;
		leftScrollBar = new ScrollBar();
		rightScrollBar = new ScrollBar();
		offsetStep = 20;
		amounts = new int[] { 1, 2, 10 };
		label = title;
		createMenu();
		// Placeholder scroller only; activate replaces it with one sized to the list.
		leftScroller = new DragScroller();
		kind = 2;
	}

	public final void activate() {
		// Scroll range is list height minus visible height plus two margins, e.g. 20 rows at
		// lineHeight 16, innerHeight 200 and scrollStep 8 give 320 - 200 + 16 = 136.
		int leftRange = GameScene.localPlayer.bufferA.size() * MainCanvas.lineHeight - innerHeight + (scrollStep << 1);
		leftScroller = new DragScroller(titleX, contentY, innerWidth, innerHeight, leftRange, true);
		leftScrollBar.setBounds(titleX + innerWidth + scrollStep, contentY + scrollStep / 2, innerHeight
				- (scrollStep << 1));
		// Restores the page-0 position that activateSelected saved, so reopening keeps the list
		// where it was.
		leftScroller.target = savedLeftScroll;
		leftScroller.value = savedLeftScroll;
		rowHeight41 = MainCanvas.lineHeight << 2;
		// Each building row is four lines tall, and the extra one and a half lines cover the
		// points header drawn above the rows.
		int rightRange = HeroUnit.buildings.length * rowHeight41 - innerHeight + (scrollStep << 1) + MainCanvas.lineHeight
				* 3 / 2;
		rightScroller = new DragScroller(titleX, contentY, innerWidth, innerHeight, rightRange, true);
		rightScrollBar.setBounds(titleX + innerWidth + scrollStep, contentY + scrollStep / 2, innerHeight
				- (scrollStep << 1));
	}

	public final void onDrag(int command, int amount) {
		switch (command) {
		case 0:
			// Only acts when the focused building exists and is below level 80.
			if (focusIndex >= 0 && focusIndex < HeroUnit.buildings.length
					&& HeroUnit.buildings[focusIndex].level < 80) {
				if (HeroUnit.attackCooldown > 1) {
					ObjectList options = new ObjectList();
					int previous = 0;

					for (int i = 0; i < amounts.length; ++i) {
						int step;
						// Example: with 5 points and level 79, every amount caps to 1, so the
						// popup offers only +1; with 5 points and level 60 it offers +1, +2 and
						// +5.
						if ((step = amounts[i]) > HeroUnit.attackCooldown) {
							step = HeroUnit.attackCooldown;
						}

						if (step > 80 - HeroUnit.buildings[focusIndex].level) {
							step = 80 - HeroUnit.buildings[focusIndex].level;
						}

						// Passes 2 and the step, the same command and amount that case 2 below
						// sends.
						Button option = new Button((new StringBuffer()).append("+").append(step).toString(), 2, step,
								this);
						if (MainCanvas.hasPointerEvents) {
							option.indent = 3;
						}

						// skip duplicates once the amounts are capped
						if (previous != step) {
							previous = step;
							options.add(option);
						}

						// Once an amount reaches the point count, every later amount would cap to
						// the same value, so the loop stops.
						if (amounts[i] >= HeroUnit.attackCooldown) {
							break;
						}
					}

					MainCanvas.showPopupWithTitle((new StringBuffer()).append(UiText.addPotentialPrefix)
							.append(UiText.statNames[focusIndex]).append("?").toString(), options, UiText.potentialLabel);
					break;
				}

				// A single point is spent at once without a popup.
				if (HeroUnit.attackCooldown == 1) {
					OutgoingPackets.getInstance().sendByteShortAlt((byte) focusIndex, (short) 1);
					break;
				}

				MainCanvas.showMessage(UiText.noPotentialMessage);
				break;
			}
			break;
		case 1: {
			int entered;
			// falls back to 1 when no valid amount can be read
			try {
				if ((entered = Integer.parseInt(((ChoiceDialog) null).inputField.getText())) < 0) {
					entered = 1;
				}
			} catch (Exception e) {
				entered = 1;
			}

			OutgoingPackets.getInstance().sendByteShortAlt((byte) focusIndex, (short) entered);
			MainCanvas.closeAll();
			break;
		}
		case 2:
			OutgoingPackets.getInstance().sendByteShortAlt((byte) focusIndex, (short) amount);
			MainCanvas.closeAll();
			break;
		default:
			return;
		}

	}

	private void createMenu() {
		menu = new Button(UiText.addPointsLabel, 0, this);
		// Centered horizontally at the bottom of the screen, half a button height up.
		menu.configure(GameCanvas.centerX, GameCanvas.screenHeight - Button.BUTTON_HEIGHT / 2, null, menu.label);
		// On page 1 the menu becomes the center and top widget only when a keyboard is available;
		// otherwise the widgets are left as they were. Page 0 clears them.
		if (scrollOffset == 1) {
			if (MainCanvas.keyboardAvailable()) {
				centerWidget = menu;
				topWidget = centerWidget;
				return;
			}
		} else {
			centerWidget = null;
			topWidget = null;
		}

	}

	public final void draw(Canvas2D g) {
		g.setColor(-2573687);
		int tabState = 0;
		// Highlights the active tab: tabState 2 for page 1, 1 for page 0, and 0 when no slot is
		// selected.
		if (Screen.isSlotSelected()) {
			if (scrollOffset == 1) {
				g.fillRoundRect(panelX + 22 + (panelWidth22 - 22) / 2 - panelWidth22 / 4 * 3 / 2, panelY + 7,
						panelWidth22 / 4 * 3 / 2, 16);
				tabState = 2;
				PanelRenderer.drawGlowText(g, UiText.potentialLabel, panelX + 22 + (panelWidth22 - 22) / 2 + 15,
						panelY + 9, 0, 6, 5);
				Fonts.statusFont.drawText(g, UiText.infoTitle, panelX + 22 + (panelWidth22 - 22) / 2 - 15,
						panelY + 9, 1);
			} else if (scrollOffset == 0) {
				g.fillRoundRect(panelX + 22 + (panelWidth22 - 22) / 2, panelY + 7, panelWidth22 / 4 * 3 / 2, 16);
				tabState = 1;
				Fonts.statusFont.drawText(g, UiText.potentialLabel, panelX + 22 + (panelWidth22 - 22) / 2 + 15,
						panelY + 9, 0);
				PanelRenderer.drawGlowText(g, UiText.infoTitle, panelX + 22 + (panelWidth22 - 22) / 2 - 15,
						panelY + 9, 1, 6, 5);
			}
		} else {
			Fonts.statusFont.drawText(g, UiText.potentialLabel, panelX + 22 + (panelWidth22 - 22) / 2 + 15,
					panelY + 9, 0);
			Fonts.statusFont.drawText(g, UiText.infoTitle, panelX + 22 + (panelWidth22 - 22) / 2 - 15, panelY + 9,
					1);
		}

		PanelRenderer.textureSlot79.drawFrame(tabState, panelX + 22 + (panelWidth22 - 22) / 2, panelY + 9 + 6, 0, 3,
				g);
		// Blinks the marker, visible 8 of every 10 ticks while points remain.
		if (HeroUnit.attackCooldown > 0 && MainCanvas.tickCounter % 10 < 8) {
			g.drawImage(MarketPanel.markerImage, panelX + 22 + (panelWidth22 - 22) / 2 + 9,
					panelY + 9, 3);
		}

		MainCanvas.resetClipToScreen(g);
		PanelRenderer.drawFramedBox(g, titleX, contentY, innerWidth, innerHeight - scrollStep, (byte) 0, 4);
		g.setClip(titleX - 1, contentY + 1, innerWidth + 2, innerHeight - 1 - scrollStep - 1);
		g.translate(titleX, contentY);
		if (scrollOffset == 1) {
			// Page 1 is drawn at x = innerWidth, so it is fully in view once currentOffset reaches
			// innerWidth.
			g.translate(-currentOffset, -rightScroller.target);
			// the right page is laid out one page width to the right
			int left = innerWidth;
			if (MainCanvas.keyboardAvailable()) {
				int rowTop = scrollStep / 2 + MainCanvas.lineHeight * 3 / 2;
				g.setColor(-330796);
				// Four one-pixel lines outline the focused row as a frame, for keyboard
				// navigation.
				g.fillRect(left + scrollStep / 2, rowTop + focusIndex * rowHeight41, 1, rowHeight41);
				g.fillRect(left + innerWidth - scrollStep / 2 - 1, rowTop + focusIndex * rowHeight41, 1, rowHeight41);
				g.fillRect(left + scrollStep / 2 + 1, rowTop + focusIndex * rowHeight41 - 1,
						innerWidth - scrollStep - 1, 1);
				g.fillRect(left + scrollStep / 2 + 1, rowTop + focusIndex * rowHeight41 + rowHeight41,
						innerWidth - scrollStep - 1, 1);
			}

			Fonts.titleFont.drawText(g, (new StringBuffer(String.valueOf(UiText.potentialPointsLabel))).append(": ")
					.append(HeroUnit.attackCooldown).toString(), left + scrollStep, scrollStep, 0);
			int lineHeight = MainCanvas.lineHeight;
			int rowY = scrollStep + (lineHeight + lineHeight / 2);
			if (itemsLoaded) {
				for (int i = 0; i < HeroUnit.buildings.length; ++i) {
					ImageLoader building = HeroUnit.buildings[i];
					Fonts.labelFont.drawText(
							g,
							(new StringBuffer(String.valueOf(building.name))).append(": ").append(building.level)
									.toString(), left + scrollStep, rowY, 0);
					if (building.bonus > 0) {
						// Measures the name, level and a trailing space so the bonus starts just
						// after the level text.
						int width = Fonts.labelFont.measure((new StringBuffer(String.valueOf(building.name)))
								.append(": ").append(building.level).append(" ").toString());
						Fonts.smallFont.drawText(g, (new StringBuffer("+")).append(building.bonus).toString(),
								left + scrollStep + width, rowY, 0);
					}

					for (int j = 0; j < building.attributeIds.length; ++j) {
						String attribute = Item.describeType(building.attributeIds[j]);
						// Attribute lines stack under the row name with a step of lineHeight - 2.
						Fonts.font20.drawText(g, attribute, left + (scrollStep << 1), rowY
								+ (MainCanvas.lineHeight - 2)
								* (j + 1), 0);
					}

					if (!MainCanvas.smallScreen && !MainCanvas.lowGraphic) {
						int state;
						// Frame state 0 means points can be spent on this row, 1 is the short
						// highlight after a tap, and 2 means no points or level 80 reached.
						if (HeroUnit.attackCooldown > 0 && HeroUnit.buildings[i].level < 80) {
							state = 0;
							if (selectCooldown > 0 && i == focusIndex) {
								state = 1;
							}
						} else {
							state = 2;
						}

						PanelRenderer.textureSlot78.drawFrame(
								state,
								left
										+ innerWidth
										- PanelRenderer.textureSlot78.frameWidth / 2
										- (MainCanvas.lineHeight
												* 3 - PanelRenderer.textureSlot78.frameHeight
												/ 2) / 2,
								rowY + MainCanvas.lineHeight * 3 / 2 - scrollStep / 2, 0, 3, g);
					}

					rowY += rowHeight41;
				}
			}

			if (Screen.isSlotSelected()) {
				super.draw(g);
				if (rightScroller.maxValue > 0) {
					rightScrollBar.draw(g);
				}
			}

		} else {
			if (scrollOffset == 0) {
				g.translate(-currentOffset, -leftScroller.target);
				paintList(g);
			}

		}
	}

	private void paintList(Canvas2D g) {
		// One text line per bufferA entry, lineHeight apart, below a scrollStep margin.
		for (int i = 0; i < GameScene.localPlayer.bufferA.size(); ++i) {
			ConfigEntry entry;
			String text = Item.describeType(entry = (ConfigEntry) GameScene.localPlayer.bufferA.get(i));
			Fonts.titleFont.drawText(g, text, scrollStep, scrollStep
					+ i * MainCanvas.lineHeight, 0);
			// Bonuses are only summed when there are buffs or bufferB entries to read from.
			if (GameScene.localPlayer.buffs.size() > 0 || GameScene.localPlayer.bufferB.size() > 0) {
				byte statKind = entry.kind;
				int y = scrollStep + i * MainCanvas.lineHeight;
				int total = 0;

				// sum the matching bonus from active buffs and equipment
				for (int j = 0; j < GameScene.localPlayer.buffs.size(); ++j) {
					SpecialEffect effect;
					if ((effect = (SpecialEffect) GameScene.localPlayer.buffs.get(j)).extraList.size() > 0) {
						for (int k = 0; k < effect.extraList.size(); ++k) {
							ConfigEntry bonus;
							// Only the first matching extra of each buff counts, while every
							// matching bufferB entry below is added.
							if ((bonus = (ConfigEntry) effect.extraList.get(k)).kind == statKind) {
								total += bonus.amount;
								break;
							}
						}
					}
				}

				for (int j = 0; j < GameScene.localPlayer.bufferB.size(); ++j) {
					ConfigEntry bonus;
					if ((bonus = (ConfigEntry) GameScene.localPlayer.bufferB.get(j)).kind == statKind) {
						total += bonus.amount;
					}
				}

				// A zero total draws nothing; a positive total gets a "+" prefix in font20, a
				// negative one uses font18 with the formatted value as is.
				if (total != 0) {
					int width = Fonts.titleFont.measure(text);
					String value = (new StringBuffer()).append(Item.formatValue(total,
							Item.itemTypes[statKind].flags)).toString();
					if (total > 0) {
						value = (new StringBuffer("+")).append(
								Item.formatValue(total, Item.itemTypes[statKind].flags)).toString();
						Fonts.font20.drawText(g, value, (scrollStep << 1) + width, y, 0);
					} else {
						Fonts.font18.drawText(g, value, (scrollStep << 1) + width, y, 0);
					}
				}
			}
		}

		if (Screen.isSlotSelected()) {
			super.draw(g);
			if (leftScroller.maxValue > 0) {
				leftScrollBar.draw(g);
			}
		}

	}

	public final void updateWidgets() {
		// The tab header area toggles the page and starts the slide from the opposite edge.
		if (MainCanvas.isClickedIn(panelX + 22 + (panelWidth22 - 22) / 2 - panelWidth22 / 4 * 3 / 2 - 6,
				panelY + 7, panelWidth22 / 4 * 3 - 20, 28)) {
			MainCanvas.pointerTapped = false;
			if (scrollOffset == 0) {
				scrollOffset = 1;
				targetOffset = innerWidth;
				currentOffset = 0;
			} else if (scrollOffset == 1) {
				scrollOffset = 0;
				targetOffset = 0;
				currentOffset = innerWidth;
			}

			offsetStep = 20;
			createMenu();
		}

		if (scrollOffset == 0) {
			leftScroller.trackDragPrimary();
		} else if (scrollOffset == 1) {
			rightScroller.trackDragPrimary();
			// A tap in the content area on page 1 selects a building row and, when points remain,
			// runs the menu action at once.
			if (MainCanvas.pointerTapped && MainCanvas.isPointerIn(titleX, contentY, innerWidth, innerHeight)) {
				int row;
				// Maps the tap to a row by taking away the header offset and adding the current
				// scroll, then dividing by the row height. A tap above the first row is no row.
				int offset = MainCanvas.pointerY -
						(contentY
								+ scrollStep + MainCanvas.lineHeight
								* 3 / 2) + rightScroller.target;
				// Example: contentY 40, scrollStep 8, lineHeight 16 give a header edge of 72; a
				// tap at y 150 with scroll 30 gives offset 108, which is row 1 at row height 64.
				if (offset >= 0 && (row = offset / rowHeight41) < HeroUnit.buildings.length) {
					focusIndex = row;
					selectCooldown = 5;
					if (HeroUnit.attackCooldown > 0) {
						menu.performAction();
					}
				}

				// The tap is consumed even when it hit no row, so later handlers do not see it.
				MainCanvas.pointerTapped = false;
			}
		}

		super.updateWidgets();
	}

	public final void onReset() {
		if (scrollOffset == 0) {
			leftScroller.settle();
			leftScrollBar.updateThumb(leftScroller.target, leftScroller.maxValue);
		} else if (scrollOffset == 1) {
			rightScroller.settle();
			rightScrollBar.updateThumb(rightScroller.target, rightScroller.maxValue);
		}

		if (selectCooldown > 0) {
			--selectCooldown;
		}

		// slide between the two pages with growing speed
		if (currentOffset < targetOffset && scrollOffset == 1) {
			currentOffset += offsetStep;
			offsetStep += 10;
			if (currentOffset > targetOffset) {
				currentOffset = targetOffset;
			}
		}

		if (currentOffset > targetOffset && scrollOffset == 0) {
			currentOffset -= offsetStep;
			offsetStep += 10;
			if (currentOffset < targetOffset) {
				currentOffset = targetOffset;
			}
		}

	}

	public final void activateSelected() {
		if (scrollOffset == 0) {
			if (MainCanvas.isActionHeld(1)) {
				MainCanvas.releaseAction(1);
				// Up and down scroll page 0 by baseX, and each new value is saved for activate to
				// restore.
				leftScroller.setValue(leftScroller.value - InfoPanel.baseX);
				savedLeftScroll = leftScroller.value;
			} else if (MainCanvas.isActionHeld(3)) {
				leftScroller.setValue(leftScroller.value + InfoPanel.baseX);
				savedLeftScroll = leftScroller.value;
				MainCanvas.releaseAction(3);
			} else if (MainCanvas.isActionHeld(0)) {
				Screen.setSlot((byte) 0);
				MainCanvas.releaseAction(0);
			} else if (MainCanvas.isActionHeld(2)) {
				MainCanvas.releaseAction(2);
				// Action 2 slides to page 1 from the left edge, like a tab tap.
				scrollOffset = 1;
				targetOffset = innerWidth;
				offsetStep = 20;
				currentOffset = 0;
				createMenu();
			}
		} else if (scrollOffset == 1) {
			int moved = 0;
			if (MainCanvas.isActionHeld(1)) {
				MainCanvas.releaseAction(1);
				--focusIndex;
				moved = 1;
			} else if (MainCanvas.isActionHeld(3)) {
				MainCanvas.releaseAction(3);
				++focusIndex;
				moved = 1;
			} else if (MainCanvas.isActionHeld(0)) {
				MainCanvas.releaseAction(0);
				targetOffset = 0;
				offsetStep = 20;
				currentOffset = innerWidth;
				scrollOffset = 0;
				createMenu();
			}

			if (moved != 0) {
				// Focus is clamped into the building range; with a keyboard the scroller centers
				// it, e.g. focus 2, row height 64 and innerHeight 200 give 3*64 - 100 = 92.
				focusIndex = PanelRenderer.clamp(focusIndex, HeroUnit.buildings.length - 1, true);
				if (MainCanvas.keyboardAvailable()) {
					rightScroller.setValue((focusIndex + 1) * rowHeight41 - innerHeight / 2);
				}
			}
		}

		super.activateSelected();
		activateKeyed();
	}

	/**
	 * Toggles the page and restarts the slide state from offset 0 toward innerWidth, whichever
	 * page is chosen.
	 */
	public final void onReset2() {
		if (scrollOffset == 0) {
			scrollOffset = 1;
		} else {
			scrollOffset = 0;
		}

		targetOffset = innerWidth;
		offsetStep = 20;
		currentOffset = 0;
		createMenu();
	}

	public static void setItems(ImageLoader[] items) {
		// The flag is cleared before the array is swapped and set again after, so draw skips the
		// rows during the swap.
		itemsLoaded = false;
		HeroUnit.buildings = items;
		itemsLoaded = true;
	}

	public static void clearLoaded() {
		itemsLoaded = false;
	}
}
