/*
 * A centred four-tab panel that holds a ChatPanel, a ShopList, a CharacterPanel and a MessageList,
 * all laid out in one shared content rectangle. Tabs switch by key slots 4 and 6 or by a tap on
 * the tab strip, and each switch goes through selectTab, which rebuilds the widget list. The
 * static dirty flag and each tab's hasUnread are set by markDirty and cleared by reset and clears.
 * Static helpers search, and remove from, the player's inventory firstList by uid or by sender.
 */
package game12;

public final class SettingsMenu extends TabbedPanel
{
    /**
     * Static, so it is shared by every instance: each constructor replaces it, and clears sets it
     * to null.
     */
    private static MenuEntry backButton;
    private GameObject game;
    public ChatPanel audioPanel;
    public ShopList videoPanel;
    public CharacterPanel gamePanel;
    public MessageList miscPanel;
    public static boolean dirty;
    /**
     * Widgets drawn and ticked over the panel; refreshWidgets rebuilds this list so it holds only
     * the close button.
     */
    private ObjectList widgets = new ObjectList();

    static
    {
        Static.regClass(98);
        cinitclone();
    }

    public static void chanDirty()
    {
        dirty = false;
    }

    public static void cinitclone()
    {
        Loader.addValue(132);
        chanDirty();
    }

    /**
     * Layout runs first because every sub-panel's setLayout takes the content rectangle and the
     * visibleRowCount computed here.
     */
    public SettingsMenu(GameObject gameObject)
    {
        this.game = gameObject;
        this.width = 240;
        this.height = 220;
        this.selectedIndex = 0;
        // The 240x220 size shrinks to fit the screen, keeping 10 pixels plus the canvas header
        // free vertically.
        if(this.width > GameScreen.screenWidth)
        {
            this.width = GameScreen.screenWidth;
        }
        if(this.height > GameScreen.screenHeight - MainCanvas.headerHeight - 10)
        {
            this.height = GameScreen.screenHeight - MainCanvas.headerHeight - 10;
        }
        this.left = GameScreen.centerX - this.width / 2;
        // Without touch, the panel is raised by half the header height.
        if(MainCanvas.touchEnabled)
        {
            this.top = GameScreen.centerY - this.height / 2;
        }
        else
        {
            this.top = GameScreen.centerY - this.height / 2 - MainCanvas.headerHeight / 2;
        }
        this.headerHeight = 24;
        this.contentLeft = this.left + this.headerHeight + padding;
        this.contentTop = this.top + this.headerHeight + padding;
        // The content height loses the header and three paddings: one above the content and two
        // below it.
        this.contentHeight = this.height - this.headerHeight - padding - (padding << 1);
        this.contentWidth = this.width - (this.headerHeight << 1) - (padding << 1);
        // The tab width is rounded down so the content spans exactly four tabs. With a 230-pixel
        // screen and padding 4: contentWidth = 230-48-8 = 174, tabWidth = 182/4 = 45, and
        // contentWidth becomes 180-8 = 172.
        this.tabWidth = (this.contentWidth + (padding << 1)) / 4;
        this.contentWidth = (this.tabWidth << 2) - (padding << 1);
        // For example, a contentHeight of 172 with lineHeight 16 gives 10+2 = 12 rows.
        this.visibleRowCount = this.contentHeight / MainCanvas.lineHeight + 2;
        this.audioPanel = new ChatPanel(GameStrings.chatLabel);
        this.audioPanel.setLayout(this.contentLeft, this.contentTop, this.contentWidth, this.contentHeight, padding, this.visibleRowCount);
        this.tabs.clear();
        this.tabs.add(this.audioPanel);
        this.videoPanel = new ShopList(GameStrings.worldChannelLabel);
        this.videoPanel.setLayout(this.contentLeft, this.contentTop, this.contentWidth, this.contentHeight, padding, this.visibleRowCount);
        this.tabs.add(this.videoPanel);
        this.gamePanel = new CharacterPanel(GameStrings.infoLabel, GameScene2.player.inventory);
        this.gamePanel.setLayout(this.contentLeft, this.contentTop, this.contentWidth, this.contentHeight, padding, this.visibleRowCount);
        this.tabs.add(this.gamePanel);
        this.miscPanel = new MessageList(GameStrings.infoLabel);
        this.miscPanel.setLayout(this.contentLeft, this.contentTop, this.contentWidth, this.contentHeight, padding, this.visibleRowCount);
        this.tabs.add(this.miscPanel);
        this.tabs.size();
        this.tabs.size();
        this.selectedIndex = 0;
        // Command 5 is what onRelease reacts to.
        backButton = new MenuEntry(GameStrings.closeLabel, 5, this);
        if(MainCanvas.touchEnabled)
        {
            // On touch devices the close button sits 13 pixels in from the top-right corner.
            // Otherwise InterfaceRenderer places it, and it also becomes the active button.
            backButton.setBounds(this.left + this.width - 13, this.top + 13, ItemSlotPanel.fontSmall, "");
        }
        else
        {
            backButton = InterfaceRenderer.positionWidget(backButton, 2);
            this.activeButton = backButton;
        }
        this.refreshWidgets();
        this.videoPanel.contentWidth = this.game.firstList;
        this.gamePanel.game = this.game;
        this.audioPanel.contentWidth = this.game.secondList;
        this.miscPanel.contentWidth = this.game.thirdList;
        this.defaultButton = backButton;
    }

