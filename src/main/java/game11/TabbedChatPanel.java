/*
 * A four-slot chat screen that reuses ChatPanel3's window but draws fixed-width icon tabs. It
 * hands drawing, updates and option keys to the selected PanelBase instead of ChatPanel3's line
 * list. The system, general and clan panels share their line lists with the ChatSource when one is
 * given. A static toggle button closes the screen and is the only entry in the buttons list.
 * Construction also sends byte commands 2 and 3 through CommandSender.
 */
package game11;

public final class TabbedChatPanel extends ChatPanel3 {

    /**
     * Static, so each new instance replaces it. clears() sets it back to null.
     */
    private static Button toggleButton;
	
	// Data source
	private ChatSource chatSource;
	
	// Tabs
	private MessagePanel generalTab;
	private ItemListPanel systemTab;
	private MainMenuPanel playerListTab;
	private ChatPanel clanTab;
	
	// Buttons
	private ObjectList buttons = new ObjectList();

	static {
		Static.regClass(97);
		cinitclone();
	}

	public static void initStatics() {}

	public static void cinitclone() {
		StaticInit.ensure(123);
		initStatics();
	}
	
	public TabbedChatPanel(ChatSource source) {
		this.chatSource = source;
		width = 240;
		height = 220;
		selectedIndex = 0;
		if(width > GameView.screenWidth) width = GameView.screenWidth;
		if(height > GameView.screenHeight - MainCanvas.bottomBarHeight - 10) height = GameView.screenHeight - MainCanvas.bottomBarHeight - 10;
		
		left = GameView.centerX - width/2;
		if(MainCanvas.hasPointerEvents) {
			top = GameView.centerY - height/2;	
		} else {
			top = GameView.centerY - height/2 - MainCanvas.bottomBarHeight/2;
		}
		tabHeight = 24;
		contentX = left + tabHeight + padding; 
		contentY = top + tabHeight + padding;
		contentHeight = height - tabHeight - padding - (padding<<1);
		contentWidth = width - (tabHeight<<1) - (padding<<1);
		// Splits the content plus padding into four equal tabs, then rounds contentWidth down to
		// match. For width 240: contentWidth 182, tabWidth 192/4=48, contentWidth 182. For width
		// 239: contentWidth 181 becomes 178.
		tabWidth = (contentWidth + (padding<<1)) / 4;
		contentWidth = (tabWidth<<2) - (padding<<1);
		visibleRows = contentHeight / MainCanvas.lineHeight + 2;
		
		generalTab = new MessagePanel(GameText.chatLabel);
		generalTab.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
		systemTab = new ItemListPanel(GameText.brothersLabel);
		systemTab.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
		
		tabs.clear();
		
		tabs.add(systemTab);
		playerListTab = new MainMenuPanel(GameText.infoLabel, GameScene.localPlayer.mapPlace);
		playerListTab.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
		tabs.add(playerListTab);
		clanTab = new ChatPanel(GameText.infoLabel);
		clanTab.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);	 
		tabs.size();
		tabs.size();
		selectedIndex = 0;
		
		// Action 5 is the only case onClick handles, and it leaves the screen.
		toggleButton = new Button(GameText.closeLabel, 5, this);
		if(MainCanvas.hasPointerEvents){
			toggleButton.setPosition(left + width - 13, top + 13, InfoPanel.frameTop, "");
		} else {
			toggleButton = InterfaceDrawer.positionOption(toggleButton, 2);
			rightOption = toggleButton;
		}
		rebuildButtons();
		if(chatSource != null) {
			// The panels use the source's lists directly, so lines the source adds show up in
			// these tabs.
			systemTab.lines = chatSource.systemLines;
			generalTab.lines = chatSource.generalLines;
			clanTab.lines = chatSource.clanLines;
		}
		sideOptionA = toggleButton;
		
