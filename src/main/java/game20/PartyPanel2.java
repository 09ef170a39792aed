/*
 * A list dialog of party members in which each row carries its own slot button. The button's
 * action comes from the entry's linkedPlayer.target: 0 opens a PartyPanel, 1 is a receive button,
 * and anything else is a status button. Actions 8 and 9 both send the entry key as one byte. Rows
 * are a 53 px gap apart, starting 55 px below the origin. The constructor, drawAll, updateHover
 * and rebuildScrollBar all use the same geometry, with slot buttons at originX + 150 and
 * dropOffset + gap * row + 28, so taps land on what is drawn. Each tick re-initializes every
 * linked player and feeds the scroll position to the side indicator.
 */
package game20;

public final class PartyPanel2 extends ListDialog {
	public static PartyPanel2 instance;

	/**
	 * Shown as a formatted number in the title, after the extol caption.
	 */
	private int partyId = 0;
	private ObjectList slotButtons;
	/**
	 * Holds the box width of the first slot button and narrows the touch-mode label area. It stays
	 * 0 while no button has been built, and a later button overwrites it if the earlier width was
	 * 0.
	 */
	private int firstSlotId;
	private ScrollBar scrollIndicator;
	/**
	 * Width of the area where each row's linked player is drawn and clipped.
	 */
	private int labelWidth;

	static {
		Static.regClass(118);
		cinitclone();
	}

	public PartyPanel2(ObjectList entryList, int partyId) {
		super((byte) 0, entryList, GameText.partyTitle, 200, 180);
		this.slotButtons = new ObjectList();
		this.firstSlotId = 0;
		this.scrollIndicator = new ScrollBar();
		this.labelWidth = 93;
		this.partyId = partyId;
		// Outside touch mode, the width is capped at 160 and the panel is recentered on the
		// screen.
		if (!MainCanvas.touchMode) {
			if (this.width > 160) {
				this.width = 160;
			}
			this.originX = GameCanvas.centerX - this.width / 2;
		}

		this.dropOffset = 55;
		this.gap = 53;
		// The list area is what remains below the header, minus a 10 px bottom margin.
		this.listHeight = this.height - this.dropOffset - 10;
		this.buttons.clear();
		if (!MainCanvas.touchMode)
			this.buttons.add(this.okButton);

		if (MainCanvas.touchMode) {
			this.filterField.setup(this.originX + 20 + this.width - 36, this.originY + 16 + 8, BattlePanel.filterIcon,
					"");
		} else {
			this.buttons.add(this.filterField);
		}

		// Parameter -1 makes action 7 keep the current selectedRow instead of a fixed row.
		this.useButton.actionId = 7;
		this.useButton.actionParam = -1;

		ActionButton slotButton;
		for (int row = 0; row < this.entries.size(); ++row) {
			SocialEntry entry;
			if ((entry = (SocialEntry) this.entries.get(row)).linkedPlayer.target == 0) {
				slotButton = new ActionButton(GameText.viewLabel, 7, row, this);
			} else if (entry.linkedPlayer.target == 1) {
				slotButton = new ActionButton(GameText.receiveLabel, 8, row, this);
				slotButton.setStyleCentered();
			} else {
				slotButton = new ActionButton(GameText.statusLabel, 9, row, this);
				slotButton.setStyleFlat();
			}

			// Placed at the unscrolled slot position. updateHover passes the scrolled position at
			// input time.
			slotButton.setup(this.originX + 150, this.originY + this.dropOffset + this.gap * row + 28,
					PanelRenderer.slotButtonIcon, slotButton.label);
			this.slotButtons.add(slotButton);
			if (this.firstSlotId == 0) {
				this.firstSlotId = slotButton.boxWidth;
			}
		}

		this.layoutChildren(this.buttons);
		this.scrollIndicator.init(this.originX + this.width - 20 + this.padding, this.originY + this.dropOffset - 1,
				this.listHeight - this.padding);
	}

	/**
	 * Turns the given row's button into a status button with action 9 and the flat style. The slot
	 * must index an existing button.
	 */
	public final void selectSlot(byte slot) {
		ActionButton slotButton;
		(slotButton = (ActionButton) this.slotButtons.get(slot)).label = GameText.statusLabel;
		slotButton.actionId = 9;
		slotButton.setStyleFlat();
	}

