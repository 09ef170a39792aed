/*
 * Draws and runs a chat window with a row of named tabs, each a ChatLine holding a list of message
 * lines, with a text input box on some tabs. Incoming messages go through addMessage, addMessageTo
 * and addTabMessage: each finds the tab with the same name or creates a new one, and appends the
 * line. selectTab makes a tab the active one, clears its unread marks, rebuilds the content
 * scroller through updateScrollBar and sets the soft keys for its input box. Each frame, reset
 * advances the two DragScrollers; updateWidgets and activateCurrent turn pointer and key input
 * into tab changes and scrolling. drawInfo paints the tabs as a horizontally scrolled strip and
 * the visible part of the active tab's lines.
 */
package game22;

public class ChatTabPanel extends MenuScreen {

	public int panelX, panelY, panelWidth = 225, panelHeight = 194, padding = 5,
			contentX, contentY, contentWidth, contentHeight, headerHeight,
			visibleLineCount, tabWidth;
	/**
	 * Each element is a ChatLine; tab order is list order, and selectedTab indexes into it.
	 */
	public ObjectList tabs = new ObjectList((byte) 0);
	public ChatLine activeTab;
	public int selectedTab = 0;
	/**
	 * contentScrollBar scrolls the active tab's lines vertically; tabScrollBar scrolls the tab
	 * strip horizontally.
	 */
	private DragScroller contentScrollBar, tabScrollBar;
	private ButtonWidget tabButton, firstButton, thirdButton;
	/**
	 * Row range of the active tab drawn by the last drawInfo call, recomputed there each frame.
	 */
	private int firstVisibleLine, lastVisibleLine;

	public ChatTabPanel() {
		if (panelWidth > GameCanvas.screenWidth) {
			panelWidth = GameCanvas.screenWidth;
		}

		if (panelHeight > GameCanvas.screenHeight - MainCanvas.footerHeight - 10) {
			panelHeight = GameCanvas.screenHeight - MainCanvas.footerHeight - 10;
		}

		panelX = GameCanvas.centerX - panelWidth / 2;

		if (MainCanvas.hasPointerEvents) {
			panelY = GameCanvas.centerY - panelHeight / 2;
		} else {
			panelY = GameCanvas.centerY - panelHeight / 2 - MainCanvas.footerHeight
					/ 2;
		}

		this.headerHeight = 24;
		this.contentX = panelX + headerHeight + padding;
		this.contentY = panelY + headerHeight + padding;
		this.contentHeight = panelHeight - this.headerHeight - padding
				- (padding << 1);
		this.contentWidth = panelWidth - (headerHeight << 1) - (padding << 1);
		this.visibleLineCount = contentHeight / MainCanvas.rowHeight + 2;
		contentScrollBar = new DragScroller();
		tabScrollBar = new DragScroller();

		// Tabs are drawn half this width, and the selected tab at the full width.
		tabWidth = 60;
		// Action id 0; handleDrag turns it into firstButton's action.
		tabButton = new ButtonWidget(GameTextTable.closeLabel, 0, this);

		if (MainCanvas.hasPointerEvents) {
			tabButton.configure(
					panelX + panelWidth - headerHeight / 2,
					panelY + headerHeight / 10 + padding / 2
							+ (headerHeight / 5 << 1), GamePanel.buttonA, "");
		} else {
			tabButton = InterfaceDrawer.positionWidget(tabButton, 1);
		}

		this.leftWidget = tabButton;
		this.lowerRightWidget = leftWidget;
		// Action ids 1, 2 and 3 go to handleDrag: 1 leaves the panel, 2 closes the selected tab, 3
		// sends input. The action-2 button is built but not kept in a field.
		firstButton = new ButtonWidget(GameTextTable.closeLabel + " "
				+ GameTextTable.chatTabLabel, 1, this);
		new ButtonWidget(GameTextTable.closeLabel + " "
				+ GameTextTable.thisItemLabel, 2, this);
		thirdButton = new ButtonWidget(GameTextTable.chatLabel, 3, this);
	}