		CommandSender.getInstance().sendByteCommand((byte) 2);
		CommandSender.getInstance().sendByteCommand((byte) 3);
	}
	
	public final void onClick(int actionId, int sourceId) {
		switch(actionId) {
			case 5: // close chat
				MainCanvas.gameState.goBack();
				break;
		}
	}

	/**
	 * Each tab is drawn from two 25x19 slices of tabIconC, the second mirrored at the right edge.
	 * Row 1 of the image is used for the selected tab. Tab 1 uses icons 8 and 9, and every other
	 * tab uses (i+1)*2 plus the frame.
	 */
	public final void draw(Painter g) {
		if(parent != null) parent.draw(g);
		MainCanvas.drawOverlay(g);
		InfoPanel.drawFrame(g, left, top, width, height);
		InterfaceDrawer.drawTab(g, contentX - padding, contentY - padding
				, contentWidth + (padding<<1) - 1, contentHeight + (padding<<1), (byte) 0, 4);
		g.setClip(left + tabHeight / 2, top, width - tabHeight, tabHeight + (padding<<1));

		// Draw tabs
		for (int i = 0; i < tabs.size(); i++) {
			PanelBase tab = (PanelBase) tabs.get(i);
			int tabFrame = 0;
			if(i == selectedIndex) tabFrame = 1;
			g.drawSubImage(InterfaceDrawer.tabIconC, 0, tabFrame * 19, 25, 19, 0, contentX - padding + i * tabWidth, top+tabHeight-18, 0);
			g.drawSubImage(InterfaceDrawer.tabIconC, 0, tabFrame * 19, 25, 19, 2, contentX - padding + i * tabWidth + tabWidth - 25, top+tabHeight-18, 0);
			
			if(i == 1) {
				InterfaceDrawer.cachedFontX.drawIcon( 8 + tabFrame, contentX - padding + i * tabWidth + tabWidth /2, top+ tabHeight/2 + 3, 0, 3, g);
			} else {
				InterfaceDrawer.cachedFontX.drawIcon( (i + 1) * 2 + tabFrame, contentX - padding + i * tabWidth + tabWidth /2, top+ tabHeight/2 + 3, 0, 3, g);
			}
			
			if (tab.notified)
				g.drawImage(ItemActionPanel.newMarkImage, contentX - padding + i * tabWidth + 5, top + 7, 0);
		}
		MainCanvas.drawOverlay(g);
		
		if(selectedTab != null) {
			MainCanvas.drawOverlay(g);
			selectedTab.draw(g);
		}
		
		// Buttons are hidden while another screen is active.
		if(!MainCanvas.hasActiveScreen()) {
			for(int i = 0; i < buttons.size(); i++) {
				Button button = (Button) buttons.get(i);
				button.drawAt(g, button.posX, button.posY);
			}
		}
	}
	
	/**
	 * The selected panel's notified flag is cleared every update, so only unselected tabs show the
	 * new-mark.
	 */
	public final void onUpdate() {
		if(parent != null) parent.onUpdate();
		if(selectedTab != null) {
			selectedTab.onUpdate();
			if(selectedTab.notified) selectedTab.notified = false;
		}
		InfoPanel.sharedFrame.release();
	}
	
	public final void triggerOption() {
		int lastTab = selectedIndex;
			
			if(MainCanvas.keyDown[4]) {
				MainCanvas.releaseKeyDown(4);
				if(selectedIndex > 0) selectedIndex--; // left
			}else if(MainCanvas.keyDown[6]) {
				MainCanvas.releaseKeyDown(6);
				if(selectedIndex < tabs.size() - 1) selectedIndex ++; // right
			}
		if(lastTab != selectedIndex){
			selectTab(selectedIndex);
		}
		if(selectedTab != null) selectedTab.triggerOption();	
		// Runs BaseScreen2's option handling without ChatPanel3's version, which would apply keys
		// 4 and 6 again and scroll tabScroll.
		updateBase();
		triggerSideOption();
	}
	
	public final void updateHover() {
		if(buttons != null){
			for(int i = 0; i < buttons.size(); i++) {
				((Button) buttons.get(i)).updateInput();
			}
		}
		if(selectedTab != null) selectedTab.updateHover();
		if (MainCanvas.pointerClicked) {
			// The strip hit area is 28 pixels tall from the window top. For example, with tabWidth
			// 48, a press 50 pixels past contentX-padding selects tab 1. The click is consumed
			// only inside the strip.
			if(MainCanvas.isPointerHeldIn(contentX - padding, top + tabHeight - 24, contentWidth + (padding<<1), 28)) {
				int tabIndex = (MainCanvas.pointerX - (contentX - padding)) / tabWidth;
				if (tabIndex >= 0 && tabIndex < tabs.size()) {
					new StringBuffer("click tab ").append(tabIndex)
					.append(" vecTabChat.size() ").append(tabs.size());
					selectedIndex = tabIndex;
					selectTab(selectedIndex);
					}
				MainCanvas.pointerClicked = false;
			}
		}
	}
	
	//Select a different Chat Panel. Calls rebuildButtons()
	public final void selectTab(int newIndex) {
		selectedIndex = newIndex;
		if (selectedIndex >= 0 && selectedIndex <= tabs.size()) {
			selectedTab = (PanelBase) tabs.get(selectedIndex);
			rebuildButtons();
			selectedTab.resetTimer();
		}
	}
	
	// Manage buttons in tab
	private void rebuildButtons() {
		buttons.clear();
		buttons.add(toggleButton);
	}

	public static void clears() {
		toggleButton = null;
	}
}