	public final void onMouseUp(int actionId, int actionParam) {
		switch (actionId) {
			case 7: {
				// The -1 sent by useButton means "use the current selection"; a slot button passes
				// its own row.
				if (actionParam != -1) {
					this.selectedRow = actionParam;
				}

				SocialEntry entry = (SocialEntry) this.entries.get(this.selectedRow);
				(new PartyPanel(this.kind, entry)).enterFrom(MainCanvas.worldScene);
				break;
			}
			case 8:
				SocialEntry receiveEntry;
				this.selectedRow = actionParam;
				receiveEntry = (SocialEntry) this.entries.get(this.selectedRow);
				// The key is narrowed to a byte before sending, and action 9 sends it the same
				// way.
				PacketSender2.getInstance().sendByteOne((byte) receiveEntry.key);
				break;
			case 9:
				SocialEntry statusEntry;
				this.selectedRow = actionParam;
				statusEntry = (SocialEntry) this.entries.get(this.selectedRow);
				PacketSender2.getInstance().sendByteOne((byte) statusEntry.key);
				break;
			default:
				break;
		}

		// Every action, handled or not, also reaches ListDialog.onMouseUp.
		super.onMouseUp(actionId, actionParam);
	}

	public final void onSelectRow() {
		if (this.entries.size() != 0) {
			this.selected = (SocialEntry) this.entries.get(this.selectedRow);
			if (this.selected != null) {
				ObjectList menuItems;
				(menuItems = new ObjectList()).add(this.useButton);
				// The info menu holds only the view action.
				MainCanvas.contextMenu.show(menuItems, (byte) 2, GameText.infoLabel);
			}
		}
	}

	/**
	 * Outside touch mode, the menu holds the selected row's slot button. In touch mode it opens
	 * empty.
	 */
	public final void onConfirm() {
		ObjectList menuItems = new ObjectList();
		String menuTitle = GameText.menuLabel;
		if (this.entries.size() > 0) {
			this.selected = (SocialEntry) this.entries.get(this.selectedRow);
			if (this.selected != null && !MainCanvas.touchMode) {
				menuItems.add((ActionButton) this.slotButtons.get(this.selectedRow));
			}
		}

		MainCanvas.contextMenu.show(menuItems, (byte) 2, menuTitle);
	}

	public final void drawAll(Painter painter) {
		if (this.label != null) {
			this.label.drawAll(painter);
		}

		// Only the optional label is drawn while loginScreen and gameScreen are the same.
		if (MainCanvas.loginScreen != MainCanvas.gameScreen) {
			MainCanvas.resetClip(painter);
			this.drawTitle(painter);
			this.filterField.draw(painter, this.filterField.anchorX, this.filterField.anchorY);
			int rowX = this.originX + 20;
			int rowY = this.originY + this.dropOffset;
			this.drawDropBar(painter);
			// While showSprite is set, an animated icon replaces the rows. It advances one frame
			// every 6 frames and wraps at frameCount.
			if (!this.showSprite) {
				if (this.selectedRow >= 0) {
					this.drawRowHighlight(painter, rowX, rowY - 1, this.width - 40);
				}

				for (int row = 0; row < this.entries.size(); ++row) {
					// only rows near the visible list area are drawn
					if (rowY - this.scrollBar.targetPosition + this.gap >= this.dropOffset + this.originY
							&& rowY - this.scrollBar.targetPosition - this.gap <= this.dropOffset + this.listHeight
									+ this.originY) {
						SocialEntry entry = (SocialEntry) this.entries.get(row);
						this.drawRow(painter, entry, rowX, rowY, row, this.width - 40);
					}

					rowY += this.gap;
				}
			} else {
				int frame = MainCanvas.frameCounter / 6 % Dialog.animatedIcon.frameCount;
				Dialog.animatedIcon.draw(frame, this.originX + this.width / 2, rowY + this.gap, 0, 3, painter);
			}

			MainCanvas.resetClip(painter);
			// The side indicator appears only when there is something to scroll.
			if (this.scrollBar.maxPosition > 0) {
				this.scrollIndicator.draw(painter);
			}

			if (this.buttons != null) {
				for (int index = 0; index < this.buttons.size(); ++index) {
					ActionButton button;
					(button = (ActionButton) this.buttons.get(index))
							.draw(painter, button.anchorX, button.anchorY);
				}
			}

			if (this.rightButton != null) {
				this.rightButton.draw(painter, this.rightButton.anchorX, this.rightButton.anchorY);
			}

		}
	}

