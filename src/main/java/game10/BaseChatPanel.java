/*
 * Shows a centred, tabbed chat window whose tabs are TextPanel objects kept in tabs, with a strip
 * of tab headers drawn above the selected tab's message lines. Messages arrive through
 * addChatMessage and addTabMessage, which look up a tab by exact name and either append to it or
 * append a new tab. selectTab makes a tab current, clears its unread marks and rebuilds the
 * vertical scroller through updateScrollbar. Two Scroller2 objects share the scrolling: scrollbar
 * offsets the header strip horizontally and tabScrollbar offsets the message lines vertically.
 * Input methods move their positions, onTick settles them, and drawAllSlots reads their
 * targetPosition.
 */
package game10;

public class BaseChatPanel extends MenuScreen
{   
    public BaseChatPanel()
    {
        // The starting size is clamped: width to the screen, and height to the screen minus the
        // bottom bar and a 10-pixel margin.
        panelWidth = 225;
        panelHeight = 194;
        if(panelWidth > FrameCanvas.screenWidth)
            panelWidth = FrameCanvas.screenWidth;
        if(panelHeight > FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 10)
            panelHeight = FrameCanvas.screenHeight - GameCanvas.bottomBarHeight - 10;
        panelX = FrameCanvas.centerX - panelWidth / 2;
        // With touch the panel is centred on screen; otherwise it is raised by half the bottom bar
        // so it centres in the space above that bar.
        if(GameCanvas.touchEnabled)
            panelY = FrameCanvas.centerY - panelHeight / 2;
        else
            panelY = FrameCanvas.centerY - panelHeight / 2 - GameCanvas.bottomBarHeight / 2;
        headerHeight = 24;
        padding = 5;
        // The content area is inset by a header height plus padding on the left and, through
        // contentWidth, on the right too; at the default 225x194 this gives contentWidth 225 - 48
        // - 10 = 167 and contentHeight 194 - 24 - 5 - 10 = 155.
        contentX = panelX + headerHeight + padding;
        contentY = panelY + headerHeight + padding;
        contentHeight = panelHeight - headerHeight - padding - (padding << 1);
        contentWidth = panelWidth - (headerHeight << 1) - (padding << 1);
        // Two rows beyond those that fit are added so lines cut off at the top and bottom edges
        // still get drawn; a lineHeight of 12 would give 155 / 12 + 2 = 14.
        visibleRows = contentHeight / GameCanvas.lineHeight + 2;
        tabScrollbar = new Scroller2();
        scrollbar = new Scroller2();
        // Unselected tabs are drawn tabWidth / 2 wide and the selected one tabWidth wide, so the
        // header layout works in half-tab slots.
        tabWidth = 60;
        // The ids 0 to 3 given to the buttons created here are the cases handled by onMove.
        tabButton = new MenuItem2(GameTexts.closeLabel, 0, this);
        // With touch the close button sits at the header's top-right using the header panel image;
        // otherwise placeButton positions it in slot 1.
        if(GameCanvas.touchEnabled)
            tabButton.setContent(panelX + panelWidth - headerHeight / 2, panelY + headerHeight / 10 + padding / 2 + (headerHeight / 5 << 1), InfoPanel2.headerPanel, "");
        else
            tabButton = BoardPainter.placeButton(tabButton, 1);
        focusButton = defaultButton = tabButton;
        clearButton = new MenuItem2(new StringBuffer().append(GameTexts.closeLabel).append(" ").append(GameTexts.chatTalkLabel).toString(), 1, this);
        // The reference to this id-2 button is not kept in a field; id 2 is the close-current-tab
        // branch of onMove.
        new MenuItem2(new StringBuffer().append(GameTexts.closeLabel).append(" ").append(GameTexts.thisEntryLabel).toString(), 2, this);
        sendButton = new MenuItem2(GameTexts.chatLabel, 3, this);
    }

    public final void updateState()
    {
        GameCanvas.menuOffset = 2;
    }