	public final void resetMode() {
		MainCanvas.textY = 2;
	}

	public final void enterFrom(MenuScreen from) {
		// Histories longer than 40 lines are cut down to their last 30 lines
		for (int index = 0; index < this.tabs.size(); index++) {
			ChatLine line;
			// Kinds 3 and 5 are never trimmed; for another tab with 45 lines, 15 are removed from
			// the front, leaving the newest 30.
			if ((line = (ChatLine) this.tabs.get(index)).kind != 3
					&& line.kind != 5 && line.lines.size() > 40) {
				int extra = line.lines.size() - 30;
				for (int j = 0; j < extra; j++) {
					line.lines.removeAt(0);
				}
			}
		}

		// Rebinds activeTab and its scroller before the base class shows the screen.
		selectTab(this.selectedTab);
		super.enterFrom(from);
	}

	public void handleDrag(int action, int extra) {
		switch (action) {
			case 0 :
				// Tab-button action: forwards to firstButton, whose action 1 leaves the panel.
				firstButton.activate();
				return;
			case 1 :
				// Goes back to the screen this panel was opened from, or opens the chat box when
				// there is none.
				if (previous != null) {
					previous.enterFrom(previous.previous);
				} else {
					MainCanvas.chatBox.open();
				}
				break;
			case 2 :
				// Tab 0 cannot be closed; closing it leaves the panel instead.
				if (selectedTab == 0) {
					firstButton.activate();
					return;
				}

				if (selectedTab >= 0 && selectedTab < tabs.size()) {
					tabs.removeAt(selectedTab);
				}

				// After the removal the selection is recomputed against the new last index, then
				// rebound.
				selectedTab = InterfaceDrawer.clamp(selectedTab,
						tabs.size() - 1, false);
				selectTab(selectedTab);
				if (tabs.size() == 1 && !MainCanvas.hasPointerEvents) {
					tabButton.label = GameTextTable.closeLabel;
				}
				break;
			case 3 :
				if (activeTab != null && activeTab.inputBox != null) {
					// Submits the active tab's input box, passing the player's name as the sender.
					activeTab.sendInput(WorldScreen.player.name);
				}
				break;
		}
	}

