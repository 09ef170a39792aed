/*
 * Base chat window with a scrollable strip of named ChatBox tabs across the header and a
 * scrollable, line-based message area for the selected tab. Tabs are found by exact title in
 * addTabAt, which also posts a short preview notification; new titles create tabs at the end.
 * selectTab is the single place that switches selectedTab: it clears pending notifications,
 * rebuilds the message scroller at the bottom and wires the input field. The two Scroller2 objects
 * are shared between update, which springs them, render, which translates by their target offsets,
 * and the key and pointer handlers that move them.
 */
package game26;

public class TabbedChatPanel extends Screen
{
    public int panelX;
    public int panelY;
    public int panelWidth = 225;
    public int panelHeight = 194;
    public int padding = 5;
    public int contentX;
    public int contentY;
    public int contentWidth;
    public int contentHeight;
    public int headerHeight;
    public int visibleRows;
    public int tabWidth;
    /**
     * Ordered ChatBox list; a tab's position here is its index for selection, drawing and
     * hit-testing.
     */
    public ObjectList tabs = new ObjectList((byte)0);
    public ChatBox selectedTab;
    public int selectedIndex = 0;
    private Scroller2 messageScrollBar;
    private Scroller2 tabScrollBar;
    private ActionButton sendButton;
    private ActionButton clearButton;
    private ActionButton settingsButton;
    /**
     * Recomputed by each render from the message scroller; rows outside this range are not drawn.
     */
    private int firstVisibleLine;
    private int lastVisibleLine;

    /**
     * Same centring and size clamping as subclasses use, with the default 225 by 194 panel.
     */
    public TabbedChatPanel()
    {
        if (panelWidth > LoopCanvas.screenWidth)
        {
            panelWidth = LoopCanvas.screenWidth;
        }

        if (panelHeight > LoopCanvas.screenHeight - PirateGame.topBarHeight - 10)
        {
            panelHeight = LoopCanvas.screenHeight - PirateGame.topBarHeight - 10;
        }

        panelX = LoopCanvas.centerX - panelWidth / 2;

        if (PirateGame.hasPointerEvents)
        {
            panelY = LoopCanvas.centerY - panelHeight / 2;
        }
        else
        {
            panelY = LoopCanvas.centerY - panelHeight / 2 - PirateGame.topBarHeight / 2;
        }

        headerHeight = 24;
        contentX = panelX + headerHeight + padding;
        contentY = panelY + headerHeight + padding;
        contentHeight = panelHeight - headerHeight - padding - (padding << 1);
        contentWidth = panelWidth - (headerHeight << 1) - (padding << 1);
        // The count is rows that fit plus two; with a 12-pixel line height and contentHeight 150,
        // that gives 12 + 2 = 14.
        visibleRows = contentHeight / PirateGame.lineHeight + 2;
        messageScrollBar = new Scroller2();
        tabScrollBar = new Scroller2();
        // Unselected tabs are drawn at half this width, 30 pixels, and the selected tab at the
        // full 60.
        tabWidth = 60;
        sendButton = new ActionButton(Strings.closeLabel, 0, this);

        if (PirateGame.hasPointerEvents)
        {
            // With header 24 and padding 5, the y offset is 2 + 2 + 8 = 12 pixels below the panel
            // top, 12 pixels in from the right edge.
            sendButton.setLayout(panelX + panelWidth - headerHeight / 2, panelY + headerHeight / 10 + padding / 2 + (headerHeight / 5 << 1), GameScreen.fontSmall, "");
        }
        else
        {
            sendButton = InterfaceDrawer.positionWidget(sendButton, 1);
        }

        // The secondary panel is what key 12 activates when a pointer is present.
        leftPanel = sendButton;
        secondaryPanel = leftPanel;
        clearButton = new ActionButton(new StringBuffer(String.valueOf(Strings.closeLabel)).append(" ").append(Strings.chatTitleLabel).toString(), 1, this);
        new ActionButton(new StringBuffer(String.valueOf(Strings.closeLabel)).append(" ").append(Strings.thisItemLabel).toString(), 2, this);
        // Action 3, which onRelease maps to submitting the selected tab's input.
        settingsButton = new ActionButton(Strings.chatLabel, 3, this);
    }

