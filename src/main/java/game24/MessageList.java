/*
 * Shows a scrolling chat log with a text field for typing in its bottom row. configure turns each
 * message into a block of rows: a header row, the wrapped text rows and a trailing time row. The
 * header's state holds the block's row count, and navigation, drawing and scrolling skip rows with
 * state 0 so that they land on headers. Selecting a group 1 header builds a SocialEntry, and the
 * four buttons route through onDrag to prompt accept or reject and send the answer through
 * MessageSender. reset runs every frame and refreshes the time labels every 500 frames, and
 * onLeave sends the typed text.
 */
package game24;

public final class MessageList extends MenuEntry2 {

	private ActionButton optionButton;
	private ActionButton nextButton;
	private ActionButton prevButton;
	private ActionButton exitButton;
	/**
	 * Entry read by the last keyboard move; updateScroll adds its state so the view follows the
	 * end of the selected block.
	 */
	private ChatEntry selectedItem;
	/**
	 * Built from a group 1 header when it is selected; the prompt, accept and reject actions in
	 * onDrag do nothing while it is null.
	 */
	private SocialEntry selectedEntry;
	/**
	 * Row range drawn by the last drawWidgets call, recomputed on every draw.
	 */
	private int firstVisibleIndex;
	private int lastVisibleIndex;

	public MessageList(String title) {
		super(title, (byte)3);
	}

	public final void setBounds(int x, int y, int width, int height, int shadowOffset, int padding) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.shadowOffset = shadowOffset;
		this.padding = padding;
		// The input field takes the bottom row, starting 60 pixels in from the left edge;
		// drawWidgets draws the slot frame in that 60 pixel gap.
		this.ownerLabel = new TextField2(x + 60, y + this.height - TextField2.getRowHeight(), this.width - 60);
		this.ownerLabel.setLabel(GameTexts.chatTalkLabel);
		this.ownerLabel.setVisible(true);

