/*
 * Shows a four-tab panel centred on the game screen, with a close button, drawn on top of any
 * previous panel. The constructor sizes the panel to fit the screen and lays out four tabs that
 * share one content rectangle. Arrow keys in activateSlot and taps on the tab strip in
 * drawSlotIcons both change the tab through selectTab, which sets selectedTab and rebuilds the
 * widget list. A static changed flag is set by markChanged and cleared by clearChanged and clears.
 * Static helpers search the local player's clan item list by key or by name.
 */
package game13;

public final class TabMenu extends ChatPanel3
{
    private static Widget closeButton;
    private UnitData unitData;
    public ChatWindow chatWindow;
    public PlayerListPanel2 playerListPanel;
    public ClanLevelUpPanel  clanLevelUpPanel;
    public MessageListPanel messageListPanel;
    public static boolean changed;
    private ObjectList activeWidgets = new ObjectList();
    
    static {
        Static.regClass(98);
        cinitclone();
    }
    
    public static void clearChanged() 
	{
        changed = false;
    }
    
    /**
     * Runs from the static initializer, so changed starts false once the class is loaded.
     */
    public static void cinitclone()
    {
    	IntValueHolder.addValue(132);
    	clearChanged();
    } 
    
    public TabMenu(final UnitData a1) {
        this.unitData = a1;
        this.panelWidth9 = 240;
        this.panelHeight9 = 220;
        this.selectedIndex = 0;
        if (this.panelWidth9 > GameScreen2.screenWidth) {
            this.panelWidth9 = GameScreen2.screenWidth;
        }
        // The height is capped at the screen height minus the header and a 10 pixel margin.
        if (this.panelHeight9 > GameScreen2.screenHeight - GameScreen3.headerHeight - 10) {
            this.panelHeight9 = GameScreen2.screenHeight - GameScreen3.headerHeight - 10;
        }
        this.panelX = GameScreen2.centerX - this.panelWidth9 / 2;
        // With pointer input the panel is centred vertically; otherwise it is raised by half the
        // header height.
        if (GameScreen3.hasPointerEvents) {
            this.panelY = GameScreen2.centerY - this.panelHeight9 / 2;
        }
        else {
            this.panelY = GameScreen2.centerY - this.panelHeight9 / 2 - GameScreen3.headerHeight / 2;
        }
        this.tabHeight = 24;
        this.contentX = this.panelX + this.tabHeight + ChatPanel3.padding;
        this.contentY = this.panelY + this.tabHeight + ChatPanel3.padding;
        this.contentHeight = this.panelHeight9 - this.tabHeight - ChatPanel3.padding - (ChatPanel3.padding << 1);
        // The width is worked out twice so the content fills whole tabs. With a 240 panel and
        // tabHeight 24, the first width is 192 - 2p, tabWidth is 192/4 = 48, and the final width
        // is 4*48 - 2p. Padding cancels out of tabWidth.
        this.contentWidth = this.panelWidth9 - (this.tabHeight << 1) - (ChatPanel3.padding << 1);
        this.tabWidth = (this.contentWidth + (ChatPanel3.padding << 1)) / 4;
        this.contentWidth = (this.tabWidth << 2) - (ChatPanel3.padding << 1);
        this.visibleRows = this.contentHeight / GameScreen3.rowHeight + 2;
        (this.chatWindow = new ChatWindow(GameStrings.chat)).layout(this.contentX, this.contentY, this.contentWidth, this.contentHeight, ChatPanel3.padding, this.visibleRows);
        this.tabs.clear();
        this.tabs.add(this.chatWindow);
        (this.playerListPanel = new PlayerListPanel2(GameStrings.brothers)).layout(this.contentX, this.contentY, this.contentWidth, this.contentHeight, ChatPanel3.padding, this.visibleRows);
        this.tabs.add(this.playerListPanel);
        (this.clanLevelUpPanel = new ClanLevelUpPanel(GameStrings.info, GameWorld.localPlayer.clanData)).layout(this.contentX, this.contentY, this.contentWidth, this.contentHeight, ChatPanel3.padding, this.visibleRows);
        this.tabs.add(this.clanLevelUpPanel);
        (this.messageListPanel = new MessageListPanel(GameStrings.info)).layout(this.contentX, this.contentY, this.contentWidth, this.contentHeight, ChatPanel3.padding, this.visibleRows);
        this.tabs.add(this.messageListPanel);
        this.tabs.size();
        this.tabs.size();
        this.selectedIndex = 0;
        // The close widget is given the value 5, which is the case onDrag handles.
        closeButton = new Widget(GameStrings.close, 5, this);
        // With pointer input the button sits 13 pixels in from the top-right corner. Otherwise it
        // is attached to slot 2 and also serves as closeWidget.
        if (GameScreen3.hasPointerEvents) {
            closeButton.configure(this.panelX + this.panelWidth9 - 13, this.panelY + 13, CardPanel.smallSprite, "");
        }
        else {
            closeButton = PanelPainter.attachSlot(closeButton, 2);
            this.closeWidget = closeButton;
        }
        this.rebuildLabels();
        this.playerListPanel.contentWidth = this.unitData.itemsA;
        this.clanLevelUpPanel.clanInfo = this.unitData;
        this.chatWindow.contentWidth = this.unitData.itemsB;
        this.messageListPanel.contentWidth = this.unitData.itemsC;
        this.topWidget = closeButton;
    }
    
