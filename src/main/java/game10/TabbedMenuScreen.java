/*
 * Shows a four-tab menu screen sized to fit the display, using layout and selection fields shared
 * through BaseChatPanel. The constructor works out the panel and content rectangles, builds four
 * panels that all use the same content area, adds them to the shared tab list, and binds each one
 * to data from the owning unit. Each frame, key presses in activateSlot and taps in
 * updateSlotTimers can change the tab, and both go through selectTab. drawAllSlots paints the
 * frame, the tab strip with unread badges, the selected panel and the buttons. Static helpers look
 * up or remove entries in the player's inventory.
 */
package game10;

public final class TabbedMenuScreen extends BaseChatPanel
{
    /**
     * Unit whose lists feed the panels; they are handed over at the end of the constructor.
     */
    private UnitStats owner;
    public PartyWindow statsPanel;
    public StatsPanel skillsPanel;
    /**
     * Buttons drawn and polled each frame; rebuildChildren resets it so it holds only the header.
     */
    private ObjectList children;
    public ChatPanel2 overviewPanel;
    public MessageBox equipPanel;
    /**
     * Static, so one close button is shared by every instance; each constructor replaces it and
     * clears() drops it.
     */
    private static MenuItem2 header;
    /**
     * Set by onTabChanged whenever any panel reports new content; reset by initStaticFields and
     * clears.
     */
    public static boolean changed;

    public static void initStaticFields() {
        changed = false;
    }

    /**
     * Loads class 132 before the static fields are reset; runs from the static initializer below.
     */
    public static void cinitclone() {
        ClassRegistry.ensureLoaded(132);
        initStaticFields();
    }
    
    static {
        Static.regClass(98);
        cinitclone();
    }

