/*
 * A centred, tabbed chat window built on ScreenState. Each Tile in tabs holds one conversation,
 * and addTab routes a message to the tab whose title matches or creates a new one. It also posts a
 * shortened preview as a social entry. Two Scrollers share the work: tabScroll shifts the header
 * horizontally and messageScroll shifts the message rows vertically. selectTab sets currentTab,
 * clears its unread flag, rebuilds messageScroll at the bottom and rewires the soft-key commands.
 * drawAll paints the screen underneath first, then the header, where every tab is half width
 * except the selected one at full width, and then only the rows in view.
 */
package game20;

public class ChatPanel extends ScreenState {
	public int panelX;//x-coordinate of the panel's top-left corner
    public int panelY;//y-coordinate of the panel's top-left corner
	public int panelWidth;//width of the panel
	public int panelHeight;//height of the panel
	public int padding;//padding within the panel
	public int contentX;//x-coordinate of the content area
	public int contentY;//y-coordinate of the content area
    public int contentWidth;//width of the content area
    public int contentHeight;//height of the content area
    /**
     * Height of the tab header strip; both the content area and the hit strip for tab hovering are
     * offset by it.
     */
    public int headerHeight;
	public int visibleRows;//how many chat message rows we can display at one time
    public int tabWidth;//each tab's max width
    /**
     * Tile tabs in display order; their index is what selectedIndex, the header layout and hover
     * hit-testing use.
     */
    public ObjectList tabs;
    /**
     * The Tile whose messages are shown; it is set only by selectTab, which leaves it unchanged
     * for an index out of range.
     */
    public Tile currentTab;
    public int selectedIndex;
    /**
     * Vertical scroll of the message rows in pixels; its maxPosition is the text height less the
     * visible height.
     */
    private Scroller messageScroll;
    /**
     * Horizontal scroll of the header in pixels, so tabs beyond the panel's width can be brought
     * into view.
     */
    private Scroller tabScroll;

	private ActionButton closeButton;
    private ActionButton clearButton;
    private ActionButton emoteButton;

	private int firstVisibleRow;//first row visible in the scrollable chat content
    private int lastVisibleRow;//last row visible in the scrollable chat content