    /**
     * Puts the game into input mode 2.
     */
    public final void resetMode()
    {
        PirateGame.inputMode = 2;
    }

    public final void enter(Screen previous)
    {

        // Trim long histories of ordinary tabs down to their last 30 lines
        for (int index = 0; index < this.tabs.size(); index++)
        {
            ChatBox tab;

            // Tabs of kind 3 and 5 are never trimmed; others are trimmed only above 40 lines, so a
            // 41-line tab loses its 11 oldest lines.
            if ((tab = (ChatBox)this.tabs.get(index)).kind != 3 && tab.kind != 5 && tab.lines.size() > 40)
            {
                int excess = tab.lines.size() - 30;

                for (int j = 0; j < excess; j++)
                {
                    tab.lines.removeAt(0);
                }
            }
        }

        // Reselecting rebuilds selectedTab and its scroller, since trimming changes the line
        // count.
        selectTab(selectedIndex);
        super.enter(previous);
    }

    /**
     * Dispatches by button action id; the second argument is ignored.
     */
    public void onRelease(int action, int unused)
    {
        switch (action)
        {
            case 0:
                clearButton.activate();
                return;

            case 1:
                // Returns to the screen underneath, keeping that screen's own previous screen as
                // its back link.
                if (previousScreen != null)
                {
                    previousScreen.enter(previousScreen.previousScreen);
                    return;
                }

                PirateGame.panelManager.refresh();
                return;

            case 2:
                // Tab 0 cannot be closed; this action then behaves like the close button instead.
                if (selectedIndex == 0)
                {
                    clearButton.activate();
                    return;
                }

                if (selectedIndex >= 0 && selectedIndex < tabs.size())
                {
                    tabs.removeAt(selectedIndex);
                }

                // Keeps the index inside the shrunken list before reselecting.
                selectedIndex = InterfaceDrawer.clamp(selectedIndex, tabs.size() - 1, false);
                selectTab(selectedIndex);

                if (tabs.size() == 1 && !PirateGame.hasPointerEvents)
                {
                    sendButton.label = Strings.closeLabel;
                    return;
                }

                break;

            case 3:
                if (selectedTab != null && selectedTab.inputField != null)
                {
                    selectedTab.submitInput(GameScene2.session.status);
                }

                break;
        }
    }

