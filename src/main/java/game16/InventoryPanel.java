/*
 * Shows a centered, four-tab panel whose tabs are bound to the given entity's lists and to the
 * global inventory, plus one close widget. The constructor fixes the geometry once and shares it
 * with every tab. `update` moves the selection with held-key slots 4 and 6. `handleClick` passes
 * input to the widgets, then to the active tab, then to the tab strip. `paint` draws the parent
 * first, then the frame, strip, active tab and widgets. Static helpers search the global inventory
 * stack, and the static `needsRedraw` flag is set by `requestRedraw` and cleared by `clearDirty`
 * or `clears`.
 */
package game16;

public final class InventoryPanel extends TabbedChatPanel {
    public static boolean needsRedraw;
    public static Widget mainButton;
    private Entity player;
    public ItemList2 skillsTab;
    public ClanPanel equipTab;
    public ChatList mapTab;
    public ChatWindow chatTab;
    private ItemList widgets = new ItemList();
    public InventoryPanel(Entity entity) {
        player = entity;
        panelWidth = 240;
        panelHeight = 220;
        selectedIndex = 0;
        // The panel is clamped to the screen, and its height also leaves room for the header plus
        // 10 pixels.
        if (panelWidth > GameCanvas.screenWidth) {
     panelWidth = GameCanvas.screenWidth;
        }
        if (panelHeight > GameCanvas.screenHeight - GameCanvas2.headerHeight - 10) {
     panelHeight = GameCanvas.screenHeight - GameCanvas2.headerHeight - 10;
        }
        panelX = GameCanvas.centerX - panelWidth / 2;
        // Without pointer events the panel is lifted by half the header height.
        if (GameCanvas2.hasPointerEvents) {
     panelY = GameCanvas.centerY - panelHeight / 2;
        } else {
     panelY = GameCanvas.centerY - panelHeight / 2 - GameCanvas2.headerHeight / 2;
        }
        headerHeight = 24;
        tabsX = panelX + headerHeight + padding;
        tabsY = panelY + headerHeight + padding;
        // Left and right insets both equal the 24-pixel header height, so the tab area is narrower
        // than the panel by two headers and two paddings.
        tabAreaHeight = panelHeight - headerHeight - padding - (padding << 1);
        tabAreaWidth = panelWidth - (headerHeight << 1) - (padding << 1);
        // The tab width is rounded down so four tabs exactly span the area plus its padding: with
        // padding 2 and width 175, 123 becomes a tab width of 31 and an area of 120.
        tabWidth = (tabAreaWidth + (padding << 1)) / 4;
        tabAreaWidth = (tabWidth << 2) - (padding << 1);
        // The row count is however many lines fit, plus two.
        visibleRowCount = tabAreaHeight / GameCanvas2.lineHeight + 2;
        chatTab = new ChatWindow(UiText.ChatTab);
        chatTab.setBounds(tabsX, tabsY, tabAreaWidth, tabAreaHeight, padding, visibleRowCount);
        // Tab order fixes each tab's index, which picks its icon and the strip slot a click maps
        // to.
        tabs.clear();
        tabs.add(chatTab);
        skillsTab = new ItemList2(UiText.BrothersWord);
        skillsTab.setBounds(tabsX, tabsY, tabAreaWidth, tabAreaHeight, padding, visibleRowCount);
        tabs.add(skillsTab);
        equipTab = new ClanPanel(UiText.InfoButton, GameScene2.playerState.inventory);
        equipTab.setBounds(tabsX, tabsY, tabAreaWidth, tabAreaHeight, padding, visibleRowCount);
        tabs.add(equipTab);
        mapTab = new ChatList(UiText.InfoButton);
        mapTab.setBounds(tabsX, tabsY, tabAreaWidth, tabAreaHeight, padding, visibleRowCount);
        tabs.add(mapTab);
        tabs.size();
        tabs.size();
        selectedIndex = 0;
        // Action 5 is the one `handleCommand` answers by showing the message box.
        mainButton = new Widget(UiText.CloseButton, 5, this);
        if (GameCanvas2.hasPointerEvents) {
     mainButton.configure(panelX + panelWidth - 13, panelY + 13, MenuPanel.fontNormal, "");
        } else {
     // Without pointer events the button is restyled rather than positioned, and is also stored in
     // `fireImages`.
     mainButton = Draw.withStyle(mainButton, 2);
     fireImages = mainButton;
        }
        rebuildWidgets();
        // The tabs are given the entity's own lists, so they show those lists' current contents.
        skillsTab.entries = this.player.stack;
        this.equipTab.clan = this.player;
        this.chatTab.entries = this.player.backlog;
        this.mapTab.entries = this.player.pending;
        pvpIcons = mainButton;
    }
    public final void handleCommand(int action, int value) {
        switch (action) {
            case 5:
     GameCanvas2.messageBox.show();
     break;
        }
    }
    @Override
    public final void paint(Painter g) {
        // The parent is painted first so this panel overlays it.
        if (parent != null) {
     parent.paint(g);
        }
        GameCanvas2.setClipToScreen(g);
        MenuPanel.drawFrame(g, panelX, panelY, panelWidth, panelHeight);
        Draw.drawBorder(g, tabsX - padding, tabsY - padding, tabAreaWidth + (padding << 1) - 1, tabAreaHeight + (padding << 1), (byte) 0, 4);
        // The clip is limited to the header strip while the tab sprites are drawn.
        g.setClip(panelX + headerHeight / 2, panelY, panelWidth - headerHeight, headerHeight + (padding << 1));
        for (int i = 0; i < tabs.size(); i++) {
     ChatLine l = (ChatLine) tabs.get(i);
     int highlighted = 0;
     if (i == selectedIndex) {
      highlighted = 1;
     }
     // Each tab is two 25×19 sprite pieces at both ends of its slot, and the source row is offset
     // 19 pixels when highlighted.
     g.drawRegion(Draw.tabSprites, 0, highlighted * 19, 25, 19, 0, tabsX - padding + i * tabWidth, panelY + headerHeight - 18, 0);
     g.drawRegion(Draw.tabSprites, 0, highlighted * 19, 25, 19, 2, tabsX - padding + i * tabWidth + tabWidth - 25, panelY + headerHeight - 18, 0);
     // The icon index is two per tab plus the highlight bit, so a selected tab 2 uses icon 5.
     Draw.counterIcons.drawIcon((i << 1) + highlighted, tabsX - padding + i * tabWidth + tabWidth / 2, panelY + headerHeight / 2 + 3, 0, 3, g);
     // This marker appears on tabs flagged by `requestRedraw` while another tab was active.
     if (l.needsRefresh) {
      g.drawImage(ManagePanel.favoriteIcon, tabsX - padding + i * tabWidth + 5, panelY + 7, 0);
     }
        }
        GameCanvas2.setClipToScreen(g);
        if (activeTab != null) {
     GameCanvas2.setClipToScreen(g);
     activeTab.paint(g);
        }
        // Widgets are drawn only while no dialog is open.
        if (!GameCanvas2.isDialogOpen()) {
     for (int i = 0; i < widgets.size(); i++) {
      Widget e;
      (e = (Widget) widgets.get(i)).draw(g, e.posX, e.posY);
     }
     return;
        }
    }
    public final void tick() {
        if (parent != null) {
     parent.tick();
        }
        if (activeTab != null) {
     activeTab.onTick();
     // The active tab's own refresh flag is cleared, so it never carries the marker.
     if (activeTab.needsRefresh) {
      activeTab.needsRefresh = false;
     }
        }
        MenuPanel.shadowPalette.reset();
    }
    public final void update() {
        int previous = selectedIndex;
        // Only one key acts per call, and clearing it makes a held key move just one step.
        if (GameCanvas2.keyHeld[4]) {
     GameCanvas2.clearHeldKey(4);
     if (selectedIndex > 0) {
      selectedIndex--;
     }
        } else if (GameCanvas2.keyHeld[6]) {
     GameCanvas2.clearHeldKey(6);
     if (selectedIndex < tabs.size() - 1) {
      selectedIndex++;
     }
        }
        // `selectTab` runs only when the index actually changed.
        if (previous != selectedIndex) {
     selectTab(selectedIndex);
        }
        if (activeTab != null) {
     activeTab.onUpdate();
        }
        updateBase();
        updateTabs();
    }
    public final void handleClick() {
        if (widgets != null) {
     for (int i = 0; i < widgets.size(); i++) {
      ((Widget) widgets.get(i)).handleInput();
     }
        }
        if (activeTab != null) {
     activeTab.onEnter();
        }
        // A click on the tab strip switches to the tab under the pointer.
        if (GameCanvas2.pointerClicked) {
     // The strip hit area starts 24 pixels above the tab area and is 28 pixels tall. The tab index
     // is the horizontal offset divided by the tab width: 100 pixels in with width 48 gives tab 2.
     if (GameCanvas2.isPointerHit(tabsX - padding, panelY + headerHeight - 24, tabAreaWidth + (padding << 1), 28)) {
      int index;
      if ((index = (GameCanvas2.pointerX - (tabsX - padding)) / tabWidth) >= 0 && index < tabs.size()) {
       selectedIndex = index;
       selectTab(selectedIndex);
      }
      // The click is consumed once it lands on the strip, even outside any tab.
      GameCanvas2.pointerClicked = false;
     }
        }
    }
    public final void selectTab(int index) {
        // Selecting a tab resets the widget list before the tab's `onShow` runs.
        selectedIndex = index;
        if (index >= 0 && index <= tabs.size()) {
     activeTab = (ChatLine) tabs.get(index);
     rebuildWidgets();
     activeTab.onShow();
        }
    }
    private void rebuildWidgets() {
        widgets.clear();
        widgets.add(mainButton);
    }
    /**
     * Finds an inventory entry by its numeric key.
     */
    public static ChatEntry findItemById(short id) {
        // Returns null when there is no inventory.
        if (GameScene2.playerState.inventory == null) {
     return null;
        }
        for (int i = 0; i < GameScene2.playerState.inventory.stack.size(); i++) {
            ChatEntry c;
     // Entries keyed -1 never match, even when `id` is -1.
     if ((c = (ChatEntry) GameScene2.playerState.inventory.stack.get(i)).key != -1 && c.key == id) {
      return c;
     }
        }
        return null;
    }
    /**
     * Finds an inventory entry by its name.
     */
    public static ChatEntry findItemByName(String name) {
        if (GameScene2.playerState.inventory == null) {
     return null;
        }
        for (int i = 0; i < GameScene2.playerState.inventory.stack.size(); i++) {
            ChatEntry c = (ChatEntry) GameScene2.playerState.inventory.stack.get(i);
     // The name must match exactly, and the first match in stack order wins.
     if (name.compareTo(c.name) == 0) {
      return c;
     }
        }
        return null;
    }
    /**
     * Removes the first inventory entry with the given name.
     */
    public static void removeItemByName(String name) {
        if (GameScene2.playerState.inventory != null) {
     for (int i = 0; i < GameScene2.playerState.inventory.stack.size(); i++) {
      if (((ChatEntry) GameScene2.playerState.inventory.stack.get(i)).name.compareTo(name) == 0) {
       // Returning right after removal means only the first match is removed, and the index never
       // shifts under the loop.
       GameScene2.playerState.inventory.stack.removeAt(i);
       return;
      }
     }
     return;
        }
    }
    public final void requestRedraw(ChatLine line) {
        // The line is flagged only when some other tab is active, but the global redraw flag is
        // always set.
        if (activeTab != null && activeTab != line) {
     line.needsRefresh = true;
        }
        InventoryPanel.needsRedraw = true;
    }public static void clearDirty() {
        InventoryPanel.needsRedraw = false;
    }
    public static void cinitclone() {
        // Registers 132 with `Loader` and then clears the redraw flag, and runs from the static
        // initializer.
        Loader.addValue(132);
        clearDirty();
    }
    public static void clears() {
        // Drops the shared close button and the redraw flag.
        mainButton = null;
        InventoryPanel.needsRedraw = false;
    }
    static {
        // Registers the class with id 98 before the flag is reset.
        Static.regClass(98);
        cinitclone();
    }
}
