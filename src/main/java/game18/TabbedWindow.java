/*
 * A four-tab window over one unit's lists: chat, item list, clan info and message list, all
 * sharing one content rectangle. The constructor sizes the panel to the screen, lays out each tab
 * and binds it to the owner's data. Held keys or a tap on the header strip pick a tab through
 * selectTab, which sets activeTab and rebuilds the widget list. draw paints the parent, the frame,
 * the tab headers, the active tab and the close button. markDirty raises alerts on inactive tabs,
 * and onReset clears the alert on the active one.
 */
package game18;

public final class TabbedWindow extends ChatPanel {

	public static boolean changed;
	private static Button closeButton;
	public ClanInfoPanel tabThird;
	public ItemListBox tabSecond;
	public MessageList tabFourth;
	public ChatBox tabFirst;
	private ObjectList widgets;
	private Unit player;

	/**
	 * Id 5 is the id the constructor gives the close button, so pressing close hands control back
	 * to MainCanvas.gameState.
	 */
	public final void onDrag(int buttonId, int param) {
		switch(buttonId) {
		case 5:
			MainCanvas.gameState.activate();
		}
	}

	public TabbedWindow(Unit owner) {
		this.widgets = new ObjectList();
		this.player = owner;
		this.panelWidth = 240;
		this.panelHeight = 220;
		this.activeIndex = 0;
		// Clamp the panel to the screen; the height also leaves room for the top bar plus a 10 px
		// margin.
		if(this.panelWidth > GameCanvas.screenWidth) {
			this.panelWidth = GameCanvas.screenWidth;
		}

		if(this.panelHeight > GameCanvas.screenHeight - MainCanvas.topBarHeight - 10) {
			this.panelHeight = GameCanvas.screenHeight - MainCanvas.topBarHeight - 10;
		}

		this.panelX = GameCanvas.centerX - this.panelWidth / 2;
		// Without pointer input the panel is lifted by half the top bar height.
		if(MainCanvas.hasPointerEvents) {
			this.panelY = GameCanvas.centerY - this.panelHeight / 2;
		} else {
			this.panelY = GameCanvas.centerY - this.panelHeight / 2 - MainCanvas.topBarHeight / 2;
		}

		this.headerHeight = 24;
		this.contentX = this.panelX + this.headerHeight + this.padding;
		this.contentY = this.panelY + this.headerHeight + this.padding;
		this.contentHeight = this.panelHeight - this.headerHeight - this.padding - (this.padding << 1);
		this.contentWidth = this.panelWidth - (this.headerHeight << 1) - (this.padding << 1);
		// The tab width is a quarter of the strip, and contentWidth is then recomputed so four
		// tabs fill it exactly. For example, with panelWidth 178 and padding 5: contentWidth is
		// 118, tabWidth is 128/4 = 32, and contentWidth stays 118; with panelWidth 180 it becomes
		// 120 and stays 120.
		this.tabWidth = (this.contentWidth + (this.padding << 1)) / 4;
		this.contentWidth = (this.tabWidth << 2) - (this.padding << 1);
		// Two more lines than fit in contentHeight are kept for partial rows.
		this.visibleLineCount = this.contentHeight / MainCanvas.lineHeight + 2;
		this.tabFirst = new ChatBox(UiText.chatLabel);
		this.tabFirst.layout(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleLineCount);
		this.tabs.clear();
		this.tabs.add(this.tabFirst);
		this.tabSecond = new ItemListBox(UiText.brothersLabel);
		this.tabSecond.layout(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleLineCount);
		this.tabs.add(this.tabSecond);
		this.tabThird = new ClanInfoPanel(UiText.infoLabel, GameScene.localPlayer.displayItem);
		this.tabThird.layout(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleLineCount);
		this.tabs.add(this.tabThird);
		this.tabFourth = new MessageList(UiText.infoLabel);
		this.tabFourth.layout(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleLineCount);
		this.tabs.add(this.tabFourth);
		this.tabs.size();
		this.tabs.size();
		this.activeIndex = 0;
		// The action id 5 is what onDrag matches to close the window.
		closeButton = new Button(UiText.closeLabel, 5, this);
		if(MainCanvas.hasPointerEvents) {
			// On touch screens the button sits 13 px inside the top-right corner; otherwise
			// PanelRenderer places it and it becomes the right soft widget.
			closeButton.configure(this.panelX + this.panelWidth - 13, this.panelY + 13, InfoPanel.fontSmall, "");
		} else {
			closeButton = PanelRenderer.positionWidget(closeButton, 2);
			this.rightWidget = closeButton;
		}

		this.refreshWidgets();
		// Binding: the second tab shows primaryList, the first secondaryList, the fourth
		// tertiaryList, and the third tab gets the owner itself.
		this.tabSecond.lines = this.player.primaryList;
		this.tabThird.clan = this.player;
		this.tabFirst.lines = this.player.secondaryList;
		this.tabFourth.lines = this.player.tertiaryList;
		this.lowerWidget = closeButton;
	}

