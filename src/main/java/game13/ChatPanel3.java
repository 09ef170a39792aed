/*
 * A tabbed chat window drawn over the previous screen. Each tab is a ChatLine whose items are
 * ListEntry rows, and selectedIndex and selectedTab track the open tab. addMessageAt finds a tab
 * by exact label or appends a new one. selectTab makes a tab current, rebuilds the message scroll
 * bar at the bottom and moves input focus. activateSlot handles keys and drawSlotIcons handles
 * pointer taps, and both route tab changes through selectTab. drawPanel reads the two scroll bars'
 * targets, which reset steps each frame.
 */
package game13;

public class ChatPanel3 extends Screen {

    public int panelX;
    public int panelY;
    public int panelWidth9;
    public int panelHeight9;
    public int padding;
    public int contentX;
    public int contentY;
    public int contentWidth;
    public int contentHeight;
    public int tabHeight;
    public int visibleRows;
    public int tabWidth;
    public ObjectList tabs;
    public ChatLine selectedTab;
    public int selectedIndex;
    private ScrollBar messageScroll;
    private ScrollBar tabScroll;
    private Widget firstButton;
    private Widget secondButton;
    private Widget thirdButton;
    private int firstVisibleRow;
    private int lastVisibleRow;

    public ChatPanel3() {
        // Default size before clamping. Unclamped, contentWidth is 225 - 48 - 10 = 167 and
        // contentHeight is 194 - 24 - 5 - 10 = 155.
        panelWidth9 = 225;
        panelHeight9 = 194;
        padding = 5;
        tabs = new ObjectList((byte) 0);
        selectedIndex = 0;
        if (panelWidth9 > GameScreen2.screenWidth)
            panelWidth9 = GameScreen2.screenWidth;
        // Keeps the panel 10 pixels clear of the header so it fits between the header and the
        // bottom edge.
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
        // Two extra rows are counted so partly visible rows at both edges are still drawn.
        visibleRows = contentHeight / GameScreen3.rowHeight + 2;
        messageScroll = new ScrollBar();
        tabScroll = new ScrollBar();
        tabWidth = 60;
        firstButton = new Widget(GameStrings.close, 0, this);
        if (GameScreen3.hasPointerEvents)
            firstButton.configure(panelX + panelWidth9 - tabHeight / 2, panelY + tabHeight / 10 + padding / 2 + (tabHeight / 5 << 1), CardPanel.smallSprite, "");
        else
            firstButton = PanelPainter.attachSlot(firstButton, 1);
        // The close button also becomes the default button, which activateSlot fires on key 12
        // when pointer events exist.
        confirmButton = firstButton;
        defaultButton = confirmButton;
        // The ids 0 to 3 given to these widgets are the case numbers onDrag switches on.
        secondButton = new Widget(GameStrings.close + " " + GameStrings.talk, 1, this);
        new Widget(GameStrings.close + " " + GameStrings.thisItem, 2, this);
        thirdButton = new Widget(GameStrings.chat, 3, this);
    }

    public final void initScrollOffset() {
        GameScreen3.scrollOffset = 2;
    }

    public final void linkPrevious(Screen changePanel) {
        // keep long histories short, except for tab kinds 3 and 5
        for (int i1 = 0; i1 < tabs.size(); i1++) {
            ChatLine chatTab = (ChatLine) tabs.get(i1);
            // An example of the trim: a tab holding 45 rows loses its 15 oldest and keeps the last
            // 30. A tab is only trimmed once it exceeds 40 rows, so trims happen in bursts rather
            // than on every message.
            if (chatTab.kind != 3 && chatTab.kind != 5 && chatTab.items.size() > 40) {
                int j1 = chatTab.items.size() - 30;
                for (int k1 = 0; k1 < j1; k1++)
                    chatTab.items.removeAt(0);
            }
        }
        // Reselecting rebuilds the message scroll bar, since rows may have just been removed.
        selectTab(selectedIndex);
        super.linkPrevious(changePanel);
    }

