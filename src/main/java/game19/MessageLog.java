/*
 * Holds a chat history as TimedEntry rows with a text field below it. onEvent wraps each incoming
 * message into a head row carrying the sender data and rank, continuation rows, and a timestamped
 * spacer row that shows the message's age. Key and tap navigation only ever land on head rows
 * (rank > 0); a level-1 head in valid mode becomes selectedItem, which the view, accept and reject
 * actions use to send commands 18 or 20. reset refreshes age texts every 500 frames and trims old
 * messages when the list is scrolled to its end. flushInput sends the typed text as command 15.
 */
package game19;

// Scrolling message log / chat-history panel.
public final class MessageLog extends ChatPanel {
	private Button infoButton;
	private Button useButton;
	private Button dropButton;
	private Button closeButton;
	/**
	 * Built from a level-1 head row: its index feeds the Contact constructor, message becomes name
	 * and count, which holds the text id, becomes sequence.
	 */
	private Contact selectedItem;
	/**
	 * Last row examined during key navigation; scrollToSelected adds its rank so the whole message
	 * comes into view.
	 */
	private TimedEntry focusedRow;
	private int firstVisibleRow;
	private int lastVisibleRow;

	public MessageLog(String title) {
		super(title, (byte) 3);
	}

	public final void setBounds(int x, int y, int width, int height,
			int inset, int gap) {
		this.left = x;
		this.top = y;
		this.width = width;
		this.height = height;
		this.inset = inset;
		this.gap = gap;
		// The text field spans the width minus 60 px at the bottom; the left 60 px hold the gift
		// box drawn in drawPanel.
		this.textInput = new Settings(x + 60, y + height
				- Settings.headerHeight(), width - 60);
		this.textInput.setTitle(GameStrings.chatTabLabel);
		this.textInput.setEnabled(true);
		this.updateScroll(0, (byte) 0);
		this.infoButton = new Button(GameStrings.viewLabel, 0, this);
		this.useButton = new Button(GameStrings.acceptLabel, 1, this);
		this.dropButton = new Button(GameStrings.rejectLabel, 2, this);
		this.closeButton = new Button(GameStrings.chatLabel, 3, this);
		if (!GameMain.hasPointer)
			this.defaultButton = this.closeButton;
		return;
	}

	public final void onRelease(int action, int intParam) {
		ObjectList menuItems;
		switch (action) {
		case 0:
			// Offers the accept and reject buttons, actions 1 and 2, under a prompt made of the
			// sender name and the question text.
			if (this.selectedItem != null) {
				(menuItems = new ObjectList()).add(this.useButton);
				menuItems.add(this.dropButton);
				GameMain.showChoiceBox(new StringBuffer(
						String.valueOf(this.selectedItem.name)).append(
						GameStrings.applyGuildQuestion).toString(), menuItems,
						true);
			}
			return;
		case 1:
			// Accept and reject both close the screens first, then send command 18 or 20 with the
			// selected sender name and text id.
			GameMain.clearScreens();
			if (this.selectedItem != null) {
				PacketSender2.getInstance().sendSudoCommand(
						(byte) 18,
						this.selectedItem.name,
						this.selectedItem.sequence);
				return;
			}
			return;
		case 2:
			GameMain.clearScreens();
			if (this.selectedItem != null) {
				PacketSender2.getInstance().sendSudoCommand(
						(byte) 20,
						this.selectedItem.name,
						this.selectedItem.sequence);
				return;
			}
			return;
		case 3:
			this.flushInput();
			return;
		default:
			return;
		}
	}

