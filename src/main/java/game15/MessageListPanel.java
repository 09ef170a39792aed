/*
 * Shows a chat log where each incoming message becomes a block of rows: a header row holding the
 * first wrapped line, any further wrapped lines, and a last row with the elapsed time. onEvent
 * appends blocks, and trimItems drops the oldest ones. paint draws only the rows near the scroll
 * offset, along with a gift counter and a chat input field at the bottom. Key and tap selection
 * both snap to a message header; a header with slot 1 becomes a join request, whose view, accept
 * and reject buttons send network commands carrying its title and sortKey. The chat button sends
 * the field text.
 */
package game15;

/**
 * Chat message list with a text field for sending chat. Join requests in the
 * list can be viewed and accepted or rejected.
 */
public final class MessageListPanel extends ChatBox {

    /** Buttons for viewing, accepting and rejecting a request, and for sending chat. */
    private Button tabOne;
    private Button tabTwo;
    private Button tabThree;
    private Button tabFour;

    /**
     * Join request built from the selected header's label, count and index; it stays null until a
     * slot-1 header is picked and is not cleared when the selection moves away.
     */
    private ChatEntry selectedEntry;
    /**
     * Last entry the key scan looked at; updateScroll adds its state so the whole block scrolls
     * into view.
     */
    private ChatEntry2 selectedItem;

    /**
     * Row range drawn by paint, recomputed from the scroll offset on every paint.
     */
    private int firstVisible;
    private int lastVisible;

    public MessageListPanel(String stateKey)
    {
        super(stateKey, (byte)3);
    }

    public final void layout(int left, int top, int width, int height, int contentWidth, int contentHeight)
    {
        inset = contentWidth;
        padding = contentHeight;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        // The input field starts 60 px right of the panel's left edge; paint uses that strip for
        // the gift icon and count.
        bubble = new Scrollbar(left + 60, top + height - Scrollbar.getBarHeight(), width - 60);
        bubble.setPrompt(GameStrings.chatTabLabel);
        bubble.setVisible(true);
        updateScrollBar(0, (byte)0);
        tabOne = new Button(GameStrings.viewLabel, 0, this);
        tabTwo = new Button(GameStrings.acceptLabel, 1, this);
        tabThree = new Button(GameStrings.rejectLabel, 2, this);
        tabFour = new Button(GameStrings.chatLabel, 3, this);
        // Without touch input the chat button becomes the tertiary widget, and its id 3 sends the
        // field text.
        if (!GameMain.touchEnabled)
        tertiaryWidget = tabFour;
    }

    /**
     * Id 0 opens the accept/reject popup, ids 1 and 2 close popups and send accept (18) or reject
     * (20) with the requester title and sortKey, and id 3 sends the chat text.
     */
    public final void onRelease(int button, int direction)
    {
        switch(button) {
        case 0:
            if (selectedEntry == null)
            break;
            ObjectList objectlist;
            (objectlist = new ObjectList()).add(tabTwo);
            objectlist.add(tabThree);
            // The popup is titled with the requester's name plus a suffix and holds only the
            // accept and reject buttons.
            GameMain.showPopup((new StringBuffer(String.valueOf(selectedEntry.title))).append(GameStrings.joinRequestSuffix).toString(), objectlist, true);
            break;

        case 1:
            GameMain.closeAllPopups();
            if (selectedEntry != null)
            Network.getInstance().sendSudoCmd((byte)18, selectedEntry.title, selectedEntry.sortKey);
            break;

        case 2:
            GameMain.closeAllPopups();
            if (selectedEntry != null)
            Network.getInstance().sendSudoCmd((byte)20, selectedEntry.title, selectedEntry.sortKey);
            break;

        case 3:
            clearBubble();
            break;
        }
    }

    public final void reset13()
    {
        // Selects the newest header by scanning back from the end; with no header the index stays
        // on the last row, or -1 when the list is empty.
        selectedIndex = items.size() - 1;
        for(int i = selectedIndex; i >= 0; i--)
        if (((ChatEntry2)items.get(i)).state > 0) {
            selectedIndex = i;
            break;
        }

        trimItems();
        updateScroll();
        refreshTimers();
    }