    public void render(GraphicsWrapper graphics)
    {
        int x;

        if (previousScreen != null)
        {
            previousScreen.render(graphics);
        }

        PirateGame.translateGraphics(graphics);
        GameScreen.drawFrame(graphics, panelX, panelY, panelWidth, panelHeight);
        InterfaceDrawer.drawFrame(graphics, contentX - padding, contentY - padding, contentWidth + (padding << 1), contentHeight + (padding << 1), (byte)0, 4);
        graphics.setClip(panelX + headerHeight / 2, panelY, panelWidth - headerHeight, headerHeight);
        graphics.translate(-tabScrollBar.targetOffset, 0);
        x = contentX;

        // Tabs left of the selected one are laid out left to right, each 30 pixels wide.
        for (int index = 0; index < selectedIndex && index < tabs.size(); index++)
        {
            ChatBox tab = (ChatBox)tabs.get(index);
            int frame = 2;

            // Flashing tabs blink 4 frames on, 4 off; adding the tab's delay shifts each tab's
            // phase.
            if (tab.flashing && (tab.delay + PirateGame.frameCounter) % 8 < 4)
            {
                frame = 1;
            }

            InterfaceDrawer.drawFrame(graphics, x, panelY + headerHeight / 10 + padding / 2, tabWidth / 2, headerHeight / 5 << 2, (byte)1, frame);
            Fonts.regularFont.drawText(graphics, tab.shortTitle, x + 2, panelY + headerHeight / 10 + padding / 2 + 2, 0);
            x += tabWidth / 2;
        }

        // Tabs right of the selection are drawn from the last one down. Their x adds an extra half
        // width for the double-width selected tab: with selectedIndex 1, tab 2 starts at contentX
        // + 30 + 60.
        for (int index = tabs.size() - 1; index > selectedIndex && (index < tabs.size() && index >= 0); index--)
        {
            ChatBox tab = (ChatBox)tabs.get(index);
            int frame = 2;

            if (tab.flashing && (tab.delay + PirateGame.frameCounter) % 8 < 4)
            {
                frame = 1;
            }

            InterfaceDrawer.drawFrame(graphics, contentX + tabWidth / 2 + index * (tabWidth / 2), panelY + headerHeight / 10 + padding / 2, tabWidth / 2 + 1, headerHeight / 5 << 2, (byte)1, frame);
            Fonts.regularFont.drawText(graphics, tab.shortTitle, contentX + tabWidth / 2 + index * (tabWidth / 2) + 4, panelY + headerHeight / 10 + padding / 2 + 2, 0);
        }

        if (selectedTab != null)
        {
            InterfaceDrawer.drawFrame(graphics, contentX + tabWidth / 2 * selectedIndex, panelY + headerHeight / 10 + padding / 2, tabWidth, headerHeight / 5 << 2, (byte)1, 4);
            int offset = 0;

            // Tab 0 shows a server icon. Server indices from 3 upward are shifted by one, so glyph
            // 3 is left for the alternate server; serverIndex 3 draws glyph 4. The title then
            // moves 9 pixels right.
            if (selectedIndex == 0)
            {
                PirateGame.refreshTabIcons();
                offset = 9;
                int icon = PirateGame.serverIndex;

                if (PirateGame.serverIndex >= 3)
                {
                    icon = PirateGame.serverIndex + 1;
                }

                PlayScreen.iconFont.drawGlyph(PirateGame.isAltServer == 0 ? icon : 3, contentX + tabWidth / 2 * selectedIndex + 9, panelY + headerHeight / 10 + padding / 2 + 2 + 5, 0, 3, graphics);
            }

            Fonts.boldFont.drawText(graphics, selectedTab.mediumTitle, contentX + tabWidth / 2 * selectedIndex + tabWidth / 2 + offset, panelY + headerHeight / 10 + padding / 2 + 2, 2);
            PirateGame.translateGraphics(graphics);

            if (selectedTab.inputField != null)
            {
                selectedTab.inputField.render(graphics);
            }

            // The clip height drops by the input field's height, or grows by padding when there is
            // no field, plus 2.
            graphics.setClip(contentX - padding, contentY - padding, contentWidth + (padding << 1), contentHeight - (selectedTab.inputField != null ? selectedTab.inputField.height : -padding) + 2);
            graphics.translate(0, -messageScrollBar.targetOffset);
            // Starts two lines above the scroll position, clamped at 0: a targetOffset of 60 with
            // 12-pixel lines gives row 3.
            firstVisibleLine = messageScrollBar.targetOffset / PirateGame.lineHeight - 2;

            if (firstVisibleLine < 0)
            {
                firstVisibleLine = 0;
            }

            lastVisibleLine = firstVisibleLine + visibleRows;

            // The bound is inclusive and each row is checked against the list, so short lists and
            // positions past the end draw nothing extra.
            for (int row = firstVisibleLine; row <= lastVisibleLine; row++)
            {
                if (row < selectedTab.lines.size() && row >= 0)
                {
                    FriendEntry line = (FriendEntry)selectedTab.lines.get(row);
                    InterfaceDrawer.fontByIndex(line.kind).drawText(graphics, line.name, contentX, contentY + row * PirateGame.lineHeight, 0);
                }
            }
        }

        super.render(graphics);

        // The scroll bubble appears only when the lines overflow the area.
        if (selectedTab != null && messageScrollBar.maxOffset > 0)
        {
            selectedTab.bubble.render(graphics);
        }
    }

