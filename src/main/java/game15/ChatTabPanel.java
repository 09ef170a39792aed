/*
 * Reworks the chat window into a fixed set of tab panels, each a full tabWidth wide with its own
 * icon, and each panel drawing and handling its own content. The constructor lays out four panels
 * on a shared list area, puts two of them in the tab list, and, when a host is given, makes the
 * panels share the host's item lists. Left and right keys or a tap on the strip choose a tab
 * through selectTab, which rebuilds the button list. The current panel then takes over paint,
 * reset, keys and hover. A single static back button, shared by every instance, opens the HUD, and
 * clears drops it.
 */
package game15;

public final class ChatTabPanel extends ChatPanel2 {
    private static Widget backButton;
    private Host host;
    private MessageListPanel historyTab;
    private RosterPanel inputTab;
    private ShopPanel2 friendsTab;
    private MessageList optionsTab;
    private ObjectList buttons;

    public static void hook() {
    }

    public static void cinitclone() {
        IntList.add(123);
        hook();
    }
    static {
        Static.regClass(97);
        cinitclone();
    }

    /**
     * The implicit ChatPanel2 constructor has already laid out its 225 by 194 panel, so the
     * geometry is worked out again here for 240 by 220.
     */
    public ChatTabPanel(final Host host) {
        this.buttons = new ObjectList();
        this.host = host;
        this.panelWidth19 = 240;
        this.panelHeight19 = 220;
        this.selectedIndex = 0;
        if (this.panelWidth19 > GameScreen2.screenWidth) {
            this.panelWidth19 = GameScreen2.screenWidth;
        }
        if (this.panelHeight19 > GameScreen2.screenHeight - GameMain.menuBarHeight - 10) {
            this.panelHeight19 = GameScreen2.screenHeight - GameMain.menuBarHeight - 10;
        }
        this.panelX = GameScreen2.centerX - this.panelWidth19 / 2;
        if (GameMain.touchEnabled) {
            this.panelY = GameScreen2.centerY - this.panelHeight19 / 2;
        } else {
            this.panelY = GameScreen2.centerY - this.panelHeight19 / 2 - GameMain.menuBarHeight / 2;
        }
        this.headerHeight = 24;
        this.listX = this.panelX + this.headerHeight + this.padding;
        this.listY = this.panelY + this.headerHeight + this.padding;
        this.listHeight = this.panelHeight19 - this.headerHeight - this.padding - (this.padding << 1);
        this.listWidth = this.panelWidth19 - (this.headerHeight << 1) - (this.padding << 1);
        // Splits the framed list area into four equal tabs, then trims the list width so the frame
        // is exactly four tabs wide. For example, a 230-pixel screen gives a width of 172, tabs of
        // (172 + 10) / 4 = 45, and a list width of 180 - 10 = 170.
        this.tabWidth = (this.listWidth + (this.padding << 1)) / 4;
        this.listWidth = (this.tabWidth << 2) - (this.padding << 1);
        this.visibleRows = this.listHeight / GameMain.lineHeight + 2;
        (this.historyTab = new MessageListPanel(GameStrings.chatLabel)).layout(this.listX, this.listY, this.listWidth, this.listHeight, this.padding, this.visibleRows);
        (this.inputTab = new RosterPanel(GameStrings.brothersLabel)).layout(this.listX, this.listY, this.listWidth, this.listHeight, this.padding, this.visibleRows);
        // The tab list starts empty. The roster panel becomes tab 0 and the info panel tab 1.
        this.tabs.clear();
        this.tabs.add(this.inputTab);
        (this.friendsTab = new ShopPanel2(GameStrings.infoLabel, GameScreen3.localPlayer.autoAttackFlag)).layout(this.listX, this.listY, this.listWidth, this.listHeight, this.padding, this.visibleRows);
        this.tabs.add(this.friendsTab);
        (this.optionsTab = new MessageList(GameStrings.infoLabel)).layout(this.listX, this.listY, this.listWidth, this.listHeight, this.padding, this.visibleRows);
        this.tabs.size();
        this.tabs.size();
        this.selectedIndex = 0;
        // The back widget uses id 5, the only id onRelease handles. With touch input it sits 13
        // pixels in from the panel's top-right corner.
        backButton = new Widget(GameStrings.closeLabel, 5, this);
        if (GameMain.touchEnabled) {
            backButton.configure(this.panelX + this.panelWidth19 - 13, this.panelY + 13, ItemPanel.headerFont, "");
        } else {
            backButton = PanelRenderer.placeWidget(backButton, 2);
            this.secondaryWidget = backButton;
        }
        this.rebuildButtons();
		if (host != null) {
			// These assignments share the host's lists rather than copying them, so what the host
			// holds appears in the panels.
			this.inputTab.items = this.host.inputItems;
            this.historyTab.items = this.host.historyItems;
            this.optionsTab.items = this.host.optionItems;
        }
        this.slotWidget3 = backButton;
        PacketSender2.getInstance().sendByteNineteen((byte)2);
        PacketSender2.getInstance().sendByteNineteen((byte)3);
    }

    @Override
    public final void onRelease(final int n, final int n2) {
        // Replaces the parent's cases completely, so ids 0 to 3 do nothing here.
        switch (n) {
            case 5: {
                GameMain.hud.open();
                break;
            }
        }
    }

