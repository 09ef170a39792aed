/*
 * Base for a centred chat panel with a horizontally scrolled tab bar and a vertically scrolled
 * text area for the active tab. Tabs are ChatLine objects. addTab appends a message to the tab
 * whose text matches, or creates one. selectTab activates a tab and rebuilds its scroll slider
 * through updateTabScroll. update moves slider values from keys, tick calls applySpring on both
 * sliders and hands the vertical offset to the tab's messages, and paint translates by the
 * sliders' targets, drawing unselected tabs half-width and only the rows near the view.
 * handleCommand acts on ids 0 to 3, the ids given to the constructor's widgets.
 */
package game16;

public class TabbedChatPanel extends Screen2 {
	
	public int panelX;
	public int panelY;
	public int panelWidth;
	public int panelHeight;
	public int padding;
	public int tabsX;
	public int tabsY;
	public int tabAreaWidth;
	public int tabAreaHeight;
	public int headerHeight;
	/**
	 * Number of rows paint draws after the first visible one.
	 */
	public int visibleRowCount;
	/**
	 * Width of the selected tab; the other tabs take half of it.
	 */
	public int tabWidth;
	public ItemList tabs;
	public ChatLine activeTab;
	/**
	 * Can fall outside the tab range; selectTab then keeps the previous activeTab.
	 */
	public int selectedIndex;
	/**
	 * Vertical scroll of the active tab's lines in pixels. update changes value, and paint
	 * translates by target.
	 */
	private Slider tabScroll;
	/**
	 * Horizontal offset of the tab bar; addTab raises its maxValue as tabs are added.
	 */
	private Slider tabBarScroll;
	private Widget headerButton;
	private Widget inputButton;
	private Widget scrollButton;
	/**
	 * Recomputed on every paint from the vertical slider's target.
	 */
	private int firstVisibleRow;
	private int lastVisibleRow;

