/*
 * A centred chat window that keeps a list of named chat tabs, draws them as a horizontally
 * scrolling strip, and shows the selected tab's text lines in a vertically scrolling area below
 * it. Messages come in through postMessageToTab, which finds the tab with a matching name or
 * creates one, so each tab name appears at most once. listScroll moves the tab strip sideways and
 * tabScroll moves the selected tab's lines. selectTab is the shared route for key, pointer and
 * close actions: it swaps selectedTab, rebuilds tabScroll at the bottom and sets the soft-key
 * options.
 */
package game11;

public class ChatPanel3 extends BaseScreen2 {

	public int left;
	public int top;
	/**
	 * Starting size; the constructor shrinks it to fit the screen, leaving the bottom bar plus 10
	 * pixels free vertically.
	 */
	public int width = 225;
	public int height = 194;
	public int padding = 5;

	public int contentX;
	public int contentY;
	public int contentWidth;
	public int contentHeight;
	public int tabHeight;
	public int visibleRows;
	public int tabWidth;

	// Tabs
	public ObjectList tabs = new ObjectList((byte) 0);
	/**
	 * The tab at selectedIndex, cached by selectTab. Draw, update and input code read it instead
	 * of indexing tabs again.
	 */
	public PanelBase selectedTab;
	/**
	 * Despite its name, this scrolls the selected tab's lines vertically. updateScrollBar rebuilds
	 * or resizes it.
	 */
	private Scrollbar tabScroll;
	public int selectedIndex = 0;
	/**
	 * Scrolls the tab strip horizontally. draw translates by its target, and updateHover adds that
	 * target back to the pointer position.
	 */
	private Scrollbar listScroll;

	// Buttons
	private Button chatButton;
	private Button sendButton;
	private Button clearButton;

	/**
	 * Recomputed on every draw from tabScroll.target. They bound the rows that are actually
	 * rendered.
	 */
	private int firstVisibleRow;
	private int lastVisibleRow;

	public ChatPanel3() {
		// Layout for the default 225x194 with padding 5: the content area is 225-48-10=167 wide
		// and 194-24-5-10=155 tall, inset by tabHeight plus padding.
		if (width > GameView.screenWidth)
			width = GameView.screenWidth;
		if (height > GameView.screenHeight - MainCanvas.bottomBarHeight - 10)
			height = GameView.screenHeight - MainCanvas.bottomBarHeight - 10;
		left = GameView.centerX - width / 2;
		// Without pointer input the window is raised by half the bottom bar, so the soft-key bar
		// does not cover it.
		if (MainCanvas.hasPointerEvents)
			top = GameView.centerY - height / 2;
		else
			top = GameView.centerY - height / 2
					- MainCanvas.bottomBarHeight / 2;
		tabHeight = 24;
		contentX = left + tabHeight + padding;
		contentY = top + tabHeight + padding;
		contentHeight = height - tabHeight - padding - (padding << 1);
		contentWidth = width - (tabHeight << 1) - (padding << 1);
		// Two extra rows cover lines that are only partly visible while tabScroll is between whole
		// rows.
		visibleRows = contentHeight / MainCanvas.lineHeight + 2;
		tabScroll = new Scrollbar();
		listScroll = new Scrollbar();
		tabWidth = 60;
		// The ids 0 to 3 given to these buttons match the cases handled in onClick. The id-2
		// button is built but not stored in a field.
		chatButton = new Button(GameText.closeLabel, 0, this);
		if (MainCanvas.hasPointerEvents)
			chatButton.setPosition(
					(left + width) - tabHeight / 2,
					(top + tabHeight / 10 + padding / 2) + (tabHeight / 5 << 2)
							/ 2, InfoPanel.frameTop, "");
		else
			chatButton = InterfaceDrawer.positionOption(chatButton, 1);
		// On devices with pointer input the button keeps the position set above; otherwise
		// positionOption places it as soft-key option 1.
		leftOption = chatButton;
		sideOptionB = leftOption;
		sendButton = new Button(GameText.closeLabel + " " + GameText.chatTalkLabel, 1,
				this);
		new Button(GameText.closeLabel + " "
				+ GameText.thisItemLabel, 2, this);
		clearButton = new Button(GameText.chatLabel, 3, this);
	}

	public final void resetInputMode() {
		MainCanvas.drawY = 2;
	}

