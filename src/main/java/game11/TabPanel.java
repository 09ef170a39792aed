/*
 * A modal window with four tabs: chat, shop, character info and a second chat view. The
 * constructor sizes and centres it on the screen, splits the strip above the content area into
 * four equal tab slots, gives all four panels the same content bounds and binds them to the data
 * of the Unit it was given. Arrow keys or a tap on the strip switch tabs through selectTab, and
 * each frame draw and onUpdate pass through to the selected panel. onTabChanged marks a tab that
 * is not in view as new; viewing it clears the mark. Static helpers look up or remove entries in
 * the local player's social list.
 */
package game11;

public final class TabPanel extends ChatPanel3
{

	public TabPanel(Unit state) {
		this.state = state;

		width = 240;
		height = 220;
		selectedIndex = 0;

		// The fixed size is shrunk to fit the screen, leaving room for the bottom bar plus a 10
		// pixel margin.
		if( width > GameView.screenWidth )
			width = GameView.screenWidth;
		if( height > GameView.screenHeight  -  MainCanvas.bottomBarHeight - 10 )
			height = GameView.screenHeight  -  MainCanvas.bottomBarHeight - 10;

		left = GameView.centerX - width / 2;
		// Without pointer input the window sits higher by half the bottom bar, so the bar does not
		// cover it.
		if( MainCanvas.hasPointerEvents )
			top = GameView.centerY - height / 2;
		else
			top = GameView.centerY - height / 2 - MainCanvas.bottomBarHeight / 2;

		tabHeight = 24;

		contentX = left + tabHeight + padding;
		contentY = top + tabHeight + padding;
		// The tab strip and three paddings are taken off the height.
		contentHeight = height - tabHeight - padding  -  (padding << 1);
		contentWidth = width - (tabHeight << 1) - (padding << 1);

		tabWidth = (contentWidth + (padding << 1)) / 4;
		// contentWidth is rounded down so that four tabs exactly span it plus its two paddings.
		// With width clamped to 230 and padding 5: 230 - 48 - 10 = 172, tabWidth = 182 / 4 = 45,
		// so contentWidth becomes 180 - 10 = 170.
		contentWidth = (tabWidth << 2)  -  (padding << 1);

		visibleRows = contentHeight / MainCanvas.lineHeight + 2;

		tabOne = new ChatPanel2(Strings.chatLabel);
		tabOne.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
		// Emptying tabs first leaves the list holding just the four panels added below, in the
		// order used for tab indices.
		tabs.clear();
		tabs.add(tabOne);

		tabTwo = new ShopPanel2(Strings.brothersLabel);
		tabTwo.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
		tabs.add(tabTwo);

		tabThree = new CharacterInfoPanel(Strings.infoLabel, GameScene.localPlayer.social);
		tabThree.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
		tabs.add(tabThree);

		tabFour = new ChatPanel(Strings.infoLabel);
		tabFour.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
		tabs.add(tabFour);

		tabs.size();
		tabs.size();

		selectedIndex = 0;

		// The id 5 is the one onClick handles to close the window.
		helpLabel = new Button(Strings.closeLabel, 5, this);
		// Pointer devices get a hit box at the top right corner. Keypad devices get the button
		// placed as a soft-key option and kept as the fallback button.
		if( MainCanvas.hasPointerEvents )
			helpLabel.setHitBox(left + width - 13, top + 13, InfoPanel.frameTop, "");
		else
		{
			helpLabel = InterfaceDrawer.positionOption(helpLabel, 2);
			fallbackButton = helpLabel;
		}

		rebuildChildren();

		// Data is bound only after all four panels exist.
		tabTwo.slotA = state.slotA;
		tabThree.character = state;
		tabOne.messages = state.slotB;
		tabFour.slotC = state.slotC;

		helpButton = helpLabel;
	}

	public final void onClick(int type, int id) {
		switch(type)
		{
		case 5: // helpLabel
			MainCanvas.gameState.activate();
			break;
		default:
			break;
		}
	}

	public static void clearDirty() {
		needsRedraw = false;
	}

	public static void cinitclone() {
		ClassInit.load(132);
		clearDirty();
	}

	public final void draw(Painter g) {
		if( parent != null )
			parent.draw(g);

		MainCanvas.drawScene(g);

		InfoPanel.drawFrame(g, left, top, width, height);
		InterfaceDrawer.drawTab(g, contentX - padding, contentY - padding, contentWidth + (padding << 1) - 1, contentHeight + (padding << 1), (byte)0, 4);

		// The clip limits the tab images and labels to the strip above the content frame.
		g.setClip(left + tabHeight / 2, top, width - tabHeight, tabHeight + (padding << 1));
		for(int i = 0; i < tabs.size(); i++)
		{
			PanelBase t = (PanelBase)tabs.get(i);
			int iconY = 0;

			if( i == selectedIndex )
				iconY = 1;

			// The selected tab uses the second 19 pixel row of the tab image.
			g.drawImage(InterfaceDrawer.tabIconC, 0, iconY * 19, 25, 19, 0, contentX - padding + i * tabWidth, top + tabHeight - 18, 0 );
			// right edge of the tab uses the mirrored image
			g.drawImage(InterfaceDrawer.tabIconC, 0, iconY * 19, 25, 19, 2, contentX - padding + i * tabWidth + tabWidth - 25, top + tabHeight - 18, 0 );

			// Each tab has two labels, unselected then selected, so tab 2 selected draws label 5
			// and unselected draws label 4.
			InterfaceDrawer.cachedFontX.drawLabel((i << 1) + iconY, contentX - padding + i * tabWidth + tabWidth / 2, top + tabHeight / 2 + 3, 0, 3, g);

			if( t.notified )
				g.drawImage(ItemActionPanel.newMarkImage, contentX - padding + i * tabWidth + 5, top + 7, 0);
		}

		MainCanvas.drawScene(g);

		if(selectedTab != null )
		{
			MainCanvas.drawScene(g);
			selectedTab.draw(g);
		}

		// While another screen is active, the window's buttons are not drawn.
		if( MainCanvas.hasActiveScreen() )		
		return;

		for(int k = 0; k < children.size(); k++)
		{
			Button btn = (Button)children.get(k);
			btn.draw(g, btn.posX, btn.posY);
		}
	}