	/**
	 * A 48 px block with a header strip that reads the level prefix, the formatted line count and
	 * the extol label. The linked player is drawn below it.
	 */
	public final void drawRow(Painter painter, SocialEntry entry, int x, int y, int row,
			int rowWidth) {
		if (entry != null) {
			painter.setColor(-2573687);
			painter.fillRect(x, y, rowWidth, 48);
			painter.setColor(-5271191);
			painter.fillRect(x + 2, y + 2, rowWidth - 4, 11);
			String header = new StringBuffer(String.valueOf(GameText.levelPrefix)).append(" ")
					.append(BattleScreen.formatCount(entry.linkedPlayer.lines)).append(" ").append(GameText.extolLabel)
					.toString();
			PanelRenderer.drawStyledText(painter, header, x + rowWidth / 2, y + 2, 2, (byte) 5);
			if (MainCanvas.touchMode) {
				((ActionButton) this.slotButtons.get(row)).draw(painter);
			}

			int labelOffset;
			if (MainCanvas.touchMode) {
				// Centers the label region. In touch mode the slot button width plus 5 px is
				// removed first. Worked example: a 160 row gives (160 - 93) / 2 = 33; in touch
				// mode with a 40 px button it gives (160 - 93 - 40 - 5) / 2 = 11. Negative results
				// clamp to 0.
				labelOffset = (rowWidth - this.labelWidth - this.firstSlotId - 5) / 2;
			} else {
				labelOffset = (rowWidth - this.labelWidth) / 2;
			}

			if (labelOffset < 0) {
				labelOffset = 0;
			}

			// The selected row is drawn hovered and clipped only when its 29 px label band lies
			// fully inside the list area below the 16 px header.
			if (this.selectedRow == row
					&& y - this.scrollBar.targetPosition + 16 > this.originY + this.dropOffset
					&& y - this.scrollBar.targetPosition + 16 + 29 < this.originY + this.dropOffset
							+ this.listHeight - this.padding) {
				painter.setClipRect(x + labelOffset, y, this.labelWidth + 1, this.gap);
				entry.linkedPlayer.hovered = true;
				entry.linkedPlayer.draw(painter, x + labelOffset, y + 2 + 14);
				this.drawDropBar(painter);
			} else {
				entry.linkedPlayer.hovered = false;
				entry.linkedPlayer.draw(painter, x + labelOffset, y + 2 + 14);
			}

		}
	}

	public final void drawRowHighlight(Painter painter, int x, int y, int highlightWidth) {
		painter.setColor(-4840926);
		// The outline is 49 px tall, one more than the row block, around the selected row.
		painter.drawRect(x - 1, y + this.selectedRow * this.gap, highlightWidth + 1, 49);
	}

	public final void drawTitle(Painter painter) {
		PanelRenderer.drawPanel(painter, this.originX, this.originY, this.width, this.height, (byte) 0);
		painter.setColor(-805042);
		painter.fillRoundRect(this.originX + 20, this.originY + 16, this.width - 40, 16);
		PanelRenderer.drawTextWithOutline(painter, this.title, this.originX + this.width / 2, this.originY + 18,
				2, (byte) 6, (byte) 5);
		String extolCaption = new StringBuffer(String.valueOf(GameText.extolLabel)).append(" :").toString();
		PanelRenderer.drawTextWithOutline(painter, extolCaption, this.originX + this.width / 2 - 2, this.originY + 37,
				1, (byte) 1, (byte) 7);
		String partyText = BattleScreen.formatCount(this.partyId);
		Fonts.bodyFont.draw(painter, partyText, this.originX + this.width / 2 + 2, this.originY + 38, 0);
	}