    /**
     * Only command 5 from the close button has an effect; any other command is ignored.
     */
    public final void onRelease(int command, int arg)
    {
        switch(command)
        {
            case 5:
                MainCanvas.playerState.update();
                break;
        }
    }

    /**
     * The parent is drawn first so this panel overlays it. Then come the frame, the content box,
     * the clipped tab strip, the selected tab and the widgets.
     */
    public final void renderWidgets(CanvasPainter painter)
    {
        if(this.parent != null)
        {
            this.parent.renderWidgets(painter);
        }
        MainCanvas.renderFrame(painter);
        ItemSlotPanel.drawFrame(painter, this.left, this.top, this.width, this.height);
        InterfaceRenderer.drawLevelBox(painter, this.contentLeft - padding, this.contentTop - padding, this.contentWidth + (padding << 1) - 1, this.contentHeight + (padding << 1), (byte)0, 4);
        painter.setClip(this.left + this.headerHeight / 2, this.top, this.width - this.headerHeight, this.headerHeight + (padding << 1));
        for(int i = 0; i < this.tabs.size(); ++i)
        {
            ChatTab tab = (ChatTab)this.tabs.get(i);
            int selected = 0;
            if(i == this.selectedIndex)
            {
                selected = 1;
            }
            // Each tab is built from two 25x19 regions, with the selected state picking row 19.
            // One region is drawn at the tab's left edge and one, with transform 2, at its right
            // edge.
            painter.drawRegion(InterfaceRenderer.spareSprite33, 0, selected * 19, 25, 19, 0, this.contentLeft - padding + i * this.tabWidth, this.top + this.headerHeight - 18, 0);
            painter.drawRegion(InterfaceRenderer.spareSprite33, 0, selected * 19, 25, 19, 2, this.contentLeft - padding + i * this.tabWidth + this.tabWidth - 25, this.top + this.headerHeight - 18, 0);
            // The icon index is 2*i+selected, so each tab owns a pair of icons: even for normal,
            // odd for selected.
            InterfaceRenderer.spareTexture91.drawIcon((i << 1) + selected, this.contentLeft - padding + i * this.tabWidth + this.tabWidth / 2, this.top + this.headerHeight / 2 + 3, 0, 3, painter);
            if(tab.hasUnread)
            {
                painter.drawImage(InventoryPanel3.newBadge, this.contentLeft - padding + i * this.tabWidth + 5, this.top + 7, 0);
            }
        }
        MainCanvas.renderFrame(painter);
        if(this.selectedTab != null)
        {
            MainCanvas.renderFrame(painter);
            this.selectedTab.renderWidgets(painter);
        }
        // While a dialog is active, the close button and other widgets are not drawn.
        if(MainCanvas.hasActiveDialog())
        {
            return;
        }
        for(int i = 0; i < this.widgets.size(); ++i)
        {
            MenuEntry entry = (MenuEntry)this.widgets.get(i);
            entry.draw(painter, entry.x, entry.y);
        }
    }

    /**
     * Resetting the selected tab also clears its unread badge.
     */
    public final void reset()
    {
        if(this.parent != null)
        {
            this.parent.reset();
        }
        if(this.selectedTab != null)
        {
            this.selectedTab.reset();
            if(this.selectedTab.hasUnread)
            {
                this.selectedTab.hasUnread = false;
            }
        }
        ItemSlotPanel.idleTimer.reset();
    }