    public void onDrag(int i, int j) {
        switch (i) {
            default:
                break;
            case 0:
                // Case 0 takes the same path as secondButton, which was created with id 1.
                secondButton.activate();
                break;
            case 1:
                // Leaving goes back to the screen below, relinked to its own predecessor, or
                // re-enters the client state when there is none.
                if (previous != null)
                    previous.linkPrevious(previous.previous);
                else
                    GameScreen3.clientState.enter();
                break;
            case 2:
                // Tab 0 is never removed; asking to close it closes the whole window instead.
                if (selectedIndex == 0) {
                    secondButton.activate();
                } else {
                    if (selectedIndex >= 0 && selectedIndex < tabs.size())
                        tabs.removeAt(selectedIndex);
                    // The index is clamped against the new last index, because the removed tab may
                    // have been the last one.
                    selectedIndex = PanelPainter.clampIndex(selectedIndex, tabs.size() - 1, false);
                    selectTab(selectedIndex);
                    if (tabs.size() == 1 && !GameScreen3.hasPointerEvents)
                        firstButton.text = GameStrings.close;
                }
                break;
            case 3:
                // Fills the open tab's input with the local player's name; tabs without input
                // ignore it.
                if (selectedTab != null && selectedTab.input != null)
                    selectedTab.setInputText(GameWorld.localPlayer.displayName);
                break;
        }
    }

    public void drawPanel(GfxContext gfxClip) {
        // The previous screen is painted first so this panel appears on top of it.
        if (previous != null)
            previous.drawPanel(gfxClip);
        GameScreen3.setupViewport(gfxClip);
        CardPanel.drawFrame(gfxClip, panelX, panelY, panelWidth9, panelHeight9);
        PanelPainter.drawTwoToneBox(gfxClip, contentX - padding, contentY - padding, contentWidth + (padding << 1), contentHeight + (padding << 1), (byte) 0, 4);
        gfxClip.setClip(panelX + (tabHeight / 2), panelY, panelWidth9 - tabHeight, tabHeight + (padding << 1));
        // The whole tab strip is shifted left by the tab scroll target, so tabs beyond the panel
        // width can be scrolled into view.
        gfxClip.translate(-tabScroll.target, 0);
        int k = contentX;
        // Tabs left of the selection are half width and laid out one after another from contentX.
        for (int i1 = 0; i1 < selectedIndex && i1 < tabs.size(); i1++) {
            ChatLine chatTab4 = (ChatLine) tabs.get(i1);
            int flashIndex = 2;
            // randomDelay offsets each tab's phase, so notified tabs blink out of step. Each one
            // switches colour every 4 frames over a cycle of 8.
            if (chatTab4.notified && (chatTab4.randomDelay + GameScreen3.frameCounter) % 8 < 4)
                flashIndex = 1;
            PanelPainter.drawTwoToneBox(gfxClip, k, (panelY + (tabHeight / 10)) - 0 + (padding / 2), tabWidth / 2, (tabHeight / 5 << 2) - 0, (byte) 1, flashIndex);
            Fonts.font.drawText(gfxClip, chatTab4.tag, k + 2, (panelY + (tabHeight / 10)) - 0 + (padding / 2) + 2, 0);
            k += tabWidth / 2;
        }

        // Tabs right of the selection are placed as if the selected tab took two slots. With
        // selectedIndex 2 and tabWidth 60, tab 3 starts at contentX + 30 + 90 = contentX + 120,
        // right after the 60-wide selected tab at contentX + 60.
        for (int j1 = tabs.size() - 1; j1 > selectedIndex && j1 < tabs.size() && j1 >= 0; j1--) {
            ChatLine chatTab5 = (ChatLine) tabs.get(j1);
            int flashIndex2 = 2;
            if (chatTab5.notified && (chatTab5.randomDelay + GameScreen3.frameCounter) % 8 < 4)
                flashIndex2 = 1;
            PanelPainter.drawTwoToneBox(gfxClip, contentX + (tabWidth / 2) + j1 * (tabWidth / 2), (panelY + (tabHeight / 10)) - 0 + (padding / 2), (tabWidth / 2) + 1, tabHeight / 5 << 2, (byte) 1, flashIndex2);
            Fonts.font.drawText(gfxClip, chatTab5.tag, contentX + (tabWidth / 2) + j1 * (tabWidth / 2) + 4, (panelY + (tabHeight / 10)) - 0 + (padding / 2) + 2, 0);
        }

        if (selectedTab != null) {
            PanelPainter.drawTwoToneBox(gfxClip, contentX + (tabWidth / 2) * selectedIndex, (panelY + (tabHeight / 10)) - 0 + (padding / 2), tabWidth, (tabHeight / 5 << 2) - 0, (byte) 1, 4);
            int imageOffsetX = 0;
            // Tab 0 also shows a status icon, and its preview text is pushed 9 pixels right to
            // make room.
            if (selectedIndex == 0) {
                GameScreen3.updateServerIndex();
                byte tint = 3;
                imageOffsetX = 9;
                int selectedIndex2 = GameScreen3.serverIndex;
                // Server indices from 3 up are shifted by one, leaving icon 3 for the nonzero
                // server mode. For example, index 3 draws icon 4, and any nonzero mode draws icon
                // 3.
                if (GameScreen3.serverIndex >= 3)
                    selectedIndex2++;
                if (GameScreen3.serverMode != 0)
                    selectedIndex2 = tint;
                BattleScreen.secondaryButtons.drawIcon(selectedIndex2, contentX + (tabWidth / 2) * selectedIndex + 9, (panelY + (tabHeight / 10)) - 0 + (padding / 2) + 2 + 5, 0, 3, gfxClip);
            }
            Fonts.previewFont.drawText(gfxClip, selectedTab.preview, contentX + (tabWidth / 2) * selectedIndex + (tabWidth / 2) + imageOffsetX, (panelY + (tabHeight / 10)) - 0 + (padding / 2) + 2, 2);
            GameScreen3.setupViewport(gfxClip);
            if (selectedTab.input != null)
                selectedTab.input.drawPanel(gfxClip);
            // The message clip stops above the input box when there is one. Without an input it
            // extends padding pixels further down.
            gfxClip.setClip(contentX - padding, contentY - padding, contentWidth + (padding << 1), (contentHeight - (selectedTab.input != null ? selectedTab.input.height : -padding)) + 2);
            gfxClip.translate(0, -messageScroll.target);
            // Drawing starts two rows above the first row in view, never below 0. With row height
            // 15 and target 90, rows 4 through 4 + visibleRows are drawn.
            firstVisibleRow = messageScroll.target / GameScreen3.rowHeight - 2;
            if (firstVisibleRow < 0)
                firstVisibleRow = 0;
            lastVisibleRow = firstVisibleRow + visibleRows;
            for (int visibleRow = firstVisibleRow; visibleRow <= lastVisibleRow; visibleRow++)
                if (visibleRow < selectedTab.items.size() && visibleRow >= 0) {
                    ListEntry listEntry = (ListEntry) selectedTab.items.get(visibleRow);
                    PanelPainter.primaryFont(listEntry.kind).drawText(gfxClip, listEntry.name, contentX, contentY + visibleRow * GameScreen3.rowHeight, 0);
                }
        }
        // Base widgets are drawn after the messages so buttons stay on top.
        super.drawPanel(gfxClip);
        // The tooltip is drawn only when the messages overflow the view.
        if (selectedTab != null && messageScroll.maxValue > 0)
            selectedTab.tooltip.drawPanel(gfxClip);
    }

