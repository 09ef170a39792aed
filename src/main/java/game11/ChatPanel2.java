package game11;

/**
 * Global chat tab panel.
 * 
 * Tap on user to show context menu on chat window.
 */
public final class ChatPanel2 extends PanelBase {
	/** items for selected player */
	private Button actionButton, copyButton, reportButton, closeButton;

	/** selected player or message */
	private SocialEntry selectedPlayer;
	private TimeLabel selectedMessage;

	/** first and last visible item on screen */
	private int firstVisibleRow, lastVisibleRow;

	public ChatPanel2(final String title) {
		super(title, (byte) 3);
	}

	/**
	 * Sets panel start position, width and height. Create the label and buttons.
	 * 
	 * @param x
	 *            starting position x-axis
	 * @param y
	 *            starting position y-axis
	 * @param width
	 *            panel width
	 * @param height
	 *            panel height
	 * @param barWidth
	 *            scroll bar width
	 * @param visibleRowCount
	 *            max visible message rows
	 */
	public final void setBounds(final int x, final int y, final int width,
			final int height, final int barWidth, final int visibleRowCount) {
		// panel bounds
		this.panelX = x;
		this.panelY = y;
		this.panelWidth = width;
		this.panelHeight = height;

		// scroll bar width
		this.barWidth = barWidth;

		this.visibleRowCount = visibleRowCount;

		// label
		titleBar = new Settings(x + 60, y + height
				- Settings.getHeaderHeight(), width - 60);
		// The title starts 60 pixels in, leaving room for the tab that draw paints on the left.
		titleBar.setTitle(GameText.chatTalkLabel);
		titleBar.setVisible(true);

		updateScrollBar(0, (byte) 0);

		// context menu items
		actionButton = new Button(GameText.viewLabel, 0, this);
		// Button ids 0 to 3 are the action numbers onClick receives.
		copyButton = new Button(GameText.acceptLabel, 1, this);
		reportButton = new Button(GameText.rejectLabel, 2, this);
		closeButton = new Button(GameText.chatLabel, 3, this);

		// set default button
		if (!MainCanvas.hasPointerEvents)
			defaultButton = closeButton;
	}

	/**
	 * Context menu selection shortcut.
	 * 
	 * @param action
	 *            menu item index
	 * @param param
	 *            unused
	 */
	public final void onClick(final int action, final int param) {
		switch (action) {
		// view
		case 0:
			if (selectedPlayer != null) {
				// The dialog offers the accept and reject buttons for the selected sender.
				final ObjectList menu = new ObjectList();
				menu.add(copyButton);
				menu.add(reportButton);
				MainCanvas.showDialog(
						new StringBuffer(String.valueOf(selectedPlayer.name)).append(GameText.crewJoinRequestText).toString(), menu,
						true);
			}
			break;

		// accept
		case 1:
			MainCanvas.closeAllScreens();
			// Screens are closed even when no player is selected. The command carries the sender
			// name and the group id held in lastLogin.
			if (selectedPlayer != null)
				CommandSender.getInstance().sendTypedCommand(
						(byte) 7, selectedPlayer.name,
						(short) selectedPlayer.lastLogin, (byte) 0);
			break;

		// reject
		case 2:
			MainCanvas.closeAllScreens();
			if (selectedPlayer != null)
				CommandSender.getInstance().sendTypedCommand(
						(byte) 16, selectedPlayer.name,
						(short) selectedPlayer.lastLogin, (byte) 0);
			break;

		// cancel
		case 3:
			closeDialog();
			break;
		}
	}

	/**
	 * Select the last message and refresh the view.
	 */
	public final void resetTimer() {
		// start index from last message
		selectedIndex = lines.size() - 1;

		// loop from all messages
		for (int i = selectedIndex; i >= 0; i--) {
			// set last selected message

			if (((TimeLabel) lines.get(i)).state > 0) {
				// On an empty list selectedIndex stays -1. Otherwise the newest head row is
				// selected.
				selectedIndex = i;
				break;
			}
		}

		// limit messages to 30

		trimMessages();

		// update view position
		updateScrollPosition();

		// update all time labels
		updateItems();

	}