    @Override
    public final void paint(final Painter c) {
        if (this.next != null) {
            this.next.paint(c);
        }
        GameMain.applyCamera(c);
        ItemPanel.drawFrame(c, this.panelX, this.panelY, this.panelWidth19, this.panelHeight19);
        PanelRenderer.drawFrame(c, this.listX - this.padding, this.listY - this.padding, this.listWidth + (this.padding << 1) - 1, this.listHeight + (this.padding << 1), (byte) 0, 4);
        c.setClip(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth19 - this.headerHeight, this.headerHeight + (this.padding << 1));
        for (int i = 0; i < this.tabs.size(); ++i) {
            final ChatBox chatBox = (ChatBox)this.tabs.get(i);
            int n = 0;
            if (i == this.selectedIndex) {
                n = 1;
            }
            // Each tab is built from two 25 by 19 image regions, one at the left edge and one
            // drawn with transform 2 at the right edge. n picks the second row for the selected
            // tab.
            c.drawRegion(PanelRenderer.panelImage33, 0, n * 19, 25, 19, 0, this.listX - this.padding + i * this.tabWidth, this.panelY + this.headerHeight - 18, 0);
            c.drawRegion(PanelRenderer.panelImage33, 0, n * 19, 25, 19, 2, this.listX - this.padding + i * this.tabWidth + this.tabWidth - 25, this.panelY + this.headerHeight - 18, 0);
            if (i == 1) {
                // Tab 1 uses icons 8 and 9. Other tabs use (i + 1) * 2 plus n, so tab 0 gets 2 or
                // 3.
                PanelRenderer.icon91.drawIcon(8 + n, this.listX - this.padding + i * this.tabWidth + this.tabWidth / 2, this.panelY + this.headerHeight / 2 + 3, 0, 3, c);
            } else {
                PanelRenderer.icon91.drawIcon((i + 1 << 1) + n, this.listX - this.padding + i * this.tabWidth + this.tabWidth / 2, this.panelY + this.headerHeight / 2 + 3, 0, 3, c);
            }
            if (chatBox.pendingSend) {
                c.drawImage(ItemActionPanel2.badgeImage, this.listX - this.padding + i * this.tabWidth + 5, this.panelY + 7, 0);
            }
        }
        GameMain.applyCamera(c);
        if (this.currentTab != null) {
            GameMain.applyCamera(c);
            this.currentTab.paint(c);
        }
        // The buttons are hidden while an overlay is open.
        if (!GameMain.hasOverlay()) {
            for (int j = 0; j < this.buttons.size(); ++j) {
                final Widget compMenuPanel;
                (compMenuPanel = (Widget)this.buttons.get(j)).drawAt(c, compMenuPanel.posX, compMenuPanel.posY);
            }
        }
    }

    @Override
    public final void reset() {
        if (this.next != null) {
            this.next.reset();
        }
        if (this.currentTab != null) {
            this.currentTab.reset();
            if (this.currentTab.pendingSend) {
                this.currentTab.pendingSend = false;
            }
        }
        ItemPanel.slotButton5.initConstants();
    }

    @Override
    public final void handleKeys() {
        final int selectedIndex = this.selectedIndex;
        if (GameMain.keyState[4]) {
            GameMain.clearKeyStateAt(4);
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
        } else if (GameMain.keyState[6]) {
            GameMain.clearKeyStateAt(6);
            if (this.selectedIndex < this.tabs.size() - 1) {
                ++this.selectedIndex;
            }
        }
        if (selectedIndex != this.selectedIndex) {
            this.selectTab(this.selectedIndex);
        }
        if (this.currentTab != null) {
            this.currentTab.handleKeys();
        }
        this.handleBaseInput();
        this.handleMouse();
    }

    @Override
    public final void updateHover() {
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((Widget)this.buttons.get(i)).updateInput();
            }
        }
        if (this.currentTab != null) {
            this.currentTab.updateHover();
        }
        // A released tap on the strip picks a tab by whole tabWidth steps from the frame's left
        // edge. For example, with tabs of 48 pixels, a tap 100 pixels in picks tab 2. The release
        // is consumed so nothing else handles it again.
        if (GameMain.pointerReleased && GameMain.isTapInRect(this.listX - this.padding, this.panelY + this.headerHeight - 24, this.listWidth + (this.padding << 1), 28)) {
            final int n = (GameMain.pointerX - (this.listX - this.padding)) / this.tabWidth;
            if (n >= 0 && n < this.tabs.size()) {
                new StringBuffer().append("click tab ").append(n).append(" vecTabChat.size() ").append(this.tabs.size());
                this.selectedIndex = n;
                this.selectTab(this.selectedIndex);
            }
            GameMain.pointerReleased = false;
        }
    }
    
    /**
     * Replaces the parent's selection. There is no scroller rebuild and no clearing of
     * notifications, only a button rebuild and a reset of the chosen panel.
     */
    public final void selectTab(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if (selectedIndex >= 0 && selectedIndex < this.tabs.size()) {
            this.currentTab = (ChatBox)this.tabs.get(this.selectedIndex);
            this.rebuildButtons();
            this.currentTab.reset13();
        }
    }

    private void rebuildButtons() {
        this.buttons.clear();
        this.buttons.add(backButton);
    }

    /**
     * Drops the static back button shared by all instances.
     */
    public static void clears() {
        backButton = null;
    }
}
