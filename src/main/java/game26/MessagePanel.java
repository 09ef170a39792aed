/*
 * Keeps a scrolling log of messages, each stored in the inherited lines list as a run of
 * FriendEntry rows: a header row whose flagC is the number of rows the message spans, wrapped text
 * rows, and a trailing row holding a timestamp whose age text is refreshed. Every row of a message
 * carries the same timeCode in count, and removeMessages uses it to drop that message. Keys in
 * activateSelected or a pointer release in updateHover move the selection to a header row, and a
 * header with flagB 1 fills messageSender so the view, accept and reject buttons can act on it
 * through onRelease. setBounds creates the input field and buttons, so it has to run before
 * rendering or input handling.
 */
package game26;

public final class MessagePanel extends ChatBox {
	private ActionButton viewButton;
	private ActionButton acceptButton;
	private ActionButton rejectButton;
	private ActionButton chatButton;
	/**
	 * Built from the selected header (rank, label as sender, count as timestamp) and read by
	 * onRelease when accepting or rejecting.
	 */
	private ChatMessage messageSender;
	private FriendEntry selectedCell;
	/**
	 * Row range recomputed on each render from the scroll offset; the rows outside it are not
	 * drawn.
	 */
	private int firstVisibleRow;
	private int lastVisibleRow;
	
	public MessagePanel(String inputLabel) {
		super(inputLabel, (byte) 3);
	} // constructor
	
	public final void setBounds(int left, int top, int width, int height, int indent, int lineSpacing) {
		left$c = left;
		top$c = top;
		this.width = width;
		this.height = height;
		indent$c = indent;
		// lineSpacing is also used by render as the number of rows drawn past firstVisibleRow.
		padding$c = lineSpacing;
		// The input field sits 60 pixels right of the left edge along the bottom, leaving room for
		// the gift label that render draws in that strip.
		inputField = new Settings(left + 60, top + height - Settings.getHeaderHeight(), width - 60);
		inputField.setTitle(Strings.chatTitleLabel);
		inputField.setCloseable(true);
		layout(0, (byte) 0);
		// The codes 0 to 3 passed here are the buttonCode values that onRelease switches on.
		viewButton = new ActionButton(Strings.viewLabel, 0, this);
		acceptButton = new ActionButton(Strings.acceptLabel, 1, this);
		rejectButton = new ActionButton(Strings.rejectLabel, 2, this);
		chatButton = new ActionButton(Strings.chatLabel, 3, this);
		// Without pointer input there is no way to click, so the chat button becomes the default.
		if (!PirateGame.hasPointerEvents)
			defaultButton = chatButton;
	} // method: setBounds
	
	public final void onRelease(int buttonCode, int modifierCode) {
		switch (buttonCode) {
		case 0:
			if (messageSender != null) {
				ObjectList buttons;
				(buttons = new ObjectList()).add(acceptButton);
				buttons.add(rejectButton);
				// View opens a dialog naming the sender, offering accept (code 1) and reject (code
				// 2); it does nothing while no header with flagB 1 has been selected.
				PirateGame.showDialog(new StringBuffer(String.valueOf(messageSender.sender)).append(Strings.applyToIceQuestion).toString(), buttons, true);
				return;
			}
			break;
		case 1:
			PirateGame.closeAllDialogs();
			if (messageSender != null) {
				// Accept and reject send the same arguments and differ only in the command byte, 7
				// versus 16; the timestamp is narrowed to a short.
				PacketSender2.getInstance().sendCommand((byte) 7, messageSender.sender, (short) messageSender.timestamp, (byte) 0);
				return;
			}
			break;
		case 2:
			PirateGame.closeAllDialogs();
			if (messageSender != null) {
				PacketSender2.getInstance().sendCommand((byte) 16, messageSender.sender, (short) messageSender.timestamp, (byte) 0);
				return;
			}
			break;
		case 3:
			onClose();
		} // switch
	} // method: onRelease
	
	public final void resetTimer() {
		// Selects the last header: start at the final row and walk back until flagC is above zero,
		// then trim, scroll to it and refresh ages.
		selectedIndex = lines.size() - 1;
		int i;
		for (i = selectedIndex; i >= 0; i--)
			if (((FriendEntry) lines.get(i)).flagC > 0) {
				selectedIndex = i;
				break;
			}
		trimMessages();
		scrollToSelection();
		updateTimers();
	} // method: resetTimer
	
