/*
 * A four-tab-wide variant of ChatPanel whose tabs draw and handle their own content, while this
 * class only runs the header, tab switching and a single close button. The ChatPanel constructor
 * runs first, and this constructor then overwrites its geometry with a 240x220 panel and
 * fixed-width tabs. vecTabChat holds privateTab and friendsTab, and each tab gets the same content
 * bounds. When a ChatSource is supplied, its history lists become the tabs' item lists. btnChatBox
 * is static, so the latest instance's button is the one held, and clears() drops it.
 */
package game24;

public final class ChatWindow extends ChatPanel
{

	public static void initStatics() {}

	public static void cinitclone()
	{
		// Registers 123 with IntegerRegistry, then runs initStatics.
		IntegerRegistry.register(123);
		initStatics();
	}

	public ChatWindow(ChatSource source)
	{
		buttons = new ObjectList();

		chatSource = source;
		// offsetX is still 5, as set by the ChatPanel constructor.
		panelWidth = 240;
		panelHeight = 220;
		tabActive = 0;
		if(panelWidth > GameScreen.screenWidth)
			panelWidth = GameScreen.screenWidth;
		if(panelHeight > GameScreen.screenHeight - Game.footerHeight - 10)
			panelHeight = GameScreen.screenHeight - Game.footerHeight - 10;
		panelPosX = GameScreen.centerX - panelWidth / 2;
		if(Game.compactLayout)
			panelPosY = GameScreen.centerY - panelHeight / 2;
		else
			panelPosY = GameScreen.centerY - panelHeight / 2 - Game.footerHeight / 2;
		panelOffsetY = 24;
		contentPosX = panelPosX + panelOffsetY + offsetX;
		contentPosY = panelPosY + panelOffsetY + offsetX;
		contentHeight = panelHeight - panelOffsetY - offsetX - (offsetX << 1);
		contentWidth = panelWidth - (panelOffsetY << 1) - (offsetX << 1);
		// four equal tabs; content width is snapped to them
		tabWidth = (contentWidth + (offsetX << 1)) / 4;
		contentWidth = (tabWidth << 2) - (offsetX << 1);
		lineCount = contentHeight / Game.rowHeight + 2;
		generalTab = new MessageList(GameTexts.chatLabel);
		generalTab.setBounds(contentPosX, contentPosY, contentWidth, contentHeight, offsetX, lineCount);
		privateTab = new ItemMenu3(GameTexts.brothersLabel);
		privateTab.setBounds(contentPosX, contentPosY, contentWidth, contentHeight, offsetX, lineCount);
		vecTabChat.clear();
		vecTabChat.add(privateTab);
		friendsTab = new StartMenu(GameTexts.infoLabel, GameScene.session.autoAttack);
		friendsTab.setBounds(contentPosX, contentPosY, contentWidth, contentHeight, offsetX, lineCount);
		vecTabChat.add(friendsTab);
		clanTab = new MessageBox2(GameTexts.infoLabel);
		clanTab.setBounds(contentPosX, contentPosY, contentWidth, contentHeight, offsetX, lineCount);
		vecTabChat.size();
		vecTabChat.size();
		tabActive = 0;
		// Action code 5 is the only code this class's onDrag handles.
		btnChatBox = new ActionButton(GameTexts.closeLabel, 5, this);
		if(Game.compactLayout)
			btnChatBox.setLabel(panelPosX + panelWidth - 13, panelPosY + 13, InfoPanel.skinLeft, "");
		else
		{
			btnChatBox = InterfaceDrawer.placeWidget(btnChatBox, 2);
			rightWidget = btnChatBox;
		}
		refreshButtons();
		if(chatSource != null)
		{
			privateTab.items = chatSource.privateHistory;
			generalTab.items = chatSource.generalHistory;
			clanTab.items = chatSource.clanHistory;
		}
		rightSoftWidget = btnChatBox;
		// Sends requests of kinds 2 and 3 through the MessageSender instance when the window is
		// built.
		MessageSender.getInstance().sendRequest((byte) 2);
		MessageSender.getInstance().sendRequest((byte) 3);
	}

	/**
	 * Every other action code is ignored, including the ones ChatPanel handles.
	 */
	public final void onDrag(int action, int arg)
	{
		switch(action)
		{
		case 5:
			Game.scene.activate();
			return;
		}
	}