	public final void onUpdate() {
		if(parent != null )
			parent.onUpdate();

		if( selectedTab != null )
		{
			selectedTab.onUpdate();

			// Showing a tab clears its new mark.
			if( selectedTab.notified )
				selectedTab.notified = false;
		}

		InfoPanel.imageSet5.update();
	}

	public final void triggerOption() {
		int prevTab = selectedIndex;

		if( MainCanvas.keyDown[4] )
		{
			MainCanvas.releaseKeyDown(4);

			if( selectedIndex > 0 )
				selectedIndex--;
		}
		else if( MainCanvas.keyDown[6] )
		{
			MainCanvas.releaseKeyDown(6);

			// Selection stops at the first and last tab, with no wrap.
			if( selectedIndex < tabs.size() - 1 )
				selectedIndex++;
		}

		if( prevTab != selectedIndex )
			selectTab(selectedIndex);

		if( selectedTab != null )
			selectedTab.triggerOption();

		updateBase();
		refreshLayout();
	}

	public final void updateHover()
	{
		if( children != null )
			for(int i = 0; i < children.size(); i++)
				((Button)children.get(i)).updateInput();

		if( selectedTab != null )
			selectedTab.updateHover();

		if( MainCanvas.pointerClicked )
		{
			// The hit area runs from 24 pixels above the strip's bottom edge and is 28 pixels
			// tall.
			if( MainCanvas.isPointerHeldIn(contentX - padding, top + tabHeight - 24, contentWidth + (padding << 1), 28) )
			{
				// With tabWidth 45, a tap 100 pixels right of the strip's left edge gives 100 / 45
				// = 2, the third tab.
				int i = (MainCanvas.pointerX - (contentX - padding)) / tabWidth;
				if( i >= 0 && i < tabs.size() )
				{
					selectedIndex = i;
					selectTab(selectedIndex);
				}
				// The click is consumed inside the strip even when it misses every tab.
				MainCanvas.pointerClicked = false;
			}
		}
	}

	/**
	 * Selecting a tab rebuilds the button list and restarts that panel's timer.
	 */
	public final void selectTab(int i) {
		selectedIndex = i;
		if( i >= 0 && i <= tabs.size() )
		{
			selectedTab = (PanelBase)tabs.get(i);
			rebuildChildren();
			selectedTab.resetTimer();
		}
	}

	private void rebuildChildren() {
		children.clear();
		children.add(helpLabel);
	}

	public static void clears() {
		helpLabel = null;
		needsRedraw = false;
	}

	public static SocialEntry findById(short socialId) {
		if(GameScene.localPlayer.social == null)
			return null;

		for(int i = 0; i < GameScene.localPlayer.social.entries.size(); i++)
		{
			SocialEntry c = null;
			// An entry with uid -1 never matches, so searching for -1 returns null.
			if( (c = (SocialEntry)GameScene.localPlayer.social.entries.get(i)).uid != -1 && c.uid == socialId )
				return c;
		}

		return null;
	}

	public static SocialEntry findByName(String name) {
		if(GameScene.localPlayer.social == null)
			return null;

		for(int i = 0; i < GameScene.localPlayer.social.entries.size(); i++)
		{
			SocialEntry c = (SocialEntry)GameScene.localPlayer.social.entries.get(i);

			if( name.compareTo(c.name) == 0 )
				return c;
		}

		return null;
	}

	public static void removeByName(String name) {
		if(GameScene.localPlayer.social == null)
			return;

		// Only the first entry with a matching name is removed.
		for(int i = 0; i < GameScene.localPlayer.social.entries.size(); i++)
		{
			if( ((SocialEntry)GameScene.localPlayer.social.entries.get(i)).name.compareTo(name) == 0 )
			{
				GameScene.localPlayer.social.entries.removeAt(i);
				return;
			}
		}
	}

	public final void onTabChanged(PanelBase newTab) {
		// A tab that changes while another one is in view gets the new mark drawn on its slot.
		if( selectedTab != null && selectedTab != newTab )
			newTab.notified = true;

		TabPanel.needsRedraw = true;
	}

	private static Button helpLabel;
	private Unit state;
	public ChatPanel2 tabOne;
	public ShopPanel2 tabTwo;
	public CharacterInfoPanel tabThree;
	public ChatPanel tabFour;
	public static boolean needsRedraw;
	private ObjectList children = new ObjectList();

	static {
		// The class registers itself and then runs the static reset in cinitclone.
		Static.regClass(98);
		cinitclone();
	}
}
