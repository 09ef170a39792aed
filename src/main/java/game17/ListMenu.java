/*
 * Builds and runs a four-tab window centred horizontally on the screen, with a ChatPanel2, a
 * ShopListPanel, a ClanPanel and a ChatPanel sharing one content rectangle worked out in the
 * constructor. Each frame, update and paint go to the parent screen first and then to the active
 * tab. Input arrives through useQuickItem (left and right keys) and updateWidgets (taps on the tab
 * bar), and both switch tabs through selectTab. A static close widget, shared by all instances, is
 * the only entry in the widget list, and its id 5 comes back to onMouseUp. Static helpers find or
 * remove members of the game state's clan by slot or by name.
 */
package game17;

public final class ListMenu extends ChatPanel3 {

    /**
     * Static, so every ListMenu shares it: each constructor replaces it, and clears() drops it.
     */
    private static Widget closeWidget = null;
    private UnitInfo unitInfo;
    public ChatPanel2 chatPanel2;
    public ShopListPanel shopListPanel;
    public ClanPanel clanPanel;
    public ChatPanel chatPanel;
    /**
     * Set by notifySelection. Only the static resets clear it, and nothing in this class reads it.
     */
    public static boolean selectionChanged = false;
    /**
     * Holds only closeWidget, and resetWidgets refills it whenever a tab is selected.
     */
    private ObjectList widgets = new ObjectList();

    // Registers the class with the runtime and resets the static state
    static {
        Static.regClass(98);
        cinitclone();
    }

    public static void resetSelectionChanged() {
        selectionChanged = false;
    }

    public static void cinitclone() {
        ClassInit.register(132);
        resetSelectionChanged();
    }

    public ListMenu(UnitInfo gc) {
        unitInfo = gc;
        width = 240;
        height = 220;
        selectedTab = 0;

        // The window is clamped to the screen, and vertically it also leaves screenMargin plus 10
        // pixels free.
        if (width > TouchGameCanvas.screenWidth) {
            width = TouchGameCanvas.screenWidth;
        }
        if (height > TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - 10) {
            height = TouchGameCanvas.screenHeight - GameCanvas2.screenMargin - 10;
        }

        posX = TouchGameCanvas.centerX - width / 2;
        // Without touch input, the window is raised by half the screen margin.
        if (GameCanvas2.touchEnabled) {
            posY = TouchGameCanvas.centerY - height / 2;
        } else {
            posY = TouchGameCanvas.centerY - height / 2 - GameCanvas2.screenMargin / 2;
        }

        tabBarHeight = 24;
        contentX = posX + tabBarHeight + margin;
        contentY = posY + tabBarHeight + margin;
        contentHeight = height - tabBarHeight - margin - (margin << 1);
        contentWidth = width - (tabBarHeight << 1) - (margin << 1);
        // Four equal tabs span the content width plus one margin on each side, and the next step
        // shrinks contentWidth so they fit exactly. At the full 240 width the tab width is 48 for
        // any margin, but on a 230-pixel screen 182/4 gives 45, so contentWidth becomes 180 minus
        // two margins, 2 pixels narrower.
        tabWidth = (contentWidth + (margin << 1)) / 4;
        contentWidth = (tabWidth << 2) - (margin << 1);
        // Keeps two rows beyond those that fit fully, e.g. a content height of 160 with a line
        // height of 16 gives 12.
        visibleRowCount = contentHeight / GameCanvas2.lineHeight + 2;

        chatPanel2 = new ChatPanel2(UiStrings.chatPanel2Title);
        chatPanel2.setBounds(contentX, contentY, contentWidth, contentHeight, margin, visibleRowCount);
        // The order in tabs is the tab order: index 0 is chatPanel2 and index 3 is chatPanel.
        tabs.clear();
        tabs.add(chatPanel2);

        shopListPanel = new ShopListPanel(UiStrings.shopListTitle);
        shopListPanel.setBounds(contentX, contentY, contentWidth, contentHeight, margin, visibleRowCount);
        tabs.add(shopListPanel);

        clanPanel = new ClanPanel(UiStrings.clanTitle, GameScreen.gameState.clan);
        clanPanel.setBounds(contentX, contentY, contentWidth, contentHeight, margin, visibleRowCount);
        tabs.add(clanPanel);

        chatPanel = new ChatPanel(UiStrings.clanTitle);
        chatPanel.setBounds(contentX, contentY, contentWidth, contentHeight, margin, visibleRowCount);
        tabs.add(chatPanel);

        int i = tabs.size();
        i = tabs.size();
        selectedTab = 0;

        // Id 5 is the one onMouseUp handles. The widget must exist before resetWidgets, which adds
        // it to the list.
        closeWidget = new Widget(UiStrings.closeLabel, 5, this);
        if (GameCanvas2.touchEnabled) {
            closeWidget.setup(posX + width - 13, posY + 13, HudPanel.frameTop, "");
        } else {
            // Without touch input, PanelRenderer places the close widget and it also acts as the
            // back widget.
            closeWidget = PanelRenderer.positionWidget(closeWidget, 2);
            backWidget = closeWidget;
        }
        resetWidgets();

        // Each panel takes its own slot from the unit info, and clanPanel receives the unit info
        // itself.
        shopListPanel.slotIndex = this.unitInfo.frontSlot;
        this.clanPanel.clan = this.unitInfo;
        this.chatPanel2.slotIndex = this.unitInfo.backSlot;
        this.chatPanel.slotIndex = this.unitInfo.sideSlot;
        mainWidget = closeWidget;
    }

