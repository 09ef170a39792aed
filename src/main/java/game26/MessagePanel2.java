/*
 * Keeps a chat log as rows of FriendEntry: each message adds a header row whose flagC spans all
 * its rows, its wrapped continuation rows, and a trailing row showing the message's age. Selection
 * by keys or pointer moves to the nearest header row. A header with flagB 1 can be opened into a
 * prompt whose accept and reject buttons send commands 18 and 20 with the author and the header's
 * count. update refreshes age texts every 500 frames and trims old messages when scrolled to the
 * end. Text typed in the input field is sent with command 15 when the panel's kind is 3 and it is
 * closed.
 */
package game26;

public final class MessagePanel2 extends ChatBox {
	private ActionButton openButton;
	private ActionButton copyButton;
	private ActionButton deleteButton;
	private ActionButton closeButton;
	/**
	 * Built from the chosen header's rank, author label and count, where count is used as the
	 * timestamp; onRelease sends these.
	 */
	private ChatMessage selectedItem;
	/**
	 * Row where the last keyboard scan stopped; scrollToSelection adds its flagC so the scroll
	 * aims past the end of the message.
	 */
	private FriendEntry hoverLine;
	/**
	 * Row range drawn by render, recomputed from the scroll offset on each call.
	 */
	private int firstVisible;
	private int lastVisible;

	public MessagePanel2(String title) {
		super(title, (byte)3);
	}

	/**
	 * The input field sits along the bottom, 60 pixels in from the left to leave room for the gift
	 * icon area. Buttons use actions 0 to 3, and without pointer events the chat button (action 3)
	 * is the default.
	 */
	public final void setBounds(int x, int y, int w, int h, int indentSize, int rowCount) {
		this.left = x;
		this.top = y;
		this.width = w;
		this.height = h;
		this.indent = indentSize;
		this.padding = rowCount;
		this.inputField = new Settings(x + 60, y + h - Settings.scrollbarWidth(), w - 60);
		this.inputField.setLabel(Strings.chatTitleLabel);
		this.inputField.setEditable(true);
		this.layout(0, (byte)0);
		this.openButton = new ActionButton(Strings.viewLabel, 0, this);
		this.copyButton = new ActionButton(Strings.acceptLabel, 1, this);
		this.deleteButton = new ActionButton(Strings.rejectLabel, 2, this);
		this.closeButton = new ActionButton(Strings.chatLabel, 3, this);
		if(!PirateGame.hasPointerEvents) {
			this.defaultButton = this.closeButton;
		}

	}

	/**
	 * Action 0 asks about the selected message with accept (1) and reject (2) buttons; 1 and 2
	 * close the dialogs and send commands 18 and 20; 3 sends the typed text through onClose.
	 */
	public final void onRelease(int action, int param) {
		switch(action) {
		case 0:
			if(this.selectedItem != null) {
				ObjectList buttons;
				(buttons = new ObjectList()).add(this.copyButton);
				buttons.add(this.deleteButton);
				PirateGame.openPrompt((new StringBuffer(String.valueOf(this.selectedItem.sender))).append(Strings.applyToIceQuestion).toString(), buttons, true);
			}
			break;
		case 1:
			PirateGame.closeAllDialogs();
			if(this.selectedItem != null) {
				PacketSender2.getInstance().sendSudoCommand((byte)18, this.selectedItem.sender, this.selectedItem.timestamp);
			}
			break;
		case 2:
			PirateGame.closeAllDialogs();
			if(this.selectedItem != null) {
				PacketSender2.getInstance().sendSudoCommand((byte)20, this.selectedItem.sender, this.selectedItem.timestamp);
			}
			break;
		case 3:
			this.onClose();
		}

	}

	/**
	 * Selects the last header row, searching back from the end; with no header it stays on the
	 * last row, or -1 when the list is empty. It then trims, scrolls and refreshes the age texts.
	 */
	public final void resetTimer() {
		this.selectedIndex = this.lines.size() - 1;

		int i;
		for(i = this.selectedIndex; i >= 0; --i) {
			if(((FriendEntry)this.lines.get(i)).flagC > 0) {
				this.selectedIndex = i;
				break;
			}
		}

		this.trimEntries();
		this.scrollToSelection();
		this.tickEntries();
	}