    public TabbedMenuScreen(UnitStats stats) {
        this.children = new ObjectList();
        this.owner = stats;
        // Starts at 240x220 and then shrinks to fit the screen.
        BaseChatPanel.panelWidth = 240;
        BaseChatPanel.panelHeight = 220;
        BaseChatPanel.selectedIndex = 0;
        if (BaseChatPanel.panelWidth > FrameCanvas.screenWidth) {
            BaseChatPanel.panelWidth = FrameCanvas.screenWidth;
        }
        // Height is capped at the screen height minus the bottom bar and a 10 px margin, e.g.
        // screen 240 and bar 30 give at most 200.
        if (BaseChatPanel.panelHeight > FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 10) {
            BaseChatPanel.panelHeight = FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 10;
        }
        BaseChatPanel.panelX = FrameCanvas.centerX - BaseChatPanel.panelWidth / 2;
        // Without touch, the panel moves up by half the bottom bar so it is centred in the space
        // above the bar.
        if (GameCanvas.touchEnabled) {
            BaseChatPanel.panelY = FrameCanvas.centerY - BaseChatPanel.panelHeight / 2;
        }
        else {
            BaseChatPanel.panelY = FrameCanvas.centerY - BaseChatPanel.panelHeight / 2 - GameCanvas.bottomBarHeight / 2;
        }
        BaseChatPanel.headerHeight = 24;
        BaseChatPanel.contentX = BaseChatPanel.panelX + BaseChatPanel.headerHeight + BaseChatPanel.padding;
        BaseChatPanel.contentY = BaseChatPanel.panelY + BaseChatPanel.headerHeight + BaseChatPanel.padding;
        // Three paddings come off the height: one below the header and two around the content box.
        BaseChatPanel.contentHeight = BaseChatPanel.panelHeight - BaseChatPanel.headerHeight - BaseChatPanel.padding - (BaseChatPanel.padding << 1);
        BaseChatPanel.contentWidth = BaseChatPanel.panelWidth - (BaseChatPanel.headerHeight << 1) - (BaseChatPanel.padding << 1);
        // Four tabs fill the strip, which is the content width plus two paddings wide.
        // contentWidth is then recomputed from the rounded tab width, e.g. panelWidth 230 and
        // padding 4 give 174, tabWidth 45, and a trimmed contentWidth of 172.
        BaseChatPanel.tabWidth = (BaseChatPanel.contentWidth + (BaseChatPanel.padding << 1)) / 4;
        BaseChatPanel.contentWidth = (BaseChatPanel.tabWidth << 2) - (BaseChatPanel.padding << 1);
        // Rows that fit the content height, plus two.
        BaseChatPanel.visibleRows = BaseChatPanel.contentHeight / GameCanvas.lineHeight + 2;
        this.overviewPanel = new ChatPanel2(GameTexts.chatLabel);
        this.overviewPanel.setLayout(BaseChatPanel.contentX, BaseChatPanel.contentY, BaseChatPanel.contentWidth, BaseChatPanel.contentHeight, BaseChatPanel.padding, BaseChatPanel.visibleRows);
        // The tab list is static, so it is cleared before use; the order of the adds fixes each
        // panel's tab index and its label pair.
        BaseChatPanel.tabs.clear();
        BaseChatPanel.tabs.add(this.overviewPanel);
        this.statsPanel = new PartyWindow(GameTexts.brothersLabel);
        this.statsPanel.setLayout(BaseChatPanel.contentX, BaseChatPanel.contentY, BaseChatPanel.contentWidth, BaseChatPanel.contentHeight, BaseChatPanel.padding, BaseChatPanel.visibleRows);
        BaseChatPanel.tabs.add(this.statsPanel);
        this.skillsPanel = new StatsPanel(GameTexts.infoLabel, GameScene.gameState.playerStats);
        this.skillsPanel.setLayout(BaseChatPanel.contentX, BaseChatPanel.contentY, BaseChatPanel.contentWidth, BaseChatPanel.contentHeight, BaseChatPanel.padding, BaseChatPanel.visibleRows);
        BaseChatPanel.tabs.add(this.skillsPanel);
        this.equipPanel = new MessageBox(GameTexts.infoLabel);
        this.equipPanel.setLayout(BaseChatPanel.contentX, BaseChatPanel.contentY, BaseChatPanel.contentWidth, BaseChatPanel.contentHeight, BaseChatPanel.padding, BaseChatPanel.visibleRows);
        BaseChatPanel.tabs.add(this.equipPanel);
        BaseChatPanel.tabs.size();
        BaseChatPanel.tabs.size();
        BaseChatPanel.selectedIndex = 0;
        // Action id 5 is what onMove reacts to.
        TabbedMenuScreen.header = new MenuItem2(game10.GameTexts.closeLabel, 5, this);
        if (GameCanvas.touchEnabled) {
            // On touch, the close button sits 13 px in from the panel's top-right corner;
            // otherwise BoardPainter places it and it also becomes the toggle button.
            TabbedMenuScreen.header.setContent(BaseChatPanel.panelX + BaseChatPanel.panelWidth - 13, BaseChatPanel.panelY + 13, InfoPanel2.headerPanel, "");
        }
        else {
            TabbedMenuScreen.header = BoardPainter.placeButton(TabbedMenuScreen.header, 2);
            this.toggleButton = TabbedMenuScreen.header;
        }
        this.rebuildChildren();
        // statsPanel shows the inventory, skillsPanel the whole unit, overviewPanel the equipment
        // and equipPanel the skills.
        this.statsPanel.entries = this.owner.inventory;
        this.skillsPanel.character = this.owner;
        this.overviewPanel.entries = this.owner.equipment;
        this.equipPanel.entries = this.owner.skills;
        this.defaultButton = TabbedMenuScreen.header;
    }
    
    /**
     * Only id 5, the close button's id, triggers a player-info refresh; any other id does nothing.
     */
    public final void onMove(final int n, final int n2) {
        switch (n) {
            case 5: {
                GameCanvas.playerInfo.refreshInfo();
                break;
            }
        }
    }
    