	public final void render(GraphicsWrapper g) {
		// render input field
		if (inputField != null)
			inputField.render(g);
		
		// render labels & buttons
		InterfaceDrawer.drawFrame(g, left$c, top$c + height - Settings.getHeaderHeight(), 60 - indent$c, Settings.getHeaderHeight() + 1, (byte) 0, 1);
		// With a pointer the icon and label are centred in the 60-pixel strip; without one the
		// icon sits at the left with the label beside it, or shadowed text when shadowLevel is
		// above zero.
		if (PirateGame.hasPointerEvents) {
			g.drawImage(InterfaceDrawer.uiSprite35, left$c + 30 - indent$c / 2, top$c + height - Settings.getHeaderHeight() + 2 + 7, 3);
			if (GameScreen.brushShadow.shadowLevel <= 0)
				Fonts.labelFont.draw(g, Strings.giftLabel, left$c + 30 - indent$c / 2, top$c + height - Settings.getHeaderHeight() + 17, 2); else
				GameScreen.brushShadow.drawShadowed(g, Fonts.labelFont, left$c + 18 - indent$c / 2, top$c + height - Settings.getHeaderHeight() + 17);
		} else if (GameScreen.brushShadow.shadowLevel <= 0) {
			g.drawImage(InterfaceDrawer.uiSprite35, left$c + 10 - indent$c / 2, top$c + height - Settings.getHeaderHeight() + 2 + 10, 3);
			Fonts.labelFont.draw(g, Strings.giftLabel, left$c + 10 + 27 - indent$c / 2, top$c + height - Settings.getHeaderHeight() + 17 - 12, 2);
		} else {
			g.drawImage(InterfaceDrawer.uiSprite35, left$c + 10 + 6 - indent$c / 2, top$c + height - Settings.getHeaderHeight() + 2 + 10, 3);
			GameScreen.brushShadow.drawShadowed(g, Fonts.labelFont, left$c + 10 + 29 - indent$c / 2, top$c + height - Settings.getHeaderHeight() + 17 - 11);
		}
		// Rows are drawn in content coordinates, so the clip is set first and then the origin is
		// shifted up by the scroll offset.
		g.setClip(left$c - indent$c, top$c - 2, width + (indent$c << 1), height - (inputField != null ? inputField.width : -indent$c) + 2);
		g.translate(0, -scrollBar.offset);
		
		// draw entries
		firstVisibleRow = scrollBar.offset / PirateGame.lineHeight - 4;
		if (firstVisibleRow < 0)
			firstVisibleRow = 0;
		lastVisibleRow = firstVisibleRow + padding$c;
		for (int i = firstVisibleRow; i <= lastVisibleRow; i++) if (i < lines.size() && i >= 0) {
			FriendEntry cell;
			// Header rows get a box lineHeight*flagC - 2 tall covering the whole message,
			// highlighted when selected; the trailing row of a message draws its age text against
			// the right edge, and the other rows draw only their text.
			if ((cell = (FriendEntry) lines.get(i)).flagC > 0) {
				drawBox(g, cell.flagA, cell.level, indent$c, PirateGame.lineHeight * cell.flagC - 2, top$c + i * PirateGame.lineHeight, i == selectedIndex);
				if (cell.flagA == 2)
					InterfaceDrawer.outlineFontByIndex(cell.kind).draw(g, cell.name, left$c + indent$c + 2, top$c + i * PirateGame.lineHeight, 0); else
					InterfaceDrawer.drawOutlinedText(g, cell.name, left$c + indent$c + 2, top$c + i * PirateGame.lineHeight + 1, 0, cell.kind, 7);
					
				// flagged entries get a view button beneath the text
				if (cell.flagB >= 0 && GameObject2.isSupportedState()) {
					InterfaceDrawer.drawFrame(g, left$c + indent$c + 2, top$c + i * PirateGame.lineHeight + (cell.flagC - 1) * PirateGame.lineHeight - 2, 30, PirateGame.lineHeight - 5, (byte) 3, 1);
					Fonts.labelFont.draw(g, Strings.viewLabel, left$c + indent$c + 2 + 15, top$c + i * PirateGame.lineHeight + (cell.flagC - 1) * PirateGame.lineHeight - 2, 2);
				}
			} else if (cell.timestamp > -1L)
				Fonts.fontRenderer.draw(g, cell.ageText, left$c - indent$c + width, top$c + i * PirateGame.lineHeight - 2, 1); else
				InterfaceDrawer.outlineFontByIndex(cell.kind).draw(g, cell.name, left$c + indent$c + 2, top$c + i * PirateGame.lineHeight, 0);
			// Memo holds the time text that addMessage puts on headers of kinds other than 2.
			if (cell.memo.length() > 0)
				Fonts.labelFont.draw(g, cell.memo, left$c + width - indent$c, top$c + i * PirateGame.lineHeight + 1, 1);
		} // loop
		super.render(g);
	} // method: render
	
