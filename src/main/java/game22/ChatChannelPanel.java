/*
 * Builds a tabbed chat window on top of ChatTabPanel, sized for four equal tab columns. The
 * constructor lays out a 240×220 panel clamped to the screen, creates the tab panels, points three
 * of them at an optional Effects source's line lists and sends two PacketSender3 messages.
 * Selection moves with keys 4 and 6 or with a pointer click on the tab strip, and selectTab makes
 * that entry the active tab. Drawing, per-frame reset and input are then passed on to the active
 * tab. One static close button, released by clears(), is the only entry in the button list.
 */
package game22;

public final class ChatChannelPanel extends ChatTabPanel {

	/**
	 * Static, so every instance shares one close button; each new panel replaces it and clears()
	 * drops the reference.
	 */
	private static ButtonWidget closeButton;
	private Effects chatSource;
	private ChatPanel2 systemTab;
	private ItemListPanel publicTab;
	private StatusPanel clanTab;
	private ChatLog friendTab;
	private ObjectList buttons = new ObjectList();

	/**
	 * The superclass constructor has already computed its own layout by this point, so each layout
	 * field below is recomputed for the larger panel.
	 */
	public ChatChannelPanel(Effects chatSource) {
		this.chatSource = chatSource;
		this.panelWidth = 240;
		this.panelHeight = 220;
		this.selectedTab = 0;
		if (this.panelWidth > GameCanvas.screenWidth) {
			this.panelWidth = GameCanvas.screenWidth;
		}

		if (this.panelHeight > GameCanvas.screenHeight
				- MainCanvas.footerHeight - 10) {
			this.panelHeight = GameCanvas.screenHeight
					- MainCanvas.footerHeight - 10;
		}

		// Without pointer input the panel sits half a footer higher, leaving room for the soft-key
		// footer below it.
		this.panelX = GameCanvas.centerX - this.panelWidth / 2;
		if (MainCanvas.hasPointerEvents) {
			this.panelY = GameCanvas.centerY - this.panelHeight / 2;
		} else {
			this.panelY = GameCanvas.centerY - this.panelHeight / 2
					- MainCanvas.footerHeight / 2;
		}

		this.headerHeight = 24;
		this.contentX = this.panelX + this.headerHeight + padding;
		this.contentY = this.panelY + this.headerHeight + padding;
		this.contentHeight = this.panelHeight - this.headerHeight - padding
				- (padding << 1);
		this.contentWidth = this.panelWidth - (this.headerHeight << 1)
				- (padding << 1);
		// Splits the inner width into four tab columns, then shrinks contentWidth so the columns
		// divide it evenly; for a 230-pixel screen, contentWidth 172 gives tabWidth (172+10)/4 =
		// 45 and a final contentWidth of 180-10 = 170.
		this.tabWidth = (this.contentWidth + (padding << 1)) / 4;
		this.contentWidth = (this.tabWidth << 2) - (padding << 1);
		// Two rows beyond what fits, so that partly visible rows at both edges are still drawn.
		this.visibleLineCount = this.contentHeight / MainCanvas.rowHeight + 2;
		this.systemTab = new ChatPanel2(GameTextTable.chatLabel);
		this.systemTab.setBounds(this.contentX, this.contentY,
				this.contentWidth, this.contentHeight, padding,
				this.visibleLineCount);
		this.publicTab = new ItemListPanel(GameTextTable.brothersLabel);
		this.publicTab.setBounds(this.contentX, this.contentY,
				this.contentWidth, this.contentHeight, padding,
				this.visibleLineCount);
		// The tab list starts again from empty, so only the panels added below are selectable; the
		// superclass list is not kept.
		this.tabs.clear();
		this.tabs.add(this.publicTab);
		this.clanTab = new StatusPanel(GameTextTable.infoLabel,
				WorldScreen.player.quest);
		this.clanTab.setBounds(this.contentX, this.contentY, this.contentWidth,
				this.contentHeight, padding, this.visibleLineCount);
		this.tabs.add(this.clanTab);
		this.friendTab = new ChatLog(GameTextTable.infoLabel);
		this.friendTab.setBounds(this.contentX, this.contentY,
				this.contentWidth, this.contentHeight, padding,
				this.visibleLineCount);
		this.tabs.size();
		this.tabs.size();
		this.selectedTab = 0;
		// Action id 5 is handled by handleDrag, which opens the chat box.
		closeButton = new ButtonWidget(GameTextTable.closeLabel, 5, this);
		if (MainCanvas.hasPointerEvents) {
			closeButton.configure(this.panelX + this.panelWidth - 13,
					this.panelY + 13, GamePanel.buttonA, "");
		} else {
			closeButton = InterfaceDrawer
					.positionWidget(closeButton, 2);
			this.rightWidget = closeButton;
		}

		this.refreshButtons();
		// The tab panels take the source's list objects themselves, not copies, so lines appended
		// to those lists later show up in these panels.
		if (this.chatSource != null) {
			this.publicTab.lines = this.chatSource.publicLines;
			this.systemTab.lines = this.chatSource.systemLines;
			this.friendTab.lines = this.chatSource.friendLines;
		}
		this.lowerLeftWidget = closeButton;
		PacketSender3.getInstance().sendByte19((byte) 2);
		PacketSender3.getInstance().sendByte19((byte) 3);
	}

	public static void clears() {
		closeButton = null;
	}

	/**
	 * Only action 5, from the close button, does anything here; every other action id is ignored.
	 */
	public final void handleDrag(int action, int extra) {
		switch (action) {
			case 5 :
				MainCanvas.chatBox.open();
		}
	}

