/*
 * Shows a scrollable chat log in which each message is a header row, its wrapped text rows and a
 * trailing timestamp row, all held in the inherited messages list and tagged with one label so
 * they can be removed together. configure appends messages, removeMessages and trimEntries delete
 * them, and reset refreshes ages on a tick schedule. Keys and pointer taps pick a header row, and
 * a header with level 1 fills selectedPlayer, which the menu entries then act on in onRelease.
 * renderWidgets draws only the rows near the scroll position, and updateScroll keeps the selection
 * in view.
 */
package game12;

public final class ChatPanel extends ChatTab {
	private MenuEntry whisperButton;
	private MenuEntry addFriendButton;
	private MenuEntry ignoreButton;
	private MenuEntry closeButton;
	/**
	 * Built from the header row last picked with level 1; onRelease cases 0 to 2 do nothing while
	 * it is null.
	 */
	private ChatMessage selectedPlayer;
	/**
	 * Last entry examined by the key walk; updateScroll adds its status so the whole chosen
	 * message scrolls into view.
	 */
	private TimedEntry hoveredEntry;
	/**
	 * Visible row window rebuilt on every renderWidgets call.
	 */
	private int firstVisible;
	private int lastVisible;

	public ChatPanel(String title) {
		super(title, (byte) 3);
	}

	public final void setLayout(int x, int y, int w, int h, int iconSpacing, int clickRows) {
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
		this.padding = iconSpacing;
		this.margin = clickRows;
		// The field starts 60 pixels right of x, leaving room for the chat button that
		// renderWidgets draws at the bottom left.
		this.inputField = new TextField2(x + 60, y + h - TextField2.getHeight(), w - 60);
		this.inputField.setLabel(GameStrings.conversationLabel);
		this.inputField.setActive(true);
		this.updateScrollBar(0, (byte) 0);

		// Buttons.
		this.whisperButton = new MenuEntry(GameStrings.viewLabel, 0, this);
		this.addFriendButton = new MenuEntry(GameStrings.acceptLabel, 1, this);
		this.ignoreButton = new MenuEntry(GameStrings.refuseLabel, 2, this);
		this.closeButton = new MenuEntry(GameStrings.chatLabel, 3, this);
		// Only non-touch builds bind the close entry as the secondary action.
		if (!MainCanvas.touchEnabled) {
			this.secondaryAction = closeButton;
		}
	}

	public final void onRelease(int index, int isJoystick) {
		switch (index) {
			default:
				return;

			case 0:
				if (this.selectedPlayer != null) {
					ObjectList buttons = new ObjectList();
					buttons.add(this.addFriendButton);
					buttons.add(this.ignoreButton);
					// Case 0 opens a dialog naming the selected player that offers only the accept
					// and refuse entries, which come back here as cases 1 and 2.
					MainCanvas.showDialog(new StringBuffer(String.valueOf(this.selectedPlayer.name)).append(GameStrings.wantsToJoinGuildMsg).toString(), buttons, true);
					return;
				}
				break;

			case 1:
				MainCanvas.clearInput();
				if (this.selectedPlayer != null) {
					MessageSender.getInstance().sendPlayerCommand((byte) 7, this.selectedPlayer.name, (short) this.selectedPlayer.playerId, (byte) 0);
					return;
				}
				break;

			case 2:
				MainCanvas.clearInput();
				if (this.selectedPlayer != null) {
					MessageSender.getInstance().sendPlayerCommand((byte) 16, this.selectedPlayer.name, (short) this.selectedPlayer.playerId, (byte) 0);
					return;
				}
				break;

			case 3:
				this.submitLabel();
		}
	}

	/**
	 * Selects the newest header row, scanning back from the end; if there is none, the index stays
	 * at size - 1, or -1 when the list is empty.
	 */
	public final void reset4() {
		this.selectedIndex = this.messages.size() - 1;
		for (int i = this.selectedIndex; i >= 0; i--) {
			if (((TimedEntry) this.messages.get(i)).status > 0) {
				this.selectedIndex = i;
				break;
			}
		}
		this.trimEntries();
		this.updateScroll();
		this.updateTimers();
	}

