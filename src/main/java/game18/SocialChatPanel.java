/*
 * A chat panel whose tab strip is sized for four tabs, each a MessagePanel subclass that draws and
 * handles itself. The constructor sizes the panel, lays out the tabs, links three of them to the
 * Host's line lists and sends two byte messages through OutgoingPackets. draw paints sprite tabs,
 * the active tab and then the button list. Input goes to the active tab first and then to base
 * Screen handling through processBaseInput, bypassing ChatPanel's own keys. selectTab swaps
 * activeTab and rebuilds the button list, which holds only the shared static close button.
 */
package game18;

public final class SocialChatPanel extends ChatPanel {
    private static Button closeButton;
    private Host dataSource;
    private MessageBox historyTab;
    private InventoryPanel whisperTab;
    private OptionsPanel partyTab;
    private MessageList zoneTab;
    private ObjectList buttons;

    static {
        Static.regClass(97);
        cinitclone();
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        Class229.add(123);
        initStatics();
    }

    /**
     * ChatPanel's constructor has already run with its own sizes and buttons; the geometry here is
     * recomputed for a 240 by 220 panel.
     */
    public SocialChatPanel(Host source) {
        this.buttons = new ObjectList();
        this.dataSource = source;
        this.panelWidth = 240;
        this.panelHeight = 220;
        this.activeIndex = 0;
        if(this.panelWidth > GameCanvas.screenWidth) {
            this.panelWidth = GameCanvas.screenWidth;
        }

        if(this.panelHeight > GameCanvas.screenHeight - MainCanvas.topBarHeight - 10) {
            this.panelHeight = GameCanvas.screenHeight - MainCanvas.topBarHeight - 10;
        }

        this.panelX = GameCanvas.centerX - this.panelWidth / 2;
        if(MainCanvas.hasPointerEvents) {
            this.panelY = GameCanvas.centerY - this.panelHeight / 2;
        } else {
            this.panelY = GameCanvas.centerY - this.panelHeight / 2 - MainCanvas.topBarHeight / 2;
        }

        this.headerHeight = 24;
        this.contentX = this.panelX + this.headerHeight + this.padding;
        this.contentY = this.panelY + this.headerHeight + this.padding;
        this.contentHeight = this.panelHeight - this.headerHeight - this.padding - (this.padding << 1);
        this.contentWidth = this.panelWidth - (this.headerHeight << 1) - (this.padding << 1);
        // tabWidth is a quarter of the content box including its padding, and contentWidth is then
        // recomputed from it so four tabs span the box exactly. Example: width 240 gives content
        // 182, tabWidth 48 and contentWidth 48*4 - 10 = 182.
        this.tabWidth = (this.contentWidth + (this.padding << 1)) / 4;
        this.contentWidth = (this.tabWidth << 2) - (this.padding << 1);
        this.visibleLineCount = this.contentHeight / MainCanvas.lineHeight + 2;
        this.historyTab = new MessageBox(UiText.chatLabel);
        this.historyTab.layout(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleLineCount);
        this.whisperTab = new InventoryPanel(UiText.brothersLabel);
        this.whisperTab.layout(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleLineCount);
        // Replaces ChatPanel's list with the whisper tab at index 0 and the party tab at index 1.
        this.tabs.clear();
        this.tabs.add(this.whisperTab);
        this.partyTab = new OptionsPanel(UiText.infoLabel, GameScene.localPlayer.autoAttackRequiredMessage);
        this.partyTab.layout(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleLineCount);
        this.tabs.add(this.partyTab);
        this.zoneTab = new MessageList(UiText.infoLabel);
        this.zoneTab.layout(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleLineCount);
        this.tabs.size();
        this.tabs.size();
        this.activeIndex = 0;
        // The close button is static and shared between instances; its action code 5 returns
        // control to the game state.
        closeButton = new Button(UiText.closeLabel, 5, this);
        if(MainCanvas.hasPointerEvents) {
            closeButton.configure(this.panelX + this.panelWidth - 13, this.panelY + 13, InfoPanel.fontSmall, "");
        } else {
            closeButton = PanelRenderer.positionWidget(closeButton, 2);
            this.rightWidget = closeButton;
        }

        this.rebuildButtons();
        // The tabs take the Host's list references, so lines the Host adds later show up in the
        // tabs.
        if(this.dataSource != null) {
            this.whisperTab.lines = this.dataSource.whisperLines;
            this.historyTab.lines = this.dataSource.historyLines;
            this.zoneTab.lines = this.dataSource.zoneLines;
        }

        this.lowerWidget = closeButton;
        OutgoingPackets.getInstance().sendByteNineteen((byte) 2);
        OutgoingPackets.getInstance().sendByteNineteen((byte) 3);
    }

    public final void onDrag(int action, int arg) {
        // Only action 5 is handled; other codes are ignored rather than passed to ChatPanel.
        switch(action) {
        case 5:
            MainCanvas.gameState.activate();
            break;
        default:
            break;
        }
    }

