/*
 * A four-tab popup panel that is sized to fit the screen and bound to lists held by a session
 * object. It draws tab headers and the selected tab over the previous screen. Tabs switch by the
 * left/right keys (keyHit 4 and 6) or by a pointer tap on the header strip. A close button with
 * action id 5 activates the portal. Static helpers search or remove entries in the global session
 * inventory by message id or sender.
 */
package game26;

public final class TabMenu extends TabbedChatPanel
{
    /**
     * Shared by every instance: each constructor replaces it, and clears() nulls it.
     */
    private static ActionButton backButton;
    private GameObject2 session;
    public MessagePanel firstTab;
    public ItemListPanel secondTab;
    public ClanPanel thirdTab;
    public MessageList fourthTab;
    /**
     * Set by notifyChanged and reset by clearChanged or clears.
     */
    public static boolean itemChanged;
    /**
     * Rebuilt by rebuildWidgets to hold only the back button; drawn in render and updated in
     * updateHover.
     */
    private ObjectList widgets;
    
    static {
        Static.regClass(98);
        cinitclone();
    }
    
    public static void clearChanged() {
        TabMenu.itemChanged = false;
    }
    
    public static void cinitclone() {
        Loader.addValue(132);
        clearChanged();
    }
    
    /**
     * Worked layout, assuming padding 4 and width 230: contentWidth = 230 - 48 - 8 = 174, tabWidth
     * = (174 + 8) / 4 = 45, then contentWidth = 180 - 8 = 172. Four tabs then exactly span the
     * content area plus its padding.
     */
    public TabMenu(final GameObject2 session) {
        this.widgets = new ObjectList();
        this.session = session;
        this.panelWidth47 = 240;
        this.panelHeight44 = 220;
        this.selectedIndex = 0;
        // Clamp the panel to the screen, leaving room for the top bar plus a 10-pixel margin
        // vertically.
        if (this.panelWidth47 > LoopCanvas.screenWidth) {
            this.panelWidth47 = LoopCanvas.screenWidth;
        }
        if (this.panelHeight44 > LoopCanvas.screenHeight - PirateGame.topBarHeight - 10) {
            this.panelHeight44 = LoopCanvas.screenHeight - PirateGame.topBarHeight - 10;
        }
        this.panelX = LoopCanvas.centerX - this.panelWidth47 / 2;
        // Without pointer input, the panel sits half a top bar higher.
        if (PirateGame.hasPointerEvents) {
            this.panelY = LoopCanvas.centerY - this.panelHeight44 / 2;
        }
        else {
            this.panelY = LoopCanvas.centerY - this.panelHeight44 / 2 - PirateGame.topBarHeight / 2;
        }
        this.headerHeight = 24;
        this.contentX = this.panelX + this.headerHeight + this.padding;
        this.contentY = this.panelY + this.headerHeight + this.padding;
        this.contentHeight = this.panelHeight44 - this.headerHeight - this.padding - (this.padding << 1);
        this.contentWidth = this.panelWidth47 - (this.headerHeight << 1) - (this.padding << 1);
        this.tabWidth = (this.contentWidth + (this.padding << 1)) / 4;
        this.contentWidth = (this.tabWidth << 2) - (this.padding << 1);
        this.visibleRows = this.contentHeight / PirateGame.lineHeight + 2;
        this.firstTab = new MessagePanel(Strings.chatLabel);
        this.firstTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
        // Tabs are cleared before being added, so indices 0 to 3 match the header positions used
        // by render and updateHover.
        this.tabs.clear();
        this.tabs.add(this.firstTab);
        this.secondTab = new ItemListPanel(Strings.brothersLabel);
        this.secondTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
        this.tabs.add(this.secondTab);
        this.thirdTab = new ClanPanel(Strings.infoLabel, GameScene2.session.inventory);
        this.thirdTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
        this.tabs.add(this.thirdTab);
        this.fourthTab = new MessageList(Strings.infoLabel);
        this.fourthTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
        this.tabs.add(this.fourthTab);
        this.tabs.size();
        this.tabs.size();
        this.selectedIndex = 0;
        // Action id 5 is the only one onRelease reacts to.
        TabMenu.backButton = new ActionButton(Strings.closeLabel, 5, this);
        // With pointer input the button sits at the panel's top-right corner; otherwise it becomes
        // the soft-key button in slot 2.
        if (PirateGame.hasPointerEvents) {
            TabMenu.backButton.setLayout(this.panelX + this.panelWidth47 - 13, this.panelY + 13, GameScreen.fontSmall, "");
        }
        else {
            TabMenu.backButton = InterfaceDrawer.positionWidget(TabMenu.backButton, 2);
            this.softKeyButton = TabMenu.backButton;
        }
        this.rebuildWidgets();
        // Tabs are bound to the session's lists only after setup; the third tab receives the
        // session itself.
        this.secondTab.entries = this.session.attributes;
        this.thirdTab.clan = this.session;
        this.firstTab.entries = this.session.requirements;
        this.fourthTab.entries = this.session.effects;
        this.closeButton = TabMenu.backButton;
    }
    
