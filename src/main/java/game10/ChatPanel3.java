/*
 * Shows a four-column tabbed chat window built on BaseChatPanel, whose constructor has already
 * run, so the layout set there is overwritten here. The constructor fits the content width to four
 * equal tab columns, creates the tab panels, points them at ChatData's line lists and queues two
 * request bytes through PacketSender. tabs holds clanTab then ignoreTab; channelTab and modTab get
 * layouts and entries but are not placed in tabs here. Input switches tabs with keys 4 and 6 or a
 * tap on a column and forwards the rest to the selected tab; the only button, the static
 * closeButton, shows the player info screen.
 */
package game10;

public final class ChatPanel3 extends BaseChatPanel
{
    /**
     * Static, so one button is shared by all instances; each constructor replaces it and clears()
     * sets it to null.
     */
    private static MenuItem2 closeButton;

    public static void initStatics()
    {
    }

    public static void cinitclone()
    {
        // Runs once from the static block below, registering id 123.
        ClassRegistry.register(123);
        initStatics();
    }

    public ChatPanel3(ChatData data)
    {
        chatData = data;
        panelWidth = 240;
        panelHeight = 220;
        selectedIndex = 0;
        if(panelWidth > FrameCanvas.screenWidth)
            panelWidth = FrameCanvas.screenWidth;
        if(panelHeight > FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 10)
            panelHeight = FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 10;
        panelX = FrameCanvas.centerX - panelWidth / 2;
        if(GameCanvas.touchEnabled)
            panelY = FrameCanvas.centerY - panelHeight / 2;
        else
            panelY = FrameCanvas.centerY - panelHeight / 2 - GameCanvas.bottomBarHeight / 2;
        headerHeight = 24;
        // padding is not set here; it keeps the 5 assigned by BaseChatPanel's constructor.
        contentX = panelX + headerHeight + padding;
        contentY = panelY + headerHeight + padding;
        contentHeight = panelHeight - headerHeight - padding - (padding << 1);
        contentWidth = panelWidth - (headerHeight << 1) - (padding << 1);
        // Width is snapped to four equal columns: at 240 wide contentWidth is 240 - 48 - 10 = 182,
        // tabWidth is (182 + 10) / 4 = 48, and contentWidth becomes 48 * 4 - 10 = 182 again; other
        // widths can lose up to 3 pixels.
        tabWidth = (contentWidth + (padding << 1)) / 4;
        contentWidth = (tabWidth << 2) - (padding << 1);
        visibleRows = contentHeight / GameCanvas.lineHeight + 2;
        channelTab = new DialogWindow2(GameTexts.chatLabel);
        channelTab.setLayout(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
        clanTab = new InventoryPanel2(GameTexts.brothersLabel);
        clanTab.setLayout(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
        tabs.clear();
        // Insertion order fixes the indices: clanTab is tab 0 and ignoreTab is tab 1, which
        // drawAllSlots gives its own icon frames.
        tabs.add(clanTab);
        ignoreTab = new ChatPanel(GameTexts.infoLabel, GameScene.scene.autoAttackFirst);
        ignoreTab.setLayout(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
        tabs.add(ignoreTab);
        modTab = new MessageBox(GameTexts.infoLabel);
        modTab.setLayout(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
        tabs.size();
        tabs.size();
        selectedIndex = 0;
        // Id 5 is the only case onMove handles.
        closeButton = new MenuItem2(GameTexts.closeLabel, 5, this);
        if(GameCanvas.touchEnabled)
            closeButton.setContent(panelX + panelWidth - 13, panelY + 13, InfoPanel2.headerPanel, "");
        else
            leftButton = closeButton = BoardPainter.placeButton(closeButton, 2);
        rebuildButtons();
        if(chatData != null)
        {
            // The lists are assigned by reference, so the tabs show whatever ChatData holds.
            clanTab.entries = chatData.publicLines;
            channelTab.entries = chatData.clanLines;
            modTab.entries = chatData.systemLines;
        }
        footerButton = closeButton;
        PacketSender.getInstance().sendByteQ((byte)2);
        PacketSender.getInstance().sendByteQ((byte)3);
    }

    public final void onMove(int i, int j)
    {
        switch(i)
        {
        case 5: // '\005'
            GameCanvas.playerInfo.showScreen();
            break;
        }
    }

    public final void drawAllSlots(ScreenGraphics s)
    {
        if(parent != null)
            parent.drawAllSlots(s);
        GameCanvas.translateCamera(s);
        InfoPanel2.drawFrame(s, panelX, panelY, panelWidth, panelHeight);
        BoardPainter.drawCardFrame(s, contentX - padding, contentY - padding, contentWidth + (padding << 1) - 1, contentHeight + (padding << 1), (byte)0, 4);
        s.setClip(panelX + headerHeight / 2, panelY, panelWidth - headerHeight, headerHeight + (padding << 1));
        for(int j = 0; j < tabs.size(); j++)
        {
            TextPanel textpanel = (TextPanel)tabs.get(j);
            int l = 0;
            if(j == selectedIndex)
                l = 1;
            // Each tab is two 25x19 slices of tabImage, one at the column start and one drawn with
            // transform 2 ending at the column's right edge; source row l * 19 picks the
            // unselected or selected art.
            s.drawRegion(BoardPainter.tabImage, 0, l * 19, 25, 19, 0, contentX - padding + j * tabWidth, panelY + headerHeight - 18, 0);
            s.drawRegion(BoardPainter.tabImage, 0, l * 19, 25, 19, 2, (contentX - padding + j * tabWidth + tabWidth) - 25, panelY + headerHeight - 18, 0);
            // Tab 1 uses icon frame 8 or 9; any other tab j uses (j + 1) * 2 plus the selected
            // bit, so tab 0 draws 2 or 3.
            if(j == 1)
                BoardPainter.tabIcons.drawFrame(l + 8, contentX - padding + j * tabWidth + tabWidth / 2, panelY + headerHeight / 2 + 3, 0, 3, s);
            else
                BoardPainter.tabIcons.drawFrame((j + 1 << 1) + l, contentX - padding + j * tabWidth + tabWidth / 2, panelY + headerHeight / 2 + 3, 0, 3, s);
            if(textpanel.hasUnread)
                s.drawImage(ItemScreen.badgeImage, contentX - padding + j * tabWidth + 5, panelY + 7, 0);
        }

        GameCanvas.translateCamera(s);
        if(selectedTab != null)
        {
            GameCanvas.translateCamera(s);
            selectedTab.drawAllSlots(s);
        }
        // Buttons are hidden while a dialog is open.
        if(!GameCanvas.hasDialogOpen())
        {
            for(int i = 0; i < buttons.size(); i++)
            {
                MenuItem2 menuitem;
                (menuitem = (MenuItem2)buttons.get(i)).draw(s, menuitem.centerX, menuitem.centerY);
            }

        }
    }

    public final void onTick()
    {
        if(parent != null)
            parent.onTick();
        if(selectedTab != null)
        {
            selectedTab.onTick();
            // The visible tab never stays marked unread.
            if(selectedTab.hasUnread)
                selectedTab.hasUnread = false;
        }
        InfoPanel2.penShadow.tick();
    }

    public final void activateSlot()
    {
        int i = selectedIndex;
        // Unlike the base version there are no scroll keys here; only left and right change tabs.
        if(GameCanvas.keyState[4])
        {
            GameCanvas.clearKey(4);
            if(selectedIndex > 0)
                selectedIndex--;
        } else
        if(GameCanvas.keyState[6])
        {
            GameCanvas.clearKey(6);
            if(selectedIndex < tabs.size() - 1)
                selectedIndex++;
        }
        if(i != selectedIndex)
            selectTab(selectedIndex);
        if(selectedTab != null)
            selectedTab.activateSlot();
        // handleBaseInput runs MenuScreen's input, skipping BaseChatPanel.activateSlot.
        handleBaseInput();
        handleTabInput();
    }

    public final void updateSlotTimers()
    {
        if(buttons != null)
        {
            for(int i = 0; i < buttons.size(); i++)
                ((MenuItem2)buttons.get(i)).updateInput();
        }

        if(selectedTab != null)
            selectedTab.updateSlotTimers();
        // A release in a 28-pixel band over the header maps to a column by plain division, with no
        // scroll offset: with tabWidth 48, a tap 100 pixels right of the left edge gives column 2,
        // ignored while only two tabs exist. The release is consumed even when no tab is hit.
        if(GameCanvas.pointerReleased && GameCanvas.isPointerInArea(contentX - padding, panelY + headerHeight - 24, contentWidth + (padding << 1), 28))
        {
            int j;
            if((j = (GameCanvas.pointerX - (contentX - padding)) / tabWidth) >= 0 && j < tabs.size())
            {
                (new StringBuffer()).append("click tab ").append(j).append(" vecTabChat.size() ").append(tabs.size());
                selectTab(selectedIndex = j);
            }
            GameCanvas.pointerReleased = false;
        }
    }

    public final void selectTab(int i)
    {
        // Buttons are rebuilt and the tab reset on every call, including when the same tab is
        // tapped again.
        selectedIndex = i;
        if(i >= 0 && i <= tabs.size())
        {
            selectedTab = (TextPanel)tabs.get(i);
            rebuildButtons();
            selectedTab.reset();
        }
    }

    private void rebuildButtons()
    {
        // The button list is rebuilt with closeButton as its only entry.
        buttons.clear();
        buttons.add(closeButton);
    }

    public static void clears()
    {
        closeButton = null;
    }

    private ChatData chatData;
    private DialogWindow2 channelTab;
    private InventoryPanel2 clanTab;
    private ChatPanel ignoreTab;
    private MessageBox modTab;
    private ObjectList buttons = new ObjectList();

    static 
    {
        // Registers id 97 with Static, then runs cinitclone once when the class is first
        // initialised.
        Static.regClass(97);
        cinitclone();
    }
}