    /**
     * Only id 5, the close widget's id, has an action, and arg is ignored.
     */
    public final void onMouseUp(int i, int arg) {
        switch (i) {
            case 5:
                GameCanvas2.gameState.activate();
                break;
            default:
                break;
        }
    }

    public final void paint(GraphicsWrapper g) {
        // The parent is drawn first so this window appears on top of it.
        if (parent != null) {
            parent.paint(g);
        }

        GameCanvas2.resetTranslation(g);
        HudPanel.drawFrame(g, posX, posY, width, height);
        PanelRenderer.drawSlotFrame(g, contentX - margin, contentY - margin, contentWidth + (margin << 1) - 1,
                contentHeight + (margin << 1), (byte) 0, 4);
        // Fills the tab-bar strip, inset by half the tab-bar height on each side.
        g.fillRect(posX + tabBarHeight / 2, posY, width - tabBarHeight, tabBarHeight + (margin << 1));

        for (int tabIndex = 0; tabIndex < tabs.size(); tabIndex++) {
            SpeechBubble tab = (SpeechBubble) tabs.get(tabIndex);
            // A highlight of 1 marks the selected tab. It picks the second 19-pixel row of
            // tabImage and the odd label frame.
            int highlight = 0;
            if (tabIndex == selectedTab) {
                highlight = 1;
            }
            // Each tab is drawn from two 25x19 pieces of the same image: one at its left edge with
            // transform 0, and one ending at its right edge with transform 2.
            g.drawRegion(PanelRenderer.tabImage, 0, highlight * 19, 25, 19, 0, contentX - margin + tabIndex * tabWidth, posY + tabBarHeight - 18, 0);
            g.drawRegion(PanelRenderer.tabImage, 0, highlight * 19, 25, 19, 2, contentX - margin + tabIndex * tabWidth + tabWidth - 25, posY + tabBarHeight - 18, 0);
            // The label frame is 2 * index + highlight, so a selected tab 1 draws frame 3.
            PanelRenderer.tabFont.drawText((tabIndex << 1) + highlight, contentX - margin + tabIndex * tabWidth + tabWidth / 2,
                    posY + tabBarHeight / 2 + 3, 0, 3, g);
            // Tabs that notifySelection flagged get a marker near their top left.
            if (tab.hasNewMessage) {
                g.drawImage(ActionPanel.markerImage, contentX - margin + tabIndex * tabWidth + 5, posY + 7, 0);
            }
        }

        GameCanvas2.resetTranslation(g);

        if (activeTab != null) {
            GameCanvas2.resetTranslation(g);
            activeTab.paint(g);
        }

        // Widgets are not drawn while a popup is open.
        if (!GameCanvas2.hasPopupOpen()) {
            for (int i = 0; i < widgets.size(); i++) {
                Widget widget;
                (widget = (Widget) widgets.get(i)).draw(g, widget.anchorX, widget.anchorY);
            }
        }

    }

    public final void update() {
        if (parent != null) {
            parent.update();
        }
        if (activeTab != null) {
            activeTab.update();
            // The tab being viewed has its flag cleared every frame, so markers stay only on the
            // other tabs.
            if (activeTab.hasNewMessage) {
                activeTab.hasNewMessage = false;
            }
        }
        HudPanel.iconSet5.update();
    }