    public final void open(MenuScreen menuscreen)
    {
        // Trim long histories down to their last 30 lines
        for(int i = 0; i < this.tabs.size(); i++)
        {
            TextPanel textpanel;
            int j;
            // Tabs of kind 3 and 5 are never trimmed, and others only once they pass 40 entries,
            // so trimming happens in bursts; 47 entries gives j = 17 removals from the front,
            // leaving the newest 30.
            if(((textpanel = (TextPanel)this.tabs.get(i)).kind != 3) && (textpanel.kind != 5) && (textpanel.entries.size() > 40))
            {
                j = textpanel.entries.size() - 30;
                for(int k = 0; k < j; k++)
                    textpanel.entries.removeAt(0);
            }
        }
        // Reselecting refreshes selectedTab and rebuilds its scroller against the possibly
        // shortened entry list before the screen is shown.
        selectTab(selectedIndex);
        super.open(menuscreen);
    }

    public void onMove(int i, int j)
    {
        // i is the button id; case 0 (the tab button) activates clearButton, whose id 1 leads into
        // case 1.
        switch(i) 
        {
            case 0: // '\0'
                clearButton.activate();
                break;

            case 1: // '\001'
                // Case 1 leaves the panel: back to the parent screen, reopened under its own
                // parent, or to the player info screen when there is no parent.
                if(parent != null)
                {
                    parent.open(parent.parent);
                    break;
                }
                GameCanvas.playerInfo.showScreen();
                break;

            case 2: // '\002'
            {
                // Tab 0 is never removed; asking to close it closes the whole panel instead.
                if(selectedIndex == 0)
                {
                    clearButton.activate();
                    break;
                }
                if((selectedIndex >= 0) && (selectedIndex < tabs.size()))
                    tabs.removeAt(selectedIndex);
                // After removal the index is clamped against the new last index and reselected, so
                // selectedTab moves off the removed tab.
                selectedIndex = BoardPainter.clampIndex(selectedIndex, tabs.size() - 1, false);
                selectTab(selectedIndex);
                if((tabs.size() == 1) && (!GameCanvas.touchEnabled))
                    tabButton.text = GameTexts.closeLabel;
                break;
            }

            case 3: // '\003'
                // Only tabs with a titleLabel accept outgoing speech, which is taken from the
                // scene's pending text.
                if((selectedTab != null) && (selectedTab.titleLabel != null))
                    selectedTab.addSpeech(GameScene.scene.pendingSpeech);
                break;
        }
    }