	public final void update() {
		scrollBar.update();
		if (inputField != null)
			inputField.update();
		// Every 500 frames ages are refreshed, and old messages are trimmed only when the view is
		// scrolled to the bottom so the visible rows do not shift.
		if (PirateGame.frameCounter % 500 == 0) {
			updateTimers();
			if (scrollBar.offset == scrollBar.maxOffset)
				trimMessages();
		}
	} // method: update

	private void updateTimers() {
		for (int i = 0; i < lines.size(); i++) {
			FriendEntry cell;
			// Only rows with a positive timestamp, the trailing rows added by addMessage, carry an
			// age.
			if ((cell = (FriendEntry) lines.get(i)).timestamp > 0L)
				cell.updateAgeText();
		} // loop
	} // method: updateTimers
	
	public final void activateSelected() {
		int i = selectedIndex;
		// keyHit[2] steps one row back and keyHit[8] one row forward, clamped to the list.
		if (PirateGame.keyHit[2]) {
			PirateGame.clearKeyHit(2);
			if (i > 0)
				i--;
		} else if (PirateGame.keyHit[8]) {
			PirateGame.clearKeyHit(8);
			if (i < lines.size() - 1)
				i++;
		} // if
		if (i != selectedIndex) {
			FriendEntry cell = null;
			// From the stepped row, the search continues in the same direction until it reaches a
			// header; without one selectedIndex stays unchanged.
			if (i < selectedIndex) {
				for (; i >= 0; i--)
					if ((cell = (FriendEntry) lines.get(i)).flagC > 0) {
						selectedIndex = i;
						break;
					}
			} else {
				for (; i < lines.size(); i++)
					if ((cell = (FriendEntry) lines.get(i)).flagC > 0) {
						selectedIndex = i;
						break;
					}
			}
			selectedCell = cell;
			focusedButton = null;
			
			// show buttons for message control
			if (GameObject2.isSupportedState()) {
				if (this.selectedIndex >= 0 && this.selectedIndex < this.lines.size()) {
					// The walk back stops at the first header, which is the selected one, and takes
					// messageSender from it only when its flagB is 1.
					for (i = this.selectedIndex; i >= 0; i--) {
						FriendEntry cell2;
						if ((cell2 = (FriendEntry) this.lines.get(i)).flagC > 0) {
							if (cell2.flagB == 1) {
								this.messageSender = new ChatMessage(cell2.rank);
								this.messageSender.sender = cell2.label;
								this.messageSender.timestamp = cell2.count;
								this.focusedButton = this.viewButton;
							}
							break;
						}
					} // inner loop
				}
			} // if
			scrollToSelection();
		} // if
		super.activateSelected();
	} // method: activateSelected
	
	/**
	 * Scrolls so the end of the selected message sits a quarter of the height from the top.
	 * Example: index 10, flagC 3, lineHeight 20, height 200 gives 13*20 - 50 = 210.
	 */
	private void scrollToSelection() {
		int offset = selectedIndex;
		if (selectedCell != null)
			offset += selectedCell.flagC;
		offset = offset * PirateGame.lineHeight - height / 4;
		scrollBar.setOffset(offset);
	} // method: scrollToSelection

	public final void updateHover() {
		scrollBar.clearDrag();
		if (inputField != null)
			inputField.updateHover();
		// Consuming pointerReleased stops other handlers from reacting to the same release.
		if (PirateGame.pointerReleased && lines.size() > 0) if (PirateGame.isPointerAt(left$c, top$c, width, height)) {
			PirateGame.pointerReleased = false;
			int i;
			// Row under the pointer in content coordinates. Example: pointerY 150, top 50, offset
			// 40, lineHeight 20 gives 140/20 = row 7.
			if ((i = (PirateGame.pointerY - top$c + scrollBar.offset) / PirateGame.lineHeight) >= 0 && i < lines.size()) {
				selectedIndex = i;
				if (selectedIndex < 0 || this.selectedIndex >= this.lines.size())
					return;
				// Walks back from the clicked row to its message's header and selects it.
				for (i = this.selectedIndex; i >= 0; i--) {
					FriendEntry cell;
					if ((cell = (FriendEntry) this.lines.get(i)).flagC > 0) {
						this.selectedIndex = i;
						// Clicking a header with flagB 1 also needs Player.maxGold to be 0, 1 or 2
						// before it opens the view dialog directly.
						if (cell.flagB >= 0 && cell.flagB == 1 && GameObject2.isSupportedState() && (Player.maxGold == 0 || Player.maxGold == 1 || Player.maxGold == 2)) {
							this.messageSender = new ChatMessage(cell.rank);
							this.messageSender.sender = cell.label;
							this.messageSender.timestamp = cell.count;
							this.viewButton.activate();
						}
						return;
					}
				} // inner loop
			}
		} // if
	} // method: updateHover
	