	public void drawInfo(Painter painter) {
		if (previous != null) {
			previous.drawInfo(painter);
		}

		MainCanvas.resetClip(painter);
		GamePanel.drawFrame(painter, panelX, panelY, panelWidth, panelHeight);
		InterfaceDrawer.drawSlotFrame(painter, contentX - padding, contentY
				- padding, contentWidth + (padding << 1), contentHeight
				+ (padding << 1), (byte) 0, 4);
		painter.setClip(panelX + this.headerHeight / 2, panelY, panelWidth
				- this.headerHeight, this.headerHeight + (padding << 1));
		// Shifts the whole tab strip left by the tab scroller's offset, so tabs past the right
		// edge can be scrolled into view.
		painter.translate(-tabScrollBar.targetOffset, 0);
		int x = contentX;

		int index;
		ChatLine line;
		int slot;
		// Tabs before the selected one are laid out left to right in half-width slots from
		// contentX.
		for (index = 0; index < this.selectedTab && index < tabs.size(); index++) {
			line = (ChatLine) tabs.get(index);
			slot = 2;
			// Unread tabs blink, using slot 1 for four of every eight frames; adding soundId
			// shifts the phase for each tab.
			if (line.unread
					&& (line.soundId + MainCanvas.frameCounter) % 8 < 4) {
				slot = 1;
			}

			InterfaceDrawer.drawSlotFrame(painter, x, panelY
					+ this.headerHeight / 10 + padding / 2, this.tabWidth / 2,
					this.headerHeight / 5 << 2, (byte) 1, slot);
			Fonts.smallFont.drawText(painter, line.shortName, x + 2, panelY
					+ this.headerHeight / 10 + padding / 2 + 2, 0);
			x += this.tabWidth / 2;
		}

		// Tabs after the selected one start half a tab further right, leaving the selected tab two
		// half-slots: with tabWidth 60 and tab 2 selected, tab 2 spans 60–120 past contentX and
		// tab 3 starts at 30 + 3×30 = 120. They are drawn from the last tab back, one pixel wider,
		// so each overlaps the one to its right.
		for (index = tabs.size() - 1; index > this.selectedTab
				&& (index < tabs.size() && index >= 0); index--) {
			line = (ChatLine) tabs.get(index);
			slot = 2;
			if (line.unread
					&& (line.soundId + MainCanvas.frameCounter) % 8 < 4) {
				slot = 1;
			}

			InterfaceDrawer.drawSlotFrame(painter, contentX + this.tabWidth / 2
					+ index * (this.tabWidth / 2), panelY + this.headerHeight
					/ 10 + padding / 2, this.tabWidth / 2 + 1,
					this.headerHeight / 5 << 2, (byte) 1, slot);
			Fonts.smallFont.drawText(
					painter,
					line.shortName,
					contentX + this.tabWidth / 2 + index * (this.tabWidth / 2)
							+ 4,
					panelY + this.headerHeight / 10 + padding / 2 + 2, 0);
		}

		if (activeTab != null) {
			InterfaceDrawer.drawSlotFrame(painter, contentX
					+ (this.tabWidth / 2) * this.selectedTab, panelY
					+ this.headerHeight / 10 + padding / 2, this.tabWidth,
					this.headerHeight / 5 << 2, (byte) 1, 4);
			int offset = 0;
			// Tab 0 carries a server icon, and its label is shifted 9 pixels right to make room.
			if (this.selectedTab == 0) {
				MainCanvas.isDebugMode();
				offset += 9;
				int icon = MainCanvas.serverIndex;

				// Icon index 3 is skipped for server indexes of 3 and above, so server 3 uses icon
				// 4; icon 3 is only drawn when serverRegion is not 0.
				if (MainCanvas.serverIndex >= 3) {
					icon = MainCanvas.serverIndex + 1;
				}

				GameMapScreen.iconRenderer
						.drawIcon(MainCanvas.serverRegion == 0 ? icon : 3,
								contentX + (this.tabWidth / 2)
										* this.selectedTab + 9, panelY
										+ this.headerHeight / 10
										+ padding / 2 + 2 + 5, 0, 3,
								painter);
			}

			Fonts.labelFont.drawText(
					painter,
					activeTab.label,
					contentX + (this.tabWidth / 2) * this.selectedTab
							+ this.tabWidth / 2 + offset,
					panelY + this.headerHeight / 10 + padding / 2 + 2, 2);
			MainCanvas.resetClip(painter);
			if (activeTab.inputBox != null) {
				activeTab.inputBox.drawInfo(painter);
			}

			// With an input box, the clip stops above the box's y; without one, it reaches padding
			// + 2 pixels below the content area.
			painter.setClip(contentX - padding, contentY - padding, contentWidth
					+ (padding << 1), contentHeight
					- (activeTab.inputBox != null
							? activeTab.inputBox.y
							: -padding) + 2);
			painter.translate(0, -contentScrollBar.targetOffset);
			// Draws from two rows above the first fully visible one; with rowHeight 15 and an
			// offset of 150, rows 8 through 8 + visibleLineCount are drawn, and rows outside the
			// list are skipped.
			firstVisibleLine = contentScrollBar.targetOffset
					/ MainCanvas.rowHeight - 2;
			if (firstVisibleLine < 0) {
				firstVisibleLine = 0;
			}

			lastVisibleLine = firstVisibleLine + visibleLineCount;

			for (int row = firstVisibleLine; row <= lastVisibleLine; row++) {
				if (row < activeTab.lines.size() && row >= 0) {
					FriendEntry line1;
					InterfaceDrawer
							.fontForStyle((line1 = (FriendEntry) activeTab.lines
									.get(row)).style).drawText(painter,
									line1.name, contentX, contentY + row
											* MainCanvas.rowHeight, 0);
				}
			}
		}

		super.drawInfo(painter);
		// The scroll indicator is only drawn when there is something to scroll.
		if (activeTab != null && contentScrollBar.maxOffset > 0) {
			activeTab.bounds.drawInfo(painter);
		}
	}

