/*
 * A chat window with equal-width tabs, where each tab is a panel object that lays out, draws and
 * handles input for itself. ChatTabsPanel draws the frame, tab graphics and the close button, and
 * forwards drawing, reset and input to the selected tab. Tab changes come from left and right keys
 * or taps on the strip, and all go through selectTab. closeButton is static, so it is shared by
 * all instances and cleared by clears().
 */
package game13;

public final class ChatTabsPanel extends ChatPanel3 {

    private static Widget closeButton;
    private ChatSettings settings;
    private ChatPanel2 publicTab;
    private PlayerListPanel privateTab;
    private ChatPanel clanTab;
    private MessageListPanel tradeTab;
    private ObjectList tabButtons;

    static {
        Static.regClass(97);
        initStatics();
    }

    public static void noOp() {
    }

    public static void initStatics() {
        IntValueHolder.addValue(123);
        noOp();
    }

    public ChatTabsPanel(ChatSettings chatSettings) {
        tabButtons = new ObjectList();
        settings = chatSettings;
        // The superclass constructor has already built its own layout. These lines recompute it
        // for a 240 × 220 panel.
        panelWidth9 = 240;
        panelHeight9 = 220;
        selectedIndex = 0;
        if (panelWidth9 > GameScreen2.screenWidth)
            panelWidth9 = GameScreen2.screenWidth;
        if (panelHeight9 > GameScreen2.screenHeight - GameScreen3.headerHeight - 10)
            panelHeight9 = GameScreen2.screenHeight - GameScreen3.headerHeight - 10;
        panelX = GameScreen2.centerX - panelWidth9 / 2;
        if (GameScreen3.hasPointerEvents)
            panelY = GameScreen2.centerY - panelHeight9 / 2;
        else
            panelY = (GameScreen2.centerY - panelHeight9 / 2) - GameScreen3.headerHeight / 2;
        tabHeight = 24;
        contentX = panelX + tabHeight + padding;
        contentY = panelY + tabHeight + padding;
        contentHeight = (panelHeight9 - tabHeight) - padding - (padding << 1);
        contentWidth = (panelWidth9 - (tabHeight << 1)) - (padding << 1);
        // four equal tabs; the content width is trimmed to fit them
        tabWidth = (contentWidth + (padding << 1)) / 4;
        contentWidth = (tabWidth << 2) - (padding << 1);
        visibleRows = contentHeight / GameScreen3.rowHeight + 2;
        publicTab = new ChatPanel2(GameStrings.chat);
        publicTab.layout(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
        privateTab = new PlayerListPanel(GameStrings.brothers);
        privateTab.layout(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
        // The tab list is rebuilt with the private panel at index 0 and the clan panel at index 1.
        tabs.clear();
        tabs.add(privateTab);
        clanTab = new ChatPanel(GameStrings.info, GameWorld.localPlayer.clanName);
        clanTab.layout(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
        tabs.add(clanTab);
        tradeTab = new MessageListPanel(GameStrings.info);
        tradeTab.layout(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
        tabs.size();
        tabs.size();
        selectedIndex = 0;
        // Id 5 is the case onDrag handles by re-entering the client state.
        closeButton = new Widget(GameStrings.close, 5, this);
        if (GameScreen3.hasPointerEvents) {
            closeButton.configure(panelX + panelWidth9 - 13, panelY + 13, CardPanel.smallSprite, "");
        } else {
            closeButton = PanelPainter.attachSlot(closeButton, 2);
            focusedWidget = closeButton;
        }
        rebuildTabButtons();
        if (settings != null) {
            // Stored item lists from the settings replace the panels' own lists after layout.
            privateTab.items = settings.privateItems;
            publicTab.items = settings.publicItems;
            tradeTab.items = settings.tradeItems;
        }
        exitButton = closeButton;
        selectTab(selectedIndex);
        // Two queued requests, with bytes 2 and 3, are sent each time the window is built.
        MessageSender.getInstance().sendByteQ((byte) 2);
        MessageSender.getInstance().sendByteQ((byte) 3);
    }

    public final void onDrag(int i, int j) {
        switch (i) {
            default:
                break;
            case 5:
                GameScreen3.clientState.enter();
                break;
        }
    }

    public final void drawPanel(GfxContext gfxClip) {
        if (previous != null)
            previous.drawPanel(gfxClip);
        GameScreen3.setupViewport(gfxClip);
        CardPanel.drawFrame(gfxClip, panelX, panelY, panelWidth9, panelHeight9);
        PanelPainter.drawTwoToneBox(gfxClip, contentX - padding, contentY - padding, (contentWidth + (padding << 1)) - 1, contentHeight + (padding << 1), (byte) 0, 4);
        gfxClip.setClip(panelX + (tabHeight / 2), panelY, panelWidth9 - tabHeight, tabHeight + (padding << 1));
        for (int i = 0; i < tabs.size(); i++) {
            ChatLine chatTab = (ChatLine) tabs.get(i);
            int flashIndex = 0;
            if (i == selectedIndex)
                flashIndex = 1;
            // Each tab background is two 25 × 19 pieces from one sprite, one at the tab's left
            // edge and one drawn with transform 2 at its right edge. Sprite row flashIndex * 19
            // gives the highlighted look for the selected tab.
            gfxClip.drawRegion(PanelPainter.cachedSprite33, 0, flashIndex * 19, 25, 19, 0, (contentX - padding) + i * tabWidth, (panelY + tabHeight) - 18, 0);
            gfxClip.drawRegion(PanelPainter.cachedSprite33, 0, flashIndex * 19, 25, 19, 2, ((contentX - padding) + i * tabWidth) - 25 + tabWidth, (panelY + tabHeight) - 18, 0);
            // Icon numbers are twice (index + 1) plus the highlight, except tab 1, which uses 8 or
            // 9. Tab 0 uses 2 or 3, and tab 3 also gets 8 or 9.
            if (i == 1)
                PanelPainter.widget91.drawIcon(8 + flashIndex, (contentX - padding) + i * tabWidth + tabWidth / 2, panelY + tabHeight / 2 + 3, 0, 3, gfxClip);
            else
                PanelPainter.widget91.drawIcon((i + 1 << 1) + flashIndex, (contentX - padding) + i * tabWidth + tabWidth / 2, panelY + tabHeight / 2 + 3, 0, 3, gfxClip);
            if (chatTab.notified)
                gfxClip.drawImage(FriendPanel.statusIcon, (contentX - padding) + i * tabWidth + 5, panelY + 7, 0);
        }

        GameScreen3.setupViewport(gfxClip);
        if (selectedTab != null) {
            GameScreen3.setupViewport(gfxClip);
            selectedTab.drawPanel(gfxClip);
        }
        // Tab buttons are drawn only when no overlay is showing.
        if (!GameScreen3.hasOverlay()) {
            for (int j1 = 0; j1 < tabButtons.size(); j1++) {
                Widget widget = (Widget) tabButtons.get(j1);
                widget.render(gfxClip, widget.posX, widget.posY);
            }

        }
    }

    public final void reset() {
        if (previous != null)
            previous.reset();
        if (selectedTab != null) {
            // Only the selected tab is stepped; the superclass reset and its scroll bars are not
            // run here.
            selectedTab.reset();
            if (selectedTab.notified)
                selectedTab.notified = false;
        }
        CardPanel.cardSlot5.update();
    }

    public final void activateSlot() {
        int oldSelectedIndex = selectedIndex;
        if (GameScreen3.keyHeld[4]) {
            GameScreen3.clearKeyHold(4);
            if (selectedIndex > 0)
                selectedIndex--;
        } else if (GameScreen3.keyHeld[6]) {
            GameScreen3.clearKeyHold(6);
            if (selectedIndex < tabs.size() - 1)
                selectedIndex++;
        }
        // Only left and right are handled here; all other keys go to the selected tab.
        if (oldSelectedIndex != selectedIndex)
            selectTab(selectedIndex);
        if (selectedTab != null)
            selectedTab.activateSlot();
        // updateParent runs the base screen's slot handling directly, so the superclass key
        // handling for scrolling and buttons is not repeated.
        updateParent();
        updateLayout();
    }

    public final void drawSlotIcons() {
        if (tabButtons != null) {
            for (int i = 0; i < tabButtons.size(); i++) {
                Widget menuButton = (Widget) tabButtons.get(i);
                menuButton.updateInput();
            }

        }
        if (selectedTab != null)
            selectedTab.drawSlotIcons();
        if (GameScreen3.pointerTap && GameScreen3.isPointerDownIn(contentX - padding, (panelY + tabHeight) - 24, contentWidth + (padding << 1), 28)) {
            // The tab index is the tap offset divided by tabWidth. With tabWidth 48, a tap 100
            // pixels right of the strip's start picks tab 2.
            int i1 = (GameScreen3.pointerX - (contentX - padding)) / tabWidth;
            if (i1 >= 0 && i1 < tabs.size()) {
                new StringBuffer("click tab ").append(i1).append(" vecTabChat.size() ").append(tabs.size());
                selectedIndex = i1;
                selectTab(selectedIndex);
            }
            // The tap is consumed even when it lands outside any tab, so it is not handled again
            // this frame.
            GameScreen3.pointerTap = false;
        }
    }

    public final void selectTab(int i) {
        selectedIndex = i;
        if (i >= 0 && i < tabs.size()) {
            selectedTab = (ChatLine) tabs.get(i);
            rebuildTabButtons();
            // This override does not rebuild scroll bars or move focus; the chosen panel's reset7
            // is run instead.
            selectedTab.reset7();
        }
    }

    private void rebuildTabButtons() {
        tabButtons.clear();
        // The close button is the only tab button.
        tabButtons.add(closeButton);
    }

    public static void clears() {
        closeButton = null;
    }
}