	public final void render(GraphicsWrapper g) {
		if(this.inputField != null) {
			this.inputField.render(g);
		}

		InterfaceDrawer.drawFrame(g, this.left, this.top + this.height - Settings.scrollbarWidth(), 60 - this.indent, Settings.scrollbarWidth() + 1, (byte)0, 1);
		if(PirateGame.hasPointerEvents) {
			g.drawImage(InterfaceDrawer.iconImage, this.left + 30 - this.indent / 2, this.top + this.height - Settings.scrollbarWidth() + 2 + 7, 3);
			if(GameScreen.brushShadow.count <= 0) {
				Fonts.bodyFont.drawText(g, Strings.giftLabel, this.left + 30 - this.indent / 2, this.top + this.height - Settings.scrollbarWidth() + 17, 2);
			} else {
				GameScreen.brushShadow.drawShadow(g, Fonts.bodyFont, this.left + 18 - this.indent / 2, this.top + this.height - Settings.scrollbarWidth() + 17);
			}
		} else if(GameScreen.brushShadow.count <= 0) {
			g.drawImage(InterfaceDrawer.iconImage, this.left + 10 - this.indent / 2, this.top + this.height - Settings.scrollbarWidth() + 2 + 10, 3);
			Fonts.bodyFont.drawText(g, Strings.giftLabel, this.left + 37 - this.indent / 2, this.top + this.height - Settings.scrollbarWidth() + 17 - 12, 2);
		} else {
			g.drawImage(InterfaceDrawer.iconImage, this.left + 16 - this.indent / 2, this.top + this.height - Settings.scrollbarWidth() + 2 + 10, 3);
			GameScreen.brushShadow.drawShadow(g, Fonts.bodyFont, this.left + 39 - this.indent / 2, this.top + this.height - Settings.scrollbarWidth() + 17 - 11);
		}

		// The clip leaves out the input field's height, or extends by indent when there is no
		// input field.
		g.setClip(this.left - this.indent, this.top - 2, this.width + (this.indent << 1), this.height - (this.inputField != null ? this.inputField.height:-this.indent) + 2);
		g.translate(0, -this.scrollBar.offset);
		// only the rows around the current scroll position are drawn
		this.firstVisible = this.scrollBar.offset / PirateGame.lineHeight - 4;
		if(this.firstVisible < 0) {
			this.firstVisible = 0;
		}

		this.lastVisible = this.scrollBar.offset / PirateGame.lineHeight + this.padding;

		for(int i = this.firstVisible; i <= this.lastVisible; ++i) {
			if(i < this.lines.size() && i >= 0) {
				FriendEntry entry;
				// Headers draw a box flagC rows tall and the author in flagA's style. For flagB 0
				// or more in a supported state, they also draw a view marker on their last row.
				// Other rows with timestamp above -1 show age text at the right, and the rest show
				// a text line.
				if((entry = (FriendEntry)this.lines.get(i)).flagC > 0) {
					drawBox(g, entry.flagA, entry.level, this.indent, PirateGame.lineHeight * entry.flagC - 2, this.top + i * PirateGame.lineHeight, i == this.selectedIndex);
					if(entry.flagA == 2) {
						InterfaceDrawer.outlineFontByIndex(entry.kind).draw(g, entry.name, this.left + this.indent + 2, this.top + i * PirateGame.lineHeight, 0);
					} else {
						InterfaceDrawer.drawOutlinedText(g, entry.name, this.left + this.indent + 2, this.top + i * PirateGame.lineHeight + 1, 0, entry.kind, 7);
					}

					if(entry.flagB >= 0 && GameObject2.isSupportedState()) {
						InterfaceDrawer.drawFrame(g, this.left + this.indent + 2, this.top + i * PirateGame.lineHeight + (entry.flagC - 1) * PirateGame.lineHeight - 2, 30, PirateGame.lineHeight - 5, (byte)3, 1);
						Fonts.bodyFont.drawText(g, Strings.viewLabel, this.left + this.indent + 2 + 15, this.top + i * PirateGame.lineHeight + (entry.flagC - 1) * PirateGame.lineHeight - 2, 2);
					}
				} else if(entry.timestamp > -1L) {
					Fonts.FontRenderer.drawText(g, entry.ageText, this.left - this.indent + this.width, this.top + i * PirateGame.lineHeight - 2, 1);
				} else {
					InterfaceDrawer.outlineFontByIndex(entry.kind).draw(g, entry.name, this.left + this.indent + 2, this.top + i * PirateGame.lineHeight, 0);
				}

				if(entry.memo.length() > 0) {
					Fonts.bodyFont.drawText(g, entry.memo, this.left + this.width - this.indent, this.top + i * PirateGame.lineHeight + 1, 1);
				}
			}
		}

		super.render(g);
	}