	public final void activateFrom(BaseScreen2 from) {
		// Trims long histories before showing the window. Tabs whose mode is neither 3 nor 5 and
		// that hold more than 40 lines keep only their newest 30. For example, 45 lines lose the
		// 15 oldest from the front.
		for (int i = 0; i < tabs.size(); i++) {
			PanelBase tab = (PanelBase) tabs.get(i);
			if (tab.mode != 3 && tab.mode != 5 && tab.lines.size() > 40) {
				int numToRemove = tab.lines.size() - 30;
				for (int j = 0; j < numToRemove; j++)
					tab.lines.removeAt(0);
			}
		}
		// Reselecting refreshes selectedTab and rebuilds tabScroll against the trimmed line count.
		selectTab(selectedIndex);
		super.activateFrom(from);
	}

	public void onClick(int actionId, int sourceId) {
		switch (actionId) {
			case 3 :
				if (selectedTab != null)
					if (selectedTab.inputField != null)
						selectedTab.insertText(GameScene.localPlayer.name);
				break;

			case 2 :
				// Tab 0 is never removed. Closing it activates sendButton instead.
				if (selectedIndex == 0) {
					sendButton.activate();
					return;
				}
				// The bounds check guards against a selectedIndex that is out of range before the
				// removal.
				if (selectedIndex >= 0 && selectedIndex < tabs.size())
					tabs.removeAt(selectedIndex);
				selectedIndex = InterfaceDrawer.wrapClamp(selectedIndex,
						tabs.size() - 1, false);
				selectTab(selectedIndex);
				if (tabs.size() == 1 && !MainCanvas.hasPointerEvents)
					chatButton.label = GameText.closeLabel;
				break;

			case 0 :
				sendButton.activate();
				break;

			case 1 :
				if (parent != null)
					parent.activateFrom(parent.parent);
				else
					MainCanvas.gameState.goBack();
				break;
		}
	}