    public final void useQuickItem() {
        int previousTab = selectedTab;
        // Keys 4 and 6 move one tab left or right, stopping at the ends without wrapping. The
        // just-pressed flag is cleared so the same press is not handled twice.
        if (GameCanvas2.keyJustPressed[4]) {
            GameCanvas2.clearKeyJustPressed(4);
            if (selectedTab > 0) {
                selectedTab--;
            }
        } else if (GameCanvas2.keyJustPressed[6]) {
            GameCanvas2.clearKeyJustPressed(6);
            if (selectedTab < tabs.size() - 1) {
                selectedTab++;
            }
        }

        // selectTab runs only on a change, so the active tab is not reset on every call.
        if (previousTab != selectedTab) {
            selectTab(selectedTab);
        }

        if (activeTab != null) {
            activeTab.useQuickItem();
        }

        // Base input handling and the selection update run after the tab has handled its own
        // input.
        handleInputBase();
        updateSelection();
    }

    public final void updateWidgets() {
        int i;
        int tab;
        Widget widget;
        if (widgets != null) {
            for (i = 0; i < widgets.size(); ++i) {
                widget = (Widget) widgets.get(i);
                widget.updateHover();
            }
        }

        if (activeTab != null) {
            activeTab.updateWidgets();
        }

        // The tap area spans the whole tab row and is 28 pixels high, starting 24 pixels above the
        // bottom of the tab bar.
        if (GameCanvas2.pointerTapped
                && GameCanvas2.wasPointerPressedIn(
                contentX - margin, posY + tabBarHeight - 24, contentWidth + (margin << 1), 28)) {
            // For example, a tab width of 48 and a tap 100 pixels right of the left edge give tab
            // 2. Results outside 0..size-1 are ignored.
            if ((tab = (GameCanvas2.pointerX - (contentX - margin)) / tabWidth) >= 0
                    && tab < tabs.size()) {
                selectedTab = tab;
                selectTab(selectedTab);
            }

            // The tap is consumed whenever it lands in this area, even when no tab is hit.
            GameCanvas2.pointerTapped = false;
        }
    }

    /**
     * selectedTab is set even when the bounds test fails. When it passes, the active tab is
     * swapped, the widget list is rebuilt and the new tab's state is reset.
     */
    public final void selectTab(int index) {
        selectedTab = index;
        if (index >= 0 && index <= tabs.size()) {
            activeTab = (SpeechBubble) tabs.get(index);
            resetWidgets();
            activeTab.resetState();
        }
    }

    private void resetWidgets() {
        widgets.clear();
        widgets.add(closeWidget);
    }

    /**
     * Returns the first clan member whose slot equals id. Members with slot -1 are skipped, so an
     * id of -1 never matches. Returns null when there is no clan or no match.
     */
    public static FriendEntry findItemById(short id) {
        if (GameScreen.gameState.clan == null) {
            return null;
        }
        ClanInfo personInfo = GameScreen.gameState.clan;
        for (int i = 0; i < personInfo.members.size(); i++) {
            FriendEntry friendInfo;
            if ((friendInfo = (FriendEntry) personInfo.members.get(i)).slot != -1 && friendInfo.slot == id) {
                return friendInfo;
            }
        }
        return null;
    }

    /**
     * Matching is exact and case-sensitive, using compareTo == 0, and the first match wins.
     */
    public static FriendEntry findItemByName(String name) {
        if (GameScreen.gameState.clan == null) {
            return null;
        }
        ClanInfo personInfo = GameScreen.gameState.clan;
        for (int i = 0; i < personInfo.members.size(); i++) {
            FriendEntry friendInfo = (FriendEntry) personInfo.members.get(i);
            if (name.compareTo(friendInfo.name) == 0) {
                return friendInfo;
            }
        }
        return null;
    }

    /**
     * Removes only the first member with that name, and does nothing when there is no clan.
     */
    public static void removeItemByName(String name) {
        if (GameScreen.gameState.clan != null) {
            ClanInfo personInfo = GameScreen.gameState.clan;
            for (int i = 0; i < personInfo.members.size(); i++) {
                if (((FriendEntry) personInfo.members.get(i)).name.compareTo(name) == 0) {
                    personInfo.members.removeAt(i);
                    return;
                }
            }
        }
    }

    /**
     * The source is flagged as having new content only when a different tab is active, but
     * selectionChanged is set in every case.
     */
    public final void notifySelection(SpeechBubble source) {
        if (activeTab != null && activeTab != source) {
            source.hasNewMessage = true;
        }
        selectionChanged = true;
    }

    public static void clears() {
        closeWidget = null;
        selectionChanged = false;
    }
}