    public final void drawAllSlots(final ScreenGraphics screenGraphics) {
        // The screen underneath is drawn first so this panel appears on top of it.
        if (backgroundScreen != null) {
            backgroundScreen.drawAllSlots(screenGraphics);
        }
        GameCanvas.translateCamera(screenGraphics);
        InfoPanel2.drawFrame(screenGraphics, BaseChatPanel.panelX, BaseChatPanel.panelY, BaseChatPanel.panelWidth, BaseChatPanel.panelHeight);
        BoardPainter.drawBox(screenGraphics, BaseChatPanel.contentX - BaseChatPanel.padding, BaseChatPanel.contentY - BaseChatPanel.padding, BaseChatPanel.contentWidth + (BaseChatPanel.padding << 1) - 1, BaseChatPanel.contentHeight + (BaseChatPanel.padding << 1), (byte)0, 4);
        // Header strip, inset by half the header height on each side.
        screenGraphics.fillRect(BaseChatPanel.panelX + BaseChatPanel.headerHeight / 2, BaseChatPanel.panelY, BaseChatPanel.panelWidth - BaseChatPanel.headerHeight, BaseChatPanel.headerHeight + (BaseChatPanel.padding << 1));
        for (int i = 0; i < BaseChatPanel.tabs.size(); ++i) {
            final TextPanel textPanel = (TextPanel)BaseChatPanel.tabs.get(i);
            int n = 0;
            if (i == BaseChatPanel.selectedIndex) {
                n = 1;
            }
            // Each tab is built from two 25x19 pieces of tabImage, one at its left edge and one
            // flush with its right edge drawn with transform 2. Source row n*19 picks the normal
            // style (0) or the selected style (1).
            screenGraphics.drawRegion(BoardPainter.tabImage, 0, n * 19, 25, 19, 0, BaseChatPanel.contentX - BaseChatPanel.padding + i * BaseChatPanel.tabWidth, BaseChatPanel.panelY + BaseChatPanel.headerHeight - 18, 0);
            screenGraphics.drawRegion(BoardPainter.tabImage, 0, n * 19, 25, 19, 2, BaseChatPanel.contentX - BaseChatPanel.padding + i * BaseChatPanel.tabWidth + BaseChatPanel.tabWidth - 25, BaseChatPanel.panelY + BaseChatPanel.headerHeight - 18, 0);
            // Labels come in pairs per tab, so index 2*i+n picks a style, e.g. tab 2 when selected
            // uses label 5.
            BoardPainter.tabLabels.drawIndex((i << 1) + n, BaseChatPanel.contentX - BaseChatPanel.padding + i * BaseChatPanel.tabWidth + BaseChatPanel.tabWidth / 2, BaseChatPanel.panelY + BaseChatPanel.headerHeight / 2 + 3, 0, 3, screenGraphics);
            if (textPanel.hasUnread) {
                screenGraphics.drawImage(ItemScreen.badgeImage, BaseChatPanel.contentX - BaseChatPanel.padding + i * BaseChatPanel.tabWidth + 5, BaseChatPanel.panelY + 7, 0);
            }
        }
        GameCanvas.translateCamera(screenGraphics);
        if (BaseChatPanel.selectedTab != null) {
            GameCanvas.translateCamera(screenGraphics);
            BaseChatPanel.selectedTab.drawAllSlots(screenGraphics);
        }
        // Buttons are hidden while a dialog is open.
        if (!GameCanvas.hasDialogOpen()) {
            for (int j = 0; j < this.children.size(); ++j) {
                final MenuItem2 menuItem2;
                (menuItem2 = (MenuItem2)this.children.get(j)).draw(screenGraphics, menuItem2.centerX, menuItem2.centerY);
            }
        }
    }
    
    public final void onTick() {
        if (backgroundScreen != null) {
            backgroundScreen.onTick();
        }
        // Ticking the visible tab also clears its unread flag, so only tabs not on show keep a
        // badge.
        if (BaseChatPanel.selectedTab != null) {
            BaseChatPanel.selectedTab.onTick();
            if (BaseChatPanel.selectedTab.hasUnread) {
                BaseChatPanel.selectedTab.hasUnread = false;
            }
        }
        InfoPanel2.penShadow.reset();
    }
    
    public final void activateSlot() {
        final int previousIndex = BaseChatPanel.selectedIndex;
        // Keys 4 and 6 move one tab left or right, clamped to 0..size-1; clearing the key means a
        // held key moves only one step.
        if (GameCanvas.keyState[4]) {
            GameCanvas.clearKey(4);
            if (BaseChatPanel.selectedIndex > 0) {
                --BaseChatPanel.selectedIndex;
            }
        }
        else if (GameCanvas.keyState[6]) {
            GameCanvas.clearKey(6);
            if (BaseChatPanel.selectedIndex < BaseChatPanel.tabs.size() - 1) {
                ++BaseChatPanel.selectedIndex;
            }
        }
        // Re-selects only when the index changed, because selectTab resets the panel and rebuilds
        // the buttons.
        if (previousIndex != BaseChatPanel.selectedIndex) {
            this.selectTab(BaseChatPanel.selectedIndex);
        }
        if (BaseChatPanel.selectedTab != null) {
            BaseChatPanel.selectedTab.activateSlot();
        }
        this.handleBaseInput();
        this.handleTabInput();
    }
    