	public final void drawWidgets(Painter g)
	{
		if(parent != null)
			parent.drawWidgets(g);
		Game.drawBackground(g);
		InfoPanel.drawFrame(g, panelPosX, panelPosY, panelWidth, panelHeight);
		InterfaceDrawer.drawSlotFrame(g, contentPosX - offsetX, contentPosY - offsetX, contentWidth + (offsetX << 1) - 1, contentHeight + (offsetX << 1), (byte)0, 4);
		g.setClip(panelPosX + panelOffsetY / 2, panelPosY, panelWidth - panelOffsetY, panelOffsetY + (offsetX << 1));
		for(int i = 0; i < vecTabChat.size(); i++)
		{
			MenuEntry2 tab = (MenuEntry2)vecTabChat.get(i);
			int k = 0;
			if(i == tabActive)
				k = 1;
			// Each tab is two 25x19 caps cut from tabSprite: the left one as is and the right one
			// mirrored (transform 2) at the tab's right edge. Row k*19 picks the active or
			// inactive look.
			g.drawRegion(InterfaceDrawer.tabSprite, 0, k * 19, 25, 19, 0, contentPosX - offsetX + i * tabWidth, panelPosY + panelOffsetY - 18, 0);
			g.drawRegion(InterfaceDrawer.tabSprite, 0, k * 19, 25, 19, 2, (contentPosX - offsetX + i * tabWidth + tabWidth) - 25, panelPosY + panelOffsetY - 18, 0);
			// Tab 1 uses icons 8 and 9. Other tabs use (i+1)*2 plus the active flag, so tab 0 gets
			// 2 or 3 and tab 2 gets 6 or 7.
			if(i == 1)
				InterfaceDrawer.tabIcons.drawIcon(k + 8, contentPosX - offsetX + i * tabWidth + tabWidth / 2, panelPosY + panelOffsetY / 2 + 3, 0, 3, g);
			else
				InterfaceDrawer.tabIcons.drawIcon((i + 1 << 1) + k, contentPosX - offsetX + i * tabWidth + tabWidth / 2, panelPosY + panelOffsetY / 2 + 3, 0, 3, g);
			if(tab.hasPendingNotice)
				g.drawImage(CardListPanel.badgeImage, contentPosX - offsetX + i * tabWidth + 5, panelPosY + 7, 0);
		}

		Game.drawBackground(g);
		if(itemtabActive != null)
		{
			Game.drawBackground(g);
			itemtabActive.drawWidgets(g);
		}
		// Buttons are hidden while a dialog is open.
		if(!Game.isDialogOpen())
		{
			for(int j = 0; j < buttons.size(); j++)
			{
				ActionButton button;
				(button = (ActionButton)buttons.get(j)).drawAt(g, button.posX, button.posY);
			}

		}
	}

	/**
	 * Unlike ChatPanel, no scroll bodies are stepped. The active tab resets itself, its notice is
	 * cleared, and InfoPanel.textBuffer is emptied.
	 */
	public final void reset()
	{
		if(parent != null)
			parent.reset();
		if(itemtabActive != null)
		{
			itemtabActive.reset();
			if(itemtabActive.hasPendingNotice)
				itemtabActive.hasPendingNotice = false;
		}
		InfoPanel.textBuffer.clear();
	}

	public final void activateSlot()
	{
		// Only keys 4 and 6 switch tabs. The tab then handles its own keys, followed by the base
		// screen keys and the hotkeys.
		int i = tabActive;
		if(Game.keyStates[4])
		{
			Game.consumeKey(4);
			if(tabActive > 0)
				tabActive--;
		} else
		if(Game.keyStates[6])
		{
			Game.consumeKey(6);
			if(tabActive < vecTabChat.size() - 1)
				tabActive++;
		}
		if(i != tabActive)
			selectTab(tabActive);
		if(itemtabActive != null)
			itemtabActive.activateSlot();
		processKeys();
		activateHotkey();
	}

	public final void drawArrows()
	{
		if(buttons != null)
		{
			for(int i = 0; i < buttons.size(); i++)
				((ActionButton)buttons.get(i)).updateInput();
		}

		if(itemtabActive != null)
			itemtabActive.drawArrows();
		// A click in the 28-pixel band starting at panelPosY selects the tab under it. With
		// tabWidth 48, a click 100 pixels right of the strip's left edge selects tab 2. The click
		// is consumed whether or not it hit a tab.
		if(Game.mouseClicked && Game.isInArea(contentPosX - offsetX, (panelPosY + panelOffsetY) - 24, contentWidth + (offsetX << 1), 28))
		{
			int j;
			if ((j = (Game.mouseX - (contentPosX - offsetX)) / tabWidth) >= 0 && j < vecTabChat.size())
			{
				new StringBuffer("click tab ").append(j).append(" vecTabChat.size() ").append(vecTabChat.size());
				tabActive = j;
				selectTab(tabActive);
			}
			Game.mouseClicked = false;
		}
	}

	/**
	 * Instead of the scroll and social updates in ChatPanel, only the button list is rebuilt and
	 * the tab's delay is reset.
	 */
	public final void selectTab(int i)
	{
		tabActive = i;
		if(i >= 0 && tabActive < vecTabChat.size())
		{
			itemtabActive = (MenuEntry2)vecTabChat.get(tabActive);
			refreshButtons();
			itemtabActive.resetDelay();
		}
	}

	private void refreshButtons()
	{
		// btnChatBox is the only button shown.
		buttons.clear();
		buttons.add(btnChatBox);
	}

	public static void clears()
	{
		btnChatBox = null;
	}

	private static ActionButton btnChatBox;
	private ObjectList buttons;
	private ChatSource chatSource;
	private MessageList generalTab;
	private ItemMenu3 privateTab;
	private StartMenu friendsTab;
	private MessageBox2 clanTab;

	static 
	{
		Static.regClass(97);
		cinitclone();
	}
}
