/*
 * A centred four-tab panel that hosts one list per tab in a shared list area. It draws a header
 * row of tab sprites with a badge on tabs flagged as pending. Left and right keys or a tap on the
 * header pick the tab, and other input goes on to the current tab. The static helpers search or
 * trim the local player's inventory, and the static changed flag is set by markChanged and cleared
 * by resetChanged or clears.
 */
package game15;

public final class TabPanel extends ChatPanel2 {

	/**
	 * Static, so every TabPanel shares one close widget, and each constructor call replaces it.
	 */
	private static Widget closeButton8;

	private PlayerInfo hero;

	public ChatPanel statsTab;

	public CooldownPanel bagTab;

	public CharacterInfoPanel equipTab;

	public MessageList skillTab;

	public static boolean changed;

	private ObjectList components;

	/**
	 * Runs once on class load, so changed starts false before any panel exists.
	 */
	static
	{
		Static.regClass(98);
		cinitclone();
	}

	public static void resetChanged()
	{
		changed = false;
	}

	public static void cinitclone()
	{
		IntList.add(132);
		resetChanged();
	}

	/**
	 * Clamps the 240x220 panel to the screen, then derives list and tab geometry before building
	 * the four tabs with identical layouts.
	 */
	public TabPanel(PlayerInfo hero)
	{
		components = new ObjectList();
		this.hero = hero;
		panelWidth19 = 240;
		panelHeight19 = 220;
		selectedIndex = 0;
		if(panelWidth19 > GameScreen2.screenWidth)
			panelWidth19 = GameScreen2.screenWidth;
		if(panelHeight19 > GameScreen2.screenHeight - GameMain.menuBarHeight - 10)
			panelHeight19 = GameScreen2.screenHeight - GameMain.menuBarHeight - 10;
		panelX = GameScreen2.centerX - panelWidth19 / 2;
		if(GameMain.touchEnabled)
			panelY = GameScreen2.centerY - panelHeight19 / 2;
		else
			panelY = GameScreen2.centerY - panelHeight19 / 2 - GameMain.menuBarHeight / 2;
		headerHeight = 24;
		listX = panelX + headerHeight + padding;
		listY = panelY + headerHeight + padding;
		listHeight = panelHeight19 - headerHeight - padding - (padding << 1);
		// Both side margins take a full header height, so the list is narrower than the panel by
		// 2*headerHeight plus padding.
		listWidth = panelWidth19 - (headerHeight << 1) - (padding << 1);
		// Round the list width so that the four tabs share it evenly
		tabWidth = (listWidth + (padding << 1)) / 4;
		// For a 230-wide screen, listWidth is 182-2p, tabWidth is (182-2p+2p)/4 = 45, and
		// listWidth becomes 180-2p, so the four tabs exactly span the framed area.
		listWidth = (tabWidth << 2) - (padding << 1);
		// Two extra rows cover lines that are only partly visible at the list edges.
		visibleRows = listHeight / GameMain.lineHeight + 2;
		statsTab = new ChatPanel(GameStrings.chatLabel);
		statsTab.layout(listX, listY, listWidth, listHeight, padding, visibleRows);
		tabs.reset();
		tabs.add(statsTab);
		bagTab = new CooldownPanel(GameStrings.brothersLabel);
		bagTab.layout(listX, listY, listWidth, listHeight, padding, visibleRows);
		tabs.add(bagTab);
		equipTab = new CharacterInfoPanel(GameStrings.infoLabel, GameScreen3.localPlayer.playerData);
		equipTab.layout(listX, listY, listWidth, listHeight, padding, visibleRows);
		tabs.add(equipTab);
		skillTab = new MessageList(GameStrings.infoLabel);
		skillTab.layout(listX, listY, listWidth, listHeight, padding, visibleRows);
		tabs.add(skillTab);
		tabs.size();
		tabs.size();
		selectedIndex = 0;
		// The id 5 given here is the code that onRelease matches to react to the close widget.
		closeButton8 = new Widget(GameStrings.closeLabel, 5, this);
		if(GameMain.touchEnabled)
			closeButton8.configure(panelX + panelWidth19 - 13, panelY + 13, ItemPanel.headerFont, "");
		else
		{
			closeButton8 = PanelRenderer.placeWidget(closeButton8, 2);
			closeWidget = closeButton8;
		}
		rebuildComponents();
		bagTab.listWidth = this.hero.inventory;
		this.equipTab.info = this.hero;
		this.statsTab.listWidth = this.hero.equipment;
		this.skillTab.listWidth = this.hero.storage;
		closeButton = closeButton8;
	}