	/**
	 * Draws the parent screen first so this window appears over it. The tab strip is clipped to
	 * the header band and shifted by listScroll.target.
	 */
	public void draw(Painter g) {
		if (parent != null)
			parent.draw(g);

		MainCanvas.drawOverlay(g);
		InfoPanel.drawFrame(g, left, top, width, height);
		InterfaceDrawer.drawTab(g, contentX - padding, contentY - padding, contentWidth
						+ (padding << 1), contentHeight + (padding << 1), (byte) 0,
				4);
		g.setClip(left + tabHeight / 2, top, width - tabHeight, tabHeight
				+ (padding << 1));
		g.translate(-listScroll.target, 0);
		int x = contentX;
		// Tabs to the left of the selection are drawn at half width from left to right. Tabs to
		// the right are drawn from the last one backwards. The selected tab is drawn last at full
		// width, so it overlaps both neighbours.
		for (int i = 0; i < selectedIndex && i < tabs.size(); i++) {
			PanelBase chatTab = (PanelBase) tabs.get(i);
			int tabStyle = 2;
			// A notified tab blinks: it uses style 1 for 4 frames out of every 8. For example,
			// seed 3 at frame 10 gives 13%8=5, so it keeps style 2.
			if (chatTab.notified
					&& (chatTab.randomSeed + MainCanvas.frameCounter) % 8 < 4)
				tabStyle = 1;
			InterfaceDrawer.drawTab(g, x, top + tabHeight / 10 + padding / 2,
					tabWidth / 2, (tabHeight / 5 << 2), (byte) 1, tabStyle);
			Fonts.smallFont.drawText(g, chatTab.shortName, x + 2, top
					+ tabHeight / 10 + padding / 2 + 2, 0);
			x += tabWidth / 2;
		}

		for (int i = tabs.size() - 1; i > selectedIndex && (i < tabs.size() && i >= 0); i--) {
			PanelBase chatTab = (PanelBase) tabs.get(i);
			int tabStyle = 2;
			if (chatTab.notified
					&& (chatTab.randomSeed + MainCanvas.frameCounter) % 8 < 4)
				tabStyle = 1;
			// Index i sits one extra half-slot to the right because the selected tab to its left
			// takes two half-slots.
			InterfaceDrawer.drawTab(g, contentX + tabWidth / 2 + i * (tabWidth / 2),
					top + tabHeight / 10 + padding / 2, tabWidth / 2 + 1,
					(tabHeight / 5 << 2), (byte) 1, tabStyle);
			Fonts.smallFont.drawText(g, chatTab.shortName,
					contentX + tabWidth / 2 + i * (tabWidth / 2) + 4, top
							+ tabHeight / 10 + padding / 2 + 2, 0);
		}

		if (selectedTab != null) {
			InterfaceDrawer.drawTab(g, contentX + (tabWidth / 2) * selectedIndex,
					top + tabHeight / 10 + padding / 2, tabWidth,
					(tabHeight / 5 << 2), (byte) 1, 4);
			int w = 0;
			// Tab 0 gets an icon, and its title is pushed right by 9 pixels. Server indexes of 3
			// or more are shifted up by one because icon 3 is used for any worldType other than 0.
			if (selectedIndex == 0) {
				MainCanvas.isLocked();
				w = 9;
				int iconIndex = MainCanvas.serverIndex;
				if (MainCanvas.serverIndex >= 3)
					iconIndex = MainCanvas.serverIndex + 1;
			
				GameHud.spareSprite.drawIcon(MainCanvas.worldType == 0 ? iconIndex : 3,
						contentX + (tabWidth / 2) * selectedIndex + 9,
						top + tabHeight / 10 + padding / 2 + 2
								+ 5, 0, 3, g);
			}

			Fonts.titleFont.drawText(g, selectedTab.displayName,
					contentX + tabWidth / 2 * selectedIndex + tabWidth
							/ 2 + w, top + tabHeight / 10
							+ padding / 2 + 2, 2);
			MainCanvas.drawOverlay(g);
			if (selectedTab.inputField != null)
				selectedTab.inputField.draw(g);

			// The clip height removes the input field's height when there is a field, and adds
			// padding when there is none.
			g.setClip(contentX - padding, contentY - padding, contentWidth
							+ (padding << 1),
					contentHeight
							- (selectedTab.inputField != null
									? selectedTab.inputField.height : -padding)
							+ 2);
			g.translate(0, -tabScroll.target);
			// Starts two rows above the first fully visible row, clamped to 0. Only indexes that
			// exist in lines are drawn, at contentY + i*lineHeight inside the translated space.
			firstVisibleRow = tabScroll.target / MainCanvas.lineHeight - 2;
			if (firstVisibleRow < 0)
				firstVisibleRow = 0;
			lastVisibleRow = firstVisibleRow + visibleRows;
			for (int i = firstVisibleRow; i <= lastVisibleRow; i++)
				if (i < selectedTab.lines.size() && i >= 0) {
					TimeLabel line = (TimeLabel) selectedTab.lines
							.get(i);
					InterfaceDrawer.fontForStyle(line.kind).drawText(g, line.name,
							contentX, contentY + i * MainCanvas.lineHeight, 0);
				}

		}
		super.draw(g);
		if (selectedTab != null && tabScroll.maxPosition > 0)
			selectedTab.background.draw(g);
	}

	public void onUpdate() {
		if (parent != null) parent.onUpdate();
		listScroll.step();
		tabScroll.step();
		if (selectedTab != null) selectedTab.background.setOffset(tabScroll.target, tabScroll.maxPosition);
		if (selectedTab != null && selectedTab.inputField != null) selectedTab.inputField.onUpdate();
		super.onUpdate();
	}

	/**
	 * Keys 4 and 6 change the tab, and keys 2 and 8 scroll by one line clamped to 0..maxPosition.
	 * Each key is released so it acts once per press.
	 */
	public void triggerOption() {
		int lastTab = selectedIndex;

		if (MainCanvas.keyDown[4]) {
			MainCanvas.releaseKeyDown(4);
			if (selectedIndex > 0) selectedIndex--;
		} else if (MainCanvas.keyDown[6]) {
			MainCanvas.releaseKeyDown(6);
			if (selectedIndex < tabs.size() - 1) selectedIndex++;
		} else if (MainCanvas.keyDown[2]) {
			MainCanvas.releaseKeyDown(2);
			tabScroll.position -= MainCanvas.lineHeight;
			if (tabScroll.position < 0) tabScroll.position = 0;
		} else if (MainCanvas.keyDown[8]) {
			MainCanvas.releaseKeyDown(8);
			tabScroll.position += MainCanvas.lineHeight;
			if (tabScroll.position > tabScroll.maxPosition)
				tabScroll.position = tabScroll.maxPosition;
		}

		if (lastTab != selectedIndex) {
			selectTab(selectedIndex);
			// Centres the new tab in the window. For example, with contentX 100, width 225 and
			// tabWidth 60, index 2 gives 100+60+30-112=78.
			listScroll.setPosition(contentX + (selectedIndex * tabWidth) / 2 + tabWidth / 2 - width / 2);
		}
		super.triggerOption();
		triggerSideOption();
	}
	
