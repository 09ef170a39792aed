/*
 * A fixed-layout variant of ChatPanel with four equal-width header tabs. The constructor
 * recomputes the inherited geometry, creates four tab panels and lists only friendsTab and
 * ignoreTab in the inherited tabs list. It points their entry lists at the ChatSource lists and
 * sends two one-byte packets. Every frame, drawAll paints the previous screen, then the frame, the
 * tab sprites, the open tab and the buttons in vector. Left/right keys or a tap in the header
 * strip call selectTab, which swaps currentTab, refills vector with the shared exitButton and
 * resets the tab.
 */
package game20;

public final class ChatBarPanel extends ChatPanel
{

    /**
     * Static, so every instance shares one button; each constructor replaces it and clears() sets
     * it to null.
     */
    private static ActionButton exitButton;
    private ChatSource chatSource;
    private MessageWindow emojiTab;
    private InventoryPanel2 friendsTab;
    private MarketPanel ignoreTab;
    private TextPanel2 tab4;
    /**
     * Buttons drawn by drawAll and polled by updateHover; refreshWidgets refills it.
     */
    private ObjectList vector;

    /**
     * The ChatPanel constructor runs first and sets padding to 5, which the layout below reuses;
     * the other sizes it set are overwritten here.
     */
    public ChatBarPanel(ChatSource p)
    {
        vector = new ObjectList();
        chatSource = p;
        panelWidth = 240;
        panelHeight = 220;
        headerHeight = 24;
        selectedIndex = 0;
        // The panel is clamped to the screen width, and to the screen height less bottomMargin and
        // 10 more pixels.
        if(panelWidth > GameCanvas.screenWidth)
        {
            panelWidth = GameCanvas.screenWidth;
        }
        if(panelHeight > GameCanvas.screenHeight - MainCanvas.bottomMargin - 10)
        {
            panelHeight = GameCanvas.screenHeight - MainCanvas.bottomMargin - 10;
        }
        panelX = GameCanvas.centerX - panelWidth / 2;
        if(MainCanvas.touchMode)
        {
            panelY = GameCanvas.centerY - panelHeight / 2;
        } else
        {
            // Without touch, the panel is lifted by half of bottomMargin so it stays clear of the
            // soft-key bar.
            panelY = (GameCanvas.centerY - panelHeight / 2) - MainCanvas.bottomMargin / 2;
        }
        contentX = (panelX + headerHeight + padding);
        contentY = (panelY + headerHeight + padding);
        contentHeight = (panelHeight - headerHeight - padding) - (padding << 1);
        // Example on a wide screen: contentWidth = 240 - 48 - 10 = 182; tabWidth = (182 + 10) / 4
        // = 48; contentWidth is then rebuilt as 48 * 4 - 10 = 182, so the content area is always
        // exactly four tab widths less the padding.
        contentWidth = (panelWidth - (headerHeight << 1)) - (padding << 1);
        tabWidth = contentWidth + (padding << 1);
        tabWidth /= 4;
        contentWidth = (tabWidth << 2) - (padding << 1);
        // Two extra rows cover the partly visible rows at the top and bottom while scrolling.
        visibleRows = contentHeight / MainCanvas.lineHeight + 2;
        emojiTab = new MessageWindow(GameText.chatLabel);
        emojiTab.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
        friendsTab = new InventoryPanel2(GameText.brothersLabel);
        friendsTab.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
        // Only these two panels are listed, so tab index 0 is friendsTab and index 1 is ignoreTab;
        // drawAll picks the icon frame by this index.
        tabs.clear();
        tabs.add(friendsTab);
        ignoreTab = new MarketPanel(GameText.infoLabel, WorldScene.localPlayer.profile);
        ignoreTab.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
        tabs.add(ignoreTab);

        tab4 = new TextPanel2(GameText.infoLabel);
        tab4.setBounds(contentX, contentY, contentWidth, contentHeight, padding, visibleRows);
        tabs.size();
        tabs.size();
        selectedIndex = 0;
        exitButton = new ActionButton(GameText.closeLabel, 5, this);
        // In touch mode the button sits 13 pixels in from the top-right corner with the close
        // icon; otherwise PanelRenderer places it in soft-key slot 2 and it also becomes the left
        // command.
        if(MainCanvas.touchMode)
        {
            exitButton.setup(panelX + panelWidth - 13, panelY + 13, BattlePanel.closeIcon, "");
        } else
        {
            exitButton = PanelRenderer.placeWidget(exitButton, 2);
            leftCommand = exitButton;
        }
        refreshWidgets();
        // The assignments share the source's list objects, so entries the source adds later appear
        // in these tabs without copying.
        if(chatSource != null) {
            friendsTab.entries = (chatSource).friendEntries;
            emojiTab.entries = (chatSource).chatEntries;
            tab4.entries = (chatSource).infoEntries;
        }
        rightSoftButton = exitButton;
        // Two packets of one byte each, with the values 2 and 3, are sent in that order once the
        // panel is built.
        PacketSender2.getInstance().sendByteP((byte)2);
        PacketSender2.getInstance().sendByteP((byte)3);
    }

