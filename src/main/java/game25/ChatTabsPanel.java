/*
 * A centred chat window that keeps one ChatBubble2 per speaker in tabs, draws a scrolling tab
 * strip above the active tab's message lines, and routes keys, pointer taps and scrolling to the
 * active tab or to its own scrollbars. Messages arrive through addMessage or addTab, which find or
 * create the speaker's tab and also post a one-line preview through ChatItem. Every tab switch
 * goes through selectTab, which sets activeTab, clears unread flags and rebuilds the message
 * scrollbar through updateScrollBar. activeIndex and activeTab are shared by painting, ticking and
 * input handling, and most of those paths expect activeTab to be set.
 */
package game25;

public class ChatTabsPanel extends BaseScreen {
	public int panelX;
	public int panelY;
	public int panelWidth = 225;
	public int panelHeight = 194;
	public int padding = 5;
	public int contentX;
	public int contentY;
	public int contentWidth;
	public int contentHeight;
	public int headerHeight;
	/**
	 * Count of message rows painted per frame: the rows that fit in contentHeight plus two spare
	 * for partly visible rows.
	 */
	public int visibleRows;
	/**
	 * Width of the active tab; every other tab is drawn at half this width, so the active tab
	 * covers two half-width slots of the strip.
	 */
	public int tabWidth;
	public ObjectList tabs = new ObjectList((byte) 0);
	public ChatBubble2 activeTab;
	public int activeIndex = 0;
	private Scrollbar messageScroll;
	private Scrollbar tabScroll;
	private Widget button;
	private Widget inputBox;
	private Widget nameInput;
	/**
	 * Row window computed in paint from the message scroll position; only rows in this range are
	 * drawn.
	 */
	private int firstVisibleRow;
	private int lastVisibleRow;

	public ChatTabsPanel() {
		if (this.panelWidth > LoopCanvas.screenWidth) {
			this.panelWidth = LoopCanvas.screenWidth;
		}

		if (this.panelHeight > LoopCanvas.screenHeight - GameMain.headerHeight - 10) {
			this.panelHeight = LoopCanvas.screenHeight - GameMain.headerHeight - 10;
		}

		this.panelX = LoopCanvas.centerX - this.panelWidth / 2;
		if (GameMain.hasPointerEvents) {
			this.panelY = LoopCanvas.centerY - this.panelHeight / 2;
		} else {
			this.panelY = LoopCanvas.centerY - this.panelHeight / 2 - GameMain.headerHeight / 2;
		}

		this.headerHeight = 24;
		this.contentX = this.panelX + this.headerHeight + this.padding;
		this.contentY = this.panelY + this.headerHeight + this.padding;
		// With the default 225×194 panel and padding 5, this gives 194 - 24 - 5 - 10 = 155, and
		// contentWidth below gives 225 - 48 - 10 = 167.
		this.contentHeight = this.panelHeight - this.headerHeight - this.padding - (this.padding << 1);
		this.contentWidth = this.panelWidth - (this.headerHeight << 1) - (this.padding << 1);
		this.visibleRows = this.contentHeight / GameMain.lineHeight + 2;
		this.messageScroll = new Scrollbar();
		this.tabScroll = new Scrollbar();
		this.tabWidth = 60;
		// The second arguments 0 to 3 given to these widgets are the same values onRelease
		// switches on.
		this.button = new Widget(GameText.closeLabel, 0, this);
		if (GameMain.hasPointerEvents) {
			this.button.configure(this.panelX + this.panelWidth - this.headerHeight / 2, this.panelY + this.headerHeight / 10 + this.padding / 2 + (this.headerHeight / 5 << 1), HudPanel.normalFont, "");
		} else {
			// Without pointer input the close button becomes soft key 1 and is not positioned by
			// hand.
			this.button = InterfacePanel.toSoftKey(this.button, 1);
		}

		this.leftButton = this.button;
		this.lowerButton = this.leftButton;
		this.inputBox = new Widget(String.valueOf(GameText.closeLabel) + " " + GameText.conversationLabel, 1, this);
		new Widget(String.valueOf(GameText.closeLabel) + " " + GameText.thisEntryLabel, 2, this);
		this.nameInput = new Widget(GameText.chatLabel, 3, this);
	}