	/**
	 * Render chat panel with title and user messages.
	 */
	public final void draw(final Painter graphics) {
		// render panel header title
		if (titleBar != null)
			titleBar.draw(graphics);

		// draw button frame
		InterfaceDrawer.drawTab(graphics, panelX, panelY + panelHeight
				- Settings.getHeaderHeight(), 60 - barWidth,
				Settings.getHeaderHeight() + 1, (byte) 0, 1);

		// chat tab icon
		if (MainCanvas.hasPointerEvents) {
			graphics.drawImage(InterfaceDrawer.tabIconE, panelX + 30 - barWidth / 2,
					panelY + panelHeight - Settings.getHeaderHeight() + 2 + 7, 3);

			// When imageSet5 has no count, the gift label text is drawn in its place.
			if (InfoPanel.imageSet5.count <= 0)
				Fonts.largeFont.drawText(graphics, GameText.giftLabel, panelX
						+ 30 - barWidth / 2, panelY + panelHeight
						- Settings.getHeaderHeight() + 15 + 2, 2);
			else
				InfoPanel.imageSet5.drawWithFont(graphics, Fonts.largeFont,
						panelX + 30 - barWidth / 2 - 12, panelY
								+ panelHeight - Settings.getHeaderHeight() + 15
								+ 2);
		} else {
			if (InfoPanel.imageSet5.count <= 0) {
				graphics.drawImage(InterfaceDrawer.tabIconE, panelX + 10 - barWidth / 2,
						panelY + panelHeight - Settings.getHeaderHeight() + 2
								+ 10, 3);

				Fonts.largeFont.drawText(graphics, GameText.giftLabel, panelX
						+ 10 - barWidth / 2 + 27, panelY + panelHeight
						- Settings.getHeaderHeight() + 15 + 2 - 12, 2);
			} else {
				graphics.drawImage(InterfaceDrawer.tabIconE, panelX + 16 - barWidth / 2,
						panelY + panelHeight - Settings.getHeaderHeight() + 2
								+ 10, 3);

				InfoPanel.imageSet5.drawWithFont(graphics, Fonts.largeFont,
						panelX + 16 - barWidth / 2 + 23, panelY
								+ panelHeight - Settings.getHeaderHeight() + 15
								+ 2 - 11);
			}
		}

		// set render region
		graphics.setClip(panelX - barWidth, panelY - 2, panelWidth + (barWidth << 1), panelHeight
				- (titleBar == null ? -barWidth : titleBar.width) + 2);

		// render scroll offset
		graphics.translate(0, -scrollState.position);

		// first visible item
		firstVisibleRow = scrollState.position / MainCanvas.lineHeight - 4;

		// Drawing starts 4 rows above the top because a bubble is drawn only from its head row.
		// Without this, a message whose head scrolled out would not be drawn. The start is clamped
		// at 0 for the top of the list.
		if (firstVisibleRow < 0)
			firstVisibleRow = 0;

		// last visible item
		lastVisibleRow = scrollState.position / MainCanvas.lineHeight + visibleRowCount;

		// loop visible items
		for (int index = firstVisibleRow; index <= lastVisibleRow; ++index) {
			/* clip is beyond list size or start */
			if (index >= lines.size() || index < 0)
				continue;

			// chat element
			TimeLabel entry;

			// render chat message
			if ((entry = (TimeLabel) lines.get(index)).state > 0) {
				// draw message bubble
				drawMessageRow(graphics, entry.rank, entry.slot, barWidth, MainCanvas.lineHeight
						* entry.state - 2, panelY + index * MainCanvas.lineHeight, index == selectedIndex);

				// chat message
				if (entry.rank == 2)
					InterfaceDrawer.fontForSize(entry.kind).drawText(graphics, entry.name,
							panelX + barWidth + 2, panelY + index
									* MainCanvas.lineHeight, 0);
				else
					// chat label
					InterfaceDrawer.drawTextAt(graphics, entry.name, panelX
							+ barWidth + 2, panelY + index
							* MainCanvas.lineHeight + 1, 0, entry.kind, 7);

				// action/view button
				if (entry.level >= 0 && Unit.isValidState()) {
					// draw button frame
					InterfaceDrawer.drawTab(graphics, panelX + barWidth + 2, panelY
							+ index * MainCanvas.lineHeight + (entry.state - 1)
							* MainCanvas.lineHeight - 2, 30, MainCanvas.lineHeight - 5, (byte) 3,
							1);

					// view label
					Fonts.largeFont.drawText(graphics, GameText.viewLabel, panelX + barWidth + 2
							+ 15, panelY + index * MainCanvas.lineHeight
							+ (entry.state - 1) * MainCanvas.lineHeight - 2, 2);
				}

			} else if (entry.startTime > -1) {
				// Rows with no head and a start time are the timed rows. Their elapsed text is
				// right-aligned at the panel edge.
				Fonts.plainFont.drawText(graphics, entry.elapsedText, panelX - barWidth
						+ panelWidth, panelY + index * MainCanvas.lineHeight - 2, 1);
			} else {
				// chat label
				InterfaceDrawer.fontForSize(entry.kind).drawText(graphics,
						entry.name, panelX + barWidth + 2,
						panelY + index * MainCanvas.lineHeight, 0);
			}

			if (entry.detail.length() > 0) {
				Fonts.largeFont.drawText(graphics, entry.detail, panelX + panelWidth
						- barWidth, panelY + index * MainCanvas.lineHeight + 1, 1);
			}
		}

		// draw base panel
		super.draw(graphics);
	}