    public final void paint(Painter graphics)
    {
        if (bubble != null)
        bubble.paint(graphics);
        // Frame for the gift area to the left of the input field.
        PanelRenderer.drawFrame(graphics, left, (top + height) - Scrollbar.getBarHeight(), 60 - inset, Scrollbar.getBarHeight() + 1, (byte)0, 1);
        // The touch layout stacks the icon above its label or count, and the key layout puts them
        // side by side; the gift label shows only while the slot count is zero or less.
        if (GameMain.touchEnabled) {
            graphics.drawImage(PanelRenderer.panelImage35, (left + 30) - inset / 2, (top + height) - Scrollbar.getBarHeight() + 2 + 7, 3);
            if (ItemPanel.slotButton5.count <= 0)
            Fonts.baseFont.drawText(graphics, GameStrings.giftLabel, (left + 30) - inset / 2, ((top + height) - Scrollbar.getBarHeight()) + 17, 2);
            else
            ItemPanel.slotButton5.drawCount(graphics, Fonts.baseFont, (left + 18) - inset / 2, ((top + height) - Scrollbar.getBarHeight()) + 17);
        } else if (ItemPanel.slotButton5.count <= 0) {
            graphics.drawImage(PanelRenderer.panelImage35, (left + 10) - inset / 2, (top + height) - Scrollbar.getBarHeight() + 2 + 10, 3);
            Fonts.baseFont.drawText(graphics, GameStrings.giftLabel, (left + 37) - inset / 2, ((top + height) - Scrollbar.getBarHeight()) + 17 - 12, 2);
        } else {
            graphics.drawImage(PanelRenderer.panelImage35, (left + 16) - inset / 2, (top + height) - Scrollbar.getBarHeight() + 2 + 10, 3);
            ItemPanel.slotButton5.drawCount(graphics, Fonts.baseFont, (left + 39) - inset / 2, ((top + height) - Scrollbar.getBarHeight()) + 17 - 11);
        }
        // The clip stops above the input field; with no field it reaches inset pixels below the
        // list instead.
        graphics.setClip(left - inset, top - 2, width + (inset << 1), (height + 2) - (bubble != null ? bubble.height : -inset));
        graphics.translate(0, -scrollBar.target);
        // Example: scroll target 100 and lineHeight 20 give rows 1 to 5 plus padding; starting
        // four rows early lets a header just above the view still paint its block background,
        // which spans state rows.
        firstVisible = scrollBar.target / GameMain.lineHeight - 4;
        if(firstVisible < 0)
        firstVisible = 0;
        lastVisible = scrollBar.target / GameMain.lineHeight + padding;
        for(int i = firstVisible; i <= lastVisible; i++) {
            if (i >= items.size() || i < 0)
            continue;
            ChatEntry2 chatentry2;
            // Header row: the background height covers state rows, rank 2 headers use plain
            // outline-font text and other ranks use outlined text.
            if ((chatentry2 = (ChatEntry2)items.get(i)).state > 0) {
                drawButton(graphics, chatentry2.rank, chatentry2.level, inset, chatentry2.state * GameMain.lineHeight - 2, top + i * GameMain.lineHeight, i == selectedIndex);
                if (chatentry2.rank == 2)
                PanelRenderer.getOutlineFont(chatentry2.kind).drawText(graphics, chatentry2.name, (left + inset) + 2, top + i * GameMain.lineHeight, 0);
                else
                PanelRenderer.drawOutlinedText(graphics, chatentry2.name, (left + inset) + 2, (top + i * GameMain.lineHeight) + 1, 0, chatentry2.kind, 7);
                // The view frame sits (state - 1) rows below the header, on the block's timestamp
                // row.
                if (chatentry2.slot >= 0 && PlayerInfo.isValidSession()) {
                    PanelRenderer.drawFrame(graphics, (left + inset) + 2, (top + i * GameMain.lineHeight + (chatentry2.state - 1) * GameMain.lineHeight) - 2, 30, GameMain.lineHeight - 5, (byte)3, 1);
                    Fonts.baseFont.drawText(graphics, GameStrings.viewLabel, ((left + inset) + 2) + 15, ((top + i * GameMain.lineHeight) + (chatentry2.state - 1) * GameMain.lineHeight) - 2, 2);
                }
            } else if (chatentry2.timestamp > -1L)
            Fonts.FontRenderer.drawText(graphics, chatentry2.elapsedText, (left - inset) + width, (top + i * GameMain.lineHeight) - 2, 1);
            else
            PanelRenderer.getOutlineFont(chatentry2.kind).drawText(graphics, chatentry2.name, (left + inset) + 2, top + i * GameMain.lineHeight, 0);
            // On header rows, text holds the params string from onEvent and is drawn at the right
            // edge.
            if (chatentry2.text.length() > 0)
            Fonts.baseFont.drawText(graphics, chatentry2.text, (left + width) - inset, (top + i * GameMain.lineHeight) + 1, 1);
        }

        super.paint(graphics);
    }