    @Override
    public final void onDrag(final int n, final int n2) {
        // Only value 5, from the close widget, does anything; it calls connectToBackupServer on
        // the client state.
        switch (n) {
            case 5: {
                GameScreen3.clientState.connectToBackupServer();
                break;
            }
        }
    }
    
    @Override
    public final void drawPanel(final GfxContext g) {
        // The earlier panel is drawn first so this panel appears on top of it.
        if (this.previous != null) {
            this.previous.drawPanel(g);
        }
        GameScreen3.setupViewport(g);
        CardPanel.drawFrame(g, this.panelX, this.panelY, this.panelWidth9, this.panelHeight9);
        PanelPainter.drawTwoToneBox(g, this.contentX - ChatPanel3.padding, this.contentY - ChatPanel3.padding, this.contentWidth + (ChatPanel3.padding << 1) - 1, this.contentHeight + (ChatPanel3.padding << 1), (byte)0, 4);
        // The tab strip is clipped to the panel width minus half a tab height on each side.
        g.setClip(this.panelX + this.tabHeight / 2, this.panelY, this.panelWidth9 - this.tabHeight, this.tabHeight + (ChatPanel3.padding << 1));
        for (int i = 0; i < this.tabs.size(); ++i) {
            final ChatLine c = (ChatLine)this.tabs.get(i);
            int n = 0;
            if (i == this.selectedIndex) {
                n = 1;
            }
            // The same 25x19 sprite cell is drawn at each tab's left edge, and with transform 2 at
            // its right edge. Row n*19 picks the selected or the plain look.
            g.drawRegion(PanelPainter.tabSprite, 0, n * 19, 25, 19, 0, this.contentX - ChatPanel3.padding + i * this.tabWidth, this.panelY + this.tabHeight - 18, 0);
            g.drawRegion(PanelPainter.tabSprite, 0, n * 19, 25, 19, 2, this.contentX - ChatPanel3.padding + i * this.tabWidth + this.tabWidth - 25, this.panelY + this.tabHeight - 18, 0);
            // The label frame is 2i for a plain tab and 2i+1 for the selected one, so tab 3
            // selected uses frame 7.
            PanelPainter.tabLabelFont.drawFrame((i << 1) + n, this.contentX - ChatPanel3.padding + i * this.tabWidth + this.tabWidth / 2, this.panelY + this.tabHeight / 2 + 3, 0, 3, g);
            // The badge appears for tabs that markChanged flagged while another tab was shown.
            if (c.notified) {
                g.drawImage(FriendPanel.statusIcon, this.contentX - ChatPanel3.padding + i * this.tabWidth + 5, this.panelY + 7, 0);
            }
        }
        GameScreen3.setupViewport(g);
        if (this.selectedTab != null) {
            GameScreen3.setupViewport(g);
            this.selectedTab.drawPanel(g);
        }
        // Widgets are drawn only when no overlay is showing.
        if (GameScreen3.hasOverlay());
        else {
            for (int n2 = 0; n2 < this.activeWidgets.size(); ++n2) {
                final Widget widget;
                (widget = (Widget)this.activeWidgets.get(n2)).render(g, widget.posX, widget.posY);
            }
        }
    }
    
    public final void reset() {
        if (this.previous != null) {
            this.previous.reset();
        }
        if (this.selectedTab != null) {
            this.selectedTab.reset();
            // Showing a tab clears its notified flag, so its badge goes away.
            if (this.selectedTab.notified) {
                this.selectedTab.notified = false;
            }
        }
        CardPanel.cardSlot5.tick();
    }
    