	public final void update() {
		this.scrollBar.applySpring();
		if(this.inputField != null) {
			this.inputField.tick();
		}

		// Age texts refresh every 500 frames, but trimming runs only when the offset equals
		// maxOffset.
		if(PirateGame.frameCounter % 500 == 0) {
			this.tickEntries();
			if(this.scrollBar.offset == this.scrollBar.maxOffset) {
				this.trimEntries();
			}
		}

	}

	private void tickEntries() {
		for(int i = 0; i < this.lines.size(); ++i) {
			FriendEntry entry;
			// Only rows with a positive timestamp get their age text recomputed.
			if((entry = (FriendEntry)this.lines.get(i)).timestamp > 0L) {
				entry.updateAgeText();
			}
		}

	}

	/**
	 * The key press moves a candidate index one row, then the scan continues in that direction to
	 * the nearest header; if none is found, selectedIndex is unchanged. hoverLine gets the last
	 * row examined, which is a non-header when no header was found.
	 */
	public final void activateSelected() {
		int index = this.selectedIndex;
		if(PirateGame.keyHit[2]) {
			PirateGame.clearKeyHit(2);
			if(index > 0) {
				--index;
			}
		} else if(PirateGame.keyHit[8]) {
			PirateGame.clearKeyHit(8);
			if(index < this.lines.size() - 1) {
				++index;
			}
		}

		if(index != this.selectedIndex) {
			FriendEntry entry = null;
			if(index < this.selectedIndex) {
				for(; index >= 0; --index) {
					if((entry = (FriendEntry)this.lines.get(index)).flagC > 0) {
						this.selectedIndex = index;
						break;
					}
				}
			} else {
				for(; index < this.lines.size(); ++index) {
					if((entry = (FriendEntry)this.lines.get(index)).flagC > 0) {
						this.selectedIndex = index;
						break;
					}
				}
			}

			this.hoverLine = entry;
			// Cleared first, so the open button is offered only when the selected message's header
			// has flagB 1.
			this.secondaryButton = null;
			if(GameObject2.isSupportedState()) {
				if(this.selectedIndex >= 0 && this.selectedIndex < this.lines.size()) {
					// Walks upwards and stops at the selected message's header; only flagB 1 sets
					// selectedItem.
					for(int j = this.selectedIndex; j >= 0; --j) {
						FriendEntry header;
						if((header = (FriendEntry)this.lines.get(j)).flagC > 0) {
							if(header.flagB == 1) {
								this.selectedItem = new ChatMessage(header.rank);
								this.selectedItem.sender = header.label;
								this.selectedItem.timestamp = header.count;
								this.secondaryButton = this.openButton;
							}
							break;
						}
					}
				}
			}

			this.scrollToSelection();
		}

		super.activateSelected();
	}

	/**
	 * Example: selectedIndex 6, hoverLine.flagC 3, lineHeight 15 and height 200 give (6 + 3) * 15
	 * - 50 = 85.
	 */
	private void scrollToSelection() {
		int line = this.selectedIndex;
		if(this.hoverLine != null) {
			line += this.hoverLine.flagC;
		}

		line = line * PirateGame.lineHeight - this.height / 4;
		this.scrollBar.setOffset(line);
	}