	public void reset() {
		if (previous != null) {
			previous.reset();
		}

		// Both scrollers move toward their targets first, so the indicator below gets this frame's
		// position.
		tabScrollBar.applyMomentum();
		contentScrollBar.applyMomentum();

		if (activeTab != null) {
			activeTab.bounds.setScroll(contentScrollBar.targetOffset,
					contentScrollBar.maxOffset);
		}

		if (this.activeTab != null && this.activeTab.inputBox != null) {
			this.activeTab.inputBox.reset();
		}
		super.reset();
	}

	/**
	 * Keys 4 and 6 change tab; keys 2 and 8 scroll one row up or down, kept within 0 and
	 * maxOffset. Only one of the four is handled per call.
	 */
	public void activateCurrent() {
		int oldSelected = selectedTab;
		if (MainCanvas.keyPressed[4]) {
			MainCanvas.clearKeyPressedAt(4);
			if (selectedTab > 0) {
				--selectedTab;
			}
		} else if (MainCanvas.keyPressed[6]) {
			MainCanvas.clearKeyPressedAt(6);
			if (selectedTab < tabs.size() - 1) {
				++selectedTab;
			}
		} else if (MainCanvas.keyPressed[2]) {
			MainCanvas.clearKeyPressedAt(2);
			contentScrollBar.offset -= MainCanvas.rowHeight;
			if (contentScrollBar.offset < 0) {
				contentScrollBar.offset = 0;
			}
		} else if (MainCanvas.keyPressed[8]) {
			MainCanvas.clearKeyPressedAt(8);
			contentScrollBar.offset += MainCanvas.rowHeight;
			if (contentScrollBar.offset > contentScrollBar.maxOffset) {
				contentScrollBar.offset = contentScrollBar.maxOffset;
			}
		}

		if (oldSelected != selectedTab) {
			selectTab(selectedTab);
			// Recentres the tab strip on the new tab; with contentX 55, tabWidth 60, panelWidth
			// 225 and tab 3 it asks for offset 55 + 90 + 30 - 112 = 63.
			tabScrollBar.setOffset((contentX + selectedTab * tabWidth / 2)
					+ tabWidth / 2 - panelWidth / 2);
		}

		this.handleKeysBase();
		// Each shortcut clears both the held and pressed state of its key so the widget fires once
		// per press; keys 12 and 13 only count when pointer input exists.
		if (MainCanvas.isKeyActive(5)) {
			if (this.topWidget != null) {
				MainCanvas.clearHeldKey(5);
				MainCanvas.clearKeyPressedAt(5);
				this.topWidget.activate();
			}
		} else if (MainCanvas.hasPointerEvents
				&& MainCanvas.isKeyActive(12)) {
			if (this.lowerRightWidget != null) {
				MainCanvas.clearHeldKey(12);
				MainCanvas.clearKeyPressedAt(12);
				this.lowerRightWidget.activate();
			}
		} else if (MainCanvas.hasPointerEvents
				&& MainCanvas.isKeyActive(13)) {
			if (this.lowerLeftWidget != null) {
				MainCanvas.clearHeldKey(13);
				MainCanvas.clearKeyPressedAt(13);
				this.lowerLeftWidget.activate();
			}
		}
	}

	public final void handleKeysBase() {
		super.activateCurrent();
	}