    public final void activateSlot() {
        final int selectedIndex = this.selectedIndex;
        // Key 4 moves left and stops at 0. Key 6 moves right and stops at the last tab. Each key
        // hold is cleared so one press moves one tab.
        if (GameScreen3.keyHeld[4]) {
            GameScreen3.clearKeyHold(4);
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
        }
        else if (GameScreen3.keyHeld[6]) {
            GameScreen3.clearKeyHold(6);
            if (this.selectedIndex < this.tabs.size() - 1) {
                ++this.selectedIndex;
            }
        }
        // selectTab runs only when the index changed, so the tab's onSelected is not fired again
        // each frame.
        if (selectedIndex != this.selectedIndex) {
            this.selectTab(this.selectedIndex);
        }
        if (this.selectedTab != null) {
            this.selectedTab.activateSlot();
        }
        this.updateParent();
        this.updateSelection();
    }
    
    public final void drawSlotIcons() {
        if (this.activeWidgets != null) {
            for (int i = 0; i < this.activeWidgets.size(); ++i) {
                ((Widget)this.activeWidgets.get(i)).updateInput();
            }
        }
        if (this.selectedTab != null) {
            this.selectedTab.drawSlotIcons();
        }
        // The hit box starts 24 pixels above the strip's bottom and is 28 tall. A tap 100 pixels
        // from the strip's left edge gives 100/48 = 2, the third tab.
        if (GameScreen3.pointerTap && GameScreen3.isPointerDownIn(this.contentX - ChatPanel3.padding, this.panelY + this.tabHeight - 24, this.contentWidth + (ChatPanel3.padding << 1), 28)) {
            final int n;
            if ((n = (GameScreen3.pointerX - (this.contentX - ChatPanel3.padding)) / this.tabWidth) >= 0 && n < this.tabs.size()) {
                this.selectedIndex = n;
                this.selectTab(this.selectedIndex);
            }
            // The tap is used up whether or not it landed on a tab.
            GameScreen3.pointerTap = false;
        }
    }
    
    public final void selectTab(final int n) {
        // The index is stored before the bounds check, so an index that is out of range still
        // stays in selectedIndex.
        this.selectedIndex = n;
        if (this.selectedIndex < 0 || this.selectedIndex > this.tabs.size()) {
            return;
        }
        this.selectedTab = (ChatLine)this.tabs.get(this.selectedIndex);
        this.rebuildLabels();
        this.selectedTab.onSelected();
    }
    
    private void rebuildLabels() {
        // After any tab change the widget list holds only the close button.
        this.activeWidgets.clear();
        this.activeWidgets.add(closeButton);
    }
    
    public static ChatEntry findItem(final short n) {
        if (GameWorld.localPlayer.clanData == null) {
            return null;
        }
        for (int i = 0; i < GameWorld.localPlayer.clanData.itemsA.size(); ++i) {
            final ChatEntry c;
            // Entries whose key is -1 are skipped, so a search for -1 never matches. The first
            // match is returned.
            if ((c = (ChatEntry)GameWorld.localPlayer.clanData.itemsA.get(i)).key != -1 && c.key == n) {
                return c;
            }
        }
        return null;
    }
    
    public static ChatEntry findItemByName(final String s) {
        if (GameWorld.localPlayer.clanData == null) {
            return null;
        }
        for (int i = 0; i < GameWorld.localPlayer.clanData.itemsA.size(); ++i) {
            final ChatEntry c;
            // String.compareTo gives an exact, case-sensitive match, and the first match is
            // returned.
            if (s.compareTo((c = (ChatEntry)GameWorld.localPlayer.clanData.itemsA.get(i)).name) == 0) {
                return c;
            }
        }
        return null;
    }
    
    public static void removeItem(final String s) {
        if (GameWorld.localPlayer.clanData == null) {
            return;
        }
        for (int i = 0; i < GameWorld.localPlayer.clanData.itemsA.size(); ++i) {
            // Only the first entry with a matching name is removed.
            if (((ChatEntry)GameWorld.localPlayer.clanData.itemsA.get(i)).name.compareTo(s) == 0) {
                GameWorld.localPlayer.clanData.itemsA.removeAt(i);
                return;
            }
        }
    }
    
    public final void markChanged(final ChatLine c) {
        // Only a tab that is not currently shown gets flagged, and only when some tab is selected.
        // The static changed flag is set in every case.
        if (this.selectedTab != c && this.selectedTab != null) {
            c.notified = true;
        }
        TabMenu.changed = true;
    }
    
    public static void clears() {
        // This drops the shared close button, so a new TabMenu must be built before the button is
        // used again.
        closeButton = null;
        TabMenu.changed = false;
    }
    
}