	public final void resetState() {
		GameMain.uiMode = 2;
	}

	/**
	 * Before the screen is detached, each tab that is not kind 3 or 5 and holds more than 40 lines
	 * is trimmed from the front to its newest 30 lines. For example, 45 lines lose the oldest 15.
	 * The active tab is then reselected so its scrollbar matches the shortened list.
	 */
	public final void detach(BaseScreen screen) {
		for(int i = 0; i < this.tabs.size(); ++i) {
			ChatBubble2 tab;
			if ((tab = (ChatBubble2)this.tabs.get(i)).kind != 3 && tab.kind != 5 && tab.lines.size() > 40) {
				int excess = tab.lines.size() - 30;

				for(int j = 0; j < excess; ++j) {
					tab.lines.removeAt(0);
				}
			}
		}

		this.selectTab(this.activeIndex);
		super.detach(screen);
	}

	public void onRelease(int actionType, int data) {
		switch(actionType) {
		case 0:
			this.inputBox.activate();
			return;
		case 1:
			if (this.menuPanel != null) {
				this.menuPanel.detach(this.menuPanel.menuPanel);
				return;
			} else {
				GameMain.chatPanel.close();
				return;
			}
		case 2:
			// Tab 0 is never closed by this action; the input widget is activated instead.
			if (this.activeIndex == 0) {
				this.inputBox.activate();
				return;
			}

			if (this.activeIndex >= 0 && this.activeIndex < this.tabs.size()) {
				this.tabs.removeAt(this.activeIndex);
			}

			// After the removal the index is clamped to the new last tab and reselected. When only
			// one tab is left on a device without pointer input, the soft key label goes back to
			// the close label.
			this.activeIndex = InterfacePanel.clampIndex(this.activeIndex, this.tabs.size() - 1, false);
			this.selectTab(this.activeIndex);
			if (this.tabs.size() == 1 && !GameMain.hasPointerEvents) {
				this.button.text = GameText.closeLabel;
			}
			break;
		case 3:
			if (this.activeTab != null && this.activeTab.input != null) {
				this.activeTab.sendChat(GameScreen.session.chatChannel);
			}
		}

	}