    public void update()
    {
        if (previousScreen != null)
        {
            previousScreen.update();
        }

        // Both scrollers ease toward their targets once per update, before the bubble reads the
        // message scroller.
        tabScrollBar.applySpring();
        messageScrollBar.applySpring();

        if (selectedTab != null)
        {
            selectedTab.bubble.setPosition(messageScrollBar.targetOffset, messageScrollBar.maxOffset);
        }

        if (selectedTab != null && selectedTab.inputField != null)
        {
            selectedTab.inputField.update();
        }

        super.update();
    }

    public void activateSelected()
    {
        int previous = selectedIndex;

        if (PirateGame.keyHit[4])
        {
            PirateGame.clearKeyHit(4);

            if (selectedIndex > 0)
            {
                selectedIndex--;
            }
        }
        else if (PirateGame.keyHit[6])
        {
            PirateGame.clearKeyHit(6);

            if (selectedIndex < tabs.size() - 1)
            {
                selectedIndex++;
            }
        }
        else if (PirateGame.keyHit[2])
        {
            PirateGame.clearKeyHit(2);
            // Keys 2 and 8 scroll one line, clamped to 0 and maxOffset.
            messageScrollBar.offset -= PirateGame.lineHeight;

            if (messageScrollBar.offset < 0)
            {
                messageScrollBar.offset = 0;
            }
        }
        else if (PirateGame.keyHit[8])
        {
            PirateGame.clearKeyHit(8);
            messageScrollBar.offset += PirateGame.lineHeight;

            if (messageScrollBar.offset > messageScrollBar.maxOffset)
            {
                messageScrollBar.offset = messageScrollBar.maxOffset;
            }
        }

        if (previous != selectedIndex)
        {
            selectTab(selectedIndex);
            // Centres the strip on the newly selected tab; selectedIndex * tabWidth is divided by
            // 2 before adding the half width.
            tabScrollBar.setOffset(contentX + selectedIndex * tabWidth / 2 + tabWidth / 2 - panelWidth / 2);
        }

        super.activateSelected();

        // After the base handling, at most one of keys 5, 12 or 13 activates its panel. The key is
        // consumed and cleared so it does not fire again next frame; 12 and 13 apply only with
        // pointer events.
        if (PirateGame.isKeyHeld(5))
        {
            if (this.topPanel != null)
            {
                PirateGame.consumeKey(5);
                PirateGame.clearKeyHit(5);
                this.topPanel.activate();
                return;
            }
        }
        else if (PirateGame.hasPointerEvents && PirateGame.isKeyHeld(12))
        {
            if (this.secondaryPanel != null)
            {
                PirateGame.consumeKey(12);
                PirateGame.clearKeyHit(12);
                this.secondaryPanel.activate();
                return;
            }
        }
        else if (PirateGame.hasPointerEvents && PirateGame.isKeyHeld(13))
        {
            if (this.sidePanel != null)
            {
                PirateGame.consumeKey(13);
                PirateGame.clearKeyHit(13);
                this.sidePanel.activate();
            }
        }
    }

    /**
     * Runs only Screen's handling, bypassing this class's tab and scroll keys.
     */
    public final void pollInput()
    {
        super.activateSelected();
    }

    public void updateHover()
    {
        tabScrollBar.updateTrackingSecondary();
        messageScrollBar.updateTrackingPrimary();

        if (PirateGame.isPointerHeldIn(panelX + headerHeight / 2, panelY, panelWidth - headerHeight, headerHeight + (padding << 1)))
        {
            int index;

            // The selected tab is twice as wide, so indices past it shift by one
            if ((index = (tabScrollBar.targetOffset + PirateGame.pointerX - contentX) / (tabWidth / 2)) > selectedIndex)
            {
                index--;
            }

            if (index >= 0 && index < tabs.size() && index != selectedIndex)
            {
                selectTab(index);
            }
        }

        // Requires selectedTab to be set before hover updates run.
        if (selectedTab.inputField != null)
        {
            selectedTab.inputField.updateHover();
        }

        super.updateHover();
    }

