/*
 * Builds a fixed-size, four-slot tabbed chat screen centred on the canvas. It reuses the layout
 * fields of its parent panel, but gives each tab slot a quarter of the tab area and draws the bar
 * as image caps with icons. The constructor computes the geometry, creates and lays out the tab
 * panels in one shared rectangle, and points their line lists at the given chat source. tick,
 * update, paint and handleClick then drive whichever tab is active. selectTab switches the active
 * tab and rebuilds the button list, so the static back button is the one drawn and polled widget.
 */
package game16;

public final class GameChatPanel extends TabbedChatPanel {
	static {
		Static.regClass(97);
		cinitclone();
	}

	public static void initStaticState() {
	}

	public static void cinitclone() {
		Loader.addValue(123);
		initStaticState();
	}

	/**
	 * Static, so every instance shares one widget; each constructor replaces it, and clears()
	 * drops the reference.
	 */
	private static Widget backButton;
	private ChatSource chatSource;
	private ChatPanel historyTab;
	private RosterPanel friendsTab;
	private PlayerMenu channelTab;
	private ChatList ignoreTab;
	/**
	 * Widgets drawn by paint and polled by handleClick; initButtons refills it with the back
	 * button alone.
	 */
	private ItemList buttons;

	public GameChatPanel(final ChatSource chatSource) {
		this.buttons = new ItemList();
		this.chatSource = chatSource;
		// Preferred size is 240 by 220; the checks below shrink it to the screen width, and to the
		// screen height minus the header height and 10 pixels.
		this.panelWidth = 240;
		this.panelHeight = 220;
		this.selectedIndex = 0;
		if (this.panelWidth > GameCanvas.screenWidth) {
			this.panelWidth = GameCanvas.screenWidth;
		}
		if (this.panelHeight > GameCanvas.screenHeight - GameCanvas2.headerHeight - 10) {
			this.panelHeight = GameCanvas.screenHeight - GameCanvas2.headerHeight - 10;
		}
		this.panelX = GameCanvas.centerX - this.panelWidth / 2;
		if (GameCanvas2.hasPointerEvents) {
			this.panelY = GameCanvas.centerY - this.panelHeight / 2;
		} else {
			// Without pointer events the panel is raised by half the header height.
			this.panelY = GameCanvas.centerY - this.panelHeight / 2 - GameCanvas2.headerHeight / 2;
		}
		this.headerHeight = 24;
		this.tabsX = this.panelX + this.headerHeight + this.padding;
		this.tabsY = this.panelY + this.headerHeight + this.padding;
		// Area height is panel height minus the header and three paddings; padding is 5 from the
		// parent constructor, so 220 gives 220 - 24 - 5 - 10 = 181.
		this.tabAreaHeight = this.panelHeight - this.headerHeight - this.padding - (this.padding << 1);
		this.tabAreaWidth = this.panelWidth - (this.headerHeight << 1) - (this.padding << 1);
		// Tab width is a quarter of the area plus both paddings; the area width is then recomputed
		// from it so four slots fill it exactly. A 230-pixel panel gives 172, then (172 + 10) / 4
		// = 45, then 45 * 4 - 10 = 170.
		this.tabWidth = (this.tabAreaWidth + (this.padding << 1)) / 4;
		this.tabAreaWidth = (this.tabWidth << 2) - (this.padding << 1);
		// Two rows more than whole lines fit in the area.
		this.visibleRowCount = this.tabAreaHeight / GameCanvas2.lineHeight + 2;
		this.historyTab = new ChatPanel(UiText.ChatTab);
		this.historyTab.layout(this.tabsX, this.tabsY, this.tabAreaWidth, this.tabAreaHeight, this.padding,
				this.visibleRowCount);
		this.friendsTab = new RosterPanel(UiText.BrothersWord);
		this.friendsTab.layout(this.tabsX, this.tabsY, this.tabAreaWidth, this.tabAreaHeight, this.padding,
				this.visibleRowCount);
		// The order of adding below sets each tab's bar slot and the index that selectTab and the
		// click test use.
		this.tabs.clear();
		this.tabs.add(this.friendsTab);
		this.channelTab = new PlayerMenu(UiText.InfoButton, Session.playerState.autoAttackMessage);
		this.channelTab.layout(this.tabsX, this.tabsY, this.tabAreaWidth, this.tabAreaHeight, this.padding,
				this.visibleRowCount);
		this.tabs.add(this.channelTab);
		this.ignoreTab = new ChatList(UiText.InfoButton);
		this.ignoreTab.layout(this.tabsX, this.tabsY, this.tabAreaWidth, this.tabAreaHeight, this.padding,
				this.visibleRowCount);
		this.tabs.size();
		this.tabs.size();
		this.selectedIndex = 0;
		// Command id 5 reaches handleCommand case 5. With a pointer the button sits 13 pixels in
		// from the top-right corner; otherwise Draw.placeWidget positions it in slot 2 and it also
		// becomes the input label.
		backButton = new Widget(UiText.CloseButton, 5, this);
		if (GameCanvas2.hasPointerEvents) {
			backButton.configure(this.panelX + this.panelWidth - 13, this.panelY + 13, MenuPanel.fontNormal, "");
		} else {
			this.inputLabel = (backButton = Draw.placeWidget(backButton, 2));
		}
		this.initButtons();
		// Fields are assigned by reference, so the tabs read the source's own lists; a null source
		// leaves the tabs' own lists in place.
		if (this.chatSource != null) {
			this.friendsTab.lines = this.chatSource.friends;
			this.historyTab.lines = this.chatSource.ignored;
			this.ignoreTab.lines = this.chatSource.clan;
		}
		this.rightSoftButton = backButton;
		// Sends two single-byte commands through the network singleton each time a panel is built.
		Screen2Netwo.getInstance().sendByteCmdL((byte) 2);
		Screen2Netwo.getInstance().sendByteCmdL((byte) 3);
	}