	public final void drawPanel(ScreenGraphics g) {
		if (this.textInput != null)
			this.textInput.draw(g);
		UiRenderer.drawBorderedBox(g, this.left, this.top + this.height
				- Settings.headerHeight(), 60 - this.inset,
				Settings.headerHeight() + 1, (byte) 0, 1);
		// With a pointer the icon is centred over the label or counter below it; without one the
		// icon sits at the left with the label or counter to its right.
		if (GameMain.hasPointer) {
			g.drawImage(UiRenderer.boxIcon, this.left + 30 - this.inset / 2,
					this.top + this.height - Settings.headerHeight() + 2 + 7, 3);
			if (HudScreen.shadowPaint.count <= 0)
				Fonts.smallFont.drawText(g, GameStrings.giftLabel, this.left
						+ 30 - this.inset / 2, this.top + this.height
						- Settings.headerHeight() + 17, 2);
			else
				HudScreen.shadowPaint.drawCounter(g, Fonts.smallFont, this.left
						+ 18 - this.inset / 2, this.top + this.height
						- Settings.headerHeight() + 17);
		} else if (HudScreen.shadowPaint.count <= 0) {
			g.drawImage(UiRenderer.boxIcon, this.left + 10 - this.inset / 2,
					this.top + this.height - Settings.headerHeight() + 2 + 10, 3);
			Fonts.smallFont.drawText(g, GameStrings.giftLabel, this.left + 37
					- this.inset / 2, this.top + this.height
					- Settings.headerHeight() + 17 - 12, 2);
		} else {
			g.drawImage(UiRenderer.boxIcon, this.left + 16 - this.inset / 2,
					this.top + this.height - Settings.headerHeight() + 2 + 10, 3);
			HudScreen.shadowPaint.drawCounter(g, Fonts.smallFont, this.left
					+ 39 - this.inset / 2, this.top + this.height
					- Settings.headerHeight() + 17 - 11);
		}
		// Clipping stops above the text field so rows never draw over it; with no field the area
		// grows by inset instead.
		g.setClip(this.left - this.inset, this.top - 2, this.width
				+ (this.inset << 1), this.height
				- (this.textInput != null ? this.textInput.height : -this.inset)
				+ 2);
		g.translate(0, -this.scrollBar.target);
		// Drawing starts four rows above the scroll offset, clamped at 0, and ends gap rows past
		// the first row in view; with target 200 and rowHeight 20 it starts at row 6.
		this.firstVisibleRow = this.scrollBar.target / GameMain.rowHeight - 4;
		if (this.firstVisibleRow < 0)
			this.firstVisibleRow = 0;
		this.lastVisibleRow = this.scrollBar.target / GameMain.rowHeight + this.gap;
		for (int row = this.firstVisibleRow; row <= this.lastVisibleRow; ++row) {
			if (row < this.items.size() && row >= 0) {
				TimedEntry entry;
				// A head row draws one background spanning rank rows, for example rank 3 with
				// rowHeight 20 gives a 58 px box covering its continuation rows.
				if ((entry = (TimedEntry) this.items.get(row)).rank > 0) {
					this.drawRow(g, entry.flags, entry.slot, this.inset,
							GameMain.rowHeight * entry.rank - 2, this.top + row
									* GameMain.rowHeight, row == this.selectedIndex);
					// flags holds the channel; channel 2 puts sender and text on one line and is
					// drawn plain, other channels draw the edged sender name.
					if (entry.flags == 2) {
						UiRenderer.selectTextFont(entry.kind).drawText(g,
								entry.name, this.left + this.inset + 2,
								this.top + row * GameMain.rowHeight, 0);
					} else {
						UiRenderer.drawTextEdged(g, entry.name, this.left
								+ this.inset + 2, this.top + row
								* GameMain.rowHeight + 1, 0, entry.kind, 7);
					}
					// Messages with a direction of 0 or more get a small view tag in the last row
					// of their block.
					if (entry.level >= 0 && ItemData.isModeValid()) {
						UiRenderer.drawBorderedBox(g, this.left + this.inset + 2,
								this.top + row * GameMain.rowHeight
										+ (entry.rank - 1) * GameMain.rowHeight
										- 2, 30, GameMain.rowHeight - 5,
								(byte) 3, 1);
						Fonts.smallFont.drawText(g, GameStrings.viewLabel,
								this.left + this.inset + 2 + 15, this.top + row
										* GameMain.rowHeight
										+ (entry.rank - 1) * GameMain.rowHeight
										- 2, 2);
					}
				} else if (entry.timestamp > -1L) {
					// Rank-0 rows with a timestamp are the spacers from onEvent and show the age
					// right-aligned; other rank-0 rows are wrapped continuation lines.
					Fonts.FontRenderer.drawText(g, entry.ageText, this.left
							- this.inset + this.width, this.top + row
							* GameMain.rowHeight - 2, 1);
				} else {
					UiRenderer.selectTextFont(entry.kind).drawText(g,
							entry.name, this.left + this.inset + 2,
							this.top + row * GameMain.rowHeight, 0);
				}
				// Only head rows of channels other than 2 receive a title in onEvent.
				if (entry.title.length() > 0) {
					Fonts.smallFont.drawText(g, entry.title, this.left
							+ this.width - this.inset, this.top + row
							* GameMain.rowHeight + 1, 1);
				}
			}
		}
		super.drawPanel(g);
	}