		this.updateScrollbar(0, (byte)0);
		// Action ids 0 to 3 come back to onDrag: 0 opens the accept-or-reject prompt, 1 accepts, 2
		// rejects and 3 sends the typed text through onLeave.
		this.optionButton = new ActionButton(GameTexts.viewLabel, 0, this);
		this.nextButton = new ActionButton(GameTexts.acceptLabel, 1, this);
		this.prevButton = new ActionButton(GameTexts.rejectLabel, 2, this);
		this.exitButton = new ActionButton(GameTexts.chatLabel, 3, this);
		if(!Game.compactLayout) {
			this.defaultButton = this.exitButton;
		}
	}

	public final void onDrag(int action, int param) {
		switch(action) {
		case 0:
			if(selectedEntry != null) {
				ObjectList buttons;
				(buttons = new ObjectList()).add(this.nextButton);
				buttons.add(this.prevButton);
				// The prompt offers only the accept and reject buttons, whose actions send
				// commands 18 and 20 with the sender's name and the count stored as lastSeen.
				Game.showPrompt(new StringBuffer(String.valueOf(selectedEntry.name)).append(GameTexts.requestJoinCrewSuffix).toString(), buttons, true);
				return;
			}
			break;
		case 1:
			Game.closeMenus();
			if(selectedEntry != null) {
				MessageSender.getInstance().sendSudoCmd((byte)18, selectedEntry.name, selectedEntry.lastSeen);
				return;
			}
			break;
		case 2:
			Game.closeMenus();
			if(selectedEntry != null) {
				MessageSender.getInstance().sendSudoCmd((byte)20, selectedEntry.name, selectedEntry.lastSeen);
				return;
			}
			break;
		case 3:
			this.onLeave();
		}

	}

	public final void resetDelay() {
		// Starts at the last row and walks back to the nearest header (state above 0), so the
		// newest message is selected; on an empty list selectedIndex stays -1.
		this.selectedIndex = this.items.size() - 1;

		for(int index = this.selectedIndex; index >= 0; --index) {
			if(((ChatEntry)this.items.get(index)).state > 0) {
				this.selectedIndex = index;
				break;
			}
		}

		// Trimming runs before updateScroll so that the offset is worked out on the shortened
		// list.
		this.trimHistory();
		this.updateScroll();
		this.tickEntries();
	}

	public final void drawWidgets(Painter painter) {
		if(this.ownerLabel != null) {
			this.ownerLabel.draw(painter);
		}

		InterfaceDrawer.drawSlotFrame(painter, this.x, this.y + this.height - TextField2.getRowHeight(), 60 - this.shadowOffset, TextField2.getRowHeight() + 1, (byte)0, 1);
		if(Game.compactLayout) {
			painter.drawImage(InterfaceDrawer.sprite35, this.x + 30 - this.shadowOffset / 2, this.y + this.height - TextField2.getRowHeight() + 2 + 7, 3);
			if(InfoPanel.textBuffer5.count <= 0) {
				Fonts.smallFont.drawText(painter, GameTexts.giftLabel, this.x + 30 - this.shadowOffset / 2, this.y + this.height - TextField2.getRowHeight() + 17, 2);
			} else {
				InfoPanel.textBuffer5.drawAt(painter, Fonts.smallFont, this.x + 18 - this.shadowOffset / 2, this.y + this.height - TextField2.getRowHeight() + 17);
			}
		} else if(InfoPanel.textBuffer5.count <= 0) {
			painter.drawImage(InterfaceDrawer.sprite35, this.x + 10 - this.shadowOffset / 2, this.y + this.height - TextField2.getRowHeight() + 2 + 10, 3);
			Fonts.smallFont.drawText(painter, GameTexts.giftLabel, this.x + 37 - this.shadowOffset / 2, this.y + this.height - TextField2.getRowHeight() + 17 - 12, 2);
		} else {
			painter.drawImage(InterfaceDrawer.sprite35, this.x + 16 - this.shadowOffset / 2, this.y + this.height - TextField2.getRowHeight() + 2 + 10, 3);
			InfoPanel.textBuffer5.drawAt(painter, Fonts.smallFont, this.x + 39 - this.shadowOffset / 2, this.y + this.height - TextField2.getRowHeight() + 17 - 11);
		}

		// The clip leaves out the input field's height at the bottom; with no field it extends by
		// shadowOffset instead.
		painter.setClip(this.x - this.shadowOffset, this.y - 2, this.width + (this.shadowOffset << 1), this.height - (this.ownerLabel != null?this.ownerLabel.height:-this.shadowOffset) + 2);
		painter.translate(0, -this.scrollBar.targetOffset);
		// start a few rows above the scrolled position
		this.firstVisibleIndex = this.scrollBar.targetOffset / Game.rowHeight - 4;
		if(this.firstVisibleIndex < 0) {
			this.firstVisibleIndex = 0;
		}

		// padding acts as the number of extra rows drawn past the first row in view. With
		// targetOffset 200, rowHeight 20 and padding 12, rows 6 to 22 are drawn.
		this.lastVisibleIndex = this.scrollBar.targetOffset / Game.rowHeight + this.padding;

		int row;
		for(row = this.firstVisibleIndex; row <= this.lastVisibleIndex; ++row) {
			if(row < this.items.size() && row >= 0) {
				ChatEntry entry;
				if((entry = (ChatEntry)this.items.get(row)).state > 0) {
					// A header's state is its block's row count, so its button spans all the
					// wrapped lines plus the time row: state 3 with rowHeight 20 gives a 58 pixel
					// tall button.
					drawButton(painter, entry.tier, entry.rank, this.shadowOffset, Game.rowHeight * entry.state - 2, this.y + row * Game.rowHeight, row == this.selectedIndex);
					// Tier 2 messages keep the sender and the text on one line and use the outline
					// font; other tiers use outlined text one pixel lower.
					if(entry.tier == 2) {
						InterfaceDrawer.getOutlineFont(entry.kind).drawText(painter, entry.name, this.x + this.shadowOffset + 2, this.y + row * Game.rowHeight, 0);
					} else {
						InterfaceDrawer.drawOutlinedText(painter, entry.name, this.x + this.shadowOffset + 2, this.y + row * Game.rowHeight + 1, 0, entry.kind, 7);
					}

					if(entry.group >= 0 && EntityTemplate.isModeValid()) {
						// The view marker sits on the block's last row, (state - 1) rows below the
						// header.
						InterfaceDrawer.drawSlotFrame(painter, this.x + this.shadowOffset + 2, this.y + row * Game.rowHeight + (entry.state - 1) * Game.rowHeight - 2, 30, Game.rowHeight - 5, (byte)3, 1);
						Fonts.smallFont.drawText(painter, GameTexts.viewLabel, this.x + this.shadowOffset + 2 + 15, this.y + row * Game.rowHeight + (entry.state - 1) * Game.rowHeight - 2, 2);
					}
				} else if(entry.timestamp > -1L) {
					Fonts.FontRenderer.drawText(painter, entry.timeAgo, this.x - this.shadowOffset + this.width, this.y + row * Game.rowHeight - 2, 1);
				} else {
					InterfaceDrawer.getOutlineFont(entry.kind).drawText(painter, entry.name, this.x + this.shadowOffset + 2, this.y + row * Game.rowHeight, 0);
				}

				// text holds the suffix that configure sets on header rows, drawn right-aligned.
				if(entry.text.length() > 0) {
					Fonts.smallFont.drawText(painter, entry.text, this.x + this.width - this.shadowOffset, this.y + row * Game.rowHeight + 1, 1);
				}
			}
		}

		super.drawWidgets(painter);
	}

	public final void reset() {
		this.scrollBar.step();
		if(this.ownerLabel != null) {
			this.ownerLabel.update();
		}

		// Time labels refresh every 500 frames, and trimming happens only while the view rests at
		// the bottom, so rows are not pulled away while the reader is scrolled up.
		if(Game.frameCounter % 500 == 0) {
			this.tickEntries();
			if(this.scrollBar.targetOffset == this.scrollBar.maxOffset) {
				this.trimHistory();
			}
		}
	}

	private void tickEntries() {
		for(int index = 0; index < this.items.size(); ++index) {
			ChatEntry entry;
			// Only rows with a positive timestamp refresh; configure gives each message's time row
			// its timestamp.
			if((entry = (ChatEntry)this.items.get(index)).timestamp > 0L) {
				entry.updateTimeAgo();
			}
		}

	}

	public final void activateSlot() {
		int target = this.selectedIndex;
		// Key 2 moves one row up and key 8 one row down, within the list's bounds; the loops below
		// carry the move on to the next header in that direction.
		if(Game.keysPressed[2]) {
			Game.consumeKey(2);
			if(target > 0) {
				--target;
			}
		} else if(Game.keysPressed[8]) {
			Game.consumeKey(8);
			if(target < this.items.size() - 1) {
				++target;
			}
		}

		if(target != this.selectedIndex) {
			ChatEntry entry = null;
			if(target < this.selectedIndex) {
				// If no header is found in that direction, selectedIndex keeps its old value.
				for(; target >= 0; --target) {
					if((entry = (ChatEntry)this.items.get(target)).state > 0) {
						this.selectedIndex = target;
						break;
					}
				}
			} else {
				for(; target < this.items.size(); ++target) {
					if((entry = (ChatEntry)this.items.get(target)).state > 0) {
						this.selectedIndex = target;
						break;
					}
				}
			}

			// selectedItem gets the last entry the search read, and its state feeds updateScroll.
			this.selectedItem = entry;
			// Cleared here so that optionButton is focused only when the header found below is
			// group 1.
			this.focusButton = null;
			// Walks back to the first header row. Only a group 1 header sets selectedEntry.
			if(EntityTemplate.isModeValid()) {
				if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
					for(int i = this.selectedIndex; i >= 0; --i) {
						ChatEntry candidate;
						if((candidate = (ChatEntry)this.items.get(i)).state > 0) {
							if(candidate.group < 0) {
								break;
							}

							if(candidate.group == 1) {
								this.selectedEntry = new SocialEntry(candidate.index);
								this.selectedEntry.name = candidate.detail;
								this.selectedEntry.lastSeen = candidate.count;
								this.focusButton = this.optionButton;
							}
							break;
						}
					}
				}
			}

			this.updateScroll();
		}

		super.activateSlot();
	}

	private void updateScroll() {
		int row = this.selectedIndex;
		if(this.selectedItem != null) {
			row += this.selectedItem.state;
		}

		// row points past the end of the selected block, which is placed a quarter of the height
		// down: selectedIndex 5, state 3, rowHeight 20 and height 200 give row 8 and offset 160 -
		// 50 = 110.
		int offset = row * Game.rowHeight - this.height / 4;
		this.scrollBar.setOffset(offset);
	}

	public final void drawArrows() {
		this.scrollBar.updateX();
		if(this.ownerLabel != null) {
			this.ownerLabel.handleInput();
		}

		if(Game.pointerPressed && this.items.size() > 0 && Game.pointerInArea(this.x, this.y, this.width, this.height)) {
			Game.pointerPressed = false;
			int row;
			// Screen y maps to a row through the scroll offset: pointerY 150, y 50, targetOffset
			// 100 and rowHeight 20 give row 10.
			if((row = (Game.pointerY - this.y + this.scrollBar.targetOffset) / Game.rowHeight) >= 0 && row < this.items.size()) {
				this.selectedIndex = row;
				if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
					// A tap on a text or time row walks back to the header of its block and
					// selects that.
					for(int i = this.selectedIndex; i >= 0; --i) {
						ChatEntry entry;
						if((entry = (ChatEntry)this.items.get(i)).state > 0) {
							this.selectedIndex = i;
							// Besides group 1, the prompt needs a valid mode and Player.statB of
							// 0, 1 or 2; only then is optionButton activated with the new
							// SocialEntry.
							if(entry.group >= 0 && entry.group == 1 && EntityTemplate.isModeValid() && (Player.statB == 0 || Player.statB == 1 || Player.statB == 2)) {
								this.selectedEntry = new SocialEntry(entry.index);
								this.selectedEntry.name = entry.detail;
								this.selectedEntry.lastSeen = entry.count;
								this.optionButton.activate();
							}
							break;
						}
					}

				}
			}
		}
	}

	public final void configure(short count, String message, String sender, String suffix, byte tier, byte group, short index, long timestamp) {
		// An empty message is ignored entirely, so no rows are added and the scroll limits stay as
		// they are.
		if(message.length() > 0) {
			String fullText;
			// Non-tier-2 messages put the sender on its own line, so the first wrapped line is the
			// sender's name.
			if(tier != 2) {
				fullText = new StringBuffer(String.valueOf(sender)).append("\n").append(message).toString();
			} else {
				fullText = new StringBuffer(String.valueOf(sender)).append(" ").append(message).toString();
			}

			String[] lines;
			ChatEntry[] entries;
			// Lines wrap to the screen body width less 12 pixels, and each line becomes one
			// ChatEntry.
			if((entries = toItems(lines = Fonts.labelFont.wrap(fullText, Game.screen.bodyWidth - 12), (byte)0)) != null) {
				for(int i = 0; i < entries.length; ++i) {
					if(i == 0) {
						if(tier != 2) {
							entries[0].text = suffix;
							if(tier == 1) {
								entries[0].rank = 1;
							} else if(tier == 0) {
								entries[0].rank = 2;
							}
						}

						// The header's state counts the wrapped lines plus the time row added
						// below: 2 lines give state 3 and add 3 items.
						entries[0].state = (byte)(entries.length + 1);
						entries[0].tier = tier;
						entries[0].group = group;
						entries[0].detail = sender;
						entries[0].index = index;
						// When the first line equals the player's own name, it is shown as the you
						// label with kind 4.
						if(entries[0].name.compareTo(GameScene.session.playerName) == 0) {
							entries[0].name = GameTexts.youLabel;
							entries[0].kind = 4;
						}
					}

					// Every row of the block, the time row included, carries the same count, which
					// selection copies into SocialEntry.lastSeen.
					entries[i].count = count;
					this.items.add(entries[i]);
				}

				// trailing row that shows the message time
				ChatEntry timeEntry;
				(timeEntry = new ChatEntry("", (byte)0)).timestamp = timestamp;
				timeEntry.updateTimeAgo();
				timeEntry.count = count;
				this.items.add(timeEntry);
			}

			// The scroll limit is recomputed after the rows are added, and the scrollbar is told
			// how many lines came in only when there is something to scroll.
			this.updateScrollLimit();
			if(this.maxScroll > 0) {
				this.updateScrollbar(lines.length, (byte)1);
			}

		}
	}

	private void trimHistory() {
		int kept = 0;

		// keeps the newest 30 messages and drops the rest
		for(int i = this.items.size(); i >= 0; --i) {
			ChatEntry entry;
			if((entry = (ChatEntry)this.items.get(i)) != null && kept < 30) {
				if(entry.state > 0) {
					++kept;
				}
			} else {
				this.items.removeAt(i);
			}
		}

		// Scroll limits and position are recomputed only when the cap of 30 was reached.
		if(kept >= 30) {
			this.updateScrollLimit();
			if(this.maxScroll > 0) {
				this.updateScrollbar(0, (byte)0);
			}

			this.updateScroll();
		}

	}

	public final void onLeave() {
		// Text is sent as command 15 only when kind is 3, and the field is cleared once the text
		// is sent.
		if(this.ownerLabel != null && this.ownerLabel.getText().length() > 0 && this.kind == 3) {
			MessageSender.getInstance().sendSudoCmd((byte)15, this.ownerLabel.getText(), 0);
			this.ownerLabel.setText("");
		}
	}
}
