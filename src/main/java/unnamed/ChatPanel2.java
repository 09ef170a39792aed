/*
 * Shows a scrolling chat log with an input field beneath it. Each message is stored as a header
 * line, then its wrapped continuation lines, then a trailing line that holds the timestamp.
 * configure appends these lines to entries, trimLines and updateOverflow bound the list, and
 * drawWidgets paints only the lines near the scroll position. Key moves in triggerWidget and
 * clicks in updateHover move the selection back to a header line. A group-1 header fills
 * selectedEntry, so the view, accept and refuse buttons can act on it through onRelease. layout
 * must run before drawing, since it creates the text field and all four buttons.
 */
package unnamed;

public final class ChatPanel2 extends ChatRow {
	/**
	 * The four buttons carry actions 0 to 3, and each action maps onto the matching case of
	 * onRelease.
	 */
	private Widget firstButton;
	private Widget secondButton;
	private Widget thirdButton;
	private Widget fourthButton;
	/**
	 * Request target copied from a group-1 header: its name comes from the header's tag (channel
	 * name) and its count from the header's extra (channel id).
	 */
	private MessageEntry selectedEntry;
	/**
	 * Line reached by the last key move; updateScroll adds its status (line span) so the scroll
	 * follows the whole message.
	 */
	private MessageEntry2 selectedLine;
	/**
	 * Visible range recomputed on every draw from the scroll position.
	 */
	private int firstVisibleLine;
	private int lastVisibleLine;
	
	public ChatPanel2(String name) {
		super(name, (byte) 3);
	}
	
	/**
	 * Places the text field along the bottom edge, leaving 60 pixels on its left for the gift slot
	 * drawn in drawWidgets. On devices without pointer events the chat button starts active, so
	 * the confirm key sends the typed text.
	 */
	public final void layout(int x, int y, int width, int height, int chatFontScale, int padding) {
		posX = x;
		posY = y;
		this.width = width;
		this.height = height;
		this.padding = padding;
		this.chatFontScale = chatFontScale;
		textField = new TextField2(x + 60, y + height - TextField2.defaultHeight(), width - 60);
		textField.setHint(TextResources.textChatDialog);
		textField.setEditable(true);
		scrollLines(0, (byte) 0);
		firstButton = new Widget(TextResources.textView, 0, this);
		secondButton = new Widget(TextResources.textAccept, 1, this);
		thirdButton = new Widget(TextResources.textRefuse, 2, this);
		fourthButton = new Widget(TextResources.textChat, 3, this);
		if (!MainCanvas.hasPointerEvents) {
			activeButton = fourthButton;
		}
	}
	
	/**
	 * Action 0 opens an accept/refuse dialog for selectedEntry. Actions 1 and 2 close it and send
	 * command 18 or 20 with the entry's name and count. Action 3 sends the typed text.
	 */
	public final void onRelease(int action, int arg) {
		switch (action) {
		case 0:
			if (selectedEntry != null) {
				ObjectList list = new ObjectList();
				list.add(secondButton);
				list.add(thirdButton);
				MainCanvas.showDialog(new StringBuffer(String.valueOf(selectedEntry.name)).append(TextResources.textRequestSuffix).toString(), list, true);
			}
			break;
		case 1:
			MainCanvas.closeDialogs();
			if (selectedEntry != null) {
				MessageSender.getInstance().sendSudoCmd((byte) 18, selectedEntry.name, selectedEntry.count);
			}
			break;
		case 2:
			MainCanvas.closeDialogs();
			if (selectedEntry != null) {
				MessageSender.getInstance().sendSudoCmd((byte) 20, selectedEntry.name, selectedEntry.count);
			}
			break;
		case 3:
			clearPending();
			break;
		}
	}
	
	/**
	 * Scans backward from the last entry to select the newest header line; with no header,
	 * selectedIndex stays at size - 1 (or -1 when empty).
	 */
	public final void resetTimer() {
		selectedIndex = entries.size() - 1;
		for (int i = selectedIndex; i >= 0; i--) {
			MessageEntry2 entry = (MessageEntry2) entries.get(i);
			if (entry.status > 0) {
				selectedIndex = i;
				break;
			}
		}
		trimLines();
		updateScroll();
		updateTimers();
	}
	