    public static void initStatics() {}

    public static void cinitclone() {
        StaticInit.prepare(123);
        initStatics();
    }

    public final void onMouseUp(int id, int arg) {
        switch(id) {
            // 5 is the id given to exitButton, so closing returns straight to the game screen.
            case 5: // '\005'
                MainCanvas.gameScreen.show();

        }
    }

    public final void drawAll(Painter painter)
    {
        if(previous != null) {
            previous.drawAll(painter);
        }
        MainCanvas.resetClip(painter);
        BattlePanel.drawFrame(painter, panelX, panelY, panelWidth, panelHeight);

        //frame around the content area
        PanelRenderer.drawSlotFrame(painter, contentX - padding, contentY - padding, contentWidth + (padding << 1) - 1, contentHeight + (padding << 1), (byte)0, 4);

        // Clipped to the header strip so the tab sprites cannot paint over the frame sides.
        painter.setClipRect(panelX + headerHeight / 2, panelY, panelWidth - headerHeight, headerHeight + (padding << 1));

        //draw tabs
        for(int i = 0; i < tabs.size(); i++)
        {
            Tile t = (Tile)tabs.get(i);
            int s = 0;
            if(i == selectedIndex)
            {
                s = 1;
            }
            // Row 1 of the sprite (y 19) is the selected look and row 0 the normal one; the left
            // cap is drawn as is and the right cap mirrored (transform 2), 25 pixels in from the
            // tab's right edge.
            painter.drawRegion(PanelRenderer.tabSprite, 0, s * 19, 25, 19, 0, contentX - padding + i * tabWidth, panelY + headerHeight - 18, 0);
            painter.drawRegion(PanelRenderer.tabSprite, 0, s * 19, 25, 19, 2, (contentX - padding + i * tabWidth + tabWidth) - 25, panelY + headerHeight - 18, 0);
            // Tab 1 uses icon frames 8 and 9; any other tab uses (i + 1) * 2 + s, so tab 0 uses
            // frame 2, or frame 3 when selected.
            if(i == 1)
            {
                PanelRenderer.tabIcons.drawFrame(s + 8, contentX - padding + i * tabWidth + tabWidth / 2, panelY + headerHeight / 2 + 3, 0, 3, painter);
            } else
            {
                PanelRenderer.tabIcons.drawFrame((i + 1 << 1) + s, contentX - padding + i * tabWidth + tabWidth / 2, panelY + headerHeight / 2 + 3, 0, 3, painter);
            }
            // A flagged tab gets a marker 5 pixels in from its left edge.
            if(t.flagged)
            {
                painter.drawImage(FriendsPanel.flagIcon, contentX - padding + i * tabWidth + 5, panelY + 7, 0);
            }
        }
        MainCanvas.resetClip(painter);
        if(currentTab != null)
        {
            MainCanvas.resetClip(painter);

            currentTab.drawAll(painter);
        }

        if(!MainCanvas.isButtonsHidden()) {
            for(int k = 0; k < vector.size(); k++) {
                ActionButton widget;
                (widget = (ActionButton)vector.get(k)).draw(painter, widget.anchorX, widget.anchorY);
            }
        }
        return ;
    }