	public final void renderWidgets(CanvasPainter p) {
		if (this.inputField != null) {
			this.inputField.renderWidgets(p);
		}

		// Chat button.
		InterfaceRenderer.drawLevelBox(p, this.x, this.y + this.height - TextField2.getHeight(), 60 - this.padding, (TextField2.getHeight() + 1), (byte) 0, 1);
		if (MainCanvas.touchEnabled) {
			p.drawImage(InterfaceRenderer.chatIconSprite, this.x + 30 - this.padding / 2, (this.y + this.height - TextField2.getHeight() + 2) + 7, 3);
			if (Hud.menuBuffer.count <= 0) {
				Fonts.baseFont.drawText(p, GameStrings.giftLabel, this.x + 30 - this.padding / 2, ((this.y + this.height) - TextField2.getHeight()) + 17, 2);
			}
			else {
				Hud.menuBuffer.drawBuffer(p, Fonts.baseFont, this.x + 18 - this.padding / 2, ((this.y + this.height) - TextField2.getHeight()) + 17);
			}
		}
		else if (Hud.menuBuffer.count <= 0) {
			p.drawImage(InterfaceRenderer.chatIconSprite, this.x + 10 - this.padding / 2, (this.y + this.height - TextField2.getHeight() + 2) + 10, 3);
			Fonts.baseFont.drawText(p, GameStrings.giftLabel, this.x + 37 - this.padding / 2, ((this.y + this.height) - TextField2.getHeight()) + 17 - 12, 2);
		}
		else {
			p.drawImage(InterfaceRenderer.chatIconSprite, this.x + 16 - this.padding / 2, (this.y + this.height - TextField2.getHeight() + 2) + 10, 3);
			Hud.menuBuffer.drawBuffer(p, Fonts.baseFont, this.x + 39 - this.padding / 2, ((this.y + this.height) - TextField2.getHeight()) + 17 - 11);
		}

		// Conversation.
		p.setClip(this.x - this.padding, this.y - 2, this.width + (this.padding << 1), this.height - (this.inputField != null ? this.inputField.height : -this.padding) + 2);
		p.translate(0, -this.scrollBar.position);
		int i;
		// Four extra rows are drawn above the viewport so a header whose frame reaches down into
		// view still draws; with position 100 and lineHeight 20 this starts at row 1.
		this.firstVisible = this.scrollBar.position / MainCanvas.lineHeight - 4;
		if (this.firstVisible < 0) {
			this.firstVisible = 0;
		}
		// Rows are content coordinates, since the painter was translated by minus the scroll
		// position.
		this.lastVisible = this.scrollBar.position / MainCanvas.lineHeight + this.margin;
		for (i = this.firstVisible; i <= this.lastVisible; ++i) {
			if (i >= this.messages.size() || i < 0) {
				continue;
			}

			TimedEntry msg;
			if ((msg = (TimedEntry) this.messages.get(i)).status > 0) {
				// The frame spans status rows, so for a header with status 4 it covers its three
				// text rows and the timestamp row.
				this.drawFrame(p, msg.flags, msg.slot, this.padding, msg.status * MainCanvas.lineHeight - 2, this.y + i * MainCanvas.lineHeight, i == this.selectedIndex);
				if (msg.flags == 2) {
					InterfaceRenderer.getOutlineFont(msg.rank).drawText(p, msg.name, this.x + this.padding + 2, this.y + i * MainCanvas.lineHeight, 0);
				}
				else {
					InterfaceRenderer.drawTextOutlined(p, msg.name, this.x + this.padding + 2, this.y + i * MainCanvas.lineHeight + 1, 0, msg.rank, 7);
				}
				// View button for entries that carry a level.
				if (msg.level >= 0 && GameObject.isSupportedMode()) {
					InterfaceRenderer.drawLevelBox(p, this.x + this.padding + 2, this.y + i * MainCanvas.lineHeight + (msg.status - 1) * MainCanvas.lineHeight - 2, 30, MainCanvas.lineHeight - 5, (byte) 3, 1);
					Fonts.baseFont.drawText(p, GameStrings.viewLabel, this.x + this.padding + 2 + 15, this.y + i * MainCanvas.lineHeight + (msg.status - 1) * MainCanvas.lineHeight - 2, 2);
				}
			}
			else if (msg.lastSeen > -1L) {
				Fonts.smallFont.drawText(p, msg.ageText, this.x - this.padding + this.width, this.y + i * MainCanvas.lineHeight - 2, 1);
			}
			else {
				InterfaceRenderer.getOutlineFont(msg.rank).drawText(p, msg.name, this.x + this.padding + 2, this.y + i * MainCanvas.lineHeight, 0);
			}

			// Content body.
			if (msg.text.length() > 0) {
				Fonts.baseFont.drawText(p, msg.text, this.x + this.width - this.padding, this.y + i * MainCanvas.lineHeight + 1, 1);
			}
		}

		super.renderWidgets(p);
	}