	public void updateWidgets() {
		tabScrollBar.updateDragSecondary();
		contentScrollBar.updateDragPrimary();

		if (MainCanvas.pointerClickHit(panelX + headerHeight / 2, panelY,
				panelWidth - headerHeight, headerHeight + (padding << 1))) {
			int index;
			// Converts the click to a half-slot index; an index past the selected tab is reduced
			// by one because the selected tab covers two slots. With tabWidth 60 and tab 1
			// selected, a click 95 pixels in gives 3, then tab 2, while 65 gives 2, then tab 1,
			// which is ignored.
			if ((index = ((tabScrollBar.targetOffset + MainCanvas.pointerX)
					- contentX)
					/ (tabWidth / 2)) > selectedTab) {
				--index;
			}
			if (index >= 0 && index < tabs.size() && index != selectedTab) {
				this.selectTab(index);
			}
		}
		if (activeTab != null && activeTab.inputBox != null) {
			activeTab.inputBox.updateWidgets();
		}
		super.updateWidgets();
	}

	/**
	 * Key input goes to the active tab's input box first, then to the base class.
	 */
	public final void scroll(int key) {
		if (activeTab != null && activeTab.inputBox != null) {
			activeTab.inputBox.handleKey(key);
		}

		super.scroll(key);
	}

	/**
	 * mode 0 rebuilds the content scroller and jumps to the end; mode 1 keeps the reading position
	 * while lines are added. rows is how many rows were just added.
	 */
	public final void updateScrollBar(int rows, byte mode) {
		int height = contentHeight;
		if (activeTab.inputBox != null) {
			height -= activeTab.inputBox.y;
		}

		if (activeTab != null) {
			int offset;
			int state;
			// At the top or bottom (state 0) it jumps to the new end; well above the end (state 1)
			// it stays put; near the end (state 2) it moves down by rows × rowHeight.
			if (mode == 1) {
				if ((offset = contentScrollBar.offset) != 0
						&& offset != contentScrollBar.maxOffset) {
					if (offset < contentScrollBar.maxOffset - contentHeight) {
						state = 1;
					} else {
						state = 2;
					}
				} else {
					state = 0;
				}

				if (contentScrollBar == null) {
					contentScrollBar = new DragScroller(contentX, contentY,
							contentWidth, height, activeTab.lines.size()
									* MainCanvas.rowHeight - height, true);
				} else {
					// Scroll range is the total line height minus the visible height, never below
					// zero here; 20 lines at rowHeight 15 in a 150-pixel area give 150.
					contentScrollBar.maxOffset = activeTab.lines.size()
							* MainCanvas.rowHeight - height;
					if (contentScrollBar.maxOffset < 0) {
						contentScrollBar.maxOffset = 0;
					}
				}

				if (state == 0) {
					contentScrollBar.setOffset(contentScrollBar.maxOffset);
				} else if (state == 1) {
					contentScrollBar.setOffset(offset);
					contentScrollBar.targetOffset = offset;
				} else {
					contentScrollBar.setOffset(offset + rows
							* MainCanvas.rowHeight);
				}
			} else if (mode == 0) {
				contentScrollBar = new DragScroller(contentX, contentY,
						contentWidth, height, activeTab.lines.size()
								* MainCanvas.rowHeight - height, true);
				contentScrollBar.setOffset(contentScrollBar.maxOffset);
				// Setting the target as well as the offset makes the jump immediate.
				contentScrollBar.targetOffset = contentScrollBar.maxOffset;
			}
		}
	}

	public final void addMessage(String name, String prefix, String text) {
		// Messages from a name blocked in category 2 are kept only when a tab for that name is
		// already open; otherwise no tab is created.
		if (SpamFilterScreen.isBlocked(2, name)) {
			for (int index = 0; index < tabs.size(); index++) {
				if (((ChatLine) tabs.get(index)).name.compareTo(name) == 0) {
					addMessageTo(name, prefix, text, (byte) 0, false);
					break;
				}
			}
		} else {
			addMessageTo(name, prefix, text, (byte) 0, false);
		}
	}

	public final void addMessageTo(String name, String prefix, String text,
			byte kind, boolean select) {
		// Delivers to an existing or new tab of the given kind, with colour index -1.
		addTabMessage(name, prefix, text, kind, select, -1);
	}