    @Override
    public final void onRelease(final int n, final int n2) {
        // Any action id other than 5 is ignored.
        switch (n) {
            case 5: {
                PirateGame.portal.activate();
                break;
            }
        }
    }
    
    @Override
    public final void render(final GraphicsWrapper graphics) {
        // The previous screen is drawn first, so the panel overlays it.
        if (this.previousScreen != null) {
            this.previousScreen.render(graphics);
        }
        PirateGame.translateGraphics(graphics);
        GameScreen.drawFrame(graphics, this.panelX, this.panelY, this.panelWidth47, this.panelHeight44);
        InterfaceDrawer.drawFrame(graphics, this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1) - 1, this.contentHeight + (this.padding << 1), (byte)0, 4);
        // Clip to the header strip so tab graphics cannot spill into the content frame.
        graphics.setClip(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth47 - this.headerHeight, this.headerHeight + (this.padding << 1));
        for (int i = 0; i < this.tabs.size(); ++i) {
            final ChatBox c = (ChatBox)this.tabs.get(i);
            int n = 0;
            // Row n of the sprite sheet distinguishes the selected tab (row 19) from the others
            // (row 0).
            if (i == this.selectedIndex) {
                n = 1;
            }
            graphics.drawRegion(InterfaceDrawer.uiSprite33, 0, n * 19, 25, 19, 0, this.contentX - this.padding + i * this.tabWidth, this.panelY + this.headerHeight - 18, 0);
            // The same 25-pixel half is drawn mirrored (transform 2) at the tab's right edge,
            // forming a symmetric tab.
            graphics.drawRegion(InterfaceDrawer.uiSprite33, 0, n * 19, 25, 19, 2, this.contentX - this.padding + i * this.tabWidth + this.tabWidth - 25, this.panelY + this.headerHeight - 18, 0);
            // Each tab owns two font cells, unselected and selected; for example, tab 2 when
            // selected uses cell 5.
            InterfaceDrawer.font91.drawCell((i << 1) + n, this.contentX - this.padding + i * this.tabWidth + this.tabWidth / 2, this.panelY + this.headerHeight / 2 + 3, 0, 3, graphics);
            if (c.flashing) {
                graphics.drawImage(ItemStoragePanel.flagIcon, this.contentX - this.padding + i * this.tabWidth + 5, this.panelY + 7, 0);
            }
        }
        PirateGame.translateGraphics(graphics);
        if (this.selectedTab != null) {
            PirateGame.translateGraphics(graphics);
            this.selectedTab.render(graphics);
        }
        // Buttons are not drawn while a dialog or menu is open.
        if (PirateGame.isDialogOrMenuOpen()) {
            return;
        }
        for (int j = 0; j < this.widgets.size(); ++j) {
            final ActionButton c2 = (ActionButton)this.widgets.get(j);
            c2.draw(graphics, c2.x, c2.y);
        }
    }
    
    @Override
    public final void update() {
        if (this.previousScreen != null) {
            this.previousScreen.update();
        }
        if (this.selectedTab != null) {
            this.selectedTab.update();
            // Showing a tab clears its flashing mark.
            if (this.selectedTab.flashing) {
                this.selectedTab.flashing = false;
            }
        }
        GameScreen.brushShadow.step();
    }
    
    @Override
    public final void activateSelected() {
        // The old index is remembered so selectTab runs only on a real change; the else-if handles
        // one key per frame, and left wins.
        final int selectedIndex = this.selectedIndex;
        if (PirateGame.keyHit[4]) {
            PirateGame.clearKeyHit(4);
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
        }
        else if (PirateGame.keyHit[6]) {
            PirateGame.clearKeyHit(6);
            if (this.selectedIndex < this.tabs.size() - 1) {
                ++this.selectedIndex;
            }
        }
        if (selectedIndex != this.selectedIndex) {
            this.selectTab(this.selectedIndex);
        }
        if (this.selectedTab != null) {
            this.selectedTab.activateSelected();
        }
        // Tab content is handled first, then the base class polls input and refreshes the tabs.
        this.pollInput();
        this.refreshTabs();
    }
    
    @Override
    public final void updateHover() {
        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                ((ActionButton)this.widgets.get(i)).update();
            }
        }
        if (this.selectedTab != null) {
            this.selectedTab.updateHover();
        }
        // The hit area starts at panelY, is 28 pixels high and spans exactly four tab widths. A
        // release 100 pixels from its left edge with tabWidth 45 gives 100 / 45 = tab 2. The
        // release is consumed either way.
        if (PirateGame.pointerReleased && PirateGame.isPointerInside(this.contentX - this.padding, this.panelY + this.headerHeight - 24, this.contentWidth + (this.padding << 1), 28)) {
            final int n = (PirateGame.pointerX - (this.contentX - this.padding)) / this.tabWidth;
            if (n >= 0 && n < this.tabs.size()) {
                this.selectedIndex = n;
                this.selectTab(this.selectedIndex);
            }
            PirateGame.pointerReleased = false;
        }
    }
    
    public final void selectTab(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // The index is stored even when this range check returns early.
        if (selectedIndex < 0 || selectedIndex > this.tabs.size()) {
            return;
        }
        this.selectedTab = (ChatBox)this.tabs.get(selectedIndex);
        // Buttons are rebuilt and the tab's timer is restarted on each switch.
        this.rebuildWidgets();
        this.selectedTab.resetTimer();
    }
    
    /**
     * Only the back button is ever listed.
     */
    private void rebuildWidgets() {
        this.widgets.clear();
        this.widgets.add(TabMenu.backButton);
    }
    
    /**
     * Returns the first inventory entry whose message id equals n; entries with id -1 never match,
     * and a missing inventory gives null.
     */
    public static ChatMessage findByCode(final short n) {
        if (GameScene2.session.inventory == null) {
            return null;
        }
        for (int i = 0; i < GameScene2.session.inventory.items.size(); ++i) {
            final ChatMessage c;
            if ((c = (ChatMessage)GameScene2.session.inventory.items.get(i)).messageId != -1 && c.messageId == n) {
                return c;
            }
        }
        return null;
    }
    
    /**
     * Exact sender match via compareTo; returns the first hit, or null if none or the inventory is
     * missing.
     */
    public static ChatMessage findByName(final String s) {
        if (GameScene2.session.inventory == null) {
            return null;
        }
        for (int i = 0; i < GameScene2.session.inventory.items.size(); ++i) {
            final ChatMessage c = (ChatMessage)GameScene2.session.inventory.items.get(i);
            if (s.compareTo(c.sender) == 0) {
                return c;
            }
        }
        return null;
    }
    
    /**
     * Removes only the first entry with this sender and then stops, so index shifting after
     * removal never matters.
     */
    public static void removeByName(final String s) {
        if (GameScene2.session.inventory == null) {
            return;
        }
        for (int i = 0; i < GameScene2.session.inventory.items.size(); ++i) {
            if (((ChatMessage)GameScene2.session.inventory.items.get(i)).sender.compareTo(s) == 0) {
                GameScene2.session.inventory.items.removeAt(i);
                break;
            }
        }
    }
    
    @Override
    public final void notifyChanged(final ChatBox selectedTab) {
        // Only a tab that is not currently shown starts flashing; with no selected tab, nothing
        // flashes, though itemChanged is still set.
        if (this.selectedTab != null && this.selectedTab != selectedTab) {
            selectedTab.flashing = true;
        }
        TabMenu.itemChanged = true;
    }
    
    /**
     * Drops the shared button and the change flag.
     */
    public static void clears() {
        TabMenu.backButton = null;
        TabMenu.itemChanged = false;
    }
}