	public final void reset() {
		this.scrollBar.update();
		if (this.inputField != null) {
			this.inputField.reset();
		}

		// Ages are refreshed every 500 ticks, and old entries are trimmed only when the view is at
		// the bottom so the list does not shift under a reader scrolled up.
		if (MainCanvas.tickCounter % 500 == 0) {
			this.updateTimers();
			if (this.scrollBar.position == this.scrollBar.range) {
				this.trimEntries();
			}
		}
	}

	private void updateTimers() {
		for (int i = 0; i < this.messages.size(); ++i) {
			TimedEntry entry;
			if ((entry = (TimedEntry) this.messages.get(i)).lastSeen > 0L) {
				entry.updateAgeText();
			}
		}
	}

	public final void handleKeyPrimary() {
		// Move selection.
		int newIndex = this.selectedIndex;
		// Key 2 moves the selection up one row and key 8 down one, each clamped to the list.
		if (MainCanvas.keyPressed[2]) {
			MainCanvas.clearKeyAt(2);
			if (newIndex > 0) {
				--newIndex;
			}
		}
		else if (MainCanvas.keyPressed[8]) {
			MainCanvas.clearKeyAt(8);
			if (newIndex < this.messages.size() - 1) {
				++newIndex;
			}
		}
		if (newIndex != this.selectedIndex) {
			TimedEntry msg = null;
			// Skip spacer rows.
			if (newIndex < this.selectedIndex) {
				// If no header lies in the direction moved, selectedIndex is left unchanged, but
				// msg still holds the last entry examined.
				while (newIndex >= 0) {
					msg = (TimedEntry) this.messages.get(newIndex);
					if (msg.status > 0) {
						this.selectedIndex = newIndex;
						break;
					}
					--newIndex;
				}
			}
			else {
				while (newIndex < this.messages.size()) {
					msg = (TimedEntry) this.messages.get(newIndex);
					if (msg.status > 0) {
						this.selectedIndex = newIndex;
						break;
					}
					++newIndex;
				}
			}
			// Update buttons.
			this.hoveredEntry = msg;
			// Cleared first so the view entry shows only when the walk below finds a header with
			// level 1.
			this.moveImages = null;
			if (GameObject.isSupportedMode()) {
				if (this.selectedIndex >= 0 && this.selectedIndex < this.messages.size()) {
					// Step up to the header row of the selected message.
					for (int i = this.selectedIndex; i >= 0; --i) {
						TimedEntry entry;
						if ((entry = (TimedEntry) this.messages.get(i)).status > 0) {
							if (entry.level < 0) {
								break;
							}
							if (entry.level == 1) {
								this.selectedPlayer = new ChatMessage(entry.worldId);
								this.selectedPlayer.name = entry.message;
								this.selectedPlayer.playerId = entry.iconId;
								this.moveImages = this.whisperButton;
							}
							break;
						}
					}
				}
			}
			this.updateScroll();
		}
		super.handleKeyPrimary();
	}

	private void updateScroll() {
		int y = this.selectedIndex;
		if (this.hoveredEntry != null) {
			y += this.hoveredEntry.status;
		}
		// Places the end of the selected message a quarter of the height below the top: index 10,
		// status 3, lineHeight 20 and height 200 give 13 * 20 - 50 = 210.
		y = y * MainCanvas.lineHeight - this.height / 4;
		this.scrollBar.scrollTo(y);
	}

	public final void tickWidgets() {
		this.scrollBar.tick();
		if (this.inputField != null) {
			this.inputField.tickWidgets();
		}

		// Pointer selection.
		if (MainCanvas.pointerClicked && this.messages.size() > 0 && MainCanvas.isPointerInArea(this.x, this.y, this.width, this.height)) {
			// The click is consumed here so no other widget handles it as well.
			MainCanvas.pointerClicked = false;
			int newIndex;
			// Maps the pointer to a row: pointerY 150, y 50, position 40 and lineHeight 20 give
			// row 7.
			if ((newIndex = (MainCanvas.pointerY - this.y + this.scrollBar.position) / MainCanvas.lineHeight) >= 0 && newIndex < this.messages.size()) {
				this.selectedIndex = newIndex;
				if (this.selectedIndex >= 0 && this.selectedIndex < this.messages.size()) {
					// Step up to the header row of the touched message.
					for (int i = this.selectedIndex; i >= 0; --i) {
						TimedEntry entry;
						if ((entry = (TimedEntry) this.messages.get(i)).status > 0) {
							this.selectedIndex = i;
							// Besides level 1, the tap path also requires Player2.mode to be 0, 1
							// or 2, which the key path does not check.
							if (entry.level >= 0 && entry.level == 1 && GameObject.isSupportedMode()
									&& (Player2.mode == 0 || Player2.mode == 1 || Player2.mode == 2)) {
								this.selectedPlayer = new ChatMessage(entry.worldId);
								this.selectedPlayer.name = entry.message;
								this.selectedPlayer.playerId = entry.iconId;
								this.whisperButton.press();
								return;
							}
							return;
						}
					}
					return;
				}
			}
		}
	}