    public void drawAllSlots(ScreenGraphics s)
    {
        // The parent screen is drawn first so this panel overlays it.
        if(parent != null)
            parent.drawAllSlots(s);
        GameCanvas.translateCamera(s);
        InfoPanel2.drawFrame(s, panelX, panelY, panelWidth, panelHeight);
        BoardPainter.drawCardFrame(s, contentX - padding, contentY - padding, contentWidth + (padding << 1), contentHeight + (padding << 1), (byte)0, 4);
        // The header strip is clipped and shifted left by the horizontal scroller's offset.
        s.setClip(panelX + headerHeight / 2, panelY, panelWidth - headerHeight, headerHeight + (padding << 1));
        s.translate(-scrollbar.targetPosition, 0);
        int i = contentX;
        int k;
        // Tabs left of the selected one go left to right at half width from contentX, so tab k
        // starts at contentX + k * tabWidth / 2.
        for(k = 0; (k < selectedIndex) && (k < tabs.size()); k++)
        {
            TextPanel textpanel = (TextPanel)tabs.get(k);
            int i2 = 2;
            // Unread tabs blink: the style is 1 for four ticks and 2 for the next four, with delay
            // shifting each tab's phase.
            if(textpanel.hasUnread && ((textpanel.delay + GameCanvas.tickCounter) % 8 < 4))
                i2 = 1;
            BoardPainter.drawCardFrame(s, i, panelY + headerHeight / 10 + padding / 2, tabWidth / 2, headerHeight / 5 << 2, (byte)1, i2);
            Fonts.smallFont.drawString(s, textpanel.shortName, i + 2, panelY + headerHeight / 10 + padding / 2 + 2, 0);
            i += tabWidth / 2;
        }

        // Tabs right of the selected one start one extra half slot further right to leave room for
        // the full-width selected tab, and are drawn from the last backwards; with tabWidth 60 and
        // tab 0 selected, tab 1 starts at contentX + 30 + 30, exactly where the selected tab ends.
        for(k = tabs.size() - 1; (k > selectedIndex) && ((k < tabs.size()) && (k >= 0)); k--)
        {
            TextPanel textpanel = (TextPanel)tabs.get(k);
            int j2 = 2;
            if(textpanel.hasUnread && ((textpanel.delay + GameCanvas.tickCounter) % 8 < 4))
                j2 = 1;
            BoardPainter.drawCardFrame(s, contentX + tabWidth / 2 + k * (tabWidth / 2), panelY + headerHeight / 10 + padding / 2, tabWidth / 2 + 1, headerHeight / 5 << 2, (byte)1, j2);
            Fonts.smallFont.drawString(s, textpanel.shortName, contentX + tabWidth / 2 + k * (tabWidth / 2) + 4, panelY + headerHeight / 10 + padding / 2 + 2, 0);
        }

        if(selectedTab != null)
        {
            BoardPainter.drawCardFrame(s, contentX + tabWidth / 2 * selectedIndex, panelY + headerHeight / 10 + padding / 2, tabWidth, headerHeight / 5 << 2, (byte)1, 4);
            int k1 = 0;
            // Tab 0 also gets an icon, and its label is pushed 9 pixels right to clear it.
            if(selectedIndex == 0)
            {
                GameCanvas.isDemoMode();
                k1 = 9;
                // The frame index skips 3 for server indices of 3 or more, so index 3 draws frame
                // 4; a non-zero serverType always uses frame 3.
                int j3 = GameCanvas.serverIndex;
                if(GameCanvas.serverIndex >= 3)
                    j3 = GameCanvas.serverIndex + 1;
                BattleView.reserveAnimation.drawFrame(GameCanvas.serverType == 0 ? j3 : 3, contentX + tabWidth / 2 * selectedIndex + 9, panelY + headerHeight / 10 + padding / 2 + 2 + 5, 0, 3, s);
            }
            Fonts.labelFont.drawString(s, selectedTab.label, (contentX + tabWidth / 2 * selectedIndex + tabWidth / 2) + k1, panelY + headerHeight / 10 + padding / 2 + 2, 2);
            // Translation is reset so the title label and body draw in screen coordinates.
            GameCanvas.translateCamera(s);
            if(selectedTab.titleLabel != null)
                selectedTab.titleLabel.drawAllSlots(s);
            // The body clip shrinks by the title label's height when there is one, and otherwise
            // grows by padding.
            s.setClip(contentX - padding, contentY - padding, contentWidth + (padding << 1), contentHeight - (selectedTab.titleLabel != null ? selectedTab.titleLabel.maxPosition :  - padding) + 2);
            s.translate(0, -tabScrollbar.targetPosition);
            // Only rows near the viewport are drawn: from two rows above the scrolled top, never
            // below 0, through visibleRows more; with targetPosition 60 and lineHeight 12 that is
            // rows 3 to 17, each placed at contentY + row * lineHeight before the vertical
            // translate.
            firstVisibleRow = tabScrollbar.targetPosition / GameCanvas.lineHeight - 2;
            if(firstVisibleRow < 0)
                firstVisibleRow = 0;
            lastVisibleRow = firstVisibleRow + visibleRows;
            for(int l1 = firstVisibleRow; l1 <= lastVisibleRow; l1++)
                if((l1 < selectedTab.entries.size()) && (l1 >= 0))
                {
                    MessageEntry messageentry;
                    BoardPainter.fontForStyle((messageentry = (MessageEntry)selectedTab.entries.get(l1)).kind).drawString(s, messageentry.name, contentX, contentY + l1 * GameCanvas.lineHeight, 0);
                }

        }
        super.drawAllSlots(s);
        // The text buffer's scroll indicator is drawn only when the entries overflow the body.
        if((selectedTab != null) && (tabScrollbar.maxPosition > 0))
            selectedTab.textBuffer.draw(s);
    }