	public TabbedChatPanel() {
		this.tabs = new ItemList((byte) 0);
		this.selectedIndex = 0;
		// Default size is 225 by 194, shrunk to the screen below. At full size the area is 225 -
		// 48 - 10 = 167 wide and 194 - 24 - 15 = 155 high.
		this.panelWidth = 225;
		this.panelHeight = 194;
		this.padding = 5;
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
			this.panelY = GameCanvas.centerY - this.panelHeight / 2 - GameCanvas2.headerHeight / 2;
		}
		this.headerHeight = 24;
		this.tabsX = this.panelX + this.headerHeight + this.padding;
		this.tabsY = this.panelY + this.headerHeight + this.padding;
		this.tabAreaHeight = this.panelHeight - this.headerHeight - this.padding - (this.padding << 1);
		this.tabAreaWidth = this.panelWidth - (this.headerHeight << 1) - (this.padding << 1);
		this.visibleRowCount = this.tabAreaHeight / GameCanvas2.lineHeight + 2;
		this.tabBarScroll = new Slider();
		this.tabScroll = new Slider();
		this.tabWidth = 60;
		// Command 0. It also becomes the focus and left soft button below.
		this.headerButton = new Widget(UiText.CloseButton, 0, this);
		if (GameCanvas2.hasPointerEvents) {
			this.headerButton.configure(this.panelX + this.panelWidth - this.headerHeight / 2,
					this.panelY + this.headerHeight / 10 + this.padding / 2 + (this.headerHeight / 5 << 1),
					MenuPanel.fontNormal, "");
		} else {
			this.headerButton = Draw.placeWidget(this.headerButton, 1);
		}
		this.focusButton = this.headerButton;
		this.leftSoftButton = this.focusButton;
		// Command 1; the unstored widget below gets id 2, and scrollButton gets id 3.
		this.inputButton = new Widget(
				String.valueOf(UiText.CloseButton) + " " + UiText.ConversationTab, 1, this);
		new Widget(String.valueOf(UiText.CloseButton) + " " + UiText.ThisEntryLabel, 2, this);
		this.scrollButton = new Widget(UiText.ChatTab, 3, this);
	}

	public final void applyInputMode() {
		GameCanvas2.inputMode = 2;
	}

	public final void openFrom(final Screen2 previous) {
		// trim long histories of ordinary tabs down to their last 30 lines
		for (int i = 0; i < this.tabs.size(); ++i) {
			ChatLine chatLine;
			// Kinds 3 and 5 are never trimmed, and lists of up to 40 lines are kept whole. A
			// 45-line list loses its first 15 lines.
			if ((chatLine = (ChatLine) this.tabs.get(i)).kind != 3 && chatLine.kind != 5) {
				if (chatLine.lines.size() <= 40) {
					continue;
				}
				for (int n = chatLine.lines.size() - 30, j = 0; j < n; ++j) {
					chatLine.lines.removeAt(0);
				}
			}
		}
		// Reselecting refreshes the active tab and rebuilds its slider for the trimmed list before
		// the parent opens the screen.
		this.selectTab(this.selectedIndex);
		super.openFrom(previous);
	}

	public void handleCommand(final int n, final int n2) {
		switch (n) {
		case 0: {
			this.inputButton.activate();
			break;
		}
		case 1: {
			if (this.parent != null) {
				// Returns to the parent, passing the grandparent as the screen it came from; with
				// no parent, messageBox.initStatics is called instead.
				this.parent.openFrom(this.parent.parent);
				break;
			}
			GameCanvas2.messageBox.initStatics();
			break;
		}
		case 2: {
			// On tab 0 this command does the same as command 0 and removes nothing. On any other
			// tab the selected tab is removed, and the index is passed to Draw.clampIndex with the
			// new last index before being reselected.
			if (this.selectedIndex == 0) {
				this.inputButton.activate();
				return;
			}
			if (this.selectedIndex >= 0 && this.selectedIndex < this.tabs.size()) {
				this.tabs.removeAt(this.selectedIndex);
			}
			this.selectedIndex = Draw.clampIndex(this.selectedIndex, this.tabs.size() - 1, false);
			this.selectTab(this.selectedIndex);
			if (this.tabs.size() == 1 && !GameCanvas2.hasPointerEvents) {
				this.headerButton.text = UiText.CloseButton;
				break;
			}
			break;
		}
		case 3: {
			// Sends the player's name through the active tab, but only when that tab has a bubble.
			if (this.activeTab != null && this.activeTab.bubble != null) {
				this.activeTab.sendText(Session.playerState.name);
				break;
			}
			break;
		}
		}
	}

	public void paint(final Painter painter) {
		if (this.parent != null) {
			this.parent.paint(painter);
		}
		GameCanvas2.setClipToScreen(painter);
		MenuPanel.drawFrame(painter, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
		Draw.drawBox(painter, this.tabsX - this.padding, this.tabsY - this.padding,
				this.tabAreaWidth + (this.padding << 1), this.tabAreaHeight + (this.padding << 1), (byte) 0, 4);
		painter.setClip(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth - this.headerHeight,
				this.headerHeight + (this.padding << 1));
		painter.translate(-this.tabBarScroll.target, 0);
		// Tabs before the selected one are drawn left to right at half width from tabsX. Tabs
		// after it are drawn from the last backwards at tabsX + tabWidth / 2 + j * tabWidth / 2,
		// leaving a full-width slot for the selected tab. With tabWidth 60 and tab 1 selected: tab
		// 0 at +0, tab 1 at +30 with width 60, tab 2 at +90.
		for (int i = this.tabsX, n = 0; n < this.selectedIndex && n < this.tabs.size(); ++n) {
			final ChatLine chatLine = (ChatLine) this.tabs.get(n);
			int n2 = 2;
			// A tab flagged needsRefresh switches between styles 1 and 2 every 4 frames, with its
			// state value shifting the phase.
			if (chatLine.needsRefresh && (chatLine.state + GameCanvas2.frameCounter) % 8 < 4) {
				n2 = 1;
			}
			Draw.drawBox(painter, i, this.panelY + this.headerHeight / 10 + this.padding / 2, this.tabWidth / 2,
					this.headerHeight / 5 << 2, (byte) 1, n2);
			Fonts.regular.drawText(painter, chatLine.shortText, i + 2,
					this.panelY + this.headerHeight / 10 + this.padding / 2 + 2, 0);
			i += this.tabWidth / 2;
		}
		for (int j = this.tabs.size() - 1; j > this.selectedIndex && j < this.tabs.size() && j >= 0; --j) {
			final ChatLine chatLine2 = (ChatLine) this.tabs.get(j);
			int n3 = 2;
			if (chatLine2.needsRefresh && (chatLine2.state + GameCanvas2.frameCounter) % 8 < 4) {
				n3 = 1;
			}
			Draw.drawBox(painter, this.tabsX + this.tabWidth / 2 + j * (this.tabWidth / 2),
					this.panelY + this.headerHeight / 10 + this.padding / 2, this.tabWidth / 2 + 1,
					this.headerHeight / 5 << 2, (byte) 1, n3);
			Fonts.regular.drawText(painter, chatLine2.shortText,
					this.tabsX + this.tabWidth / 2 + j * (this.tabWidth / 2) + 4,
					this.panelY + this.headerHeight / 10 + this.padding / 2 + 2, 0);
		}
		if (this.activeTab != null) {
			Draw.drawBox(painter, this.tabsX + this.tabWidth / 2 * this.selectedIndex,
					this.panelY + this.headerHeight / 10 + this.padding / 2, this.tabWidth, this.headerHeight / 5 << 2,
					(byte) 1, 4);
			int n4 = 0;
			// Tab 0 gets a server icon, and its title moves 9 pixels right. The icon index is
			// serverIndex with 3 skipped (serverIndex 3 draws icon 4), or 3 when worldType is not
			// 0.
			if (this.selectedIndex == 0) {
				GameCanvas2.isLocked();
				n4 = 9;
				int n5 = GameCanvas2.serverIndex;
				if (GameCanvas2.serverIndex >= 3) {
					n5 = GameCanvas2.serverIndex + 1;
				}
				Sprites.spareFrames.drawIcon(
						(GameCanvas2.worldType == 0) ? n5 : 3, this.tabsX + this.tabWidth / 2 * this.selectedIndex + 9,
						this.panelY + this.headerHeight / 10 + this.padding / 2 + 2 + 5, 0, 3, painter);
			}
			Fonts.title.drawText(painter, this.activeTab.abbrevText,
					this.tabsX + this.tabWidth / 2 * this.selectedIndex + this.tabWidth / 2 + n4,
					this.panelY + this.headerHeight / 10 + this.padding / 2 + 2, 2);
			GameCanvas2.setClipToScreen(painter);
			if (this.activeTab.bubble != null) {
				this.activeTab.bubble.paint(painter);
			}
			// The clip height is the area height less the bubble height, or plus one padding when
			// there is no bubble, plus 2.
			painter.setClip(this.tabsX - this.padding, this.tabsY - this.padding, this.tabAreaWidth + (this.padding << 1),
					this.tabAreaHeight
							- ((this.activeTab.bubble != null) ? this.activeTab.bubble.height : (-this.padding)) + 2);
			painter.translate(0, -this.tabScroll.target);
			// Starts two rows above the top of the view, never below row 0, and stops
			// visibleRowCount rows later. Indices past the list are skipped. With lineHeight 15
			// and target 100, rows 4 to 4 + visibleRowCount are tried.
			this.firstVisibleRow = this.tabScroll.target / GameCanvas2.lineHeight - 2;
			if (this.firstVisibleRow < 0) {
				this.firstVisibleRow = 0;
			}
			this.lastVisibleRow = this.firstVisibleRow + this.visibleRowCount;
			for (int k = this.firstVisibleRow; k <= this.lastVisibleRow; ++k) {
				if (k < this.activeTab.lines.size() && k >= 0) {
					final ElapsedTime elapsedTime;
					Draw.fontFor((elapsedTime = (ElapsedTime) this.activeTab.lines.get(k)).type).drawText(painter,
							elapsedTime.text, this.tabsX, this.tabsY + k * GameCanvas2.lineHeight, 0);
				}
			}
		}
		super.paint(painter);
		// The message scrollbar is drawn only when the lines overflow the area.
		if (this.activeTab != null && this.tabScroll.maxValue > 0) {
			this.activeTab.messages.draw(painter);
		}
	}

	public void tick() {
		if (this.parent != null) {
			this.parent.tick();
		}
		this.tabBarScroll.applySpring();
		this.tabScroll.applySpring();
		if (this.activeTab != null) {
			this.activeTab.messages.setScroll(this.tabScroll.target, this.tabScroll.maxValue);
		}
		if (this.activeTab != null && this.activeTab.bubble != null) {
			this.activeTab.bubble.tick();
		}
		super.tick();
	}

	public void update() {
		// Only one key is handled per call, because of the else-if chain. Keys 4 and 6 change the
		// tab; keys 2 and 8 move the text one line, clamped to 0 and maxValue.
		int selectedIndex = this.selectedIndex;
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
		} else if (GameCanvas2.keyHeld[2]) {
			GameCanvas2.clearHeldKey(2);
			this.tabScroll.value -= GameCanvas2.lineHeight;
			if (this.tabScroll.value < 0) {
				this.tabScroll.value = 0;
			}
		} else if (GameCanvas2.keyHeld[8]) {
			GameCanvas2.clearHeldKey(8);
			this.tabScroll.value += GameCanvas2.lineHeight;
			if (this.tabScroll.value > this.tabScroll.maxValue) {
				this.tabScroll.value = this.tabScroll.maxValue;
			}
		}
		if (selectedIndex != this.selectedIndex) {
			this.selectTab(this.selectedIndex);
			// Aims the bar so the selected tab's centre sits at the panel's centre. The product
			// selectedIndex * tabWidth is halved before the half-tab is added.
			this.tabBarScroll.setValue(
					this.tabsX + this.selectedIndex * this.tabWidth / 2 + this.tabWidth / 2 - this.panelWidth / 2);
		}
		super.update();
		// Key 5 fires the centre button. Keys 12 and 13 are honoured only with pointer events.
		// Each early return stops later keys from firing in the same call.
		if (GameCanvas2.isKeyHeld(5)) {
			if (this.centerButton != null) {
				GameCanvas2.clearKey(5);
				GameCanvas2.clearHeldKey(5);
				this.centerButton.activate();
			}
			return;
		}
		if (GameCanvas2.hasPointerEvents && GameCanvas2.isKeyHeld(12)) {
			if (this.leftSoftButton != null) {
				GameCanvas2.clearKey(12);
				GameCanvas2.clearHeldKey(12);
				this.leftSoftButton.activate();
			}
			return;
		}
		if (GameCanvas2.hasPointerEvents && GameCanvas2.isKeyHeld(13) && this.rightSoftButton != null) {
			GameCanvas2.clearKey(13);
			GameCanvas2.clearHeldKey(13);
			this.rightSoftButton.activate();
		}
	}

	/**
	 * Lets subclasses skip this class's key handling and still run Screen2.update.
	 */
	public final void updateBase() {
		super.update();
	}

	public void handleClick() {
		this.tabBarScroll.updateFrame();
		this.tabScroll.updateTick();
		if (GameCanvas2.isPointerClicked(this.panelX + this.headerHeight / 2, this.panelY,
				this.panelWidth - this.headerHeight, this.headerHeight + (this.padding << 1))) {
			// Slots are half-width, but the slots after the selected tab sit one half-slot further
			// right, so 1 is subtracted. With tabWidth 60, tab 1 selected and no bar offset, a
			// click at +95 gives 3 and then tab 2, while a click at +70 gives 2, then 1, the
			// selected tab, and is ignored.
			int n;
			if ((n = (this.tabBarScroll.target + GameCanvas2.pointerX - this.tabsX) / (this.tabWidth / 2))
					> this.selectedIndex) {
				--n;
			}
			if (n >= 0 && n < this.tabs.size() && n != this.selectedIndex) {
				this.selectTab(n);
			}
		}
		if (this.activeTab != null && this.activeTab.bubble != null) {
			this.activeTab.bubble.handleClick();
		}
		super.handleClick();
	}

	public final void scroll(final int n) {
		if (this.activeTab != null && this.activeTab.bubble != null) {
			this.activeTab.bubble.scroll(n);
		}
		super.scroll(n);
	}

	/**
	 * n is the number of new lines, and b is the mode. Mode 0 rebuilds the slider and snaps both
	 * value and target to the bottom. Mode 1 keeps the slider and resizes maxValue to the line
	 * height times the number of lines, less the visible height, floored at 0.
	 */
	public final void updateTabScroll(final int n, final byte b) {
		int n2 = this.tabAreaHeight;
		if (this.activeTab.bubble != null) {
			n2 -= this.activeTab.bubble.height;
		}
		if (this.activeTab != null) {
			if (b == 1) {
				int n3 = this.tabScroll.value;
				// 0: follow the bottom, 1: keep position, 2: keep position shifted by the new lines
				byte b2;
				// A view at either end follows the new bottom. A view more than one area height
				// above the end stays exactly where it is. One within the last area height moves
				// by n lines: with lineHeight 15, area 155 and max 600, a value of 300 stays,
				// while 500 becomes 500 + n * 15.
				if (n3 == 0 || n3 == this.tabScroll.maxValue) {
					b2 = 0;
				} else if (n3 < this.tabScroll.maxValue - this.tabAreaHeight) {
					b2 = 1;
				} else {
					b2 = 2;
				}
				if (this.tabScroll == null) {
					this.tabScroll = new Slider(this.tabsX, this.tabsY, this.tabAreaWidth, n2,
							this.activeTab.lines.size() * GameCanvas2.lineHeight - n2, true);
				} else {
					this.tabScroll.maxValue = this.activeTab.lines.size() * GameCanvas2.lineHeight - n2;
					if (this.tabScroll.maxValue < 0) {
						this.tabScroll.maxValue = 0;
					}
				}
				if (b2 == 0) {
					this.tabScroll.setValue(this.tabScroll.maxValue);
				} else if (b2 == 1) {
					this.tabScroll.setValue(n3);
					// Setting target as well as value leaves the spring nothing to animate, so the
					// view does not move.
					this.tabScroll.target = n3;
				} else {
					this.tabScroll.setValue(n3 + n * GameCanvas2.lineHeight);
				}
			} else if (b == 0) {
				this.tabScroll = new Slider(this.tabsX, this.tabsY, this.tabAreaWidth, n2,
						this.activeTab.lines.size() * GameCanvas2.lineHeight - n2, true);
				this.tabScroll.setValue(this.tabScroll.maxValue);
				this.tabScroll.target = this.tabScroll.maxValue;
			}
		}
	}

	public final void addTab(final String s, final String s2, final String s3) {
		// When permission 2 holds for this name, the message goes only to an existing tab and no
		// tab is created. Otherwise the tab is found or created.
		if (Permissions.isAllowed(2, s)) {
			for (int i = 0; i < this.tabs.size(); ++i) {
				if (((ChatLine) this.tabs.get(i)).text.compareTo(s) == 0) {
					this.addTab(s, s2, s3, (byte) 0, false);
					return;
				}
			}
			return;
		}
		this.addTab(s, s2, s3, (byte) 0, false);
	}

	public final void addTab(final String s, final String s2, final String s3, final byte b, final boolean b2) {
		this.addTab(s, s2, s3, b, b2, -1);
	}

	public final void addTab(final String str, final String s, final String s2, final byte b, final boolean b2,
			final int n) {
		// A null message is ignored. A non-empty one first posts a preview, its first wrapped line
		// with "..." if more lines follow. An empty one still finds or creates the tab without
		// adding lines.
		if (s2 == null) {
			return;
		}
		if (s2.length() > 0) {
			final String[] wrapText;
			String string = (wrapText = Fonts.regular.wrapText(s2, ItemGrid.itemWidth - 50))[0];
			if (wrapText.length > 1) {
				string = String.valueOf(string) + "...";
			}
			ChatEntry.postEntry(-1, (byte) 2, str, string, 0, 0);
		}
		for (int i = 0; i < this.tabs.size(); ++i) {
			ChatLine chatLine;
			if ((chatLine = (ChatLine) this.tabs.get(i)).text.compareTo(str) == 0) {
				// Only selectedIndex is set; activeTab changes when selectTab next runs.
				if (b2) {
					this.selectedIndex = i;
				}
				if (s2.length() > 0) {
					chatLine.addLines(String.valueOf(s) + s2, str, n);
				}
				return;
			}
		}
		final ChatLine newTab = new ChatLine(str, b);
		if (s2.length() > 0) {
			newTab.addLines(String.valueOf(s) + s2, str, n);
		}
		this.tabs.add(newTab);
		if (b2) {
			this.selectedIndex = this.tabs.size() - 1;
		}
		if (!GameCanvas2.hasPointerEvents) {
			this.headerButton.text = UiText.CloseButton;
		}
		final int n2;
		// The bar's scroll range is every tab at half width, plus one extra half for the selected
		// tab, less the area width. It is raised only when positive: 5 tabs at width 60 with area
		// 167 give 6 * 30 - 167 = 13.
		if ((n2 = (this.tabs.size() + 1) * this.tabWidth / 2 - this.tabAreaWidth) > 0) {
			this.tabBarScroll.maxValue = n2;
		}
	}

	public void selectTab(final int selectedIndex) {
		this.selectedIndex = selectedIndex;
		if (this.selectedIndex >= 0 && this.selectedIndex < this.tabs.size()) {
			this.activeTab = (ChatLine) this.tabs.get(this.selectedIndex);
			// Clears the pending flag of the first kind-2 bar member whose name matches this tab's
			// text.
			if (GameCanvas2.tabBar != null && GameCanvas2.tabBar.members != null) {
				for (int i = 0; i < GameCanvas2.tabBar.members.size(); ++i) {
					final ChatEntry chatEntry;
					if ((chatEntry = (ChatEntry) GameCanvas2.tabBar.members.get(i)).name.compareTo(this.activeTab.text)
							== 0 && chatEntry.kind == 2) {
						chatEntry.pending = false;
						break;
					}
				}
			}
			this.activeTab.needsRefresh = false;
			this.updateTabScroll(0, (byte) 0);
			// While a dialog is open, a tab with a bubble takes over the input label (without
			// pointer events) and the right soft label. A tab without one clears both.
			if (GameCanvas2.isDialogOpen() && this.activeTab != null) {
				if (this.activeTab.bubble != null) {
					if (!GameCanvas2.hasPointerEvents) {
						this.inputLabel = this.activeTab.bubble.tabLabel;
					}
					this.activeTab.bubble.setSelected(true);
					this.rightSoftLabel = this.scrollButton;
				} else {
					this.inputLabel = null;
					this.rightSoftLabel = null;
				}
			}
			// Selecting the system tab empties Player2.logText.
			if (this.activeTab.text.compareTo(UiText.SystemTitle) == 0) {
				Player2.logText = "";
			}
		}
	}

	public final void createTabScroll() {
		// Rebuilds the bar slider over the header strip, using the same range formula as addTab.
		this.tabBarScroll = new Slider(this.panelX, this.panelY, this.tabAreaWidth,
				this.headerHeight + (this.padding << 1), (this.tabs.size() + 1) * this.tabWidth / 2 - this.tabAreaWidth,
				true);
	}
}