	public final void draw(Canvas2D graphics) {
		Canvas2D graphics2 = graphics;
		if(this.parent != null) {
			this.parent.draw(graphics);
		}

		// The parent's drawing may have narrowed the clip, so it is reset before the frame is
		// drawn.
		MainCanvas.resetClipToScreen(graphics);
		InfoPanel.drawFrame(graphics2, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
		PanelRenderer.drawFramedBox(graphics2, this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1) - 1, this.contentHeight + (this.padding << 1), (byte)0, 4);
		// Clip to the header strip so the tab sprites cannot spill past the frame.
		graphics2.setClip(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth - this.headerHeight, this.headerHeight + (this.padding << 1));

		for(int i = 0; i < this.tabs.size(); ++i) {
			MessagePanel tab = (MessagePanel)this.tabs.get(i);
			byte selected = 0;
			if(i == this.activeIndex) {
				selected = 1;
			}

			// Each tab's background is a 25x19 cell, with row 1 used when the tab is selected. The
			// same cell is drawn again with transform 2 at the tab's right edge minus 25.
			graphics2.drawRegion(PanelRenderer.iconSprite33, 0, selected * 19, 25, 19, 0, this.contentX - this.padding + i * this.tabWidth, this.panelY + this.headerHeight - 18, 0);
			graphics2.drawRegion(PanelRenderer.iconSprite33, 0, selected * 19, 25, 19, 2, this.contentX - this.padding + i * this.tabWidth + this.tabWidth - 25, this.panelY + this.headerHeight - 18, 0);
			// Frame index is twice the tab index plus the selected flag; for example, a selected
			// third tab uses frame 5.
			PanelRenderer.textureSlot91.drawFrame((i << 1) + selected, this.contentX - this.padding + i * this.tabWidth + this.tabWidth / 2, this.panelY + this.headerHeight / 2 + 3, 0, 3, graphics2);
			if(tab.alert) {
				graphics.drawImage(MarketPanel.markerImage, this.contentX - this.padding + i * this.tabWidth + 5, this.panelY + 7, 0);
			}
		}

		MainCanvas.resetClipToScreen(graphics);
		if(this.activeTab != null) {
			MainCanvas.resetClipToScreen(graphics);
			this.activeTab.draw(graphics);
		}

		// Buttons are not drawn while a popup is open.
		if(!MainCanvas.hasPopup()) {
			for(int i = 0; i < this.widgets.size(); ++i) {
				Button widget;
				(widget = (Button)this.widgets.get(i)).draw(graphics, widget.posX, widget.posY);
			}

		}
	}

	public static void resetChanged() {
		changed = false;
	}

	public final void onReset() {
		if(this.parent != null) {
			this.parent.onReset();
		}

		if(this.activeTab != null) {
			this.activeTab.onReset();
			if(this.activeTab.alert) {
				this.activeTab.alert = false;
			}
		}

		InfoPanel.shadowPalette.tick();
	}