    public final void draw(Canvas2D g) {
        if(this.parent != null) {
            this.parent.draw(g);
        }

        MainCanvas.resetClipToScreen(g);
        InfoPanel.drawFrame(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
        PanelRenderer.drawFramedBox(g, this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1) - 1, this.contentHeight + (this.padding << 1), (byte) 0, 4);
        g.setClip(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth - this.headerHeight, this.headerHeight + (this.padding << 1));

        int index;
        MessagePanel tab;
        int selected;
        for(index = 0; index < this.tabs.size(); ++index) {
            tab = (MessagePanel)this.tabs.get(index);
            selected = 0;
            if(index == this.activeIndex) {
                selected = 1;
            }

            // Each tab is drawn as two 25 by 19 sprite halves, the right one with transform 2,
            // from the sprite row picked by selection. The icon frame is 2*(index+1) + selected,
            // except that tab 1 uses frames 8 and 9.
            g.drawRegion(PanelRenderer.iconSprite34, 0, selected * 19, 25, 19, 0, this.contentX - this.padding + index * this.tabWidth, this.panelY + this.headerHeight - 18, 0);
            g.drawRegion(PanelRenderer.iconSprite34, 0, selected * 19, 25, 19, 2, this.contentX - this.padding + index * this.tabWidth + this.tabWidth - 25, this.panelY + this.headerHeight - 18, 0);
            if(index == 1) {
                PanelRenderer.textureSlot91.drawFrame(selected + 8, this.contentX - this.padding + index * this.tabWidth + this.tabWidth / 2, this.panelY + this.headerHeight / 2 + 3, 0, 3, g);
            } else {
                PanelRenderer.textureSlot91.drawFrame((index + 1 << 1) + selected, this.contentX - this.padding + index * this.tabWidth + this.tabWidth / 2, this.panelY + this.headerHeight / 2 + 3, 0, 3, g);
            }

            // An alerting tab gets a marker image near its top left corner.
            if(tab.alert) {
                g.drawImage(MarketPanel.markerImage, this.contentX - this.padding + index * this.tabWidth + 5, this.panelY + 7, 0);
            }
        }

        MainCanvas.resetClipToScreen(g);
        if(this.activeTab != null) {
            MainCanvas.resetClipToScreen(g);
            this.activeTab.draw(g);
        }

        // Buttons are not drawn while a popup is showing.
        if(!MainCanvas.hasPopup()) {
            for(index = 0; index < this.buttons.size(); ++index) {
                Button button;
                (button = (Button)this.buttons.get(index)).draw(g, button.posX, button.posY);
            }

        }
    }

    public final void onReset() {
        if(this.parent != null) {
            this.parent.onReset();
        }

        // The active tab's alert is cleared on every reset once it is showing.
        if(this.activeTab != null) {
            this.activeTab.onReset();
            if(this.activeTab.alert) {
                this.activeTab.alert = false;
            }
        }

        InfoPanel.shadowPalette.tick();
    }

    /**
     * Keys 4 and 6 move between tabs, and any other keys are left to the active tab. Base handling
     * then runs through processBaseInput, which skips ChatPanel's scroll keys, followed by
     * activateKeyed.
     */
    public final void activateSelected() {
        int previousIndex = this.activeIndex;
        if(MainCanvas.keyHeld[4]) {
            MainCanvas.releaseHeldKey(4);
            if(this.activeIndex > 0) {
                --this.activeIndex;
            }
        } else if(MainCanvas.keyHeld[6]) {
            MainCanvas.releaseHeldKey(6);
            if(this.activeIndex < this.tabs.size() - 1) {
                ++this.activeIndex;
            }
        }

        if(previousIndex != this.activeIndex) {
            this.selectTab(this.activeIndex);
        }

        if(this.activeTab != null) {
            this.activeTab.activateSelected();
        }

        this.processBaseInput();
        this.activateKeyed();
    }

    public final void updateWidgets() {
        if(this.buttons != null) {
            for(int i = 0; i < this.buttons.size(); ++i) {
                ((Button)this.buttons.get(i)).handleInput();
            }
        }

        if(this.activeTab != null) {
            this.activeTab.updateWidgets();
        }

        // A tap in the 28-pixel strip that starts at the panel top maps to a tab index in full tab
        // widths; the tap is consumed whether or not it hits a tab. Example: tabWidth 48 and a tap
        // 100 pixels right of the strip start give tab 2.
        if(MainCanvas.pointerTapped && MainCanvas.isTouchedIn(this.contentX - this.padding, this.panelY + this.headerHeight - 24, this.contentWidth + (this.padding << 1), 28)) {
            int clickedTab;
            if((clickedTab = (MainCanvas.pointerX - (this.contentX - this.padding)) / this.tabWidth) >= 0 && clickedTab < this.tabs.size()) {
                new StringBuffer("click tab ").append(clickedTab).append(" vecTabChat.size() ").append(this.tabs.size());
                this.activeIndex = clickedTab;
                this.selectTab(this.activeIndex);
            }

            MainCanvas.pointerTapped = false;
        }

    }

    /**
     * Replaces ChatPanel's version: there is no scroller, market or input setup. The button list
     * is rebuilt and the tab resets its own state.
     */
    public final void selectTab(int index) {
        this.activeIndex = index;
        if(index >= 0 && index <= this.tabs.size()) {
            this.activeTab = (MessagePanel)this.tabs.get(index);
            this.rebuildButtons();
            this.activeTab.resetState();
        }

    }

    private void rebuildButtons() {
        this.buttons.clear();
        this.buttons.add(closeButton);
    }

    /**
     * Drops the shared close button; the next constructor creates a new one.
     */
    public static void clears() {
        closeButton = null;
    }
}