	/**
	 * Update chat list items every 500 frames.
	 */
	public final void onUpdate() {
		// update scroll state
		scrollState.onUpdate();

		// update title bar
		if (titleBar != null)
			titleBar.onUpdate();

		// Timers refresh every 500 frames. Old messages are trimmed only while the view is at the
		// bottom, so lines don't shift under a reader scrolled up.
		if (MainCanvas.frameCounter % 500 == 0) {
			// update items time
			updateItems();

			// reached last item
			if (scrollState.position == scrollState.maxPosition)
				trimMessages();
		}
	}

	/**
	 * Update each time label timer.
	 */
	private void updateItems() {
		for (int index = 0; index < lines.size(); index++) {
			// chat element
			TimeLabel pe;

			// refresh elapsed time of timed entries
			if ((pe = (TimeLabel) lines.get(index)).startTime > 0)
				pe.updateElapsedText();
		}
	}

	/**
	 * Trigger next and previous user in the panel
	 * 
	 */
	public final void triggerOption() // Next/previous user command in global chat
	{
		int index = selectedIndex;

		// move to previous
		if (MainCanvas.keyDown[2]) {
			// Releasing the key makes one press move one step, not one per frame.
			MainCanvas.releaseKeyDown(2);

			if (index > 0)
				index--;
		} else if (MainCanvas.keyDown[8]) {
			// move to next
			MainCanvas.releaseKeyDown(8);

			if (index < lines.size() - 1)
				index++;
		}

		// changed
		if (index != selectedIndex) {
			TimeLabel last = null;

			// move to previous
			if (index < selectedIndex) {
				// loop chat list
				for (; index >= 0; index--) {
					// The step continues in the same direction to the next head row. If none is
					// found, selectedIndex stays where it was.
					if ((last = (TimeLabel) lines.get(index)).state > 0) {
						selectedIndex = index;
						break;
					}
				}
			} else {
				for (; index < lines.size(); index++) {
					if ((last = (TimeLabel) lines.get(index)).state > 0) {
						selectedIndex = index;
						break;
					}
				}
			}

			// last message
			selectedMessage = last;

			// no focused button
			focusedButton = null;

			// update selected player and set action button
			if (Unit.isValidState()) {
				// selection appear on user message
				if (selectedIndex >= 0 && selectedIndex < lines.size()) {
					// Only head rows count. The search walks back from the selection and stops at
					// the first head row.
					TimeLabel entry;
					// loop from all messages
					for (int i = selectedIndex; i >= 0; i--) {
						// set last selected message
						if ((entry = (TimeLabel) lines.get(i)).state > 0) {
							// stop at a message without action
							if (entry.level < 0)
								break;

							// init selected player
							if (entry.level == 1) {
								selectedPlayer = new SocialEntry(
										entry.index);

								selectedPlayer.name = entry.label;
								// lastLogin takes the message's group id, not a login time.
								// onClick casts it back to short, so the value sent is the
								// timestamp given to configure.
								selectedPlayer.lastLogin = entry.count;

								// view user button
								focusedButton = actionButton;
							}

							// found message
							break;
						}
					}
				}
			}

			// update view position
			updateScrollPosition();
		}

		// call super
		super.triggerOption();
	}