	public final void activateSelected() {
		int previousIndex = this.activeIndex;
		// The held key is released so one press moves exactly one tab; the index stays within 0
		// and size-1.
		if(MainCanvas.keyHeld[4]) {
			MainCanvas.releaseHeldKey(4);
			if(this.activeIndex > 0) {
				--this.activeIndex;
			}
		} else if(MainCanvas.keyHeld[6]) {
			MainCanvas.releaseHeldKey(6);
			if(this.activeIndex < this.tabs.size() - 1) {
				++this.activeIndex;
			}
		}

		if(previousIndex != this.activeIndex) {
			this.selectTab(this.activeIndex);
		}

		if(this.activeTab != null) {
			this.activeTab.activateSelected();
		}

		this.processBaseInput();
		this.activateKeyed();
	}

	public final void updateWidgets() {
		if(this.widgets != null) {
			for(int i = 0; i < this.widgets.size(); ++i) {
				((Button)this.widgets.get(i)).handleInput();
			}
		}

		if(this.activeTab != null) {
			this.activeTab.updateWidgets();
		}

		if(MainCanvas.pointerTapped) {
			// tap inside the tab header strip selects the tab under the pointer
			if(MainCanvas.isTouchedIn(this.contentX - this.padding, this.panelY + this.headerHeight - 24, this.contentWidth + (this.padding << 1), 28)) {
				int tappedIndex;
				// The tab index comes from the pointer's offset into the strip; for example, an
				// offset of 100 with tabWidth 48 gives tab 2.
				if((tappedIndex = (MainCanvas.pointerX - (this.contentX - this.padding)) / this.tabWidth) >= 0 && tappedIndex <= this.tabs.size()) {
					this.activeIndex = tappedIndex;
					this.selectTab(this.activeIndex);
				}

				// The tap is consumed whenever it lands in the strip, even when no tab changes.
				MainCanvas.pointerTapped = false;
			}
		}
	}

	public final void selectTab(int index) {
		this.activeIndex = index;
		// activeIndex is stored before the range test; the chosen tab then has resetState called
		// on it.
		if(index >= 0 && index <= this.tabs.size()) {
			this.activeTab = (MessagePanel)this.tabs.get(index);
			this.refreshWidgets();
			this.activeTab.resetState();
		}
	}

	private void refreshWidgets() {
		this.widgets.clear();
		this.widgets.add(closeButton);
	}

	public final void markDirty(MessagePanel tab) {
		// The alert is raised only when a different tab is showing; changed is set in every case.
		if(this.activeTab != null && this.activeTab != tab) {
			tab.alert = true;
		}

		changed = true;
	}

	public static MessageEntry findById(short id) {
		if(GameScene.localPlayer.displayItem == null) {
			return null;
		} else {
			for(int i = 0; i < GameScene.localPlayer.displayItem.primaryList.size(); ++i) {
				MessageEntry entry;
				// Entries with id -1 are skipped, and the first entry with a matching id wins.
				if((entry = (MessageEntry)GameScene.localPlayer.displayItem.primaryList.get(i)).id != -1) {
					if(entry.id == id) {
						return entry;
					}
				}
			}

			return null;
		}
	}

	public static MessageEntry findByName(String name) {
		if(GameScene.localPlayer.displayItem == null) {
			return null;
		} else {
			for(int i = 0; i < GameScene.localPlayer.displayItem.primaryList.size(); ++i) {
				MessageEntry entry;
				// The match is an exact compareTo of 0; it returns the first entry whose name
				// matches.
				if(name.compareTo((entry = (MessageEntry)GameScene.localPlayer.displayItem.primaryList.get(i)).name) == 0) {
					return entry;
				}
			}

			return null;
		}
	}

	public static void removeByName(String name) {
		if(GameScene.localPlayer.displayItem != null) {
			for(int i = 0; i < GameScene.localPlayer.displayItem.primaryList.size(); ++i) {
				if(((MessageEntry)GameScene.localPlayer.displayItem.primaryList.get(i)).name.compareTo(name) == 0) {
					// Only the first matching entry is removed.
					GameScene.localPlayer.displayItem.primaryList.removeAt(i);
					return;
				}
			}

		}
	}

	static {
		// Class load registers this class and clears the shared changed flag through cinitclone.
		Static.regClass(98);
		cinitclone();
	}

	public static void clears() {
		// This drops the shared close button so a later constructor creates a new one.
		closeButton = null;
		changed = false;
	}

	public static void cinitclone() {
		Class229.add(132);
		resetChanged();
	}

}