	public final void drawWidgets(Painter painter) {
		if (textField != null) {
			textField.draw(painter);
		}
		// Gift slot to the left of the input field; the icon and either the gift label or the
		// counter sit in different spots depending on pointer support.
		InterfaceRenderer.drawSlotFrame(painter, posX, posY + height - TextField2.defaultHeight(), 60 - chatFontScale, TextField2.defaultHeight() + 1, (byte) 0, 1);
		if (MainCanvas.hasPointerEvents) {
			painter.drawImage(InterfaceRenderer.uiSprite35, posX + 30 - chatFontScale / 2, posY + height - TextField2.defaultHeight() + 2 + 7, 3);
			if (MenuPanel.giftCounter.count <= 0) {
				Fonts.bodyFont.draw(painter, TextResources.textGift, posX + 30 - chatFontScale / 2, posY + height - TextField2.defaultHeight() + 17, 2);
			} else {
				MenuPanel.giftCounter.drawEntry(painter, Fonts.bodyFont, posX + 18 - chatFontScale / 2, posY + height - TextField2.defaultHeight() + 17);
			}
		} else if (MenuPanel.giftCounter.count <= 0) {
			painter.drawImage(InterfaceRenderer.uiSprite35, posX + 10 - chatFontScale / 2, posY + height - TextField2.defaultHeight() + 2 + 10, 3);
			Fonts.bodyFont.draw(painter, TextResources.textGift, posX + 37 - chatFontScale / 2, posY + height - TextField2.defaultHeight() + 17 - 12, 2);
		} else {
			painter.drawImage(InterfaceRenderer.uiSprite35, posX + 16 - chatFontScale / 2, posY + height - TextField2.defaultHeight() + 2 + 10, 3);
			MenuPanel.giftCounter.drawEntry(painter, Fonts.bodyFont, posX + 39 - chatFontScale / 2, posY + height - TextField2.defaultHeight() + 17 - 11);
		}
		// The clip stops above the text field; with no field it reaches chatFontScale further down
		// instead.
		painter.setClip(posX - chatFontScale, posY - 2, width + (chatFontScale << 1), height - (textField != null ? textField.height : -chatFontScale) + 2);
		// Shifting by the scroll value lets every line be drawn at its absolute row position i *
		// lineHeight.
		painter.translate(0, -scrollBar.displayValue);
		firstVisibleLine = scrollBar.displayValue / MainCanvas.lineHeight - 4;
		if (firstVisibleLine < 0) {
			firstVisibleLine = 0;
		}
		// padding acts as the number of extra lines drawn after the first line in view.
		lastVisibleLine = scrollBar.displayValue / MainCanvas.lineHeight + padding;
		for (int i = firstVisibleLine; i <= lastVisibleLine; i++) {
			// The computed range can run past either end of the list, so indices outside it are
			// skipped.
			if (i < entries.size() && i >= 0) {
				MessageEntry2 entry = (MessageEntry2) entries.get(i);
				if (entry.status > 0) {
					// A header's frame spans all of its lines: with status 3 it is lineHeight * 3
					// - 2 pixels tall.
					drawLineFrame(painter, entry.flags, entry.rank, chatFontScale, MainCanvas.lineHeight * entry.status - 2, posY + i * MainCanvas.lineHeight, i == selectedIndex);
					// With flags 2, configure joined channel and sender on one line, so it is
					// drawn with the plain font and no outline.
					if (entry.flags == 2) {
						InterfaceRenderer.fontForIndex(entry.type).draw(painter, entry.name, posX + chatFontScale + 2, posY + i * MainCanvas.lineHeight, 0);
					} else {
						InterfaceRenderer.drawOutlinedText(painter, entry.name, posX + chatFontScale + 2, posY + i * MainCanvas.lineHeight + 1, 0, entry.type, 7);
					}
					if (entry.group >= 0 && NpcDef.isModeValid()) {
						// Adds a small view tag on the last row of a message that has a group.
						InterfaceRenderer.drawSlotFrame(painter, posX + chatFontScale + 2, posY + i * MainCanvas.lineHeight + (entry.status - 1) * MainCanvas.lineHeight - 2, 30, MainCanvas.lineHeight - 5, (byte) 3, 1);
						Fonts.bodyFont.draw(painter, TextResources.textView, posX + chatFontScale + 2 + 15, posY + i * MainCanvas.lineHeight + (entry.status - 1) * MainCanvas.lineHeight - 2, 2);
					}
				} else if (entry.timestamp > -1L) {
					Fonts.FontRenderer.draw(painter, entry.timeAgo, posX - chatFontScale + width, posY + i * MainCanvas.lineHeight - 2, 1);
				} else {
					InterfaceRenderer.fontForIndex(entry.type).draw(painter, entry.name, posX + chatFontScale + 2, posY + i * MainCanvas.lineHeight, 0);
				}
				// Only header lines get a message from configure; it is drawn right-aligned.
				if (entry.message.length() > 0) {
					Fonts.bodyFont.draw(painter, entry.message, posX + width - chatFontScale, posY + i * MainCanvas.lineHeight + 1, 1);
				}
			}
		}
		super.drawWidgets(painter);
	}
	
