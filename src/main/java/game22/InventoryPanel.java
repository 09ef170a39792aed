/*
 * Builds and runs a centered four-tab panel over the character's inventory, equipment and bag
 * lists, plus a character info tab, with a close button. The constructor fits the panel to the
 * screen, derives the content area and tab width, creates the tabs and binds them to the character
 * data. Each frame, activateCurrent handles left/right keys and updateWidgets handles clicks on
 * the tab strip, and both switch tabs through selectTab. drawInfo paints any previous panel first,
 * then the frame, the tab headers with unread badges, the active tab and the buttons.
 * onItemChanged sets a shared static changed flag, which clearChangedFlag or clears reset; static
 * helpers search or edit the player's equipment list.
 */
package game22;

public final class InventoryPanel extends ChatTabPanel {

    /**
     * Close button.
     */
    private static ButtonWidget closeButton;
    
    /**
     * Container pointer for client data (equipment, bag, inventory).
     */
    private CharacterData client;
    
    public ChatPanel itemGrid;
    public ItemList scrollBar;
    public LevelUpPanel infoBox;
    public ChatLog statusBar;
    
    /**
     * Changed flag: set when a tab reports a change.
     */
    public static boolean changed;
    
    /**
     * List of widgets (buttons) to render.
     */
    private ObjectList widgets = new ObjectList();
    
    /**
     * Also runs at class load through cinitclone, so the flag starts false.
     */
    public static void clearChangedFlag() {
        changed = false;
    }

    /**
     * Constructor. Initializes all inventory canvas data from character data.
     * Sets up panel dimensions, tabs (itemGrid, scrollBar, infoBox, statusBar),
     * and close button.
     * 
     * @param character Character data container
     */
    public InventoryPanel(CharacterData character) {
        client = character;
        // Starts at 240 by 220, then clamps the width to the screen and the height to the screen
        // minus the footer and a 10 pixel margin.
        panelWidth = 240;
        panelHeight = 220;
        selectedTab = 0;
        
        if (panelWidth > GameCanvas.screenWidth) {
            panelWidth = GameCanvas.screenWidth;
        }
        
        if (panelHeight > GameCanvas.screenHeight - MainCanvas.footerHeight - 10) {
            panelHeight = GameCanvas.screenHeight - MainCanvas.footerHeight - 10;
        }
        
        panelX = GameCanvas.centerX - panelWidth / 2;
        // Without pointer events the panel is raised by half the footer height, so it centers in
        // the space above the footer.
        if (MainCanvas.hasPointerEvents) {
            panelY = GameCanvas.centerY - panelHeight / 2;
        } else {
            panelY = GameCanvas.centerY - panelHeight / 2 - MainCanvas.footerHeight / 2;
        }
        
        headerHeight = 24;
        // The content area is inset by a full header height on each side horizontally, which is
        // why contentWidth subtracts headerHeight twice.
        contentX = panelX + headerHeight + padding;
        contentY = panelY + headerHeight + padding;
        contentHeight = panelHeight - headerHeight - padding - (padding << 1);
        contentWidth = panelWidth - (headerHeight << 1) - (padding << 1);
        // Tab width is a quarter of the content plus both paddings, and contentWidth is then
        // rebuilt from it so four tabs span it exactly. If padding were 4 and panelWidth 237:
        // 237-48-8=181, (181+8)/4=47, and contentWidth becomes 188-8=180, which drops the
        // remainder.
        tabWidth = (contentWidth + (padding << 1)) / 4;
        contentWidth = (tabWidth << 2) - (padding << 1);
        visibleLineCount = contentHeight / MainCanvas.rowHeight + 2;
        
        itemGrid = new ChatPanel(GameTextTable.chatLabel);
        itemGrid.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleLineCount);
        // Insertion order fixes the indices used by selectedTab, header drawing and click mapping:
        // itemGrid 0, scrollBar 1, infoBox 2, statusBar 3.
        tabs.clear();
        tabs.add(itemGrid);
        