	@Override
	public final void onRelease(int code, int arg)
	{
		// Code 5 comes from the close widget built in the constructor, and every other code is
		// ignored.
		switch(code)
		{
		case 5:
			GameMain.hud.updateInput();
			break;

		default:
			break;
		}
	}

	@Override
	public final void paint(Painter painter)
	{
		// The panel underneath is painted first so this panel is drawn over it.
		if(next != null)
			next.paint(painter);
		GameMain.applyCamera(painter);
		ItemPanel.drawFrame(painter, panelX, panelY, panelWidth19, panelHeight19);
		PanelRenderer.drawFrame(painter, listX - padding, listY - padding, listWidth + (padding << 1) - 1, listHeight + (padding << 1), (byte)0, 4);
		// The clip limits tab sprites to the header strip between the half-header margins.
		painter.setClip(panelX + headerHeight / 2, panelY, panelWidth19 - headerHeight, headerHeight + (padding << 1));
		for(int i = 0; i < tabs.size(); i++)
		{
			ChatBox chatBox = (ChatBox) tabs.get(i);
			int j = 0;
			if(i == selectedIndex)
				j = 1;
			// Sprite row j*19 chooses the selected (row 1) or normal (row 0) tab image, drawn once
			// at the tab's left edge and once with transform 2 at its right edge.
			painter.drawRegion(PanelRenderer.panelImage33, 0, j * 19, 25, 19, 0, listX - padding + i * tabWidth, panelY + headerHeight - 18, 0);
			painter.drawRegion(PanelRenderer.panelImage33, 0, j * 19, 25, 19, 2, listX - padding + i * tabWidth + tabWidth - 25, panelY + headerHeight - 18, 0);
			// Each tab owns two icon frames, so tab 2 uses frame 4, or frame 5 when selected.
			PanelRenderer.icon91.drawIcon((i << 1) + j, listX - padding + i * tabWidth + tabWidth / 2, panelY + headerHeight / 2 + 3, 0, 3, painter);
			if(chatBox.pendingSend)
				painter.drawImage(ItemActionPanel2.badgeImage, listX - padding + i * tabWidth + 5, panelY + 7, 0);
		}

		GameMain.applyCamera(painter);
		if(currentTab != null)
		{
			GameMain.applyCamera(painter);
			currentTab.paint(painter);
		}
		// Widgets are skipped while an overlay is shown.
		if(!GameMain.hasOverlay())
		{
			for(int i = 0; i < components.size(); i++)
			{
				Widget widget = (Widget) components.get(i);
				widget.drawAt(painter, widget.posX, widget.posY);
			}

			return;
		}
	}

	@Override
	public final void reset()
	{
		if(next != null)
			next.reset();
		if(currentTab != null)
		{
			currentTab.reset();
			// Clearing pendingSend on reset removes the badge from the tab now being viewed.
			if(currentTab.pendingSend)
				currentTab.pendingSend = false;
		}
		ItemPanel.slotButton5.initConstants();
	}