	public final void addMessage(short timeCode, String senderName, String senderTitle, String timeText, byte kind, byte flag, short rank, long timestamp) {
		if (senderName.length() > 0) {
			String displayName;
			// Kind 2 keeps title and name on one line; other kinds put the name on a new line
			// under the title.
			if (kind != 2)
				displayName = new StringBuffer(String.valueOf(senderTitle)).append("\n").append(senderName).toString(); else
				displayName = new StringBuffer(String.valueOf(senderTitle)).append(" ").append(senderName).toString();

			// word wrap
			String[] wrapped;
			FriendEntry[] cells;
			if ((cells = ChatBox.createLines(wrapped = Fonts.wrapper.wrap(displayName, PirateGame.chatPanel.width - 12), (byte) 0)) != null) {
				for (int i = 0; i < cells.length; i++) {
					if (i == 0) {
						if (kind != 2) {
							cells[0].memo = timeText;
							if (kind == 1)
								cells[0].level = 1; else
							if (kind == 0) 
								cells[0].level = 2;
						}
						// The extra row counts the trailing age row added after the loop, so a
						// two-line wrap gives flagC 3.
						cells[0].flagC = (byte) (cells.length + 1);
						cells[0].flagA = kind;
						cells[0].flagB = flag;
						cells[0].label = senderTitle;
						cells[0].rank = rank;
						// A message whose first wrapped row matches the session name shows the
						// "you" label in style 4.
						if (cells[0].name.compareTo(GameScene2.session.name) == 0) {
							cells[0].name = Strings.youLabel;
							cells[0].kind = 4;
						}
					}
					cells[i].count = timeCode;
					lines.add(cells[i]);
				} // loop
				FriendEntry lastCell;
				(lastCell = new FriendEntry("", (byte) 0)).timestamp = timestamp;
				lastCell.updateAgeText();
				lastCell.count = timeCode;
				lines.add(lastCell);
			} // if
			updateScrollRange();
			// The layout call only happens once the content is taller than the view.
			if (scrollRange > 0)
				layout(wrapped.length, (byte) 1);
		}
	} // method: addMessage
	
	public final void removeMessages(short timeCode) {
		boolean removing = false;
		// Removes only the first contiguous run of rows sharing timeCode; i is stepped back after
		// each removal so the shifted row is checked, and the loop stops at the first non-matching
		// row after the run.
		for (int i = 0; i < lines.size(); i++) {
			if (((FriendEntry) lines.get(i)).count == timeCode) {
				lines.removeAt(i);
				i--;
				removing = true;
			} else if (removing)
				break;
		} // loop
		int visibleHeight = height;
		if (inputField != null)
			visibleHeight -= inputField.width;
		// The range is updated only when positive, so a short list keeps the previous maxOffset.
		scrollRange = lines.size() * PirateGame.lineHeight - visibleHeight;
		if (scrollRange > 0 && scrollRange != scrollBar.maxOffset)
			scrollBar.maxOffset = scrollRange;
	} // method: removeMessages
	
	private void trimMessages() {
		int count = 0;
		// Walks from the end counting headers; once more than 30 have been counted, every earlier
		// row is removed, which keeps the newest 31 messages.
		for (int i = lines.size(); i >= 0; i--) {
			FriendEntry cell;
			if ((cell = (FriendEntry) lines.get(i)) == null || count > 30)
				lines.removeAt(i); else if (cell.flagC > 0)
				count++;
		} // loop
		// Scroll range and position are recomputed only when rows were dropped.
		if (count > 30) {
			updateScrollRange();
			if (scrollRange > 0)
				layout(0, (byte) 0);
			scrollToSelection();
		} // if
	} // method: trimMessages
	
} // class: MessagePanel