	public final void reset() {
		this.scrollBar.applyMomentum();
		if (this.textInput != null) {
			this.textInput.tick();
		}
		// Ages are refreshed once per 500 frames, and trimming only happens when the scroller sits
		// at its maximum position.
		if (GameMain.frameCounter % 500 == 0) {
			this.expireRows();
			if (this.scrollBar.target == this.scrollBar.maxPosition)
				this.trimRows();
		}
	}

	private void expireRows() {
		for (int i = 0; i < this.items.size(); ++i) {
			TimedEntry entry;
			// Only rows with a positive timestamp, in practice the spacers, have age text to
			// refresh.
			if ((entry = (TimedEntry) this.items.get(i)).timestamp > 0L) {
				entry.updateAgeText();
			}
		}
	}

	public final void activateSlot() {
		int newIndex = this.selectedIndex;
		if (GameMain.keyPressed[2]) {
			GameMain.clearKey(2);
			if (newIndex > 0) {
				--newIndex;
			}
		} else if (GameMain.keyPressed[8]) {
			GameMain.clearKey(8);
			if (newIndex < this.items.size() - 1) {
				++newIndex;
			}
		}
		// After the one-step move, the search keeps going in the same direction to the nearest
		// head row; if none is found selectedIndex stays put but focusedRow holds the last row
		// examined.
		if (newIndex != this.selectedIndex) {
			TimedEntry entry = null;
			if (newIndex < this.selectedIndex) {
				for (; newIndex >= 0; --newIndex) {
					if ((entry = (TimedEntry) this.items.get(newIndex)).rank > 0) {
						this.selectedIndex = newIndex;
						break;
					}
				}
			} else {
				for (; newIndex < this.items.size(); ++newIndex) {
					if ((entry = (TimedEntry) this.items.get(newIndex)).rank > 0) {
						this.selectedIndex = newIndex;
						break;
					}
				}
			}
			this.focusedRow = entry;
			// The focused button is cleared so it only points at the info button while a level-1
			// request head is selected.
			this.focusedButton = null;
			// Point the focused button at the request the selected row belongs to
			if (ItemData.isModeValid() && this.selectedIndex >= 0
					&& this.selectedIndex < this.items.size()) {
				// Scans back to the selected row's own head and stops there. A level-1 head
				// becomes selectedItem.
				for (int searchIndex = this.selectedIndex; searchIndex >= 0; --searchIndex) {
					TimedEntry searchEntry;
					if ((searchEntry = (TimedEntry) this.items.get(searchIndex)).rank > 0) {
						if (searchEntry.level < 0)
							break;
						if (searchEntry.level == 1) {
							this.selectedItem = new Contact(searchEntry.index);
							this.selectedItem.name = searchEntry.message;
							this.selectedItem.sequence = searchEntry.count;
							this.focusedButton = this.infoButton;
						}
						break;
					}
				}
			}
			this.scrollToSelected();
		}
		super.activateSlot();
	}

	private void scrollToSelected() {
		// Targets the row just past the focused message, for example index 10 with rank 3,
		// rowHeight 20 and height 160 gives 13 * 20 - 40 = 220.
		int targetY = this.selectedIndex;
		if (this.focusedRow != null) {
			targetY += this.focusedRow.rank;
		}
		targetY = targetY * GameMain.rowHeight - this.height / 4;
		this.scrollBar.setPosition(targetY);
	}

	public final void updateSlots() {
		this.scrollBar.updateY();
		if (this.textInput != null) {
			this.textInput.refresh();
		}
		// A tap selects the row under the pointer
		if (GameMain.pointerReleased && this.items.size() > 0
				&& GameMain.isPointerInside(this.left, this.top, this.width,
						this.height)) {
			GameMain.pointerReleased = false;
			int row;
			// The tap is mapped to a content row by adding the scroll offset before dividing by
			// rowHeight.
			if ((row = (GameMain.pointerY - this.top + this.scrollBar.target)
					/ GameMain.rowHeight) >= 0 && row < this.items.size()) {
				this.selectedIndex = row;
				// Walk back to the first row of the tapped message
				if (this.selectedIndex >= 0
						&& this.selectedIndex < this.items.size()) {
					for (int i = this.selectedIndex; i >= 0; --i) {
						TimedEntry entry;
						if ((entry = (TimedEntry) this.items.get(i)).rank > 0) {
							this.selectedIndex = i;
							if (entry.level >= 0) {
								// A tap also needs Hero.hudRows to be 0, 1 or 2; activating the
								// info button then opens the accept and reject choice.
								if (entry.level == 1 && ItemData.isModeValid()
										&& (Hero.hudRows == 0
												|| Hero.hudRows == 1 || Hero.hudRows == 2)) {
									this.selectedItem = new Contact(entry.index);
									this.selectedItem.name = entry.message;
									this.selectedItem.sequence = entry.count;
									this.infoButton.activate();
								}
							}
							break;
						}
					}
				}
			}
		}
		return;
	}