    public void reset() {
        if (previous != null)
            previous.reset();
        // Steps both scroll bars toward their values. The tooltip range is then synced from the
        // updated message scroll.
        tabScroll.update();
        messageScroll.update();
        if (selectedTab != null)
            selectedTab.tooltip.setRange(messageScroll.target, messageScroll.maxValue);
        if (selectedTab != null && selectedTab.input != null)
            selectedTab.input.reset();
        super.reset();
    }

    public void activateSlot() {
        int oldSelectedIndex = selectedIndex;
        // A held key is cleared once acted on, so each press moves the selection or the scroll by
        // a single step.
        if (GameScreen3.keyHeld[4]) {
            GameScreen3.clearKeyHold(4);
            if (selectedIndex > 0)
                selectedIndex--;
        } else if (GameScreen3.keyHeld[6]) {
            GameScreen3.clearKeyHold(6);
            if (selectedIndex < tabs.size() - 1)
                selectedIndex++;
        } else if (GameScreen3.keyHeld[2]) {
            GameScreen3.clearKeyHold(2);
            // Up and down keys scroll one row at a time, kept within 0 and maxValue.
            messageScroll.value -= GameScreen3.rowHeight;
            if (messageScroll.value < 0)
                messageScroll.value = 0;
        } else if (GameScreen3.keyHeld[8]) {
            GameScreen3.clearKeyHold(8);
            messageScroll.value += GameScreen3.rowHeight;
            if (messageScroll.value > messageScroll.maxValue)
                messageScroll.value = messageScroll.maxValue;
        }
        if (oldSelectedIndex != selectedIndex) {
            selectTab(selectedIndex);
            // Centres the selected tab. With index 4, tabWidth 60 and width 225: contentX - panelX
            // + 120 + 30 - 112 = contentX - panelX + 38.
            tabScroll.setValue(contentX - panelX + selectedIndex * tabWidth / 2 + tabWidth / 2 - panelWidth9 / 2);
        }
        super.activateSlot();
        // Key 5 fires the select button. Keys 12 and 13 fire the default and exit buttons only
        // when pointer events exist.
        if (GameScreen3.isKeyActive(5)) {
            if (selectButton != null) {
                GameScreen3.clearKeyPress(5);
                GameScreen3.clearKeyHold(5);
                selectButton.activate();
            }
        } else if (GameScreen3.hasPointerEvents && GameScreen3.isKeyActive(12)) {
            if (defaultButton != null) {
                GameScreen3.clearKeyPress(12);
                GameScreen3.clearKeyHold(12);
                defaultButton.activate();
            }
        } else if (GameScreen3.hasPointerEvents && GameScreen3.isKeyActive(13) && exitButton != null) {
            GameScreen3.clearKeyPress(13);
            GameScreen3.clearKeyHold(13);
            exitButton.activate();
        }
    }