	/**
	 * Does nothing for an empty body; otherwise it appends every row of one message tagged with
	 * label, then refreshes the scroll range.
	 */
	public final void configure(short label, String body, String name, String ageText, byte flags, byte level, short rank, long colour) {
		if (body.length() > 0) {
			String val;
			// For flags 2 the name shares the first line with the body, and otherwise it stands on
			// its own line.
			if (flags != 2) {
				val = new StringBuffer(String.valueOf(name)).append("\n").append(body).toString();
			}
			else {
				val = new StringBuffer(String.valueOf(name)).append(" ").append(body).toString();
			}
			String[] lines = Fonts.wrapper.wrap(val, MainCanvas.worldScene.overlays - 12);
			TimedEntry[] converted;
			if ((converted = ChatTab.createItems(lines, (byte) 0)) != null) {
				int i;
				for (i = 0; i < converted.length; ++i) {
					if (i == 0) {
						if (flags != 2) {
							converted[0].text = ageText;
							if (flags == 1) {
								converted[0].slot = 1;
							}
							else if (flags == 0) {
								converted[0].slot = 2;
							}
						}

						// Counts the wrapped rows plus the timestamp row added below, so three
						// wrapped lines give 4.
						converted[0].status = (byte) (converted.length + 1);
						converted[0].flags = flags;
						converted[0].level = level;
						converted[0].message = name;
						converted[0].worldId = rank;

						// Messages sent by the player are shown under the "you" label.
						if (converted[0].name.compareTo(GameScene2.player.name) == 0) {
							converted[0].name = GameStrings.youLabel;
							converted[0].rank = 4;
						}
					}

					// Each row, the timestamp row included, carries label so removeMessages can
					// find the whole group.
					converted[i].iconId = label;
					this.messages.add(converted[i]);
				}
				// Trailing entry that carries the timestamp.
				TimedEntry stamp;
				(stamp = new TimedEntry("", (byte) 0)).lastSeen = colour;
				stamp.updateAgeText();
				stamp.iconId = label;
				this.messages.add(stamp);
			}
			this.updateScrollRange();
			if (this.scrollRange > 0) {
				// Runs even when createItems returned null, using the wrapped line count.
				this.updateScrollBar(lines.length, (byte) 1);
			}
		}
	}

	/**
	 * Removes only the first run of adjacent entries tagged with label and stops at the first
	 * other entry after it; the decrement keeps i on the element shifted into the removed slot.
	 */
	public final void removeMessages(short label) {
		boolean found = false;
		for (int i = 0; i < this.messages.size(); ++i) {
			if (((TimedEntry) this.messages.get(i)).iconId == label) {
				this.messages.removeAt(i);
				--i;
				found = true;
			}
			else if (found) {
				break;
			}
		}
		int size = this.height;
		if (this.inputField != null) {
			size -= this.inputField.height;
		}

		// Scroll range is the total row height minus the visible height, and it is copied to the
		// scroll bar only when positive and changed.
		this.scrollRange = this.messages.size() * MainCanvas.lineHeight - size;
		if (this.scrollRange > 0 && this.scrollRange != this.scrollBar.range) {
			this.scrollBar.range = this.scrollRange;
		}
	}

	// Keeps at most 30 messages, counted from the newest.
	private void trimEntries() {
		int messagesRemaining = 0;
		// Scans from the newest end; an index that yields null is removed.
		for (int i = this.messages.size(); i >= 0; --i) {
			TimedEntry msg;
			// The limit is tested before the count is raised, so every entry older than the 31st
			// header found is removed.
			if ((msg = (TimedEntry) this.messages.get(i)) == null || messagesRemaining > 30) {
				this.messages.removeAt(i);
				continue;
			}
			if (msg.status > 0) {
				++messagesRemaining;
			}
		}
		// Scrolling is refreshed only when that limit was passed, meaning something was removed.
		if (messagesRemaining > 30) {
			this.updateScrollRange();
			if (this.scrollRange > 0) {
				this.updateScrollBar(0, (byte) 0);
			}
			this.updateScroll();
		}
	}
}