	@Override
	public final void handleCommand(final int n, final int n2) {
		switch (n) {
		case 5: {
			GameCanvas2.messageBox.initStatics();
			break;
		}
		}
	}

	@Override
	public final void paint(final Painter painter) {
		if (this.parent != null) {
			this.parent.paint(painter);
		}
		GameCanvas2.setClipToScreen(painter);
		MenuPanel.drawFrame(painter, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
		Draw.drawBox(painter, this.tabsX - this.padding, this.tabsY - this.padding, this.tabAreaWidth + (this.padding << 1) - 1,
				this.tabAreaHeight + (this.padding << 1), (byte) 0, 4);
		painter.setClip(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth - this.headerHeight,
				this.headerHeight + (this.padding << 1));
		for (int i = 0; i < this.tabs.size(); ++i) {
			final ChatLine chatLine = (ChatLine) this.tabs.get(i);
			int n = 0;
			// n picks the second 19-pixel row of the tab image for the selected tab. Each slot
			// gets a 25-pixel cap at its left edge and a cap drawn with transform 2 ending at its
			// right edge.
			if (i == this.selectedIndex) {
				n = 1;
			}
			painter.drawRegion(Draw.tabImage, 0, n * 19, 25, 19, 0, this.tabsX - this.padding + i * this.tabWidth,
					this.panelY + this.headerHeight - 18, 0);
			painter.drawRegion(Draw.tabImage, 0, n * 19, 25, 19, 2,
					this.tabsX - this.padding + i * this.tabWidth + this.tabWidth - 25, this.panelY + this.headerHeight - 18, 0);
			// Slot 1 uses icon 8 or 9; other slots use 2 * (i + 1) + n, so slot 0 uses 2 or 3 and
			// slot 2 uses 6 or 7.
			if (i == 1) {
				Draw.icons.drawIcon(8 + n, this.tabsX - this.padding + i * this.tabWidth + this.tabWidth / 2,
						this.panelY + this.headerHeight / 2 + 3, 0, 3, painter);
			} else {
				Draw.icons.drawIcon((i + 1 << 1) + n,
						this.tabsX - this.padding + i * this.tabWidth + this.tabWidth / 2, this.panelY + this.headerHeight / 2 + 3,
						0, 3, painter);
			}
			if (chatLine.needsRefresh) {
				painter.drawImage(ItemGrid.favoriteIcon, this.tabsX - this.padding + i * this.tabWidth + 5, this.panelY + 7, 0);
			}
		}
		GameCanvas2.setClipToScreen(painter);
		if (this.activeTab != null) {
			GameCanvas2.setClipToScreen(painter);
			this.activeTab.paint(painter);
		}
		if (!GameCanvas2.isOverlayShown()) {
			for (int j = 0; j < this.buttons.size(); ++j) {
				final Widget widget;
				(widget = (Widget) this.buttons.get(j)).draw(painter, widget.posX, widget.posY);
			}
		}
	}

	@Override
	public final void tick() {
		if (this.parent != null) {
			this.parent.tick();
		}
		if (this.activeTab != null) {
			this.activeTab.tick();
			if (this.activeTab.needsRefresh) {
				this.activeTab.needsRefresh = false;
			}
		}
		MenuPanel.fadeList.reset();
	}

	@Override
	public final void update() {
		final int selectedIndex = this.selectedIndex;
		if (GameCanvas2.keyHeld[4]) {
			GameCanvas2.clearHeldKey(4);
			if (this.selectedIndex > 0) {
				--this.selectedIndex;
			}
		} else if (GameCanvas2.keyHeld[6]) {
			GameCanvas2.clearHeldKey(6);
			if (this.selectedIndex < this.tabs.size() - 1) {
				++this.selectedIndex;
			}
		}
		if (selectedIndex != this.selectedIndex) {
			this.selectTab(this.selectedIndex);
		}
		if (this.activeTab != null) {
			this.activeTab.onUpdate();
		}
		this.updateBase();
		this.handleSoftKeys();
	}

	@Override
	public final void handleClick() {
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); ++i) {
				((Widget) this.buttons.get(i)).handleInput();
			}
		}
		if (this.activeTab != null) {
			this.activeTab.onEnter();
		}
		if (GameCanvas2.pointerClicked) {
			if (GameCanvas2.isPointerHit(this.tabsX - this.padding, this.panelY + this.headerHeight - 24,
					this.tabAreaWidth + (this.padding << 1), 28)) {
				final int n;
				if ((n = (GameCanvas2.pointerX - (this.tabsX - this.padding)) / this.tabWidth) >= 0
						&& n < this.tabs.size()) {
					new StringBuffer("click tab ").append(n).append(" vecTabChat.size() ").append(this.tabs.size());
					this.selectTab(this.selectedIndex = n);
				}
				GameCanvas2.pointerClicked = false;
			}
		}
	}

	/**
	 * Unlike the parent version, this one neither rebuilds the scroll slider nor touches the bar
	 * members. An out-of-range index is stored, but the previous activeTab stays.
	 */
	public final void selectTab(final int selectedIndex) {
		this.selectedIndex = selectedIndex;
		if (selectedIndex >= 0 && selectedIndex < this.tabs.size()) {
			this.activeTab = (ChatLine) this.tabs.get(selectedIndex);
			this.initButtons();
			this.activeTab.resetCounter();
		}
	}

	private void initButtons() {
		this.buttons.clear();
		this.buttons.add(backButton);
	}

	/**
	 * Drops the shared back button; the next constructor creates a new one.
	 */
	public static void clears() {
		backButton = null;
	}
}