    /**
     * Runs only the base screen's slot handling, skipping this class's key handling. ChatTabsPanel
     * relies on this after doing its own key work.
     */
    public final void updateParent() {
        super.activateSlot();
    }

    public void drawSlotIcons() {
        tabScroll.updateSlow();
        // The tab strip eases slowly and the message list quickly.
        messageScroll.updateFast();
        if (GameScreen3.isTappedIn(panelX + (tabHeight / 2), panelY, panelWidth9 - tabHeight, tabHeight + (padding << 1))) {
            // the selected tab is twice as wide as the others
            int i1 = (tabScroll.target + GameScreen3.pointerX - contentX) / (tabWidth / 2);
            // An example of the hit test: with selectedIndex 1, a tap 100 pixels into the strip
            // gives 100 / 30 = 3, corrected to tab 2. A tap at 70 gives 2, corrected to 1, which
            // is already selected and causes no change.
            if (i1 > selectedIndex)
                i1--;
            if (i1 >= 0 && i1 < tabs.size() && i1 != selectedIndex)
                selectTab(i1);
        }
        if (selectedTab.input != null)
            selectedTab.input.drawSlotIcons();
        super.drawSlotIcons();
    }

    public final void onScroll(int i) {
        if (selectedTab.input != null)
            selectedTab.input.onScroll(i);
        super.onScroll(i);
    }

    public final void updateMessageScroll(int i, byte byte0) {
        // j is the height left for messages below any input box.
        int j = contentHeight;
        if (selectedTab.input != null)
            j -= selectedTab.input.height;
        if (selectedTab != null) {
            if (byte0 == 1) {
                // 0: follow the bottom, 1: keep the position, 2: shift by the added rows
                int k = messageScroll.value;
                int l = 0;
                // A scroll at the top or at the bottom means follow the bottom. A scroll above the
                // last screenful keeps its place, and one inside the last screenful shifts by i
                // rows.
                if (k != 0 && k != messageScroll.maxValue)
                    if (k < messageScroll.maxValue - contentHeight)
                        l = 1;
                    else
                        l = 2;
                if (messageScroll == null) {
                    messageScroll = new ScrollBar(contentX, contentY, contentWidth, j, selectedTab.items.size() * GameScreen3.rowHeight - j, true);
                } else {
                    // maxValue is the history height minus the view, clamped to 0. With 20 rows of
                    // 15 pixels and a 155-pixel view it is 145.
                    messageScroll.maxValue = selectedTab.items.size() * GameScreen3.rowHeight - j;
                    if (messageScroll.maxValue < 0)
                        messageScroll.maxValue = 0;
                }
                if (l == 0) {
                    messageScroll.setValue(messageScroll.maxValue);
                } else if (l == 1) {
                    messageScroll.setValue(k);
                    // Drawing reads target, so setting it too holds the view still this frame
                    // instead of letting it ease.
                    messageScroll.target = k;
                } else {
                    messageScroll.setValue(k + i * GameScreen3.rowHeight);
                }
            } else if (byte0 == 0) {
                // Mode 0 rebuilds the bar and jumps straight to the newest row; selectTab uses
                // this.
                messageScroll = new ScrollBar(contentX, contentY, contentWidth, j, selectedTab.items.size() * GameScreen3.rowHeight - j, true);
                messageScroll.setValue(messageScroll.maxValue);
                messageScroll.target = messageScroll.maxValue;
            }
        }
    }