	public final void addTabMessage(String name, String prefix, String text,
			byte kind, boolean select, int colorIndex) {
		// Null text is ignored. Empty text adds no line and no notification, but still creates the
		// tab when it is missing.
		if (text != null) {
			String[] wrapped;
			String first;
			if (text.length() > 0) {
				// Posts a type-2 notification holding only the first wrapped line, with "..."
				// added when the text wraps further.
				first = (wrapped = Fonts.smallFont.wrapText(text,
						InventoryPanel2.cellWidth - 50))[0];
				if (wrapped.length > 1) {
					first = first + "...";
				}

				Message.addMessage(-1, (byte) 2, name, first, 0, 0);
			}

			for (int index = 0; index < tabs.size(); index++) {
				ChatLine line;
				// Tabs are matched by exact name, so the first tab with that name receives the
				// line and no duplicate tab is created.
				if ((line = (ChatLine) tabs.get(index)).name.compareTo(name) == 0) {
					if (select) {
						this.selectedTab = index;
					}
					if (text.length() > 0) {
						line.addLine(prefix + text, name, colorIndex);
					}
					return;
				}
			}

			ChatLine line = new ChatLine(name, kind);
			if (text.length() > 0) {
				line.addLine(prefix + text, name, colorIndex);
			}
			tabs.add(line);

			if (select) {
				this.selectedTab = tabs.size() - 1;
			}

			if (!MainCanvas.hasPointerEvents) {
				tabButton.label = GameTextTable.closeLabel;
			}

			int overflow;
			// The +1 counts the selected tab's second half-slot; with tabWidth 60, contentWidth
			// 167 and 5 tabs, 6 × 30 - 167 = 13 becomes the strip's scroll range. The range is
			// only ever raised here.
			if ((overflow = (tabs.size() + 1) * this.tabWidth / 2 - this.contentWidth) > 0) {
				tabScrollBar.maxOffset = overflow;
			}
		}
	}

	public void selectTab(int index) {
		// selectedTab is stored even when out of range; only an in-range index changes activeTab.
		this.selectedTab = index;
		if (selectedTab >= 0 && selectedTab < tabs.size()) {
			activeTab = (ChatLine) tabs.get(selectedTab);

			Message msg;
			if (MainCanvas.crewScreen != null
					&& MainCanvas.crewScreen.units != null) {
				// Marks the first type-2 message with this tab's name in the crew screen as read.
				for (int unit = 0; unit < MainCanvas.crewScreen.units.size(); unit++) {
					if ((msg = (Message) MainCanvas.crewScreen.units.get(unit)).name
							.compareTo(activeTab.name) == 0
							&& msg.type == 2) {
						msg.unread = false;
						break;
					}
				}
			}

			activeTab.unread = false;
			// Each selection rebuilds the content scroller and shows the newest lines.
			updateScrollBar(0, (byte) 0);
			// A tab with an input box gets the send button in the centre, plus the box's own
			// button on the right without pointer input; a tab without one clears both soft keys.
			if (MainCanvas.shouldShowSoftKeys() && this.activeTab != null) {
				if (this.activeTab.inputBox != null) {
					if (!MainCanvas.hasPointerEvents) {
						this.rightWidget = this.activeTab.inputBox.button;
					}
					this.activeTab.inputBox.setActive(true);
					this.centerWidget = this.thirdButton;
				} else {
					this.rightWidget = null;
					this.centerWidget = null;
				}
			}

			// Opening the tab named after the system label clears Hero.logText.
			if (this.activeTab.name.compareTo(GameTextTable.systemLabel) == 0) {
				Hero.logText = "";
			}
		}
	}

	public final void initTabScrollBar() {
		// Uses the same scroll-range formula as addTabMessage, so the strip can reach the last
		// tab.
		tabScrollBar = new DragScroller(panelX, panelY, contentWidth,
				headerHeight + (padding << 1), (tabs.size() + 1) * tabWidth / 2
						- contentWidth, true);
	}
}