    public final void updateSlotTimers() {
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                ((MenuItem2)this.children.get(i)).updateInput();
            }
        }
        if (BaseChatPanel.selectedTab != null) {
            BaseChatPanel.selectedTab.updateSlotTimers();
        }
        // a tap on the tab bar selects the tab under the pointer
        if (GameCanvas.pointerReleased && GameCanvas.isPointerInArea(BaseChatPanel.contentX - BaseChatPanel.padding, BaseChatPanel.panelY + BaseChatPanel.headerHeight - 24, BaseChatPanel.contentWidth + (BaseChatPanel.padding << 1), 28)) {
            final int n;
            // Tab index is the pointer's offset from the strip's left edge divided by tabWidth,
            // e.g. 100 px with tabWidth 48 gives tab 2.
            if ((n = (GameCanvas.pointerX - (BaseChatPanel.contentX - BaseChatPanel.padding)) / BaseChatPanel.tabWidth) >= 0 && n < BaseChatPanel.tabs.size()) {
                this.selectTab(BaseChatPanel.selectedIndex = n);
            }
            // The release is used up even when the index is out of range, so later handlers do not
            // see this tap.
            GameCanvas.pointerReleased = false;
        }
    }
    
    /**
     * Stores the index, picks that panel, rebuilds the buttons and then resets the panel so it
     * opens in its starting state.
     */
    public final void selectTab(final int selectedIndex) {
        BaseChatPanel.selectedIndex = selectedIndex;
        if (selectedIndex >= 0 && selectedIndex <= BaseChatPanel.tabs.size()) {
            BaseChatPanel.selectedTab = (TextPanel)BaseChatPanel.tabs.get(selectedIndex);
            this.rebuildChildren();
            BaseChatPanel.selectedTab.reset();
        }
    }
    
    private void rebuildChildren() {
        this.children.clear();
        this.children.add((Object)TabbedMenuScreen.header);
    }
    
    /**
     * Returns the first inventory entry whose key matches; entries with key -1 are skipped, so
     * searching for -1 finds nothing. Returns null when there are no player stats or no match.
     */
    public static SocialEntry findItemById(final short n) {
        if (GameScene.gameState.playerStats == null) {
            return null;
        }
        for (int i = 0; i < GameScene.gameState.playerStats.inventory.size(); ++i) {
            final SocialEntry socialEntry;
            if ((socialEntry = (SocialEntry)GameScene.gameState.playerStats.inventory.get(i)).key != -1 && socialEntry.key == n) {
                return socialEntry;
            }
        }
        return null;
    }
    
    /**
     * Exact name match through compareTo; returns the first hit, or null when there are no player
     * stats or no match.
     */
    public static SocialEntry findItemByName(final String s) {
        if (GameScene.gameState.playerStats == null) {
            return null;
        }
        for (int i = 0; i < GameScene.gameState.playerStats.inventory.size(); ++i) {
            final SocialEntry socialEntry;
            if (s.compareTo((socialEntry = (SocialEntry)GameScene.gameState.playerStats.inventory.get(i)).name) == 0) {
                return socialEntry;
            }
        }
        return null;
    }
    
    /**
     * Removes only the first entry with that name and stops there; a missing name leaves the list
     * unchanged.
     */
    public static void removeItemByName(final String s) {
        if (GameScene.gameState.playerStats == null) {
            return;
        }
        for (int i = 0; i < GameScene.gameState.playerStats.inventory.size(); ++i) {
            if (((SocialEntry)GameScene.gameState.playerStats.inventory.get(i)).name.compareTo(s) == 0) {
                GameScene.gameState.playerStats.inventory.removeAt(i);
                return;
            }
        }
    }
    
    /**
     * Called when a panel gets new content; it is badged only when a different tab is on show. The
     * changed flag is set in every case.
     */
    public final void onTabChanged(final TextPanel textPanel) {
        if (BaseChatPanel.selectedTab != null && BaseChatPanel.selectedTab != textPanel) {
            textPanel.hasUnread = true;
        }
        TabbedMenuScreen.changed = true;
    }
    
    /**
     * Drops the shared close button and clears the change flag.
     */
    public static void clears() {
        TabbedMenuScreen.header = null;
        TabbedMenuScreen.changed = false;
    }
    
}