	public final void update() {
		scrollBar.applySpring();
		if (textField != null) {
			textField.update();
		}
		// refresh the elapsed-time labels every 500 frames
		if (MainCanvas.frameCounter % 500 == 0) {
			updateTimers();
			// Lines are trimmed only while the view sits at the very end of the scroll range.
			if (scrollBar.displayValue == scrollBar.maxValue) {
				trimLines();
			}
		}
	}
	
	/**
	 * Refreshes the elapsed-time label of each entry with a positive timestamp.
	 */
	private void updateTimers() {
		for (int i = 0; i < entries.size(); i++) {
			MessageEntry2 entry = (MessageEntry2) entries.get(i);
			if (entry.timestamp > 0L) {
				entry.updateTimeAgo();
			}
		}
	}
	
	/**
	 * Keys 2 and 8 step one line up or down, and the scan then continues in that direction to the
	 * next header. Each move clears pendingButton, which is set again to the view button only when
	 * the selected message has a group-1 header.
	 */
	public final void triggerWidget() {
		int index = selectedIndex;
		if (MainCanvas.keyActive[2]) {
			MainCanvas.clearKeyActive(2);
			if (index > 0) {
				index--;
			}
		} else if (MainCanvas.keyActive[8]) {
			MainCanvas.clearKeyActive(8);
			if (index < entries.size() - 1) {
				index++;
			}
		}
		if (index != selectedIndex) {
			MessageEntry2 entry = null;
			if (index < selectedIndex) {
				for (; index >= 0; index--) {
					entry = (MessageEntry2) entries.get(index);
					if (entry.status > 0) {
						selectedIndex = index;
						break;
					}
				}
			} else {
				for (; index < entries.size(); index++) {
					entry = (MessageEntry2) entries.get(index);
					if (entry.status > 0) {
						selectedIndex = index;
						break;
					}
				}
			}
			selectedLine = entry;
			pendingButton = null;
			if (NpcDef.isModeValid()) {
				// look back for the header line of the selected message
				if (selectedIndex >= 0 && selectedIndex < entries.size()) {
					// This walks back to the selected message's header and stops there; only a
					// group-1 header sets selectedEntry. selectedEntry is not cleared here.
					for (int j = selectedIndex; j >= 0; j--) {
						MessageEntry2 header = (MessageEntry2) entries.get(j);
						if (header.status > 0) {
							if (header.group < 0) {
								break;
							}
							if (header.group == 1) {
								selectedEntry = new MessageEntry(header.index);
								selectedEntry.name = header.tag;
								selectedEntry.count = header.extra;
								pendingButton = firstButton;
							}
							break;
						}
					}
				}
			}
			updateScroll();
		}
		super.triggerWidget();
	}
	
	/**
	 * Scroll target = (selectedIndex + span) * lineHeight - height / 4. For example, index 10,
	 * status 3, lineHeight 20 and height 200 give 13 * 20 - 50 = 210.
	 */
	private void updateScroll() {
		int index = selectedIndex;
		if (selectedLine != null) {
			index += selectedLine.status;
		}
		int scrollTo = index * MainCanvas.lineHeight - height / 4;
		scrollBar.setValue(scrollTo);
	}
	