    public final void tick()
    {
        if(previous != null) {
            previous.tick();
        }
        if(currentTab != null)
        {
            currentTab.tick();
            // The open tab's unread flag is cleared each tick, so its marker never stays lit.
            if(currentTab.flagged)
            {
                currentTab.flagged = false;
            }
        }
        BattlePanel.overlay.update();
    }

    public final void activateShortcut()
    {
        // Only one of left (key 4) or right (key 6) is handled per call, and the index stops at
        // the ends rather than wrapping.
        int i = selectedIndex;
        if(MainCanvas.keyPressed[4])
        {
            MainCanvas.clearKey(4);
            if(selectedIndex > 0)
            {
                selectedIndex--;
            }
        } else
        if(MainCanvas.keyPressed[6])
        {
            MainCanvas.clearKey(6);
            if(selectedIndex < tabs.size() - 1)
            {
                selectedIndex++;
            }
        }
        if(i != selectedIndex)
        {
            selectTab(selectedIndex);
        }
        if(currentTab != null)
        {
            currentTab.activateShortcut();
        }
        // processInputBase goes straight to ScreenState's handling, so ChatPanel's up/down
        // scrolling and soft-key code is not run here.
        processInputBase();
        processSoftKeys();
    }

    public final void updateHover()
    {
        if(vector != null) {
            for(int i = 0; i < vector.size(); i++) {
                ((ActionButton)vector.get(i)).handleInput();
            }
        }

        if(currentTab != null) {
            currentTab.updateHover();
        }
        // The hit strip runs from 24 pixels above the header's bottom edge and is 28 pixels tall.
        // The index is the horizontal offset divided by tabWidth; with tabWidth 48, a release 60
        // pixels right of contentX - padding gives 60 / 48 = 1, so tab 1 is opened.
        if(MainCanvas.pointerReleased && MainCanvas.isPointerInRect(contentX - padding, (panelY + headerHeight) - 24, contentWidth + (padding << 1), 28))
        {
            int i;
            if((i = (MainCanvas.pointerX - (contentX - padding)) / tabWidth) >= 0 && i < tabs.size())
            {
                (new StringBuffer("click tab ")).append(i).append(" vecTabChat.size() ").append(tabs.size());

                selectedIndex = i;
                selectTab(selectedIndex);
            }
            // The release is consumed inside the strip even when no tab was hit, so other handlers
            // do not act on it.
            MainCanvas.pointerReleased = false;
        }
    }

    /**
     * The index is stored before the range check. A valid tab becomes currentTab, vector is
     * refilled and the tab is reset to its start state.
     */
    public final void selectTab(int i)
    {
        selectedIndex = i;
        if(selectedIndex < 0 || selectedIndex > tabs.size())
        {
            return;
        } else
        {
            currentTab = (Tile)tabs.get(selectedIndex);
            refreshWidgets();
            currentTab.reset();
            return;
        }
    }

    /**
     * vector is rebuilt from scratch so that it holds the shared exitButton once, with no
     * duplicates.
     */
    private void refreshWidgets()
    {

        vector.clear();

        vector.add(exitButton);

    }

    /**
     * Releases the shared static button; a later constructor call creates a new one.
     */
    public static void clears() {

        exitButton = null;

    }
    /**
     * Runs once when the class loads and registers it under 97 before the static setup in
     * cinitclone.
     */
    static
    {
        Static.regClass(97);
        cinitclone();
    }
}