	/**
	 * Every linked player's initConstants runs on each tick, and the indicator then follows the
	 * scroller.
	 */
	public final void tick() {
		super.tick();

		for (int index = 0; index < this.entries.size(); ++index) {
			((SocialEntry) this.entries.get(index)).linkedPlayer.initConstants();
		}

		this.scrollIndicator.updateScroll(this.scrollBar.targetPosition, this.scrollBar.maxPosition);
	}

	public final void updateHover() {
		this.scrollBar.updateOnTick();

		// For each touch soft key, a positioned button handles its own input. Otherwise a tap in
		// its bottom strip, 2 * itemHeight wide at the left, right or center of the screen,
		// activates it.
		if (MainCanvas.touchMode) {
			if (this.leftButton != null) {
				if (this.leftButton.isPositioned()) {
					this.leftButton.handleInput();
				} else if (MainCanvas.isInArea(0, GameCanvas.screenHeight - MainCanvas.bottomMargin - 5,
						MainCanvas.itemHeight << 1, MainCanvas.bottomMargin + 10)) {
					this.leftButton.activate();
				}
			}

			if (this.rightButton != null) {
				if (this.rightButton.isPositioned()) {
					this.rightButton.handleInput();
				} else if (MainCanvas.isInArea(GameCanvas.screenWidth - (MainCanvas.itemHeight << 1),
						GameCanvas.screenHeight - MainCanvas.bottomMargin - 5, MainCanvas.itemHeight << 1,
						MainCanvas.bottomMargin + 10)) {
					this.rightButton.activate();
				}
			}

			if (this.centerButton != null) {
				if (this.centerButton.isPositioned()) {
					this.centerButton.handleInput();
				} else if (MainCanvas.isInArea(GameCanvas.centerX - MainCanvas.itemHeight,
						GameCanvas.screenHeight - MainCanvas.bottomMargin - 5, MainCanvas.itemHeight << 1,
						MainCanvas.bottomMargin + 10)) {
					this.centerButton.activate();
				}
			}
		}

		if (this.buttons != null) {
			for (int index = 0; index < this.buttons.size(); ++index) {
				((ActionButton) this.buttons.get(index)).handleInput();
			}
		}

		for (int index = 0; index < this.slotButtons.size(); ++index) {
			// Matches the constructor's layout minus the current scroll, so hit tests follow the
			// scrolled rows.
			int buttonY = this.originY + this.dropOffset + this.gap * index + 28 - this.scrollBar.targetPosition;
			ActionButton slotButton = (ActionButton) this.slotButtons.get(index);
			slotButton.handleMouse(this.originX + 150, buttonY);
		}

		// Consuming the release keeps other handlers from acting on the same tap. Worked example:
		// a tap 30 px below the list top with a scroll of 60 gives row (30 + 60) / 53 = 1.
		if (MainCanvas.pointerReleased && this.entries.size() > 0 && MainCanvas.isInRect(this.originX,
				this.originY + this.dropOffset, this.width, this.listHeight)) {
			MainCanvas.pointerReleased = false;
			int row;
			// first tap selects the row, a second tap on it opens its menu
			if ((row = (MainCanvas.pointerY - (this.originY + this.dropOffset) + this.scrollBar.targetPosition)
					/ this.gap) >= 0 && row < this.entries.size()) {
				if (this.selectedRow != row) {
					this.selectedRow = row;
				} else {
					this.onSelectRow();
				}
			}
		}

	}

	/**
	 * The scroll range is all rows minus the visible height, plus 2. The start position puts the
	 * selected row near the middle. With selectedRow 2, gap 53 and listHeight 115, that is 159 -
	 * 57 = 102.
	 */
	public final void rebuildScrollBar() {
		int contentHeight = this.entries.size() * this.gap - this.listHeight + 2;
		this.scrollBar = new Scroller(this.originX + 20, this.originY + this.dropOffset, this.width - 40,
				this.listHeight, contentHeight, true);
		this.scrollBar.setPosition((this.selectedRow + 1) * this.gap - this.listHeight / 2);
	}

	public static void initStatics() {
	}

	/**
	 * Runs from the static initializer after Static.regClass.
	 */
	public static void cinitclone() {
		IdRegistry.register(114);
		initStatics();
	}

	public static void clears() {
		instance = null;
	}
}