    public void onTick()
    {
        // The parent is ticked as well so the screen beneath keeps updating.
        if(parent != null)
            parent.onTick();
        scrollbar.settle();
        tabScrollbar.settle();
        // The selected tab's text buffer mirrors the settled vertical scroller.
        if(selectedTab != null)
            selectedTab.textBuffer.setScroll(tabScrollbar.targetPosition, tabScrollbar.maxPosition);
        if((selectedTab != null) && (selectedTab.titleLabel != null))
            selectedTab.titleLabel.onTick();
        super.onTick();
    }

    public void activateSlot()
    {
        int i = selectedIndex;
        // Only one of left, right, up or down is handled per call, in that order; left and right
        // switch tabs without wrapping, and up and down move the body by one line within 0 to
        // maxPosition.
        if(GameCanvas.keyState[4])
        {
            GameCanvas.clearKey(4);
            if(selectedIndex > 0)
                selectedIndex--;
        } else
        if(GameCanvas.keyState[6])
        {
            GameCanvas.clearKey(6);
            if(selectedIndex < tabs.size() - 1)
                selectedIndex++;
        } else
        if(GameCanvas.keyState[2])
        {
            GameCanvas.clearKey(2);
            tabScrollbar.position -= GameCanvas.lineHeight;
            if(tabScrollbar.position < 0)
                tabScrollbar.position = 0;
        } else
        if(GameCanvas.keyState[8])
        {
            GameCanvas.clearKey(8);
            tabScrollbar.position += GameCanvas.lineHeight;
            if(tabScrollbar.position > tabScrollbar.maxPosition)
                tabScrollbar.position = tabScrollbar.maxPosition;
        }
        // On a tab change the header is scrolled to centre the new tab: its midpoint, contentX +
        // selectedIndex * tabWidth / 2 + tabWidth / 2, minus half the panel width.
        if(i != selectedIndex)
        {
            selectTab(selectedIndex);
            scrollbar.setPosition(contentX + selectedIndex * tabWidth / 2 + tabWidth / 2 - panelWidth / 2);
        }
        super.activateSlot();
        // Each key is cleared before its button fires so the action is not repeated on the next
        // call.
        if(GameCanvas.isKeyDown(5))
        {
            if(sideButton != null)
            {
                GameCanvas.clearKeyState(5);
                GameCanvas.clearKey(5);
                sideButton.activate();
            }
        } else
        if(GameCanvas.touchEnabled && GameCanvas.isKeyDown(12))
        {
            if(focusButton != null)
            {
                GameCanvas.clearKeyState(12);
                GameCanvas.clearKey(12);
                focusButton.activate();
            }
        } else
        if(GameCanvas.touchEnabled && GameCanvas.isKeyDown(13) && (footerButton != null))
        {
            GameCanvas.clearKeyState(13);
            GameCanvas.clearKey(13);
            footerButton.activate();
        }
    }

    public final void handleBaseInput()
    {
        // Runs only MenuScreen's input handling, bypassing this class's tab and scroll keys;
        // ChatPanel3 calls it after handling its own tab keys.
        super.activateSlot();
    }

    public void updateSlotTimers()
    {
        scrollbar.updateHorizontal();
        tabScrollbar.update();
        // A release in the header strip maps to a tab: the scrolled x offset is divided into
        // half-tab slots, and slots past the selected tab drop by one because the selected tab
        // covers two; with tabWidth 60 and tab 1 selected, offset 95 gives slot 3 and tab 2, while
        // 75 gives slot 2 and tab 1, already selected and ignored.
        if(GameCanvas.isPointerReleasedIn(panelX + headerHeight / 2, panelY, panelWidth - headerHeight, headerHeight + (padding << 1)))
        {
            int i;
            if((i = (scrollbar.targetPosition + GameCanvas.pointerX - contentX) / (tabWidth / 2)) > selectedIndex)
                i--;
            if((i >= 0) && (i < tabs.size()) && (i != selectedIndex))
                selectTab(i);
        }
        if((selectedTab != null) && (selectedTab.titleLabel != null))
            selectedTab.titleLabel.updateSlotTimers();
        super.updateSlotTimers();
    }