	public final void updateHover() {
		this.scrollBar.updateTrackingPrimary();
		if(this.inputField != null) {
			this.inputField.updateHover();
		}

		if(PirateGame.pointerReleased && this.lines.size() > 0 && PirateGame.isPointerAt(this.left, this.top, this.width, this.height)) {
			PirateGame.pointerReleased = false;
			int row;
			// The tapped row comes from pointer y plus the scroll; the selection then moves up to
			// that message's header. A flagB 1 header opens the prompt only in a supported state
			// and when Player.maxGold is 0, 1 or 2.
			if((row = (PirateGame.pointerY - this.top + this.scrollBar.offset) / PirateGame.lineHeight) >= 0 && row < this.lines.size()) {
				this.selectedIndex = row;
				if(this.selectedIndex >= 0 && this.selectedIndex < this.lines.size()) {
					for(int j = this.selectedIndex; j >= 0; --j) {
						FriendEntry header;
						if((header = (FriendEntry)this.lines.get(j)).flagC > 0) {
							this.selectedIndex = j;
							if(header.flagB >= 0 && header.flagB == 1 && GameObject2.isSupportedState() && (Player.maxGold == 0 || Player.maxGold == 1 || Player.maxGold == 2)) {
								this.selectedItem = new ChatMessage(header.rank);
								this.selectedItem.sender = header.label;
								this.selectedItem.timestamp = header.count;
								this.openButton.activate();
							}
							break;
						}
					}
				}
			}
		}

	}

	/**
	 * Adds one message; an empty message adds nothing. Style 2 puts author and message on one line
	 * before wrapping. Other styles give the author its own line and put the memo on the header;
	 * styles 1 and 0 also set header levels 1 and 2.
	 */
	public final void setBounds(short count, String message, String author, String memo, byte style, byte action, short rank, long timestamp) {
		if(message.length() > 0) {
			String fullText;
			if(style != 2) {
				fullText = (new StringBuffer(String.valueOf(author))).append("\n").append(message).toString();
			} else {
				fullText = (new StringBuffer(String.valueOf(author))).append(" ").append(message).toString();
			}

			String[] wrapped = Fonts.wrapFont.wrap(fullText, PirateGame.chatArea.width - 12);
			FriendEntry[] entries = createLines(wrapped, (byte)0);
			if(entries != null) {
				for(int i = 0; i < entries.length; ++i) {
					if(i == 0) {
						if(style != 2) {
							entries[0].memo = memo;
							if(style == 1) {
								entries[0].level = 1;
							} else if(style == 0) {
								entries[0].level = 2;
							}
						}

						// Example: 3 wrapped rows plus the age row give flagC 4, the height in
						// rows of the header's box.
						entries[0].flagC = (byte)(entries.length + 1);
						entries[0].flagA = style;
						entries[0].flagB = action;
						entries[0].label = author;
						entries[0].rank = rank;
						// The check compares the whole first row, so it matches only when the
						// wrapped first row is exactly the player's name.
						if(entries[0].name.compareTo(GameScene2.session.name) == 0) {
							entries[0].name = Strings.youLabel;
							entries[0].kind = 4;
						}
					}

					// Every row of the message stores count, which later becomes the selected
					// item's timestamp.
					entries[i].count = count;
					this.lines.add(entries[i]);
				}

				// trailing line that shows how old the message is
				FriendEntry ageLine;
				(ageLine = new FriendEntry("", (byte)0)).timestamp = timestamp;
				ageLine.updateAgeText();
				ageLine.count = count;
				this.lines.add(ageLine);
			}

			this.updateScrollRange();
			// layout is called with the new row count only when the content overflows the view.
			if(this.scrollRange > 0) {
				this.layout(wrapped.length, (byte)1);
			}
		}

	}

	/**
	 * Walks from the end toward row 0 counting headers; the 31st header from the end is still
	 * counted, and every row before it, along with any null row, is removed.
	 */
	private void trimEntries() {
		int count = 0;

		int i;
		// keeps the newest 30 messages and drops everything older
		for(i = this.lines.size(); i >= 0; --i) {
			FriendEntry entry;
			if((entry = (FriendEntry)this.lines.get(i)) == null || count > 30) {
				this.lines.removeAt(i);
			} else if(entry.flagC > 0) {
				++count;
			}
		}

		if(count > 30) {
			this.updateScrollRange();
			if(this.scrollRange > 0) {
				this.layout(0, (byte)0);
			}

			this.scrollToSelection();
		}

	}

	/**
	 * Sends only non-empty text and only for kind 3, then clears the field so the same text is not
	 * sent again.
	 */
	public final void onClose() {
		if(this.inputField != null && this.inputField.getText().length() > 0 && this.kind == 3) {
			PacketSender2.getInstance().sendSudoCommand((byte)15, this.inputField.getText(), 0);
			this.inputField.setText("");
		}
	}
}