	/**
	 * Paints the underlying screen first so this panel is drawn as an overlay on it.
	 */
	public final void drawInfo(Painter painter) {
		if (this.previous != null) {
			this.previous.drawInfo(painter);
		}

		MainCanvas.resetClip(painter);
		GamePanel.drawFrame(painter, this.panelX, this.panelY, this.panelWidth,
				this.panelHeight);
		InterfaceDrawer.drawSlotFrame(painter, this.contentX - padding,
				this.contentY - padding, this.contentWidth + (padding << 1) - 1,
				this.contentHeight + (padding << 1), (byte) 0, 4);
		// Clips to the header band so the tab sprites cannot spill into the frame edges.
		painter.setClip(this.panelX + this.headerHeight / 2, this.panelY,
				this.panelWidth - this.headerHeight, this.headerHeight
						+ (padding << 1));

		for (int index = 0; index < this.tabs.size(); index++) {
			ChatLine line = (ChatLine) this.tabs.get(index);
			int state = 0;
			if (index == this.selectedTab) {
				state = 1;
			}

			// Each tab is two 25×19 sprite pieces, one at each end of its column, and the second
			// uses transform 2; the sprite row is picked by state, so row 0 is an unselected tab
			// and row 1 (y = 19) the selected one.
			painter.drawRegion(InterfaceDrawer.spriteSlot33, 0, state * 19, 25,
					19, 0, this.contentX - padding + index * this.tabWidth,
					this.panelY + this.headerHeight - 18, 0);
			painter.drawRegion(InterfaceDrawer.spriteSlot33, 0, state * 19, 25,
					19, 2,
					this.contentX - padding + index * this.tabWidth
							+ this.tabWidth - 25, this.panelY
							+ this.headerHeight - 18, 0);
			// Tab 1 takes icons 8 and 9; other tabs take (index+1)×2 plus state, so tab 0 gets 2
			// or 3 and tab 2 gets 6 or 7.
			if (index == 1) {
				InterfaceDrawer.labelSlot91.drawIcon(8 + state, this.contentX
						- padding + index * this.tabWidth + this.tabWidth / 2,
						this.panelY + this.headerHeight / 2 + 3, 0, 3, painter);
			} else {
				InterfaceDrawer.labelSlot91.drawIcon(
						((index + 1) << 1) + state,
						this.contentX - padding + index * this.tabWidth
								+ this.tabWidth / 2, this.panelY
								+ this.headerHeight / 2 + 3, 0, 3, painter);
			}

			if (line.unread) {
				painter.drawImage(InventoryPanel2.badgeImage,
						this.contentX - padding + index * this.tabWidth + 5,
						this.panelY + 7, 0);
			}
		}

		MainCanvas.resetClip(painter);
		if (this.activeTab != null) {
			MainCanvas.resetClip(painter);
			this.activeTab.drawInfo(painter);
		}

		// The buttons are only drawn while no other screen is open.
		if (!MainCanvas.hasOpenScreen()) {
			for (int index = 0; index < this.buttons.size(); index++) {
				ButtonWidget button;
				(button = (ButtonWidget) this.buttons.get(index))
						.drawAt(painter, button.posX, button.posY);
			}
		}

	}

	/**
	 * Called each frame; the active tab's unread flag is cleared here because the user is looking
	 * at it.
	 */
	public final void reset() {
		if (this.previous != null) {
			this.previous.reset();
		}
		if (this.activeTab != null) {
			this.activeTab.reset();
			if (this.activeTab.unread) {
				this.activeTab.unread = false;
			}
		}

		GamePanel.brushE.reset();
	}

	/**
	 * Keys 4 and 6 move one tab left or right and stop at either end; the inherited key handling
	 * runs afterwards.
	 */
	public final void activateCurrent() {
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
		}

		if (oldSelected != selectedTab) {
			selectTab(selectedTab);
		}
		if (this.activeTab != null) {
			this.activeTab.activateCurrent();
		}
		this.handleKeysBase();
		this.activateLower();
	}

	public final void updateWidgets() {
		int index;
		if (this.buttons != null) {
			for (index = 0; index < this.buttons.size(); index++) {
				((ButtonWidget) this.buttons.get(index)).updateInput();
			}
		}

		if (this.activeTab != null) {
			this.activeTab.updateWidgets();
		}

		// Hit test over the tab strip, 28 pixels tall from the panel top; the column is found by
		// integer division, so with tabWidth 48 a click 70 pixels right of the strip start selects
		// tab 1.
		if (MainCanvas.pointerClicked && MainCanvas.pointerHit(
				this.contentX - padding, this.panelY + this.headerHeight - 24,
				this.contentWidth + (padding << 1), 28)) {
			if ((index = (MainCanvas.pointerX - (this.contentX - padding))
					/ this.tabWidth) >= 0 && index < this.tabs.size()) {
				new StringBuffer("click tab ").append(index)
						.append(" vecTabChat.size() ").append(this.tabs.size());
				this.selectedTab = index;
				this.selectTab(this.selectedTab);
			}

			// The click is consumed whether or not it landed on a valid tab.
			MainCanvas.pointerClicked = false;
		}

	}

	public final void selectTab(int index) {
		this.selectedTab = index;
		if (index >= 0 && index <= this.tabs.size()) {
			this.activeTab = (ChatLine) this.tabs.get(index);
			this.refreshButtons();
			this.activeTab.reset24();
		}

	}

	/**
	 * Rebuilds the button list so it holds only the shared close button.
	 */
	private void refreshButtons() {
		this.buttons.clear();
		this.buttons.add(closeButton);
	}

	static {
		Static.regClass(97);
		cinitclone();
	}

	public static void initStaticFields() {
	}

	public static void cinitclone() {
		IntList.add(123);
		initStaticFields();
	}
}