	public final void onEvent(short textId, String message, String senderName,
			String senderTitle, byte channel, byte direction, short senderIndex,
			long timestamp) {
		// Empty messages add no rows and leave the scroll state as it was.
		if (message.length() > 0) {
			String fullMessage;
			// Channel 2 joins sender and text with a space; other channels put the text on a new
			// line after the sender.
			if (channel != 2) {
				fullMessage = new StringBuffer(String.valueOf(senderName))
						.append("\n").append(message).toString();
			} else {
				fullMessage = new StringBuffer(String.valueOf(senderName))
						.append(" ").append(message).toString();
			}
			String[] wrappedLines;
			TimedEntry[] entries;
			if ((entries = ChatPanel.wrapLines((wrappedLines = Fonts.bodyFont
					.wrapText(fullMessage, GameMain.loginScreen.textWidth - 12)),
					(byte) 0)) != null) {
				for (int i = 0; i < entries.length; ++i) {
					// Only the head row gets the metadata; slot is 1 for channel 1 and 2 for
					// channel 0, and rank is the entry count plus one so the spacer row is
					// counted.
					if (i == 0) {
						if (channel != 2) {
							entries[0].title = senderTitle;
							if (channel == 1) {
								entries[0].slot = 1;
							} else if (channel == 0) {
								entries[0].slot = 2;
							}
						}
						entries[0].rank = (byte) (entries.length + 1);
						entries[0].flags = channel;
						entries[0].level = direction;
						entries[0].message = senderName;
						entries[0].index = senderIndex;
						// When the head row's text equals the local player's name it is shown as
						// the "you" label in font kind 4.
						if (entries[0].name
								.compareTo(GameView.localPlayer.name) == 0) {
							entries[0].name = GameStrings.youLabel;
							entries[0].kind = 4;
						}
					}
					// Every row, the spacer included, carries the text id so a head can report it
					// as the sequence.
					entries[i].count = textId;
					this.items.add(entries[i]);
				}
				TimedEntry spacer;
				(spacer = new TimedEntry("", (byte) 0)).timestamp = timestamp;
				spacer.updateAgeText();
				spacer.count = textId;
				this.items.add(spacer);
			}
			this.updateOverflow();
			if (this.overflow > 0) {
				this.updateScroll(wrappedLines.length, (byte) 1);
			}
		}
	}

	private void trimRows() {
		int remaining = 0;
		// Walks from the end counting head rows; once more than 30 are counted every earlier row
		// is removed, so the 31 newest messages and their rows remain; rows that come back null
		// are removed too.
		for (int i = this.items.size(); i >= 0; --i) {
			TimedEntry entry;
			if ((entry = (TimedEntry) this.items.get(i)) == null || remaining > 30) {
				this.items.removeAt(i);
			} else if (entry.rank > 0) {
				++remaining;
			}
		}
		// Only after a trim are overflow, scroll state and scroll target recomputed.
		if (remaining > 30) {
			this.updateOverflow();
			if (this.overflow > 0) {
				this.updateScroll(0, (byte) 0);
			}
			this.scrollToSelected();
		}
	}

	public final void flushInput() {
		// Sends only from a kind-3 panel, the kind this constructor passes, and only non-empty
		// text, then empties the field.
		if (this.textInput != null && this.textInput.getText().length() > 0
				&& this.kind == 3) {
			PacketSender2.getInstance().sendSudoCommand((byte) 15,
					this.textInput.getText(), 0);
			this.textInput.setText("");
		}
		return;
	}

	public final void resetPause() {
		// Selects the last head row, then trims, scrolls to it and refreshes the ages.
		this.selectedIndex = this.items.size() - 1;
		for (int i = this.selectedIndex; i >= 0; --i) {
			if (((TimedEntry) this.items.get(i)).rank > 0) {
				this.selectedIndex = i;
				break;
			}
		}
		this.trimRows();
		this.scrollToSelected();
		this.expireRows();
	}
}