    public final void reset()
    {
        scrollBar.step();
        if (bubble != null)
        bubble.update();
        // On every 500th frame the elapsed texts are refreshed, and trimming runs only while the
        // list is scrolled fully to the bottom.
        if (GameMain.frameCounter % 500 == 0) {
            refreshTimers();
            if (scrollBar.target == scrollBar.maxOffset)
            trimItems();
        }
    }

    /** Periodically bump the elapsed-time columns on timestamped entries. */
    private void refreshTimers()
    {
        for(int i = 0; i < items.size(); i++)
        {
            ChatEntry2 chatentry2;
            // Only positive timestamps get their elapsed text rebuilt.
            if ((chatentry2 = (ChatEntry2)items.get(i)).timestamp > 0L)
            chatentry2.updateElapsedText();
        }
    }

    public final void handleKeys()
    {
        int i = selectedIndex;
        // Up (key 2) or down (key 8) first steps one row, then keeps walking that way until a
        // header is found; if none is found the selection stays where it was.
        if (GameMain.keyState[2]) {
            GameMain.clearKeyStateAt(2);
            if (i > 0)
            i--;
        } else if (GameMain.keyState[8]) {
            GameMain.clearKeyStateAt(8);
            if (i < items.size() - 1)
            i++;
        }
        if (i != selectedIndex) {
            ChatEntry2 chatentry2 = null;
            if(i < selectedIndex) {
                while(i >= 0)
                if ((chatentry2 = (ChatEntry2)items.get(i)).state > 0) {
                    selectedIndex = i;
                    break;
                } else
                i--;
            } else {
                while(i < items.size())
                if ((chatentry2 = (ChatEntry2)items.get(i)).state > 0) {
                    selectedIndex = i;
                    break;
                } else
                i++;
            }
            selectedItem = chatentry2;
            // The view button is offered again only when the nearest header at or above the
            // selection has slot 1 and the session is valid; a negative slot ends the search.
            primaryWidget = null;
            if (PlayerInfo.isValidSession()) {
              if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
                ChatEntry2 chatentry2_2;
                for(int j = this.selectedIndex; j >= 0; j--)
                if((chatentry2_2 = (ChatEntry2)this.items.get(j)).state > 0)
                {
                    if (chatentry2_2.slot < 0)
                    break;
                    if(chatentry2_2.slot == 1) {
                        this.selectedEntry = new ChatEntry(chatentry2_2.index);
                        this.selectedEntry.title = chatentry2_2.label;
                        this.selectedEntry.sortKey = chatentry2_2.count;
                        this.primaryWidget = this.tabOne;
                    }
                    break;
                }
              }

            }
            updateScroll();
        }
        super.handleKeys();
    }

    /** Scroll so the selected item is in view. */
    private void updateScroll()
    {
        int i = selectedIndex;
        if (selectedItem != null)
        i += selectedItem.state;
        // Example: selectedIndex 10, state 3, lineHeight 15 and height 200 give 13 * 15 - 50 =
        // 145, which puts the block's end a quarter of the height below the top.
        int j = i * GameMain.lineHeight - height / 4;
        scrollBar.setOffset(j);
    }

    public final void updateHover()
    {
        scrollBar.updateVertical();
        if (bubble != null)
        bubble.updateHover();
        if(GameMain.pointerReleased && items.size() > 0 && GameMain.isPointerAt(left, top, width, height))
        {
            GameMain.pointerReleased = false;
            int i;
            // Tapped row is (pointerY - top + scroll target) / lineHeight; for example pointerY
            // 260, top 100, target 40 and lineHeight 20 give row 10.
            if((i = (GameMain.pointerY - top + scrollBar.target) / GameMain.lineHeight) >= 0 && i < items.size())
            {
                selectedIndex = i;
              if(this.selectedIndex < 0 || this.selectedIndex >= this.items.size())
                return;
                ChatEntry2 chatentry2;
                // The tap moves back to its block's header; a slot-1 header opens the join popup
                // only with a valid session and Player.rank 0, 1 or 2.
                for(int j = this.selectedIndex; j >= 0; j--)
                if((chatentry2 = (ChatEntry2)this.items.get(j)).state > 0)
                {
                    this.selectedIndex = j;
                    if(chatentry2.slot >= 0 && chatentry2.slot == 1 && PlayerInfo.isValidSession() && (Player.rank == 0 || Player.rank == 1 || Player.rank == 2)) {
                        this.selectedEntry = new ChatEntry(chatentry2.index);
                        this.selectedEntry.title = chatentry2.label;
                        this.selectedEntry.sortKey = chatentry2.count;
                        this.tabOne.activate();
                    }
                    break;
                }

            }
        }
    }

    public final void onEvent(short kind, String text, String label, String params, byte state, byte slot, short slot2, long timestamp)
    {
        // Empty text adds nothing, not even a timestamp row.
        if (text.length() > 0) {
            String s4;
            // In state 2 the label and text share a line; otherwise the label gets its own first
            // row, whose name can then equal the local player's name and be replaced by the you
            // label.
            if (state != 2)
            s4 = (new StringBuffer(String.valueOf(label))).append("\n").append(text).toString();
            else
            s4 = (new StringBuffer(String.valueOf(label))).append(" ").append(text).toString();
            String as[] = Fonts.wrapFont.wrap(s4, GameMain.mainView.width - 12);
            ChatEntry2 achatentry2[];
            if ((achatentry2 = ChatBox.toLines(as, (byte)0)) != null) {
                for (int i = 0; i < achatentry2.length; i++) {
                    if (i == 0) {
                        if (state != 2) {
                            achatentry2[0].text = params;
                            if (state == 1)
                            achatentry2[0].level = 1;
                            else if (state == 0)
                            achatentry2[0].level = 2;
                        }
                        // The header's state is the block's row count, meaning its wrapped lines
                        // plus the timestamp row, so 2 wrapped lines give 3.
                        achatentry2[0].state = (byte)(achatentry2.length + 1);
                        achatentry2[0].rank = state;
                        achatentry2[0].slot = slot;
                        achatentry2[0].label = label;
                        achatentry2[0].index = slot2;
                        if (achatentry2[0].name.compareTo(World.localPlayer.name) == 0) {
                            achatentry2[0].name = GameStrings.youLabel;
                            achatentry2[0].kind = 4;
                        }
                    }
                    // Every row of the block carries the event kind in count, which becomes
                    // sortKey when a join request is built from the header.
                    achatentry2[i].count = kind;
                    items.add(achatentry2[i]);
                }

                ChatEntry2 chatentry2;
                (chatentry2 = new ChatEntry2("", (byte)0)).timestamp = timestamp;
                chatentry2.updateElapsedText();
                chatentry2.count = kind;
                items.add(chatentry2);
            }
            // The scroll bar takes the new line count only when scrollMax is still positive after
            // it is recomputed.
            updateScrollMax();
            if(scrollMax > 0)
            updateScrollBar(as.length, (byte)1);
        }
    }

    /** Drop entries beyond the 30-message limit. */
    private void trimItems()
    {
        int i = 0;
        // Walks from the end toward the start, removing null rows and counting headers; the check
        // comes before the increment, so once 31 headers have been passed every older row is
        // removed.
        for(int j = items.size(); j >= 0; j--)
        if ((items.get(j) == null))
        items.removeAt(j);
        else if (i > 30)
        items.removeAt(j);
        else if (((ChatEntry2)items.get(j)).state > 0)
        i++;

        // Scroll state is rebuilt only when more than 30 headers were counted.
        if (i > 30) {
            updateScrollMax();
            if(scrollMax > 0)
            updateScrollBar(0, (byte)0);
            updateScroll();
        }
    }

    public final void clearBubble()
    {
        // Sends only non-empty text and only when kind is 3, using command 15, then empties the
        // field.
        if (bubble != null && bubble.getText().length() > 0 && kind == 3) {
            Network.getInstance().sendSudoCmd((byte)15, bubble.getText(), 0);
            bubble.setText("");
        }
    }
}