    public ChatPanel() {
        tabs = new ObjectList((byte) 0);
        selectedIndex = 0;
        panelWidth = 225;
        panelHeight = 194;
        padding = 5;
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
            panelY = (GameCanvas.centerY - panelHeight / 2) - MainCanvas.bottomMargin / 2;
        }
        headerHeight = 24;
        contentX = (panelX + headerHeight + padding);
        contentY = (panelY + headerHeight + padding);
        contentHeight = (panelHeight - headerHeight - padding) - (padding << 1);
        contentWidth = (panelWidth - (headerHeight << 1)) - (padding << 1);
        // The two extra rows cover rows cut off at the top and bottom; with a line height of 12,
        // the content height of 225 - 24 - 5 - 10 = 155 gives 155 / 12 + 2 = 14 rows.
        visibleRows = contentHeight / MainCanvas.lineHeight + 2;
        messageScroll = new Scroller();
        tabScroll = new Scroller();
        tabWidth = 60;
        // Button ids 0 to 3 are the cases handled by onMouseUp.
        closeButton = new ActionButton(GameText.closeLabel, 0, this);
        if(MainCanvas.touchMode)
        {
            closeButton.setup((panelX  + panelWidth - headerHeight / 2), (panelY  + headerHeight / 10 + padding / 2 + (headerHeight/5 << 1)), BattlePanel.closeIcon, "");
        } else
        {
            closeButton = PanelRenderer.placeWidget(closeButton, 1);
        }
        // The close button is both the focused widget and the left soft key, so the soft key
        // closes the window.
        focusedButton = closeButton;
        leftSoftButton = focusedButton;
        clearButton = new ActionButton((new StringBuffer(String.valueOf(GameText.closeLabel))).append(" ").append(GameText.talkLabel).toString(), 1, this);
        new ActionButton((new StringBuffer(String.valueOf(GameText.closeLabel))).append(" ").append(GameText.thisEntryLabel).toString(), 2, this);
        emoteButton = new ActionButton(GameText.chatLabel, 3, this);
    }

    public final void resetState() {
        MainCanvas.uiMode = 2;
    }

    public final void enterFrom(ScreenState from)
    {
        int i = 0;
        Tile tab;
        for(; i < this.tabs.size(); i++) {
            // Tabs of kinds 3 and 5 are never trimmed. Any other tab with more than 40 entries
            // keeps only its newest 30; 45 entries lose the 15 oldest from the front.
            if((tab = (Tile)this.tabs.get(i)).kind != 3 && tab.kind != 5 && tab.entries.size() > 40) {
                int k = tab.entries.size() - 30;
                for(int j = 0; j < k; j++) {
                    tab.entries.removeAt(0);
                }
            }
        }
        // Reselecting refreshes currentTab and its scroll after the trimming, before the base
        // class finishes the transition.
        selectTab(selectedIndex);
        super.enterFrom(from);
    }

    public void onMouseUp(int id, int arg)
    {
        switch(id) {
            case 1: // '\001'
                // Returns to the screen underneath, which is re-entered from its own previous
                // screen, or to the game screen when there is none.
                if(previous != null)
                {
                    previous.enterFrom(previous.previous);
                    return;
                } else
                {
                    MainCanvas.gameScreen.show();
                    return;
                }
            case 2: // '\002'
                // Tab 0 cannot be removed; the request closes the window through clearButton
                // instead.
                if(selectedIndex == 0)
                {
                    clearButton.activate();
                    return;
                }
                if(selectedIndex >= 0 && selectedIndex < tabs.size()) {
                    tabs.removeAt(selectedIndex);
                }
                // After removal the index is brought back inside 0..size-1 by clampOrWrap with
                // wrapping off, and that tab is opened.
                selectedIndex = PanelRenderer.clampOrWrap(selectedIndex, tabs.size() - 1, false);
                selectTab(selectedIndex);
                if(tabs.size() == 1 && !MainCanvas.touchMode)
                {
                    closeButton.label = GameText.closeLabel;
                    return;
                }
                break;

            case 3: // '\003'
                // Sending needs an input caption; tabs without one ignore button 3.
                if(currentTab != null && currentTab.caption != null) {
                    currentTab.sendMessage(WorldScene.localPlayer.playerName);
                    return;
                }
                break;
            case 0: // '\0'
                clearButton.activate();
                break;
        }
    }

    public void drawAll(Painter painter)
    {
        if(previous != null) {
            previous.drawAll(painter);
        }
        MainCanvas.resetClip(painter);
        BattlePanel.drawFrame(painter, panelX, panelY, panelWidth, panelHeight);
        PanelRenderer.drawSlotFrame(painter, contentX - padding, contentY - padding, contentWidth + (padding << 1), contentHeight + (padding << 1), (byte)0, 4);
        // The clip keeps the header drawing inside the strip between the frame's side edges.
        painter.setClipRect(panelX + headerHeight / 2, panelY, panelWidth - headerHeight, headerHeight + (padding << 1));

        // Shifts the header left by the tab scroll so the selected tab can be brought into view.
        painter.translate(-tabScroll.targetPosition, 0);
        int i = contentX;
        int j = 0;
        do {
            // Tabs before the selected one are drawn left to right at half width from contentX.
            if(j >= selectedIndex || j >= tabs.size()) {
                break;
            }
            Tile t = (Tile)tabs.get(j);
            int jj = 2;
            if(t.flagged)
            {
                // Flagged tabs blink: style 1 for 4 frames and style 2 for the next 4, with
                // blinkDelay offsetting the phase per tab.
                int kk = (t.blinkDelay + MainCanvas.frameCounter) % 8;
                if(kk < 4)
                {
                    jj = 1;
                } else
                {
                    jj = 2;
                }
            } else
            {
                jj = 2;
            }
            PanelRenderer.drawSlotFrame(painter, i, panelY + headerHeight / 10 + padding / 2, tabWidth / 2,  headerHeight/5 << 2, (byte)1, jj);
            Fonts.tabFont.drawString(painter, t.shortTitle, i + 2, panelY + headerHeight / 10 + padding / 2 + 2, 0);
            i += tabWidth / 2;
            j++;
        } while(true);
        // Tabs after the selected one start half a tab further right, because the selected tab
        // takes two half slots. With tabWidth 60 and tab 2 selected, tab 2 spans +60..+120 and tab
        // 3 starts at +30 + 90 = +120.
        for(int k = tabs.size() - 1; k > selectedIndex; k--) {
            if(k < tabs.size() && k >= 0)
            {
                Tile t = (Tile)tabs.get(k);
                int jjj = 2;
                if(t.flagged)
                {
                    int l = (t.blinkDelay + MainCanvas.frameCounter) % 8;
                    if(l < 4)
                    {
                        jjj = 1;
                    } else
                    {
                        jjj = 2;
                    }
                } else
                {
                    jjj = 2;
                }
                PanelRenderer.drawSlotFrame(painter, contentX + tabWidth / 2 + k * (tabWidth / 2), panelY + headerHeight / 10 + padding / 2, tabWidth / 2 + 1,  headerHeight/5 << 2, (byte)1, jjj);
                Fonts.tabFont.drawString(painter, t.shortTitle, (contentX + tabWidth / 2 + k * (tabWidth / 2)) + 4, panelY + headerHeight / 10 + padding / 2 + 2, 0);
            }
        }

        if(currentTab != null)
        {
            int i2 = 0;
            int j1 = 0;
            PanelRenderer.drawSlotFrame(painter, contentX + (tabWidth / 2) * selectedIndex, panelY + headerHeight / 10 + padding / 2,tabWidth, headerHeight/5 << 2, (byte)1, 4);
            // Tab 0 also shows a status icon. Frame 3 is used when statusMode is not 0, so status
            // indices of 3 and above skip it: index 3 shows frame 4. The title moves 9 pixels
            // right to make room.
            if(selectedIndex == 0)
            {
                MainCanvas.updateStatus();
                j1 = 9;
                i2 = MainCanvas.statusIndex;
                if(MainCanvas.statusIndex >= 3)
                {
                    i2++;
                }
                BattleScreen.iconSprite.drawFrame(MainCanvas.statusMode != 0 ? 3 :
                    i2, contentX + (tabWidth / 2) * selectedIndex + 9, panelY + headerHeight / 10 + padding / 2 + 2 + 5, 0, 3, painter);
            }
            Fonts.titleFont.drawString(painter, currentTab.shortLabel, (contentX + (tabWidth / 2) * selectedIndex) + tabWidth / 2 + j1, panelY + headerHeight / 10 + padding / 2 + 2, 2);
            MainCanvas.resetClip(painter);
            if(currentTab.caption != null) {
                currentTab.caption.draw(painter);
            }

            // The message clip loses the caption height when there is a caption; otherwise it
            // gains padding, because the subtracted value is -padding.
            painter.setClipRect(contentX - padding, contentY - padding, contentWidth + (padding << 1), contentHeight - (currentTab.caption != null ? currentTab.caption.height : -padding) + 2);
            painter.translate(0, -messageScroll.targetPosition);//for draw chat text
            // Drawing starts two rows above the first row in view (at least row 0) and runs to
            // firstVisibleRow + visibleRows inclusive, skipping indices past the list. With a line
            // height of 12 and a scroll of 120, rows 8 onward are drawn.
            firstVisibleRow = messageScroll.targetPosition / MainCanvas.lineHeight - 2;
            if(firstVisibleRow < 0)
            {
                firstVisibleRow = 0;
            }
            lastVisibleRow = firstVisibleRow + visibleRows;
            i2 = firstVisibleRow;
            do {
                if(i2 > lastVisibleRow) {
                    break;
                }

                if(i2 < currentTab.entries.size() && i2 >= 0) {
                    TimedEntry entry = (TimedEntry)currentTab.entries.get(i2);
                    PanelRenderer.getFont(entry.type).drawString(painter, entry.name, contentX, contentY + i2 * MainCanvas.lineHeight, 0);
                }
                i2++;
            } while(true);
        }
        super.drawAll(painter);
        // The position label is shown only when the messages are taller than the view.
        if(currentTab != null && messageScroll.maxPosition > 0) {
            currentTab.labelBox.draw(painter);
        }
    }

    public void tick()
    {
        if(previous != null) {
            previous.tick();
        }
        // Both scrollers step their motion before the label reads the new position and limit.
        tabScroll.stepPhysics();
        messageScroll.stepPhysics();
        if(currentTab != null) {
            currentTab.labelBox.update(messageScroll.targetPosition, messageScroll.maxPosition);
        }
        if(currentTab != null && currentTab.caption != null) {
            currentTab.caption.tick();
        }
        super.tick();
    }

    public void activateShortcut()
    {
        int i = selectedIndex;
        // Only one key is handled per call: 4 and 6 change tab, and 2 and 8 scroll one line up or
        // down, clamped to 0..maxPosition.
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
        } else
        if(MainCanvas.keyPressed[2])
        {
            MainCanvas.clearKey(2);
            messageScroll.position -= MainCanvas.lineHeight;
            if(messageScroll.position < 0)
            {
                messageScroll.position = 0;
            }
        } else
        if(MainCanvas.keyPressed[8])
        {
            MainCanvas.clearKey(8);
            messageScroll.position += MainCanvas.lineHeight;
            if(messageScroll.position > messageScroll.maxPosition)
            {
                messageScroll.position = messageScroll.maxPosition;
            }
        }
        if(i != selectedIndex)
        {
            selectTab(selectedIndex);
            // This centres the selected tab. With panelX 5, contentX 34, tabWidth 60, selectedIndex 3
            // and panelWidth 225, the target is 34+90+30-5-112 = 37.
            tabScroll.setPosition((contentX + selectedIndex * tabWidth / 2 + tabWidth / 2) - panelX - panelWidth / 2);
        }
        super.activateShortcut();

        // Key 5 fires fireButton; in touch mode, keys 12 and 13 fire the left and right soft
        // buttons. Hold and hit states are both cleared so the press does not fire again on the
        // next frame.
        if (MainCanvas.isKeyHit(5)) {
            if (this.fireButton != null) {
                int flag;
                MainCanvas.clearKeyHold(flag = 5);
                MainCanvas.clearKey(flag);
                this.fireButton.activate();
                return;
            }
        } else if (MainCanvas.touchMode && MainCanvas.isKeyHit(12)) {
            if (this.leftSoftButton != null) {
                int flag;
                MainCanvas.clearKeyHold(flag = 12);
                MainCanvas.clearKey(flag);
                this.leftSoftButton.activate();
                return;
            }
        } else if (MainCanvas.touchMode && MainCanvas.isKeyHit(13)) {
            if (this.rightSoftButton != null) {
                int flag;
                MainCanvas.clearKeyHold(flag = 13);
                MainCanvas.clearKey(flag);
                this.rightSoftButton.activate();
                return;
            }
        }
    }

    public final void processInputBase() {
        super.activateShortcut();
    }

    public void updateHover() {
        tabScroll.updateOnAltTick();
        messageScroll.updateOnTick();
        if(MainCanvas.isPointerOver(panelX + headerHeight / 2, panelY, panelWidth - headerHeight, headerHeight + (padding << 1)))
        {
             int forcePlacement;
            // The pointer's slot is its scrolled x offset divided by half a tab. Slots past the
            // selected tab move down by one because the selected tab covers two slots. With
            // tabWidth 60, tab 2 selected, no scroll and the pointer 130 pixels right of contentX,
            // 130 / 30 = 4 becomes tab 3.
            if((forcePlacement = ((tabScroll.targetPosition + MainCanvas.pointerX) - contentX) / (tabWidth / 2)) > selectedIndex)
            {
                forcePlacement--;
            }
            // Hovering alone switches tabs, so a touch drag across the header opens each tab in
            // turn.
            if(forcePlacement >= 0 && forcePlacement < tabs.size() && forcePlacement != selectedIndex)
            {
                selectTab(forcePlacement);
            }
        }
        if(currentTab.caption != null) {
            currentTab.caption.updateHover();
        }
        super.updateHover();
    }

    public final void onScroll(int offset) {
        if(currentTab.caption != null) {
            currentTab.caption.onScroll(offset);
        }
        super.onScroll(offset);
    }

    public final void updateScrollBar(int offset, byte mode) {
        // The visible height for messages is the content height less any caption.
        int rowHeight = contentHeight;
        if(currentTab != null && currentTab.caption != null) {
            rowHeight -= currentTab.caption.height;
        }
        if(currentTab != null)
        {
            if(mode == 1)
            {
                int j = 0;
                int i = messageScroll.position;
                // Mode 1 keeps the reader's place as entries arrive. At the top or bottom, the
                // view snaps to the new bottom. More than one content height above the bottom, it
                // stays where it is. Otherwise it moves down by offset lines.
                if(i == 0 || i == messageScroll.maxPosition)
                {
                    j = 0;
                } else
                if(i < messageScroll.maxPosition - contentHeight)
                {
                    j = 1;
                } else
                {
                    j = 2;
                }
                if(messageScroll == null)
                {
                    messageScroll = new Scroller(contentX, contentY, contentWidth, rowHeight, currentTab.entries.size() * MainCanvas.lineHeight - rowHeight, true);
                } else
                {
                    // The limit is all rows less the visible height, floored at 0. For example, 20
                    // rows of 12 pixels with 155 visible gives 240 - 155 = 85.
                    messageScroll.maxPosition = currentTab.entries.size() * MainCanvas.lineHeight - rowHeight;
                    if(messageScroll.maxPosition < 0)
                    {
                        messageScroll.maxPosition = 0;
                    }
                }
                if(j == 0)
                {
                    messageScroll.setPosition(messageScroll.maxPosition);
                    return;
                }
                if(j == 1)
                {
                    messageScroll.setPosition(i);
                    messageScroll.targetPosition = i;
                    return;
                } else
                {
                    messageScroll.setPosition(i + offset * MainCanvas.lineHeight);
                    return;
                }
            }
            if(mode == 0)
            {
                // Mode 0 rebuilds the scroller and puts both its position and its target at the
                // bottom, so the newest messages show without any glide.
                messageScroll = new Scroller(contentX, contentY, contentWidth, rowHeight, currentTab.entries.size() * MainCanvas.lineHeight - rowHeight, true);
                messageScroll.setPosition(messageScroll.maxPosition);
                messageScroll.targetPosition = messageScroll.maxPosition;
            }
        }
    }

    public final void initTabScroll() {
        // The scroll limit is the header's full width less contentWidth: each tab takes half a tab
        // width, and the selected tab takes one more half. Six tabs of 60 against a content width
        // of 167 give 7 * 60 / 2 - 167 = 43.
        tabScroll = new Scroller(panelX, panelY, contentWidth, headerHeight + (padding << 1), (((tabs.size() + 1) * tabWidth) / 2) - contentWidth, true);
    }

    //name is the tab
    public final void addTab(String name, String str2, String content) {
        // For a name blocked under category 2, the message is delivered only if a tab with that
        // exact title already exists; otherwise it is dropped.
        if(SpamOptionsScreen.isSpamBlocked(2, name)) {
            int i = 0;
            do {
                if(i >= tabs.size()) {
                    return;
                }
                if(((Tile)tabs.get(i)).title.compareTo(name) == 0) {
                    break;
                }
                i++;
            } while(true);
        }
        addTab(name, str2, content, (byte)0, false);
    }

    public final void addTab(String name, String str2, String content, byte which, boolean parse) {
        addTab(name, str2, content, which, parse, -1);
    }

    /**
     * str2 is prefixed to msg in the tab. flag makes the target tab the selected index without
     * opening it, and dialogBox is passed through to addText. A null msg does nothing, and an
     * empty msg only makes sure the tab exists.
     */
    public final void addTab(String name, String str2, String msg, byte which, boolean flag, int dialogBox) {
        if(msg == null) {
            return;
        }
        if(msg.length() > 0)
        {
            // The preview is the first line wrapped to cellWidth - 50, with "..." added when the
            // text wraps, and it is posted as a list-type-2 social entry.
            String[] msgs = Fonts.tabFont.wrap(msg, FriendsPanel.cellWidth - 50);
            String shortMsg = msgs[0];
            if(msgs.length > 1) {
                shortMsg = (new StringBuffer(String.valueOf(shortMsg))).append("...").toString();
            }
            SocialEntry.addEntry(-1, (byte)2, name, shortMsg, 0, 0);
        }
        for(int i = 0; i < tabs.size(); i++) {
            Tile vecChatPanel;
            // Titles are matched exactly with compareTo, so a name differing only in case gets its
            // own tab.
            if(((Tile)(vecChatPanel = (Tile)tabs.get(i))).title.compareTo(name) == 0) {
                if(flag) {
                    selectedIndex = i;
                }
                if(msg.length() > 0) {
                    vecChatPanel.addText((new StringBuffer(String.valueOf(str2))).append(msg).toString(), name, dialogBox);
                }
                return;
            }
        }

        Tile vecChatPanel = new Tile(name, which);
        if(msg.length() > 0) {
            vecChatPanel.addText((new StringBuffer(String.valueOf(str2))).append(msg).toString(), name, dialogBox);
        }
        tabs.add(vecChatPanel);
        if(flag) {
            selectedIndex = tabs.size() - 1;
        }
        if(!MainCanvas.touchMode) {
            closeButton.label = GameText.closeLabel;
        }
        int offset = (((tabs.size() + 1) * tabWidth) / 2) - contentWidth;
        // The header scroll limit only grows, and only once the tabs overflow the content width.
        if(offset > 0)
        {
            tabScroll.maxPosition = offset;
        }
    }

    public void selectTab(int index) {
        selectedIndex = index;
        // The index is stored even when out of range, so callers can pass a stale index without a
        // failure.
        if(selectedIndex < 0 || selectedIndex >= tabs.size()) {
            return;
        }
        currentTab = (Tile)tabs.get(selectedIndex);
        if(MainCanvas.friendList != null && MainCanvas.friendList.entries != null)
        {
            for(int i = 0; i < MainCanvas.friendList.entries.size(); i++)
            {
                SocialEntry entry;
                // Opening a conversation clears pendingUpdate on the first friend-list entry of
                // list type 2 with the same name, the list type addTab posts previews to.
                if((entry = (SocialEntry)MainCanvas.friendList.entries.get(i)).name.compareTo(currentTab.title) == 0 && entry.listType == 2)
                {
                    entry.pendingUpdate = false;
                    break;
                }
            }
        }
        currentTab.flagged = false;
        // Each selection rebuilds the message scroller at the newest message.
        updateScrollBar(0, (byte)0);
        // When soft keys are on and the tab has a caption, the caption is activated, its action
        // button becomes the left command (outside touch mode) and the right command sends. Tabs
        // without a caption have both commands cleared.
        if (MainCanvas.softKeysEnabled() && this.currentTab != null) {
            if (this.currentTab.caption != null) {
                if (!MainCanvas.touchMode) {
                    this.leftCommand = this.currentTab.caption.actionButton;
                }
                this.currentTab.caption.setActive(true);
                this.rightCommand = this.emoteButton;
            } else {
                this.leftCommand = null;
                this.rightCommand = null;
            }
        }
        // Opening the system tab clears Hero.debugLog.
        if(currentTab.title.compareTo(GameText.systemLabel) == 0)
        {
            Hero.debugLog = "";
        }
    }
}