        scrollBar = new ItemList(GameTextTable.brothersLabel);
        scrollBar.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleLineCount);
        tabs.add(scrollBar);
        
        // characterInfo is overwritten further down with the constructor's character.
        infoBox = new LevelUpPanel(GameTextTable.infoLabel, WorldScreen.player.characterData);
        infoBox.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleLineCount);
        tabs.add(infoBox);
        
        statusBar = new ChatLog(GameTextTable.infoLabel);
        statusBar.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleLineCount);
        tabs.add(statusBar);
        
        tabs.size();
        tabs.size();
        selectedTab = 0;
        
        // Id 5 is the case handled in handleDrag. closeButton is static, so a new panel replaces
        // the button that any earlier panel referenced.
        closeButton = new ButtonWidget(GameTextTable.closeLabel, 5, this);
        if (MainCanvas.hasPointerEvents) {
            closeButton.configure(panelX + panelWidth - 13, panelY + 13, GamePanel.buttonA, "");
        } else {
            // Without pointer events the button takes slot 2 from positionWidget and is also
            // stored in fireImages.
            closeButton = InterfaceDrawer.positionWidget(closeButton, 2);
            fireImages = closeButton;
        }
        
        // Must follow the closeButton assignment, or the widget list would hold the previous or a
        // null button.
        rebuildWidgets();
        
        // Initialize tab data from client
        // Binds each tab to its list in the character data: the scroll bar to equipment, the item
        // grid to inventory and the status bar to bag.
        this.scrollBar.contentWidth = this.client.equipment;
        this.infoBox.characterInfo = this.client;
        this.itemGrid.contentWidth = this.client.inventory;
        this.statusBar.contentWidth = this.client.bag;
        
        pvpIcons = closeButton;
    }
    
    /**
     * Handles the close button action (id 5).
     */
    public final void handleDrag(int key, int extra) {
        // Ids other than 5 are ignored.
        switch (key) {
            case 5:
                MainCanvas.chatBox.close();
                break;
        }
    }
    
    /**
     * Draws the inventory panel UI.
     */
    public final void drawInfo(Painter painter) {
        // The underlying panel is drawn first so this one paints over it.
        if (previous != null) {
            previous.drawInfo(painter);
        }
        
        MainCanvas.resetClip(painter);
        GamePanel.drawFrame(painter, panelX, panelY, panelWidth, panelHeight);
        InterfaceDrawer.drawSlotFrame(painter, contentX - padding, contentY - padding,
                contentWidth + (padding << 1) - 1, contentHeight + (padding << 1), (byte) 0, 4);
        
        // Draw tab headers
        painter.setClip(panelX + headerHeight / 2, panelY, panelWidth - headerHeight, headerHeight + (padding << 1));
        // Each tab draws its cap sprite twice: unmirrored at its left edge and mirrored (transform
        // 2) 25 pixels before its right edge. The selected tab uses the sprite row at y 19. The
        // label frame is 2*i plus that flag, so tab 2 uses frame 4 normally and frame 5 when
        // selected.
        for (int i = 0; i < tabs.size(); i++) {
            ChatLine tab = (ChatLine) tabs.get(i);
            int frame = 0;
            if (i == selectedTab) {
                frame = 1;
            }
            painter.drawRegion(InterfaceDrawer.tabSprite, 0, frame * 19, 25, 19, 0,
                    contentX - padding + i * tabWidth, panelY + headerHeight - 18, 0);
            painter.drawRegion(InterfaceDrawer.tabSprite, 0, frame * 19, 25, 19, 2,
                    contentX - padding + i * tabWidth + tabWidth - 25, panelY + headerHeight - 18, 0);
            InterfaceDrawer.tabLabels.drawFrame((i << 1) + frame, contentX - padding + i * tabWidth + tabWidth / 2,
                    panelY + headerHeight / 2 + 3, 0, 3, painter);
            if (tab.unread) {
                painter.drawImage(InventoryPanel2.badgeImage, contentX - padding + i * tabWidth + 5, panelY + 7, 0);
            }
        }
        
        MainCanvas.resetClip(painter);
        if (activeTab != null) {
            MainCanvas.resetClip(painter);
            activeTab.drawInfo(painter);
        }
        
        // Buttons are hidden while another screen is open.
        if (!MainCanvas.hasOpenScreen()) {
            for (int i = 0; i < widgets.size(); i++) {
                ButtonWidget button;
                (button = (ButtonWidget) widgets.get(i)).drawButton(painter, button.posX, button.posY);
            }
        }
    }
    
    /**
     * Resets the inventory panel state.
     */
    public final void reset() {
        // The viewed tab's unread mark is cleared because the user is now looking at it.
        if (previous != null) {
            previous.reset();
        }
        if (activeTab != null) {
            activeTab.reset();
            if (activeTab.unread) {
                activeTab.unread = false;
            }
        }
        GamePanel.brushE.update();
    }
    
    /**
     * Handles key input for tab navigation.
     */
    public final void activateCurrent() {
        // Keys 4 and 6 move one tab left or right, clamped to the range 0 to size-1 with no
        // wraparound. The key is cleared so one press moves once, and selectTab runs only if the
        // index changed.
        int oldTab = selectedTab;
        if (MainCanvas.keyPressed[4]) {
            MainCanvas.clearKeyPressedAt(4);
            if (selectedTab > 0) {
                selectedTab--;
            }
        } else if (MainCanvas.keyPressed[6]) {
            MainCanvas.clearKeyPressedAt(6);
            if (selectedTab < tabs.size() - 1) {
                selectedTab++;
            }
        }
        if (oldTab != selectedTab) {
            selectTab(selectedTab);
        }
        if (activeTab != null) {
            activeTab.activateCurrent();
        }
        handleKeysBase();
        refreshTabs();
    }
    
    /**
     * Updates widget states and handles click-to-switch-tab.
     */
    public final void updateWidgets() {
        if (widgets != null) {
            for (int i = 0; i < widgets.size(); i++) {
                ((ButtonWidget) widgets.get(i)).updateInput();
            }
        }
        if (activeTab != null) {
            activeTab.updateWidgets();
        }
        // The hit box spans the content width plus both paddings and runs 28 pixels tall from 24
        // above the header bottom. The tab is (pointerX - left edge) / tabWidth; with tabWidth 48,
        // a click 100 pixels in gives 2, the infoBox tab. The click is consumed only when it lands
        // inside this box.
        if (MainCanvas.pointerClicked) {
            if (MainCanvas.pointerHit(contentX - padding, panelY + headerHeight - 24,
                    contentWidth + (padding << 1), 28)) {
                int i;
                if ((i = (MainCanvas.pointerX - (contentX - padding)) / tabWidth) >= 0 && i < tabs.size()) {
                    selectedTab = i;
                    selectTab(selectedTab);
                }
                MainCanvas.pointerClicked = false;
            }
        }
    }
    
    /**
     * Selects tab by index and rebuilds widgets.
     */
    public final void selectTab(int i) {
        // selectedTab is updated even when the index fails the range check.
        selectedTab = i;
        if (i >= 0 && i <= tabs.size()) {
            activeTab = (ChatLine) tabs.get(i);
            rebuildWidgets();
            activeTab.onSelect();
        }
    }
    
    /**
     * Rebuilds widget list (currently just close button).
     */
    private void rebuildWidgets() {
        // The widget list only ever holds the close button.
        widgets.clear();
        widgets.add(closeButton);
    }
    
    /**
     * Finds item by ID in equipment.
     */
    public static Message findItemById(short id) {
        if (WorldScreen.player.characterData == null) {
            return null;
        }
        // Entries whose key is -1 are skipped, so an id of -1 never matches; returns the first
        // match, or null when there is no character data or no match.
        for (int i = 0; i < WorldScreen.player.characterData.equipment.size(); i++) {
            Message item;
            if ((item = (Message) WorldScreen.player.characterData.equipment.get(i)).key != -1 && item.key == id) {
                return item;
            }
        }
        return null;
    }
    
    /**
     * Finds item by name in equipment.
     */
    public static Message findItemByName(String name) {
        if (WorldScreen.player.characterData == null) {
            return null;
        }
        for (int i = 0; i < WorldScreen.player.characterData.equipment.size(); i++) {
            Message item = (Message) WorldScreen.player.characterData.equipment.get(i);
            // compareTo gives an exact, case-sensitive match; a null name on either side throws
            // NullPointerException.
            if (name.compareTo(item.name) == 0) {
                return item;
            }
        }
        return null;
    }
    
    /**
     * Removes first item with matching name from equipment.
     */
    public static void removeItemByName(String name) {
        if (WorldScreen.player.characterData == null) {
            return;
        }
        // Removes only the first match and returns at once, so the index shift from removeAt never
        // affects the loop.
        for (int i = 0; i < WorldScreen.player.characterData.equipment.size(); i++) {
            if (((Message) WorldScreen.player.characterData.equipment.get(i)).name.compareTo(name) == 0) {
                WorldScreen.player.characterData.equipment.removeAt(i);
                return;
            }
        }
    }
    
    /**
     * Notifies that an item changed in a tab; marks that tab as unread when it
     * is not the active one and sets global changed flag.
     */
    public final void onItemChanged(ChatLine tab) {
        // A tab is marked unread only while some other tab is active; the changed flag is set in
        // every case.
        if (activeTab != null && activeTab != tab) {
            tab.unread = true;
        }
        InventoryPanel.changed = true;
    }
    
    public static void clears() {
        // Drops the shared button and resets the flag, so a later panel must be built before the
        // button is used again.
        closeButton = null;
        InventoryPanel.changed = false;
    }
    
    static {
        // Registers the class and runs cinitclone when the class loads.
        Static.regClass(98);
        cinitclone();
    }
    
    public static void cinitclone() {
        IntList.client(132);
        InventoryPanel.clearChangedFlag();
    }
}