	public void paint(Painter graphics) {
		if (this.menuPanel != null) {
			this.menuPanel.paint(graphics);
		}

		GameMain.applyCameraOffset(graphics);
		HudPanel.drawPanelBorder(graphics, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
		InterfacePanel.drawBox(graphics, this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1), this.contentHeight + (this.padding << 1), (byte)0, 4);
		// Clip to the header strip and shift by the tab scroll offset, so tabs wider than the
		// strip slide under the clip.
		graphics.setClip(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth - this.headerHeight, this.headerHeight + (this.padding << 1));
		graphics.translate(-this.tabScroll.targetPosition, 0);
		int tabX = this.contentX;

		int i;
		int style;
		ChatBubble2 tab;
		// Tabs before the active one sit side by side at half width from contentX. An unread tab
		// blinks: style 1 for four frames out of every eight, driven by its own tick plus the
		// frame counter.
		for(i = 0; i < this.activeIndex && i < this.tabs.size(); ++i) {
			tab = (ChatBubble2)this.tabs.get(i);
			style = 2;
			if (tab.unread && (tab.tick + GameMain.frameCounter) % 8 < 4) {
				style = 1;
			}

			InterfacePanel.drawBox(graphics, tabX, this.panelY + this.headerHeight / 10 + this.padding / 2, this.tabWidth / 2, this.headerHeight / 5 << 2, (byte)1, style);
			Fonts.textFont.drawString(graphics, tab.shortName, tabX + 2, this.panelY + this.headerHeight / 10 + this.padding / 2 + 2, 0);
			tabX += this.tabWidth / 2;
		}

		// Tabs after the active one are drawn from the last back to the first, each shifted by one
		// extra half width because the active tab takes two slots. With tabWidth 60, tab 3 starts
		// at contentX + 30 + 90.
		for(i = this.tabs.size() - 1; i > this.activeIndex && (i < this.tabs.size() && i >= 0); --i) {
			tab = (ChatBubble2)this.tabs.get(i);
			style = 2;
			if (tab.unread && (tab.tick + GameMain.frameCounter) % 8 < 4) {
				style = 1;
			}

			int x = this.contentX + this.tabWidth / 2 + i * (this.tabWidth / 2);
			InterfacePanel.drawBox(graphics, x, this.panelY + this.headerHeight / 10 + this.padding / 2, this.tabWidth / 2 + 1, this.headerHeight / 5 << 2, (byte)1, style);
			Fonts.textFont.drawString(graphics, tab.shortName, x + 4, this.panelY + this.headerHeight / 10 + this.padding / 2 + 2, 0);
		}

		if (this.activeTab != null) {
			InterfacePanel.drawBox(graphics, this.contentX + this.tabWidth / 2 * this.activeIndex, this.panelY + this.headerHeight / 10 + this.padding / 2, this.tabWidth, this.headerHeight / 5 << 2, (byte)1, 4);
			int iconOffset = 0;
			// The first tab shows a connection icon before its name, which moves the name 9 pixels
			// right. Server indexes from 3 up map to the next frame (3 becomes 4), and frame 3
			// itself is used only when connectionType is not 0.
			if (this.activeIndex == 0) {
				GameMain.updateServerIndex();
				iconOffset = 9;
				int frame = GameMain.serverIndex;
				if (GameMain.serverIndex >= 3) {
					frame = GameMain.serverIndex + 1;
				}

				BattleScreen.secondaryFrames.paintFrame(GameMain.connectionType == 0 ? frame : 3, this.contentX + this.tabWidth / 2 * this.activeIndex + 9, this.panelY + this.headerHeight / 10 + this.padding / 2 + 2 + 5, 0, 3, graphics);
			}

			Fonts.nameFont.drawString(graphics, this.activeTab.displayName, this.contentX + this.tabWidth / 2 * this.activeIndex + this.tabWidth / 2 + iconOffset, this.panelY + this.headerHeight / 10 + this.padding / 2 + 2, 2);
			GameMain.applyCameraOffset(graphics);
			if (this.activeTab.input != null) {
				this.activeTab.input.render(graphics);
			}

			// The message clip stops above the input widget when there is one; without one it
			// reaches padding pixels further down.
			graphics.setClip(this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1), this.contentHeight - (this.activeTab.input != null ? this.activeTab.input.height : -this.padding) + 2);
			graphics.translate(0, -this.messageScroll.targetPosition);
			// The first row drawn starts two rows above the scroll position, clamped at 0. With
			// lineHeight 15 and scroll 300 this is row 18, and rows past the end of the tab's
			// lines are skipped.
			this.firstVisibleRow = this.messageScroll.targetPosition / GameMain.lineHeight - 2;
			if (this.firstVisibleRow < 0) {
				this.firstVisibleRow = 0;
			}

			this.lastVisibleRow = this.firstVisibleRow + this.visibleRows;

			for(int row = this.firstVisibleRow; row <= this.lastVisibleRow; ++row) {
				if (row < this.activeTab.lines.size() && row >= 0) {
					TimedEntry entry;
					InterfacePanel.fontByStyle((entry = (TimedEntry)this.activeTab.lines.get(row)).type).drawString(graphics, entry.text, this.contentX, this.contentY + row * GameMain.lineHeight, 0);
				}
			}
		}