	@Override
	public final void handleKeys()
	{
		int i = selectedIndex;
		// The key state is cleared once read so one press moves one tab, and the index stays
		// clamped to 0..size-1.
		if(GameMain.keyState[4])
		{
			GameMain.clearKeyStateAt(4);
			if(selectedIndex > 0)
				selectedIndex--;
		} else
		if(GameMain.keyState[6])
		{
			GameMain.clearKeyStateAt(6);
			if(selectedIndex < tabs.size() - 1)
				selectedIndex++;
		}
		// selectTab runs only on an actual change, so holding a key at an end does not reset the
		// tab.
		if(i != selectedIndex)
			selectTab(selectedIndex);
		if(currentTab != null)
			currentTab.handleKeys();
		handleBaseInput();
		handleMouse();
	}

	@Override
	public final void updateHover()
	{
		if(components != null)
		{
			for(int i = 0; i < components.size(); i++)
				((Widget) components.get(i)).updateInput();

		}
		if(currentTab != null)
			currentTab.updateHover();
		// A tap on the header row selects the tab under the pointer
		if(GameMain.pointerReleased && GameMain.isTapInRect(listX - padding, panelY + headerHeight - 24, listWidth + (padding << 1), 28))
		{
			int i;
			// With tabWidth 48, a tap 100 pixels right of the header start gives index 2, and
			// negative or past-end results are ignored.
			if((i = (GameMain.pointerX - (listX - padding)) / tabWidth) >= 0 && i < tabs.size())
			{
				selectedIndex = i;
				selectTab(selectedIndex);
			}

			// The release is consumed so later handlers do not act on the same tap.
			GameMain.pointerReleased = false;
		}
	}

	/**
	 * Makes the tab at index current, rebuilds the widget list and calls reset13 on that tab.
	 */
	public final void selectTab(int index)
	{
		selectedIndex = index;
		if(index >= 0 && index <= tabs.size())
		{
			currentTab = (ChatBox) tabs.get(index);
			rebuildComponents();
			currentTab.reset13();
		}
	}

	private void rebuildComponents()
	{
		components.clear();
		components.add(closeButton8);
	}

	/**
	 * Linear scan returning the first inventory entry whose entryId matches, skipping entries
	 * marked -1, or null when no player data is present.
	 */
	public static ChatEntry findItem(short id)
	{
		if(GameScreen3.localPlayer.playerData == null)
			return null;
		for(int i = 0; i < GameScreen3.localPlayer.playerData.inventory.size(); i++)
		{
			ChatEntry chatEntry;
			if((chatEntry = (ChatEntry) GameScreen3.localPlayer.playerData.inventory.get(i)).entryId != -1 && chatEntry.entryId == id)
				return chatEntry;
		}

		return null;
	}

	public static ChatEntry findItemByName(String name)
	{
		if(GameScreen3.localPlayer.playerData == null)
			return null;
		for(int i = 0; i < GameScreen3.localPlayer.playerData.inventory.size(); i++)
		{
			ChatEntry chatEntry;
			if(name.compareTo((chatEntry = (ChatEntry) GameScreen3.localPlayer.playerData.inventory.get(i)).title) == 0)
				return chatEntry;
		}

		return null;
	}

	/**
	 * Only the first entry with a matching title is removed.
	 */
	public static void removeItem(String name)
	{
		if(GameScreen3.localPlayer.playerData == null)
			return;
		for(int i = 0; i < GameScreen3.localPlayer.playerData.inventory.size(); i++)
			if(((ChatEntry) GameScreen3.localPlayer.playerData.inventory.get(i)).title.compareTo(name) == 0)
			{
				GameScreen3.localPlayer.playerData.inventory.removeAt(i);
				return;
			}

	}

	public final void markChanged(ChatBox chatBox)
	{
		// Only a tab other than the one in view gets the badge, and none is set while no tab is
		// current, but changed is set every time.
		if(currentTab != null && currentTab != chatBox)
			chatBox.pendingSend = true;
		changed = true;
	}

	public static void clears()
	{
		closeButton8 = null;
		changed = false;
	}
}