    public final void onScroll(int i)
    {
        if((selectedTab != null) && (selectedTab.titleLabel != null))
            selectedTab.titleLabel.scrollBy(i);
        super.onScroll(i);
    }

    public final void updateScrollbar(int i, byte byte0)
    {
        // Visible height j is the content height minus any title label, and the scroll range is
        // all entry lines minus j; 20 entries at lineHeight 12 with j = 155 give 240 - 155 = 85.
        int j = contentHeight;
        if((selectedTab != null) && (selectedTab.titleLabel != null))
            j -= selectedTab.titleLabel.maxPosition;
        if(selectedTab != null)
        {
            int k;
            if(byte0 == 1)
            {
                int l;
                // k = 0 at the top or the bottom, which then follows the new bottom; k = 1 when
                // more than a body height above the bottom, which holds the position; k = 2
                // otherwise, which moves on by i lines.
                if(((l = tabScrollbar.position) == 0) || (l == tabScrollbar.maxPosition))
                    k = 0;
                else
                if(l < tabScrollbar.maxPosition - contentHeight)
                    k = 1;
                else
                    k = 2;
                if(tabScrollbar == null)
                    tabScrollbar = new Scroller2(contentX, contentY, contentWidth, j, selectedTab.entries.size() * GameCanvas.lineHeight - j, true);
                else
                {
                    tabScrollbar.maxPosition = selectedTab.entries.size() * GameCanvas.lineHeight - j;
                    // A negative range, from fewer lines than fit, is raised to 0.
                    if(tabScrollbar.maxPosition < 0)
                        tabScrollbar.maxPosition = 0;
                }
                if(k == 0)
                    tabScrollbar.setPosition(tabScrollbar.maxPosition);
                else
                if(k == 1)
                {
                    tabScrollbar.setPosition(l);
                    tabScrollbar.targetPosition = l;
                } else
                {
                    tabScrollbar.setPosition(l + i * GameCanvas.lineHeight);
                }
            } else
            if(byte0 == 0)
            {
                // Mode 0 builds a fresh scroller pinned to the newest line.
                tabScrollbar = new Scroller2(contentX, contentY, contentWidth, j, selectedTab.entries.size() * GameCanvas.lineHeight - j, true);
                tabScrollbar.setPosition(tabScrollbar.maxPosition);
                tabScrollbar.targetPosition = tabScrollbar.maxPosition;
            }
        }
    }

    public final void addChatMessage(String s, String s1, String s2)
    {
        // When canUse(2, s) is true the message is delivered only if a tab with exactly that name
        // already exists, so it cannot open a new tab; otherwise it is always delivered.
        if(BlockListPanel.canUse(2, s))
        {
            for(int i = 0; i < tabs.size(); i++)
                if(((TextPanel)tabs.get(i)).name.compareTo(s) == 0)
                {
                    addChatMessage(s, s1, s2, (byte)0, false);
                    break;
                }

        } else
        {
            addChatMessage(s, s1, s2, (byte)0, false);
        }
    }

    public final void addChatMessage(String s, String s1, String s2, byte byte0, boolean flag)
    {
        addTabMessage(s, s1, s2, byte0, flag, -1);
    }