	/**
	 * Calls BaseScreen2's triggerOption directly and skips this class's key handling. Subclasses
	 * use this when they handle keys themselves.
	 */
	public final void updateBase() {
		super.triggerOption();
	}

	public void updateHover() {
		listScroll.updateSecondary();
		tabScroll.updatePrimary();
		if (MainCanvas.isPointerClickedIn(left
						+ tabHeight / 2, top, width
						- tabHeight, tabHeight
						+ (padding << 1))) {
			// Converts the click into a half-slot index. Indexes past the selection are reduced by
			// one because the selected tab is two half-slots wide. For example, contentX 100,
			// target 0, pointerX 195 and tabWidth 60 give 95/30=3. With tab 1 selected, that
			// becomes tab 2.
			int tabIndex = (listScroll.target
					+ MainCanvas.pointerX - contentX)
					/ (tabWidth / 2);
			if (tabIndex > selectedIndex)
				tabIndex--;
			if (tabIndex >= 0 && tabIndex < tabs.size()
					&& tabIndex != selectedIndex)
				selectTab(tabIndex);
		}
		if (selectedTab != null && selectedTab.inputField != null)
			selectedTab.inputField.updateHover();
		super.updateHover();
	}

	public final void handleScroll(int scrollDelta) {
		if (selectedTab.inputField != null)
			selectedTab.inputField.handleScroll(scrollDelta);
		super.handleScroll(scrollDelta);
	}

	/**
	 * With refreshMode 0 the scrollbar is rebuilt and jumped to the bottom. With refreshMode 1 it
	 * is resized to the new line count, and the old position chooses how it follows.
	 */
	public final void updateScrollBar(int delta, byte refreshMode) {
		int scrollbarHeight = contentHeight;
		if (selectedTab.inputField != null)
			scrollbarHeight -= selectedTab.inputField.height;
		if (selectedTab == null) return;
		if (refreshMode == 1) {
			int lastScroll;
			// At the top or the bottom it follows to the bottom. If it is more than one content
			// height above the bottom, it stays exactly where it is. Otherwise it shifts by delta
			// lines. For example, with max 300 and contentHeight 155, a position of 100 stays and
			// 200 shifts.
			if ((lastScroll = tabScroll.position) == 0 || lastScroll == tabScroll.maxPosition) {
				refreshMode = 0;
			} else if (lastScroll < tabScroll.maxPosition
					- contentHeight)
				refreshMode = 1;
			else
				refreshMode = 2;
			
			if (tabScroll == null) {
				tabScroll = new Scrollbar(contentX, contentY,
						contentWidth,
						scrollbarHeight,
						selectedTab.lines.size()
								* MainCanvas.lineHeight
								- scrollbarHeight,
						true);
			} else {
				// The range is the total line height minus the visible height, floored at 0 when
				// all lines fit.
				tabScroll.maxPosition = selectedTab.lines.size()
						* MainCanvas.lineHeight - scrollbarHeight;
				if (tabScroll.maxPosition < 0)
					tabScroll.maxPosition = 0;
			}
			
			if (refreshMode == 0) {
				tabScroll.setPosition(tabScroll.maxPosition);
				return;
			}
			
			if (refreshMode == 1) {
				tabScroll.setPosition(lastScroll);
				// target is set to the same value, because draw and updateHover read target rather
				// than position.
				tabScroll.target = lastScroll;
				return;
			}
			tabScroll.setPosition(lastScroll
					+ delta * MainCanvas.lineHeight);
		} else if (refreshMode == 0) {
			tabScroll = new Scrollbar(contentX, contentY,
					contentWidth, scrollbarHeight,
					selectedTab.lines.size()
							* MainCanvas.lineHeight - scrollbarHeight,
					true);
			tabScroll.setPosition(tabScroll.maxPosition);
			tabScroll.target = tabScroll.maxPosition;
		}
	}