		super.paint(graphics);
		// The tab's scroll indicator is drawn only when the messages are taller than the view.
		if (this.activeTab != null && this.messageScroll.maxPosition > 0) {
			this.activeTab.layout.draw(graphics);
		}

	}

	public void onTick() {
		if (this.menuPanel != null) {
			this.menuPanel.onTick();
		}

		this.tabScroll.applyMomentum();
		this.messageScroll.applyMomentum();
		if (this.activeTab != null) {
			// The active tab's layout gets the current scroll position and range every tick, so
			// its indicator follows the scrollbar.
			this.activeTab.layout.setRange(this.messageScroll.targetPosition, this.messageScroll.maxPosition);
		}

		if (this.activeTab.input != null) {
			this.activeTab.input.tick();
		}

		super.onTick();
	}

	public void pressKeyButton() {
		int previousIndex = this.activeIndex;
		// Keys 4 and 6 step between tabs and stop at either end. Keys 2 and 8 move the message
		// view by one line, clamped to between 0 and maxPosition.
		if (GameMain.keyTapped[4]) {
			GameMain.clearKeyTapped(4);
			if (this.activeIndex > 0) {
				--this.activeIndex;
			}
		} else if (GameMain.keyTapped[6]) {
			GameMain.clearKeyTapped(6);
			if (this.activeIndex < this.tabs.size() - 1) {
				++this.activeIndex;
			}
		} else if (GameMain.keyTapped[2]) {
			GameMain.clearKeyTapped(2);
			this.messageScroll.position -= GameMain.lineHeight;
			if (this.messageScroll.position < 0) {
				this.messageScroll.position = 0;
			}
		} else if (GameMain.keyTapped[8]) {
			GameMain.clearKeyTapped(8);
			this.messageScroll.position += GameMain.lineHeight;
			if (this.messageScroll.position > this.messageScroll.maxPosition) {
				this.messageScroll.position = this.messageScroll.maxPosition;
			}
		}

		if (previousIndex != this.activeIndex) {
			this.selectTab(this.activeIndex);
			// Centres the newly active tab in the strip. With tabWidth 60, index 3 gives contentX
			// - panelX + 90 + 30 - panelWidth / 2.
			this.tabScroll.setPosition(this.contentX - this.panelX + this.activeIndex * this.tabWidth / 2 + this.tabWidth / 2 - this.panelWidth / 2);
		}

		// After the base handling, keys 5, 12 and 13 fire the top, lower and upper buttons; 12 and
		// 13 only where pointer events exist. Each key's held and tapped state is cleared first so
		// the button fires once per press.
		super.pressKeyButton();
		if (GameMain.isKeyActive(5)) {
			if (this.topButton != null) {
				GameMain.clearKeyHeld(5);
				GameMain.clearKeyTapped(5);
				this.topButton.activate();
			}
		} else if (GameMain.hasPointerEvents && GameMain.isKeyActive(12)) {
			if (this.lowerButton != null) {
				GameMain.clearKeyHeld(12);
				GameMain.clearKeyTapped(12);
				this.lowerButton.activate();
			}
		} else if (GameMain.hasPointerEvents && GameMain.isKeyActive(13) && this.upperButton != null) {
			GameMain.clearKeyHeld(13);
			GameMain.clearKeyTapped(13);
			this.upperButton.activate();
		}

	}

	/**
	 * Runs only BaseScreen's key handling and skips this class's tab, scroll and button keys;
	 * PrivateChatPanel relies on this.
	 */
	public final void handleInputBase() {
		super.pressKeyButton();
	}

	public void updateButtons() {
		this.tabScroll.updateOnAltTick();
		this.messageScroll.updateOnTick();
		if (GameMain.isPointerClicked(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth - this.headerHeight, this.headerHeight + (this.padding << 1))) {
			int index;
			// The tapped half-width slot is turned into a tab index, and slots to the right of the
			// active tab are shifted down by one because the active tab fills two slots. With
			// tabWidth 60 and activeIndex 1, a tap 100 px into the strip gives slot 3, which maps
			// to tab 2.
			if ((index = (this.tabScroll.targetPosition + GameMain.pointerX - this.contentX) / (this.tabWidth / 2)) > this.activeIndex) {
				--index;
			}

			if (index >= 0 && index < this.tabs.size() && index != this.activeIndex) {
				this.selectTab(index);
			}
		}

		if (this.activeTab.input != null) {
			this.activeTab.input.handlePointer();
		}

		super.updateButtons();
	}

	public final void scrollBy(int amount) {
		if (this.activeTab.input != null) {
			this.activeTab.input.handleScroll(amount);
		}

		super.scrollBy(amount);
	}

	/**
	 * Recomputes the message scroll range from the active tab's line count minus the view height,
	 * leaving out the input widget's height. Mode 0 builds a new scrollbar and jumps straight to
	 * the bottom, with the target set too so nothing animates. Mode 1 keeps the scrollbar and
	 * re-anchors after lines lines were added. Any other mode does nothing.
	 */
	public final void updateScrollBar(int lines, byte mode) {
		int viewHeight = this.contentHeight;
		if (this.activeTab.input != null) {
			viewHeight -= this.activeTab.input.height;
		}

		if (this.activeTab != null) {
			if (mode == 1) {
				int oldPosition;
				int anchor;
				// 0: stick to the bottom, 1: keep the position, 2: follow the new lines
				if ((oldPosition = this.messageScroll.position) != 0 && oldPosition != this.messageScroll.maxPosition) {
					// A view more than one content height above the bottom stays put. Closer than
					// that, it moves down with the new lines: with max 600, contentHeight 155 and
					// position 500, adding 2 lines of 15 px moves it to 530.
					if (oldPosition < this.messageScroll.maxPosition - this.contentHeight) {
						anchor = 1;
					} else {
						anchor = 2;
					}
				} else {
					anchor = 0;
				}

				if (this.messageScroll == null) {
					this.messageScroll = new Scrollbar(this.contentX, this.contentY, this.contentWidth, viewHeight, this.activeTab.lines.size() * GameMain.lineHeight - viewHeight, true);
				} else {
					this.messageScroll.maxPosition = this.activeTab.lines.size() * GameMain.lineHeight - viewHeight;
					// Content shorter than the view gives a zero range rather than a negative one.
					if (this.messageScroll.maxPosition < 0) {
						this.messageScroll.maxPosition = 0;
					}
				}

				if (anchor == 0) {
					this.messageScroll.setPosition(this.messageScroll.maxPosition);
				} else if (anchor == 1) {
					this.messageScroll.setPosition(oldPosition);
					// Setting the target as well stops the scrollbar from animating back to where
					// it was.
					this.messageScroll.targetPosition = oldPosition;
				} else {
					this.messageScroll.setPosition(oldPosition + lines * GameMain.lineHeight);
				}

			} else if (mode == 0) {
				this.messageScroll = new Scrollbar(this.contentX, this.contentY, this.contentWidth, viewHeight, this.activeTab.lines.size() * GameMain.lineHeight - viewHeight, true);
				this.messageScroll.setPosition(this.messageScroll.maxPosition);
				this.messageScroll.targetPosition = this.messageScroll.maxPosition;
			}
		}
	}

	public final void addMessage(String label, String prefix, String message) {
		// Messages from a blocked speaker are kept only if that speaker already has a tab;
		// otherwise they are dropped. Unblocked messages always go through addTab as kind 0
		// without switching tabs.
		if (SpamFilterScreen.isBlocked(2, label)) {
			for(int i = 0; i < this.tabs.size(); ++i) {
				if (((ChatBubble2)this.tabs.get(i)).speaker.compareTo(label) == 0) {
					this.addTab(label, prefix, message, (byte)0, false);
					return;
				}
			}

		} else {
			this.addTab(label, prefix, message, (byte)0, false);
		}
	}

	public final void addTab(String label, String prefix, String message, byte kind, boolean select) {
		this.addTabEntry(label, prefix, message, kind, select, -1);
	}

	/**
	 * A null message is ignored. An empty message still finds or creates the speaker's tab, and
	 * may select it, but adds no line and no preview.
	 */
	public final void addTabEntry(String label, String prefix, String message, byte kind, boolean select, int tag) {
		if (message == null) {
			return;
		} else {
			if (message.length() > 0) {
				String[] parts;
				// The preview is the first wrapped line at slotWidth - 50 pixels, with "..." added
				// when the message wraps onto more lines.
				String preview = (parts = Fonts.textFont.splitLines(message, ItemInventoryPanel.slotWidth - 50))[0];
				if (parts.length > 1) {
					preview = String.valueOf(preview) + "...";
				}

				ChatItem.addMessage(-1, (byte)2, label, preview, 0, 0);
			}

			for(int i = 0; i < this.tabs.size(); ++i) {
				ChatBubble2 tab;
				// Tabs are matched on the exact speaker string; the first match gets the prefixed
				// line, and an existing tab's kind is left as it was.
				if ((tab = (ChatBubble2)this.tabs.get(i)).speaker.compareTo(label) == 0) {
					if (select) {
						this.activeIndex = i;
					}

					if (message.length() > 0) {
						tab.addMessage(String.valueOf(prefix) + message, label, tag);
					}

					return;
				}
			}

			ChatBubble2 newTab = new ChatBubble2(label, kind);
			if (message.length() > 0) {
				newTab.addMessage(String.valueOf(prefix) + message, label, tag);
			}

			this.tabs.add(newTab);
			if (select) {
				this.activeIndex = this.tabs.size() - 1;
			}

			if (!GameMain.hasPointerEvents) {
				this.button.text = GameText.closeLabel;
			}

			int overflow;
			// The tab strip needs (tabs + 1) half widths because the active tab is double width.
			// With tabWidth 60, contentWidth 167 and 5 tabs, the overflow is 180 - 167 = 13. When
			// there is no overflow, the old maximum is left unchanged.
			if ((overflow = (this.tabs.size() + 1) * this.tabWidth / 2 - this.contentWidth) > 0) {
				this.tabScroll.maxPosition = overflow;
			}

		}
	}

	/**
	 * An index out of range updates activeIndex but leaves activeTab as it was.
	 */
	public void selectTab(int index) {
		this.activeIndex = index;
		if (this.activeIndex >= 0 && this.activeIndex < this.tabs.size()) {
			this.activeTab = (ChatBubble2)this.tabs.get(this.activeIndex);
			if (GameMain.npcPanel != null && GameMain.npcPanel.messages != null) {
				for(int i = 0; i < GameMain.npcPanel.messages.size(); ++i) {
					ChatItem item;
					// Only the first matching type-2 NPC chat item for this speaker loses its
					// pending flag.
					if ((item = (ChatItem)GameMain.npcPanel.messages.get(i)).name.compareTo(this.activeTab.speaker) == 0 && item.type == 2) {
						item.pending = false;
						break;
					}
				}
			}

			this.activeTab.unread = false;
			// Switching tabs always rebuilds the scrollbar in mode 0, so the new tab opens at its
			// newest line.
			this.updateScrollBar(0, (byte)0);
			// When touch UI is shown, a tab with input gets focus and the name widget as its
			// bottom button, and on devices without pointer input the send button as its right
			// soft key. A tab without input clears both buttons.
			if (GameMain.canShowTouchUi()) {
				if (this.activeTab != null) {
					if (this.activeTab.input != null) {
						if (!GameMain.hasPointerEvents) {
							this.rightButton = this.activeTab.input.sendButton;
						}

						this.activeTab.input.setFocused(true);
						this.bottomButton = this.nameInput;
					} else {
						this.rightButton = null;
						this.bottomButton = null;
					}
				}
			}

			// Opening the system tab clears the pending notice.
			if (this.activeTab.speaker.compareTo(GameText.systemLabel) == 0) {
				Player.pendingNotice = "";
			}

		}
	}

	public final void initTabScroll() {
		// The scroll range uses the same (tabs + 1) half-width formula as addTabEntry.
		this.tabScroll = new Scrollbar(this.panelX, this.panelY, this.contentWidth, this.headerHeight + (this.padding << 1), (this.tabs.size() + 1) * this.tabWidth / 2 - this.contentWidth, true);
	}
}