    public final void addTabMessage(String s, String s1, String s2, byte byte0, boolean flag, int i)
    {
        // Null text is dropped; empty text still finds or creates the tab without adding lines.
        if(s2 == null)
            return;
        if(s2.length() > 0)
        {
            // Non-empty text also posts a one-line preview to SocialEntry with type 2: the first
            // wrapped line, with "..." appended when the text wraps further.
            String as[] = Fonts.smallFont.splitLines(s2, ItemScreen.cardWidth2 - 50);
            String s3 = as[0];
            if(as.length > 1)
                s3 = new StringBuffer().append(s3).append("...").toString();
            SocialEntry.addEntry(-1, (byte)2, s, s3, 0, 0);
        }
        for(int j = 0; j < tabs.size(); j++)
        {
            TextPanel textpanel;
            if((textpanel = (TextPanel)tabs.get(j)).name.compareTo(s) == 0)
            {
                // flag only sets selectedIndex; selectedTab and the scroller follow when selectTab
                // next runs.
                if(flag)
                    selectedIndex = j;
                if(s2.length() > 0)
                    textpanel.addLines(new StringBuffer().append(s1).append(s2).toString(), s, i);
                return;
            }
        }

        TextPanel textpanel1 = new TextPanel(s, byte0);
        if(s2.length() > 0)
            textpanel1.addLines(new StringBuffer().append(s1).append(s2).toString(), s, i);
        tabs.add(textpanel1);
        if(flag)
            selectedIndex = tabs.size() - 1;
        if(!GameCanvas.touchEnabled)
            tabButton.text = GameTexts.closeLabel;
        int k;
        // The header range counts tabs + 1 half slots because the selected tab is full width; 6
        // tabs with tabWidth 60 and contentWidth 167 give 7 * 30 - 167 = 43.
        if((k = (tabs.size() + 1) * tabWidth / 2 - contentWidth) > 0)
            scrollbar.maxPosition = k;
    }

    public void selectTab(int i)
    {
        // selectedIndex is stored even when out of range, in which case selectedTab keeps its
        // previous value.
        selectedIndex = i;
        if((selectedIndex >= 0) && (selectedIndex < tabs.size()))
        {
            selectedTab = (TextPanel)tabs.get(selectedIndex);
            // Clears the pending flag on the first type-2 social entry carrying this tab's name,
            // the kind of entry addTabMessage posts.
            if((GameCanvas.npcDialogScreen != null) && (GameCanvas.npcDialogScreen.socialList != null))
            {
                for(int j = 0; j < GameCanvas.npcDialogScreen.socialList.size(); j++)
                {
                    SocialEntry socialentry;
                    if(((socialentry = (SocialEntry)GameCanvas.npcDialogScreen.socialList.get(j)).name.compareTo(selectedTab.name) == 0) && (socialentry.type == 2))
                    {
                        socialentry.pending = false;
                        break;
                    }
                }

            }
            selectedTab.hasUnread = false;
            updateScrollbar(0, (byte)0);
            if(GameCanvas.isTouchAllowed() && (selectedTab != null))
                if(selectedTab.titleLabel != null)
                {
                    if(!GameCanvas.touchEnabled)
                        leftButton = selectedTab.titleLabel.selectedEntry;
                    selectedTab.titleLabel.setActive(true);
                    rightButton = sendButton;
                } else
                {
                    leftButton = rightButton = null;
                }
            // Opening the tab named by systemLabel empties Player2.logText.
            if(selectedTab.name.compareTo(GameTexts.systemLabel) == 0)
                Player2.logText = "";
        }
    }

    public final void initScrollbar()
    {
        // The header scroller covers the header strip and ranges over tabs + 1 half slots minus
        // the content width.
        scrollbar = new Scroller2(panelX, panelY, contentWidth, headerHeight + (padding << 1), (tabs.size() + 1) * tabWidth / 2 - contentWidth, true);
    }

    public int panelX;
    public int panelY;
    public int panelWidth;
    public int panelHeight;
    public int contentX;
    public int contentY;
    public int contentWidth;
    public int contentHeight;
    public int headerHeight;
    public int padding;
    /**
     * Index into tabs; selectTab may store a value outside the list.
     */
    public int selectedIndex;
    /**
     * Vertical offset of the selected tab's lines.
     */
    private Scroller2 tabScrollbar;
    /**
     * Horizontal offset of the header strip.
     */
    private Scroller2 scrollbar;
    public int visibleRows;
    public int tabWidth;
    /**
     * Holds TextPanel objects; index 0 cannot be closed through onMove.
     */
    public ObjectList tabs = new ObjectList((byte)0);
    private MenuItem2 tabButton;
    private int firstVisibleRow;
    private int lastVisibleRow;
    public TextPanel selectedTab;
    private MenuItem2 clearButton;
    private MenuItem2 sendButton;
}