	/**
	 * When isAllowed returns true, the message is posted only if a tab with exactly this name
	 * already exists. When it returns false, the message is always posted and may create a new
	 * tab.
	 */
	public final void postMessage(String tabName, String tabColor, String message) {
		if (SpamFilterScreen.isAllowed(2, tabName)) {
			for (int i = 0; i < tabs.size(); i++)
				if (((PanelBase) tabs.get(i)).name.compareTo(tabName) == 0) {
					postMessageTo(tabName, tabColor, message,
							(byte) 0, false);
					return;
				}
		} else
			postMessageTo(tabName, tabColor, message, (byte) 0, false);
	}

	public final void postMessageTo(String name, String displayName, String message, byte mode,
							  boolean newTab) {
		postMessageToTab(name, displayName, message, mode, newTab, -1);
	}

	public final void postMessageToTab(String from, String tabLabel, String sender, byte mode,
									boolean selectNewTab, int index) {
		if (sender == null) return;
		if (sender.length() > 0) {
			String[] msgLines;
			// The social list receives only the first wrapped line of the text, with "..."
			// appended when the text wraps further. Empty text adds no entry and no line, but
			// still finds or creates the tab.
			String firstLine = (msgLines = Fonts.smallFont.splitLines(sender, ItemActionPanel.cellWidth - 50))[0];
			if (msgLines.length > 1) firstLine = firstLine + "...";
			SocialEntry.addEntry(-1, (byte) 2, from, firstLine, 0, 0);
		}
		for (int i = 0; i < tabs.size(); i++) {
			PanelBase existingTab;
			if ((existingTab = (PanelBase) tabs.get(i)).name.compareTo(from) == 0) {
				if (selectNewTab) selectedIndex = i;
				if (sender.length() > 0) existingTab.addText(tabLabel + sender, from, index);
				return;
			}
		}
		// No tab has this name yet, so a new one is appended at the end of the strip.
		PanelBase newTab = new PanelBase(from, mode);
		if (sender.length() > 0) newTab.addText(tabLabel + sender, from, index);
		tabs.add(newTab);
		if (selectNewTab) selectedIndex = tabs.size() - 1;
		if (!MainCanvas.hasPointerEvents)
			chatButton.label = GameText.closeLabel;
		int contentHeight;
		// The strip needs one extra half-slot for the selected tab's double width. With tabWidth
		// 60 and contentWidth 167, five tabs give 6*30-167=13 pixels of scroll. maxPosition
		// changes only when this value is positive.
		if ((contentHeight = (tabs.size() + 1) * tabWidth / 2 - contentWidth) > 0)
			listScroll.maxPosition = contentHeight;
	}

	public void selectTab(int index) {
		selectedIndex = index;
		if (selectedIndex >= 0 && selectedIndex < tabs.size()) {
			selectedTab = (PanelBase) tabs.get(selectedIndex);
			if (MainCanvas.minimap != null
					&& MainCanvas.minimap.socialList != null) {
				// Clears the pending mark on the first social entry of type 2 that has this tab's
				// name, the same type postMessageToTab adds.
				for (int i = 0; i < MainCanvas.minimap.socialList.size(); i++) {
					SocialEntry playerListEntry;
					if ((playerListEntry = (SocialEntry) MainCanvas.minimap.socialList
							.get(i)).name.compareTo(selectedTab.name) == 0
							&& playerListEntry.listType == (byte) 2) {
						playerListEntry.pending = false;
						break;
					}
				}
			}
			selectedTab.notified = false;
			// Every selection rebuilds tabScroll and jumps it to the bottom of the new tab.
			updateScrollBar(0, (byte) 0);
			
			if (MainCanvas.canShowTouchUi() && selectedTab != null) {
				if (selectedTab.inputField != null) {
					if (!MainCanvas.hasPointerEvents)
						rightOption = selectedTab.inputField.defaultText;
					selectedTab.inputField.setActive(true);
					centerOption = clearButton;
				} else {
					rightOption = null;
					centerOption = null;
				}
			}
			// Opening the system tab clears Hero2.chatLog2.
			if (selectedTab.name.compareTo(GameText.systemLabel) == 0)
				Hero2.chatLog2 = "";
		}
	}

	/**
	 * The range is the full strip width, where the selected tab counts double, minus the visible
	 * width.
	 */
	public final void initTabScroll() {
		listScroll = new Scrollbar(left, top, contentWidth,
						tabHeight + (padding << 1), (tabs.size() + 1)
								* tabWidth / 2 - contentWidth, true);
	}
}
