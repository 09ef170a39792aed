/*
 * A chat window with fixed-width icon tabs that hands drawing, ticking and key and pointer input
 * to the active tab object instead of painting message lines itself. The constructor runs after
 * ChatTabsPanel's constructor has built the default layout, then redoes the geometry for a 240×220
 * panel and fills the tab list. Tab switches by key or by tap go through selectTab, which rebuilds
 * the on-screen button list. A single static title button closes the chat panel and is shared
 * through titleButton until clears drops it.
 */
package game25;

public final class PrivateChatPanel extends ChatTabsPanel {
	private static Widget titleButton;
	private Timer source;
	private MessageLog historyTab;
	private InventoryPanel friendsTab;
	private TradePanel ignoreTab;
	private MessageList clanTab;
	private ObjectList buttons = new ObjectList();

	static {
		Static.regClass(97);
		cinitclone();
	}

	public static void initialize() {
	}

	public static void cinitclone() {
		IntRegistry.add(123);
		initialize();
	}

	public PrivateChatPanel(Timer source) {
		this.source = source;
		this.panelWidth = 240;
		this.panelHeight = 220;
		this.activeIndex = 0;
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
		this.contentHeight = this.panelHeight - this.headerHeight - this.padding - (this.padding << 1);
		this.contentWidth = this.panelWidth - (this.headerHeight << 1) - (this.padding << 1);
		// Tab width is a quarter of the framed content width, and contentWidth is then snapped to
		// exactly four tabs. At 240 px wide: (182 + 10) / 4 = 48, so contentWidth stays 4 × 48 -
		// 10 = 182.
		this.tabWidth = (this.contentWidth + (this.padding << 1)) / 4;
		this.contentWidth = (this.tabWidth << 2) - (this.padding << 1);
		this.visibleRows = this.contentHeight / GameMain.lineHeight + 2;
		this.historyTab = new MessageLog(GameText.chatLabel);
		this.historyTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
		this.friendsTab = new InventoryPanel(GameText.brothersLabel);
		this.friendsTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
		// The tab list is rebuilt from scratch and holds the friends tab first and the ignore tab
		// second.
		this.tabs.clear();
		this.tabs.add(this.friendsTab);
		this.ignoreTab = new TradePanel(GameText.infoLabel, GameScreen.session.tabData);
		this.ignoreTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
		this.tabs.add(this.ignoreTab);
		this.clanTab = new MessageList(GameText.infoLabel);
		this.clanTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
		this.tabs.size();
		this.tabs.size();
		this.activeIndex = 0;
		titleButton = new Widget(GameText.closeLabel, 5, this);
		if (GameMain.hasPointerEvents) {
			titleButton.configure(this.panelX + this.panelWidth - 13, this.panelY + 13, HudPanel.normalFont, "");
		} else {
			// Without pointer input the title button becomes soft key 2 and also serves as the
			// right button.
			titleButton = InterfacePanel.toSoftKey(titleButton, 2);
			this.rightButton = titleButton;
		}

		this.refreshButtons();
		// When a source is given, the tabs take its line lists by reference, so lines added there
		// show in these tabs.
		if (this.source != null) {
			this.friendsTab.lines = this.source.friendsLines;
			this.historyTab.lines = this.source.historyLines;
			this.clanTab.lines = this.source.clanLines;
		}

		this.upperButton = titleButton;
		// Two single-byte requests are sent once the panel is fully built.
		PacketSender3.getInstance().sendByteN((byte) 2);
		PacketSender3.getInstance().sendByteN((byte) 3);
	}

	/**
	 * Only action 5, the title button, is handled here, and it closes the chat panel; every other
	 * action type is ignored and the parent's handling never runs.
	 */
	public final void onRelease(int actionType, int data) {
		switch(actionType) {
		case 5:
			GameMain.chatPanel.close();
			return;
		default:
		}
	}