	/**
	 * Scroll view to selected position.
	 */
	private void updateScrollPosition() {
		// selected row, moved past the selected message lines
		int index = selectedIndex;

		// Adding state moves the target past the message's rows. For example, selectedIndex 10,
		// state 3, lineHeight 20 and panelHeight 200 give 13 * 20 - 50 = 210.
		if (selectedMessage != null)
			index += selectedMessage.state;

		// keep a quarter of the panel above the row
		final int offset = index * MainCanvas.lineHeight - panelHeight / 4;

		// set offset
		scrollState.setPosition(offset);
	}

	/**
	 * Handles click for current pixel.
	 */
	public final void updateHover() {
		/* handle scroll event */
		scrollState.onRelease();

		/* handle title click */
		if (titleBar != null)
			titleBar.updateHover();

		// no message
		if (lines.size() <= 0)
			return;

		if (MainCanvas.pointerClicked) // Click
		{
			if (MainCanvas.isPointerAt(panelX, panelY, panelWidth, panelHeight)) // Click
			{
				// The click is consumed here so no other handler acts on it.
				MainCanvas.pointerClicked = false;

				// calculate index
				final int index = (MainCanvas.pointerY - panelY + scrollState.position)
						/ MainCanvas.lineHeight;

				// check range
				if (index < 0 || index >= lines.size())
					return;

				// init selected
				selectedIndex = index;

				// selection appear on user message
				if (selectedIndex >= 0 && selectedIndex < lines.size()) {
					TimeLabel entry;
					// loop from all messages
					for (int i = selectedIndex; i >= 0; i--) {
						// set last selected message
						if ((entry = (TimeLabel) lines.get(i)).state > 0) {
							// Clicking any row of a message selects its head row, found by walking
							// back.
							selectedIndex = i;

							// message without action
							if (entry.level < 0)
								break;

							// The action button fires only for type 1 messages, in a valid unit
							// state, with enhanceLevel 0 to 2.
							if (entry.level == 1
									&& Unit.isValidState()
									&& (Hero2.enhanceLevel == 0
											|| Hero2.enhanceLevel == 1 || Hero2.enhanceLevel == 2))
									{
								// init selected player
								selectedPlayer = new SocialEntry(
										entry.index);

								selectedPlayer.name = entry.label;
								selectedPlayer.lastLogin = entry.count;

								// execute action button
								actionButton.activate();
							}

							// found message
							break;
						}
					}
				}

			}
		}
	}