    /**
     * The input field sees each key before the base screen does.
     */
    public final void onInput(int key)
    {
        if (selectedTab.inputField != null)
        {
            selectedTab.inputField.onInput(key);
        }

        super.onInput(key);
    }

    /**
     * Mode 0 rebuilds the scroller for the current lines and jumps to the bottom. Mode 1 resizes
     * the range and decides where to stay. The visible height is the content height minus any
     * input field.
     */
    public final void updateScrollBar(int step, byte mode)
    {
        int available = contentHeight;

        if (selectedTab != null && selectedTab.inputField != null)
        {
            available -= selectedTab.inputField.height;
        }

        if (selectedTab != null)
        {
            if (mode == 1)
            {
                int current;
                int state;

                // At the top or bottom (state 0) it follows the new bottom; well above it (state
                // 1) it keeps its place; near the bottom (state 2) it moves by step lines.
                if ((current = messageScrollBar.offset) != 0 && current != messageScrollBar.maxOffset)
                {
                    if (current < messageScrollBar.maxOffset - contentHeight)
                    {
                        state = 1;
                    }
                    else
                    {
                        state = 2;
                    }
                }
                else
                {
                    state = 0;
                }

                if (messageScrollBar == null)
                {
                    messageScrollBar = new Scroller2(contentX, contentY, contentWidth, available, selectedTab.lines.size() * PirateGame.lineHeight - available, true);
                }
                else
                {
                    // With 20 lines of 12 pixels and 150 visible, maxOffset is 240 - 150 = 90;
                    // short lists clamp to 0.
                    messageScrollBar.maxOffset = selectedTab.lines.size() * PirateGame.lineHeight - available;

                    if (messageScrollBar.maxOffset < 0)
                    {
                        messageScrollBar.maxOffset = 0;
                    }
                }

                if (state == 0)
                {
                    messageScrollBar.setOffset(messageScrollBar.maxOffset);
                    return;
                }

                if (state == 1)
                {
                    messageScrollBar.setOffset(current);
                    // Setting the target too stops the spring from moving the view.
                    messageScrollBar.targetOffset = current;
                    return;
                }

                messageScrollBar.setOffset(current + step * PirateGame.lineHeight);
                return;
            }

            if (mode == 0)
            {
                messageScrollBar = new Scroller2(contentX, contentY, contentWidth, available, selectedTab.lines.size() * PirateGame.lineHeight - available, true);
                messageScrollBar.setOffset(messageScrollBar.maxOffset);
                // Setting both offsets makes the jump immediate rather than animated.
                messageScrollBar.targetOffset = messageScrollBar.maxOffset;
            }
        }
    }

    /**
     * When the SpamFilter check passes, text is added only to an already open tab with that exact
     * title. When it fails, addTab runs unconditionally and may create the tab.
     */
    public final void addMessage(String tabName, String prefix, String text)
    {
        if (SpamFilter.canSendMessage(2, tabName))
        {
            for (int i = 0; i < tabs.size(); i++)
            {
                if (((ChatBox)tabs.get(i)).title.compareTo(tabName) == 0)
                {
                    addTab(tabName, prefix, text, (byte)0, false);
                    return;
                }
            }
        }
        else
        {
            addTab(tabName, prefix, text, (byte)0, false);
        }
    }

    public final void addTab(String tabName, String prefix, String text, byte kind, boolean select)
    {
        addTabAt(tabName, prefix, text, kind, select, -1);
    }