	public final void paint(Painter graphics) {
		if (this.menuPanel != null) {
			this.menuPanel.paint(graphics);
		}

		GameMain.applyCameraOffset(graphics);
		HudPanel.drawPanelBorder(graphics, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
		InterfacePanel.drawBox(graphics, this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1) - 1, this.contentHeight + (this.padding << 1), (byte)0, 4);
		graphics.setClip(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth - this.headerHeight, this.headerHeight + (this.padding << 1));

		int i;
		ChatBubble2 tab;
		for(i = 0; i < this.tabs.size(); ++i) {
			tab = (ChatBubble2)this.tabs.get(i);
			int selected = 0;
			if (i == this.activeIndex) {
				selected = 1;
			}

			// Each tab sits in a fixed slot i × tabWidth from the left edge of the frame, with no
			// scrolling. Two 25×19 caps are drawn at its ends, and the row offset 19 × selected
			// picks the highlighted version.
			graphics.drawRegion(InterfacePanel.slotImage33, 0, 19 * selected, 25, 19, 0, this.contentX - this.padding + i * this.tabWidth, this.panelY + this.headerHeight - 18, 0);
			graphics.drawRegion(InterfacePanel.slotImage33, 0, 19 * selected, 25, 19, 2, this.contentX - this.padding + i * this.tabWidth + this.tabWidth - 25, this.panelY + this.headerHeight - 18, 0);
			if (i == 1) {
				InterfacePanel.icon91.paintFrame(8 + selected, this.contentX - this.padding + i * this.tabWidth + this.tabWidth / 2, this.panelY + this.headerHeight / 2 + 3, 0, 3, graphics);
			} else {
				// Icon frames come in pairs, with the selected frame right after the normal one:
				// tab 0 uses frames 2 and 3, tab 1 uses 8 and 9, and tab 2 uses 6 and 7.
				InterfacePanel.icon91.paintFrame(2 * (i + 1) + selected, this.contentX - this.padding + i * this.tabWidth + this.tabWidth / 2, this.panelY + this.headerHeight / 2 + 3, 0, 3, graphics);
			}

			if (tab.unread) {
				graphics.drawSprite(ItemInventoryPanel.flagImage, this.contentX - this.padding + i * this.tabWidth + 5, this.panelY + 7, 0);
			}
		}

		GameMain.applyCameraOffset(graphics);
		if (this.activeTab != null) {
			GameMain.applyCameraOffset(graphics);
			this.activeTab.draw(graphics);
		}

		// Buttons are hidden while a dialog is open.
		if (!GameMain.hasOpenDialog()) {
			for(i = 0; i < this.buttons.size(); ++i) {
				Widget widget;
				(widget = (Widget)this.buttons.get(i)).drawAtOrigin(graphics, widget.originX, widget.originY);
			}

		}
	}

	public final void onTick() {
		if (this.menuPanel != null) {
			this.menuPanel.onTick();
		}

		if (this.activeTab != null) {
			this.activeTab.onTick();
			// The active tab's unread flag is cleared on every tick, so only other tabs show the
			// flag.
			if (this.activeTab.unread) {
				this.activeTab.unread = false;
			}
		}

		HudPanel.brushE.tick();
	}

	public final void pressKeyButton() {
		int previousIndex = this.activeIndex;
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
		}

		if (previousIndex != this.activeIndex) {
			this.selectTab(this.activeIndex);
		}

		if (this.activeTab != null) {
			this.activeTab.pressKeyButton();
		}

		// Uses the base-class key handling through handleInputBase so ChatTabsPanel's scroll and
		// button keys do not apply here.
		this.handleInputBase();
		this.refreshState();
	}

	public final void updateButtons() {
		if (this.buttons != null) {
			for(int i = 0; i < this.buttons.size(); ++i) {
				((Widget)this.buttons.get(i)).updateInput();
			}
		}

		if (this.activeTab != null) {
			this.activeTab.updateButtons();
		}

		if (GameMain.pointerClicked && GameMain.isPointerTapped(this.contentX - this.padding, this.panelY + this.headerHeight - 24, this.contentWidth + (this.padding << 1), 28)) {
			int index;
			// The tap maps straight to a full-width slot; with tabWidth 48, a tap 100 px right of
			// the frame edge gives tab 2. The click is consumed whether or not it hit a tab.
			if ((index = (GameMain.pointerX - (this.contentX - this.padding)) / this.tabWidth) >= 0 && index < this.tabs.size()) {
				new StringBuffer("click tab ").append(index).append(" vecTabChat.size() ").append(this.tabs.size());
				this.activeIndex = index;
				this.selectTab(this.activeIndex);
			}

			GameMain.pointerClicked = false;
		}

	}

	public final void selectTab(int index) {
		this.activeIndex = index;
		if (index >= 0 && index <= this.tabs.size()) {
			this.activeTab = (ChatBubble2)this.tabs.get(index);
			this.refreshButtons();
			// The button list is reset to just the title button, and the new tab re-measures its
			// content.
			this.activeTab.measureHeight();
		}
	}

	private void refreshButtons() {
		this.buttons.clear();
		this.buttons.add(titleButton);
	}

	public static void clears() {
		titleButton = null;
	}
}