	/**
	 * Append multi or single line message in global chat.
	 * 
	 * @param timestamp
	 *            group id shared by all lines of the message
	 * @param name
	 *            message text
	 * @param user
	 *            sender name
	 * @param full
	 *            full user name
	 * @param kind
	 *            message kind
	 * @param type
	 *            action type of the message
	 * @param index
	 *            sender index
	 * @param lastLogin
	 *            start time of the elapsed time label
	 */
	public final void configure(final short timestamp, final String name, final String user,
			final String full, final byte kind, final byte type, final short index, final long lastLogin) {

		// string not empty
		if (name.length() > 0) {
			// user name and message
			String message;

			// join sender and message
			if (kind != 2)
			{
				// Kinds other than 2 put the sender on its own first line, which lets it be
				// swapped for the local label. Kind 2 keeps sender and text on one line.
				message = new StringBuffer(String.valueOf(user)).append("\n").append(name).toString();
			} else {
				message = new StringBuffer(String.valueOf(user)).append(" ").append(name).toString();
			}

			// word wrap message to line of display string
			String[] text;

			// create entry
			TimeLabel[] entries;

			// add each line to message
			if ((entries = PanelBase
					.toLines(text = Fonts.textWrapper.wrap(
							message,
							MainCanvas.background.height - 12), (byte) 0)) != null) {
				// append each lines
				for (int i = 0; i < entries.length; i++) {
					// only for first element
					if (i == 0) {
						// init name and count
						if (kind != 2)
						{
							// user full name
							entries[0].detail = full;

							// bubble style
							if (type == 1)
							{
								entries[0].slot = 1;
							} else if (type == 0) {
								entries[0].slot = 2;
							}
						}

						// number of rows of the message
						entries[0].state = (byte) (entries.length + 1);

						// add message
						entries[0].rank = kind;
						entries[0].level = type;
						entries[0].label = user;
						entries[0].index = index;

						// user me
						if (entries[0].name.compareTo(GameScene.localPlayer.name) == 0) {
							// Only the first wrapped line is compared. For kinds other than 2 that
							// line is the bare sender name, so own messages show the local label
							// with kind 4. For kind 2 it matches only when the whole first line
							// equals the name.
							entries[0].name = GameText.youLabel;
							entries[0].kind = 4;
						}
					}

					// message group id
					entries[i].count = timestamp;

					// add line
					lines.add(entries[i]);
				}

				// new timed group
				TimeLabel message2;
				(message2 = new TimeLabel("", (byte) 0)).startTime = lastLogin;
				message2.updateElapsedText();

				// message group id
				message2.count = timestamp;
				// The timed row closes the group and shares its id, so removeById drops it with
				// the message. The head's state of entries.length + 1 counts this row too. For
				// example, a two-line message gets state 3, with rows head, line and timer.
				lines.add(message2);
			}

			// update max scroll
			updateMaxScroll();

			// The scroll bar is updated only once the lines overflow the panel.
			if (scrollRange > 0)
				updateScrollBar(text.length, (byte) 1);
		}

	}

	/**
	 * Delete all lines of a message by id.
	 * 
	 * @param id
	 *            index belongs to each item.
	 * 
	 */
	public final void removeById(final short id) {
		// found item
		boolean found = false;

		// remove each line
		for (int i = 0; i < lines.size(); ++i) {
			// item found, start jump
			if (((TimeLabel) lines.get(i)).count == id) {
				// Lines of one message sit next to each other, so removal stops at the first
				// non-matching line after a match. The --i keeps the loop on the line that shifted
				// into slot i.
				lines.removeAt(i);

				--i;
				found = true;
				continue;
			}

			// exit from loop if
			// found element
			if (found)
				break;
		}

		// update max item
		int height = panelHeight;

		if (titleBar != null)
			height -= titleBar.width;

		// maxPosition changes only when the lines overflow the panel. When they fit, it keeps its
		// old value.
		scrollRange = lines.size() * MainCanvas.lineHeight - height;

		// valid range
		if (scrollRange > 0 && scrollRange != scrollState.maxPosition)
			scrollState.maxPosition = scrollRange;

	}

	/**
	 * Trim old messages beyond 30.
	 */
	private void trimMessages() {
		TimeLabel entry;

		// number of message allowed
		int count = 0;

		// loop from last message
		for (int index = lines.size(); index >= 0; index--) {
			// remove old lines
			if ((entry = (TimeLabel) lines.get(index)) == null
					|| count > 30) {
				// Walking from the newest line, a group's head comes after its other lines. Once
				// count passes 30, every older line is removed, so groups are cut whole. Removing
				// at the current index does not shift the lines still to be visited.
				lines.removeAt(index);
			} else if (entry.state > 0)
				count++;
		}

		// message exceeded
		if (count > 30) {
			// update scroll index
			updateMaxScroll();

			// update scroll bar state
			if (scrollRange > 0)
				updateScrollBar(0, (byte) 0);

			// update scroll position
			updateScrollPosition();
		}
	}
}