    /**
     * Null text does nothing; empty text only finds or creates the tab and may select it, posting
     * no notification and appending no line. index is passed through to ChatBox.appendText.
     */
    public final void addTabAt(String tabName, String prefix, String text, byte kind, boolean select, int index)
    {
        if (text == null)
        {
            return;
        }

        if (text.length() > 0)
        {
            String preview;
            // The notification shows only the first wrapped line, with "..." appended when the
            // text wraps further.
            String[] wrapped = Fonts.regularFont.wrapText(text, ItemStoragePanel.cardWidth - 50);
            preview = wrapped[0];

            if (wrapped.length > 1)
            {
                preview = new StringBuffer(String.valueOf(preview)).append("...").toString();
            }

            ChatMessage.addMessage(-1, (byte)2, tabName, preview, 0, 0);
        }

        for (int i = 0; i < tabs.size(); i++)
        {
            ChatBox tab;

            // Titles must match exactly; the first match receives prefix plus text.
            if ((tab = (ChatBox)tabs.get(i)).title.compareTo(tabName) == 0)
            {
                if (select)
                {
                    selectedIndex = i;
                }

                if (text.length() > 0)
                {
                    tab.appendText(new StringBuffer(String.valueOf(prefix)).append(text).toString(), tabName, index);
                }

                return;
            }
        }

        ChatBox newTab = new ChatBox(tabName, kind);

        if (text.length() > 0)
        {
            newTab.appendText(new StringBuffer(String.valueOf(prefix)).append(text).toString(), tabName, index);
        }

        tabs.add(newTab);

        if (select)
        {
            selectedIndex = tabs.size() - 1;
        }

        if (!PirateGame.hasPointerEvents)
        {
            sendButton.label = Strings.closeLabel;
        }

        int scrollRange;

        // The +1 counts the selected tab's double width. With tabWidth 60 and contentWidth 167,
        // five tabs give 6 * 30 - 167 = 13; the range is only ever raised here.
        if ((scrollRange = (tabs.size() + 1) * tabWidth / 2 - contentWidth) > 0)
        {
            tabScrollBar.maxOffset = scrollRange;
        }
    }

    /**
     * Out-of-range indices are stored but leave selectedTab unchanged.
     */
    public void selectTab(int index)
    {
        selectedIndex = index;

        if (selectedIndex >= 0 && selectedIndex < tabs.size())
        {
            selectedTab = (ChatBox)tabs.get(selectedIndex);

            if (PirateGame.chatStore != null && PirateGame.chatStore.messages != null)
            {
                for (int m = 0; m < PirateGame.chatStore.messages.size(); m++)
                {
                    ChatMessage message;

                    // Clears the pending mark on only the first type-2 message from this tab's
                    // title.
                    if ((message = (ChatMessage)PirateGame.chatStore.messages.get(m)).sender.compareTo(selectedTab.title) == 0 && message.type == 2)
                    {
                        message.pending = false;
                        break;
                    }
                }
            }

            selectedTab.flashing = false;
            updateScrollBar(0, (byte)0);

            // In chat mode, a tab with an input field gets focus and the settings button as bottom
            // panel; a tab without one clears both side panels.
            if (PirateGame.isChatMode() && this.selectedTab != null)
            {
                if (this.selectedTab.inputField != null)
                {
                    if (!PirateGame.hasPointerEvents)
                    {
                        this.rightPanel = this.selectedTab.inputField.panelButton;
                    }

                    this.selectedTab.inputField.setFocused(true);
                    this.bottomPanel = this.settingsButton;
                }
                else
                {
                    this.rightPanel = null;
                    this.bottomPanel = null;
                }
            }

            // Opening the system tab empties the player's debug log.
            if (selectedTab.title.compareTo(Strings.systemLabel) == 0)
            {
                Player.debugLog = "";
            }
        }
    }

    public final void createScrollBar()
    {
        // Tab strip scroller spanning the header plus both paddings, with the same range formula
        // addTabAt uses.
        tabScrollBar = new Scroller2(panelX, panelY, contentWidth, headerHeight + (padding << 1), (tabs.size() + 1) * tabWidth / 2 - contentWidth, true);
    }
}