	public final void updateHover() {
		scrollBar.update();
		if (textField != null) {
			textField.updateCursor();
		}
		if (MainCanvas.pointerClicked && entries.size() > 0 && MainCanvas.isPointerWithin(posX, posY, width, height)) {
			MainCanvas.pointerClicked = false;
			// Converts the click to a line index: pointerY 150, posY 50, displayValue 40 and
			// lineHeight 20 give (150 - 50 + 40) / 20 = 7.
			int index = (MainCanvas.pointerY - posY + scrollBar.displayValue) / MainCanvas.lineHeight;
			if (index >= 0 && index < entries.size()) {
				selectedIndex = index;
				if (selectedIndex >= 0 && selectedIndex < entries.size()) {
					// Walks back from the clicked line to its header. Only a group-1 header, in a
					// valid mode and with interactionState 0, 1 or 2, records selectedEntry and
					// fires the view button (action 0).
					for (int j = selectedIndex; j >= 0; j--) {
						MessageEntry2 entry = (MessageEntry2) entries.get(j);
						if (entry.status > 0) {
							selectedIndex = j;
							if (entry.group >= 0 && entry.group == 1 && NpcDef.isModeValid()
									&& (Hero.interactionState == 0 || Hero.interactionState == 1 || Hero.interactionState == 2)) {
								selectedEntry = new MessageEntry(entry.index);
								selectedEntry.name = entry.tag;
								selectedEntry.count = entry.extra;
								firstButton.activate();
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
	 * Sends the typed text as command 15 and empties the field, but only when kind is 3; an empty
	 * field sends nothing.
	 */
	public final void clearPending() {
		if (textField != null && textField.getText().length() > 0) {
			if (kind == 3) {
				MessageSender.getInstance().sendSudoCmd((byte) 15, textField.getText(), 0);
				textField.setText("");
			}
		}
	}
	
	/**
	 * Walks from the end toward the start, counting header lines. Once more than 30 headers have
	 * been counted, every older entry, and any null entry, is removed. After a trim it recomputes
	 * overflow and re-aims the scroll.
	 */
	private void trimLines() {
		// keep lines of the 30 newest messages, drop the older ones
		int count = 0;
		for (int j = entries.size(); j >= 0; j--) {
			MessageEntry2 entry = (MessageEntry2) entries.get(j);
			if (entry == null || count > 30) {
				entries.removeAt(j);
				continue;
			}
			if (entry.status > 0) {
				count++;
			}
		}
		if (count > 30) {
			updateOverflow();
			if (overflow > 0) {
				scrollLines(0, (byte) 0);
			}
			updateScroll();
		}
	}
	
	/**
	 * An empty sender name adds nothing. The channel and sender names are joined with a newline,
	 * or with a space when flags is 2, then wrapped to the register screen buffer width minus 12.
	 */
	public final void configure(short channelId, String senderName, String channelName, String message, byte flags, byte group, short colorIndex, long timestamp) {
		MessageEntry2[] lines = null;
		String combined;
		if (senderName.length() <= 0) {
			return;
		}
		if (flags != 2) {
			combined = new StringBuffer(String.valueOf(channelName)).append("\n").append(senderName).toString();
		} else {
			combined = new StringBuffer(String.valueOf(channelName)).append(" ").append(senderName).toString();
		}
		String[] wrapped;
		// When makeEntries yields nothing, only the overflow and scroll are updated.
		if ((lines = makeEntries(wrapped = Fonts.wrapFont.wrap(combined, MainCanvas.registerScreen.buffer - 12), (byte) 0)) == null) {
			updateOverflow();
			if (overflow > 0) {
				scrollLines(wrapped.length, (byte) 1);
			}
			return;
		}
		for (int i = 0; i < lines.length; i++) {
			if (i == 0) {
				if (flags != 2) {
					lines[0].message = message;
					if (flags == 1) {
						lines[0].rank = 1;
					} else if (flags == 0) {
						lines[0].rank = 2;
					}
				}
				// The span counts the wrapped lines plus the trailer: two wrapped lines give
				// status 3.
				lines[0].status = (byte) (lines.length + 1);
				lines[0].flags = flags;
				lines[0].group = group;
				lines[0].tag = channelName;
				lines[0].index = colorIndex;
				// A first line equal to the local player's name is shown as the text for "you",
				// with type 4.
				if (lines[0].name.compareTo(GameWorld.localPlayer.name) == 0) {
					lines[0].name = TextResources.textYou;
					lines[0].type = 4;
				}
			}
			// Every line carries the channel id, so a header's extra later becomes
			// selectedEntry.count.
			lines[i].extra = channelId;
			entries.add(lines[i]);
		}
		// The trailing line holds only the timestamp and its elapsed-time label.
		MessageEntry2 trailer = new MessageEntry2("", (byte) 0);
		trailer.timestamp = timestamp;
		trailer.updateTimeAgo();
		trailer.extra = channelId;
		entries.add(trailer);
		updateOverflow();
		if (overflow > 0) {
			scrollLines(wrapped.length, (byte) 1);
		}
	}
}