    public final void handleKeyPrimary()
    {
        int previousIndex = this.selectedIndex;
        // Key slot 4 moves one tab back and slot 6 one tab forward, clamped at both ends. The key
        // is cleared once consumed.
        if(MainCanvas.keyPressed[4])
        {
            MainCanvas.clearKeyAt(4);
            if(this.selectedIndex > 0)
            {
                --this.selectedIndex;
            }
        }
        else if(MainCanvas.keyPressed[6])
        {
            MainCanvas.clearKeyAt(6);
            if(this.selectedIndex < this.tabs.size() - 1)
            {
                ++this.selectedIndex;
            }
        }
        // selectTab runs only when the index actually changed, so pressing against an end does not
        // rebuild widgets or call reset4.
        if(previousIndex != this.selectedIndex)
        {
            this.selectTab(this.selectedIndex);
        }
        if(this.selectedTab != null)
        {
            this.selectedTab.handleKeyPrimary();
        }
        TabbedPanel.processBaseInput();
        TabbedPanel.processExtraInput();
    }

    /**
     * Widgets tick before the selected tab, and the tab-strip tap is checked last.
     */
    public final void tickWidgets()
    {
        int i;
        if(this.widgets != null)
        {
            for(i = 0; i < this.widgets.size(); ++i)
            {
                ((MenuEntry)this.widgets.get(i)).update();
            }
        }
        if(this.selectedTab != null)
        {
            this.selectedTab.tickWidgets();
        }
        // a tap on the tab strip selects the tab under the pointer
        if(MainCanvas.pointerClicked && MainCanvas.isPointerInside(this.contentLeft - padding, this.top + this.headerHeight - 24, this.contentWidth + (padding << 1), 28))
        {
            // The tab index is the horizontal offset divided by tabWidth. With tabWidth 45, an
            // offset of 100 gives tab 2. Indices past the last tab are ignored, but the click is
            // consumed anyway.
            if((i = (MainCanvas.pointerX - (this.contentLeft - padding)) / this.tabWidth) >= 0 && i < this.tabs.size())
            {
                this.selectedIndex = i;
                this.selectTab(this.selectedIndex);
            }
            MainCanvas.pointerClicked = false;
        }
    }

    /**
     * selectedIndex is stored even when the bounds check fails, and selectedTab then keeps its
     * previous value.
     */
    public final void selectTab(int index)
    {
        this.selectedIndex = index;
        if(index >= 0 && index <= this.tabs.size())
        {
            this.selectedTab = (ChatTab)this.tabs.get(index);
            this.refreshWidgets();
            this.selectedTab.reset4();
        }
    }

    private void refreshWidgets()
    {
        this.widgets.clear();
        this.widgets.add(backButton);
    }

    /**
     * Returns the first inventory entry whose uid equals id. Entries with uid -1 never match, so
     * id -1 yields null.
     */
    public static ChatMessage findItemById(short id)
    {
        if(GameScene2.player.inventory == null)
        {
            return null;
        }
        for(int i = 0; i < GameScene2.player.inventory.firstList.size(); ++i)
        {
            ChatMessage item;
            if((item = (ChatMessage)GameScene2.player.inventory.firstList.get(i)).uid != -1 && item.uid == id)
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the first entry whose sender equals name by compareTo, or null when there is no
     * inventory or no match.
     */
    public static ChatMessage findItemByName(String name)
    {
        if(GameScene2.player.inventory == null)
        {
            return null;
        }
        for(int i = 0; i < GameScene2.player.inventory.firstList.size(); ++i)
        {
            ChatMessage item = (ChatMessage)GameScene2.player.inventory.firstList.get(i);
            if(name.compareTo(item.sender) == 0)
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Removes only the first matching entry, then stops.
     */
    public static void removeItemByName(String name)
    {
        if(GameScene2.player.inventory != null)
        {
            for(int i = 0; i < GameScene2.player.inventory.firstList.size(); ++i)
            {
                if(((ChatMessage)GameScene2.player.inventory.firstList.get(i)).sender.compareTo(name) == 0)
                {
                    GameScene2.player.inventory.firstList.removeAt(i);
                    return;
                }
            }
        }
    }

    /**
     * A tab gets the unread badge only when a different tab is currently selected; the static
     * dirty flag is set in every case.
     */
    public final void markDirty(ChatTab tab)
    {
        if(this.selectedTab != null && this.selectedTab != tab)
        {
            tab.hasUnread = true;
        }
        dirty = true;
    }

    /**
     * Drops the shared close button and clears the dirty flag, leaving no static state from the
     * last instance.
     */
    public static void clears()
    {
        backButton = null;
        dirty = false;
    }
}