    public final void addTabMessage(String ignoreName, String prefix, String message) {
        // A blocked sender's message is kept only when a tab with that exact label already exists,
        // so it can never open a new tab.
        if (SpamFilterPanel.isBlocked(2, ignoreName)) {
            for (int i = 0; i < tabs.size(); i++) {
                ChatLine chatTab = (ChatLine) tabs.get(i);
                if (chatTab.label.compareTo(ignoreName) == 0) {
                    addMessage(ignoreName, prefix, message, (byte) 0, false);
                    return;
                }
            }

        } else {
            addMessage(ignoreName, prefix, message, (byte) 0, false);
        }
    }

    public final void addMessage(String title, String prefix, String content, byte kind, boolean select) {
        addMessageAt(title, prefix, content, kind, select, -1);
    }

    public final void addMessageAt(String title, String prefix, String content, byte kind, boolean select, int highlightColor) {
        if (content == null)
            return;
        // Non-empty messages are announced with their first wrapped line, with "..." added when
        // the text wraps further. Empty content can still create or select a tab without adding a
        // row.
        if (content.length() > 0) {
            String sc[] = Fonts.font.wrapText(content, FriendPanel.rowWidth - 50);
            String s1 = sc[0];
            if (sc.length > 1)
                s1 += "...";
            ChatEntry.announce(-1, (byte) 2, title, s1, 0, 0);
        }
        for (int i1 = 0; i1 < tabs.size(); i1++) {
            ChatLine chatTab = (ChatLine) tabs.get(i1);
            // Labels must match exactly; the first tab with that label gets the message and the
            // method returns.
            if (chatTab.label.compareTo(title) == 0) {
                if (select)
                    selectedIndex = i1;
                if (content.length() > 0)
                    chatTab.addWrapped(prefix + content, title, highlightColor);
                return;
            }
        }

        ChatLine newTab = new ChatLine(title, kind);
        if (content.length() > 0)
            newTab.addWrapped(prefix + content, title, highlightColor);
        tabs.add(newTab);
        if (select)
            selectedIndex = tabs.size() - 1;
        if (!GameScreen3.hasPointerEvents)
            firstButton.text = GameStrings.close;
        // The strip counts one extra half-width slot because the selected tab is double width.
        // With 6 tabs of width 60 and contentWidth 167, the maximum is 7 * 30 - 167 = 43. It is
        // raised only when the result is positive.
        int j1 = (tabs.size() + 1) * tabWidth / 2 - contentWidth;
        if (j1 > 0)
            tabScroll.maxValue = j1;
    }

    public void selectTab(int index) {
        // The index is stored even when out of range; in that case selectedTab keeps its old tab.
        selectedIndex = index;
        if (selectedIndex >= 0 && selectedIndex < tabs.size()) {
            selectedTab = (ChatLine) tabs.get(selectedIndex);
            if (GameScreen3.scrollList != null && GameScreen3.scrollList.items != null) {
                for (int chatLabelIndex = 0; chatLabelIndex < GameScreen3.scrollList.items.size(); chatLabelIndex++) {
                    ChatEntry friendListEntryw = (ChatEntry) GameScreen3.scrollList.items.get(chatLabelIndex);
                    // Clears the unread flag on the first type 2 entry in the shared list whose
                    // name matches this tab.
                    if (friendListEntryw.name.compareTo(selectedTab.label) == 0 && friendListEntryw.type == 2) {
                        friendListEntryw.unread = false;
                        break;
                    }
                }
            }
            selectedTab.notified = false;
            updateMessageScroll(0, (byte) 0);
            // Focus moves to the input only while the layout is visible; a tab without input
            // clears both the focus and the active button.
            if (GameScreen3.isLayoutVisible() && selectedTab != null)
                if (selectedTab.input != null) {
                    if (!GameScreen3.hasPointerEvents)
                        focusedWidget = selectedTab.input.text;
                    selectedTab.input.setActive(true);
                    activeButton = thirdButton;
                } else {
                    focusedWidget = null;
                    activeButton = null;
                }
            // Opening the system tab empties Player2.chatLog.
            if (selectedTab.label.compareTo(GameStrings.system) == 0)
                Player2.chatLog = "";
        }
    }

    public final void initTabScroll() {
        // Rebuilds the tab bar using the same extra-slot width rule as addMessageAt.
        tabScroll = new ScrollBar(panelX, panelY, contentWidth, tabHeight + (padding << 1), ((tabs.size() + 1) * tabWidth) / 2 - contentWidth, true);
    }
}
