/*
 * Shows a scrolling chat log in which each message is a block of rows: a header row, wrapped
 * continuation rows, and a trailing timestamp row. Blocks are linked by a shared message count.
 * configure appends blocks, removeMessages deletes one, and trimEntries keeps roughly the newest
 * 31. Keyboard (activateSlot) and mouse (drawArrows) selection always settles on a header row.
 * When that header belongs to group 1, it becomes selectedRecipient, whose view, accept and reject
 * buttons are handled in onDrag. drawWidgets paints only the rows near the scroll offset, and
 * reset refreshes the time-ago labels every 500 frames.
 */
package game24;

public final class ListPanel extends MenuEntry2
{
    //~ Instance fields ------------------------------------------------------------------------------------------------

    private ActionButton firstButton;
    /**
     * Button ids 0 to 3 (view, accept, reject, chat) are the values onDrag switches on.
     */
    private ActionButton secondButton;
    private ActionButton thirdButton;
    private ActionButton fourthButton;
    /**
     * Built from a group-1 header: name comes from its detail (the sender) and lastSeen from its
     * message count; stays set until another group-1 header is picked.
     */
    private SocialEntry   selectedRecipient;
    /**
     * Last entry examined by the keyboard search in activateSlot; updateScroll adds its state to
     * aim below the selected block.
     */
    private ChatEntry     pendingItem;
    /**
     * Recomputed on every draw; together with lastVisibleIndex it bounds the rows painted.
     */
    private int              firstVisibleIndex;
    private int              lastVisibleIndex;

    //~ Constructors ---------------------------------------------------------------------------------------------------

    public ListPanel(String title)
    {
        super(title, (byte)3);
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    public final void setBounds(int x, int y, int width, int height, int shadowOffset, int padding)
    {
        this.x            = x;
        this.y            = y;
        this.width        = width;
        this.height       = height;
        this.shadowOffset = shadowOffset;
        this.padding      = padding;
        // The input field sits on the bottom row, 60 pixels in from x, which leaves room for the
        // gift slot frame drawn by drawWidgets.
        ownerLabel        = new TextField2(x + 60, y + height - TextField2.scrollbarWidth(),
                                               width - 60);
        ownerLabel.setPrompt(GameTexts.chatTalkLabel);
        ownerLabel.setFocused(true);
        updateScrollbar(0, (byte)0);
        // Each button gets an id and this panel; the ids are the mode values handled by onDrag.
        firstButton                = new ActionButton(GameTexts.viewLabel, 0, this);
        secondButton               = new ActionButton(GameTexts.acceptLabel, 1, this);
        thirdButton                = new ActionButton(GameTexts.rejectLabel, 2, this);
        fourthButton               = new ActionButton(GameTexts.chatLabel, 3, this);

        if (!Game.compactLayout)
        {
            otherImages = fourthButton;
        }
    }

    public final void onDrag(int mode, int delta)
    {
        switch (mode)
        {
        // View: opens a dialog naming the selected sender, with only the accept and reject
        // buttons.
        case 0:
            if (selectedRecipient != null)
            {
                ObjectList actionButtons = new ObjectList();
                actionButtons.add(secondButton);
                actionButtons.add(thirdButton);
                Game.openDialog(
                        new StringBuffer(String.valueOf(selectedRecipient.name)).append(GameTexts.requestJoinCrewSuffix)
                                .toString(), actionButtons, true);
            }

            break;

        // Accept and reject close the overlay first, then send message type 7 or 16 with the
        // sender name and its message count.
        case 1:
            Game.closeOverlay();

            if (selectedRecipient != null)
            {
                MessageSender.getInstance()
                        .sendMultiField((byte)7, selectedRecipient.name,
                                                   (short)selectedRecipient.lastSeen, (byte)0);
            }

            break;

        case 2:
            Game.closeOverlay();

            if (selectedRecipient != null)
            {
                MessageSender.getInstance()
                        .sendMultiField((byte)16, selectedRecipient.name,
                                                   (short)selectedRecipient.lastSeen, (byte)0);
            }

            break;

        // Chat button leaves the panel.
        case 3:
            onLeave();

            break;
        }
    }

    public final void resetDelay()
    {
        // Starts at the newest row and walks back to the nearest header (state > 0), so the newest
        // message is selected; with no header the last index stays.
        selectedIndex = items.size() - 1;

        for (int i = selectedIndex; i >= 0; i--)
        {
            ChatEntry item = (ChatEntry)items.get(i);

            if (item.state > 0)
            {
                selectedIndex = i;

                break;
            }
        }

        // Trim first, so the scroll target is computed on the shortened list.
        trimEntries();
        updateScroll();
        tickItems();
    }

    public final void drawWidgets(Painter graphics)
    {
        if (ownerLabel != null)
        {
            ownerLabel.draw(graphics);
        }

        // The gift slot frame fills the 60-pixel gap left of the input field on the bottom row.
        InterfaceDrawer.drawSlotFrame(graphics, x, y + height - TextField2.scrollbarWidth(), 60 - shadowOffset,
                                          TextField2.scrollbarWidth() + 1, (byte)0, 1);

        if (Game.compactLayout)
        {
            graphics.drawImage(InterfaceDrawer.sprite35, x + 30 - (shadowOffset / 2),
                                   y + height - TextField2.scrollbarWidth() + 2 + 7, 3);

            // The gift label shows while the shared text buffer is empty; otherwise the buffer's
            // contents are drawn in its place.
            if (InfoPanel.textBuffer5.count <= 0)
            {
                Fonts.font.drawText(graphics, GameTexts.giftLabel, x + 30 - (shadowOffset / 2),
                                         y + height - TextField2.scrollbarWidth() + 17, 2);
            }
            else
            {
                InfoPanel.textBuffer5.drawText(graphics, Fonts.font, x + 18 - (shadowOffset / 2),
                                               y + height - TextField2.scrollbarWidth() + 17);
            }
        }
        else if (InfoPanel.textBuffer5.count <= 0)
        {
            graphics.drawImage(InterfaceDrawer.sprite35, x + 10 - (shadowOffset / 2),
                                   y + height - TextField2.scrollbarWidth() + 2 + 10, 3);
            Fonts.font.drawText(graphics, GameTexts.giftLabel, x + 37 - (shadowOffset / 2),
                                         y + height - TextField2.scrollbarWidth() + 17 - 12, 2);
        }
        else
        {
            graphics.drawImage(InterfaceDrawer.sprite35, x + 16 - (shadowOffset / 2),
                                   y + height - TextField2.scrollbarWidth() + 2 + 10, 3);
            InfoPanel.textBuffer5.drawText(graphics, Fonts.font, x + 39 - (shadowOffset / 2),
                                           y + height - TextField2.scrollbarWidth() + 17 - 11);
        }

        // Clips to the list area above the input field. Without a field, the clip grows by
        // shadowOffset instead.
        graphics.setClip(x - shadowOffset, y - 2, width + (shadowOffset << 1),
                        height - ((ownerLabel != null) ? ownerLabel.height : -shadowOffset) + 2);
        graphics.translate(0, -scrollBar.offset);
        // Starts 4 rows above the first row at the scroll offset, clamped to 0. Example: offset
        // 100, rowHeight 20 gives 5 - 4 = 1; the last row is 5 + padding.
        firstVisibleIndex = (scrollBar.offset / Game.rowHeight) - 4;

        if (firstVisibleIndex < 0)
        {
            firstVisibleIndex = 0;
        }

        lastVisibleIndex = scrollBar.offset / Game.rowHeight + padding;

        for (int i = firstVisibleIndex; i <= lastVisibleIndex; i++)
        {
            // The visible range can run past either end of the list, so out-of-range rows are
            // skipped.
            if ((i >= items.size()) || (i < 0))
            {
                continue;
            }

            ChatEntry item = (ChatEntry)items.get(i);

            // A header's background spans state rows (its wrapped lines plus the timestamp row),
            // less 2 pixels, so one button covers the whole message.
            if (item.state > 0)
            {
                drawButton(graphics, item.tier, item.rank, shadowOffset, (Game.rowHeight * item.state) - 2,
                                          y + (i * Game.rowHeight), i == selectedIndex);

                if (item.tier == 2)
                {
                    InterfaceDrawer.getOutlineFont(item.kind).drawText(graphics, item.name, x + shadowOffset + 2,
                                                   y + (i * Game.rowHeight), 0);
                }
                else
                {
                    InterfaceDrawer.drawOutlinedText(graphics, item.name, x + shadowOffset + 2,
                                                   y + (i * Game.rowHeight) + 1, 0, item.kind, 7);
                }

                // Group entries get a small view frame on the block's last row, offset (state - 1)
                // rows below the header.
                if ((item.group >= 0) && EntityTemplate.isModeValid())
                {
                    InterfaceDrawer.drawSlotFrame(graphics, x + shadowOffset + 2,
                                                  y + (i * Game.rowHeight) +
                                                  ((item.state - 1) * Game.rowHeight) - 2, 30,
                                                  Game.rowHeight - 5, (byte)3, 1);
                    Fonts.font.drawText(graphics, GameTexts.viewLabel, x + shadowOffset + 2 + (30 >> 1),
                                             y + (i * Game.rowHeight) +
                                             ((item.state - 1) * Game.rowHeight) - 2, 2);
                }
            }
            else if (item.timestamp > (long)-1)
            {
                Fonts.FontRenderer.drawText(graphics, item.timeAgo, (x - shadowOffset) + width,
                                        y + (i * Game.rowHeight) - 2, 1);
            }
            else
            {
                InterfaceDrawer.getOutlineFont(item.kind).drawText(graphics, item.name, x + shadowOffset + 2,
                                               y + (i * Game.rowHeight), 0);
            }

            // Only headers of tier 0 or 1 get content text from configure; it is drawn
            // right-aligned on the header row.
            if (item.text.length() > 0)
            {
                Fonts.font.drawText(graphics, item.text, (x + width) - shadowOffset,
                                             y + (i * Game.rowHeight) + 1, 1);
            }
        }

        super.drawWidgets(graphics);
    }

    /**
     * Runs each frame: scroll bar and input field update every time, while time labels refresh
     * only on frames divisible by 500.
     */
    public final void reset()
    {
        scrollBar.update();

        if (ownerLabel != null)
        {
            ownerLabel.update();
        }

        if ((Game.frameCounter % 500) == 0)
        {
            tickItems();

            // Old entries are trimmed only while the view is scrolled fully to the bottom, so a
            // reader scrolled up is not shifted.
            if (scrollBar.offset == scrollBar.range)
            {
                trimEntries();
            }
        }
    }

    /**
     * Refreshes the relative time text of every entry whose timestamp is positive; other rows keep
     * their text.
     */
    private void tickItems()
    {
        for (int i = 0; i < items.size(); i++)
        {
            ChatEntry item = (ChatEntry)items.get(i);

            if (item.timestamp > (long)0)
            {
                item.updateTimeAgo();
            }
        }
    }

    /**
     * Key 2 moves the selection up and key 8 moves it down, one row at a time. Each key is
     * consumed so it acts only once.
     */
    public final void activateSlot()
    {
        int newIndex = selectedIndex;

        if (Game.keysDown[2])
        {
            Game.consumeKey(2);

            if (newIndex > 0)
            {
                newIndex--;
            }
        }
        else if (Game.keysDown[8])
        {
            Game.consumeKey(8);

            if (newIndex < (items.size() - 1))
            {
                newIndex++;
            }
        }

        if (newIndex != selectedIndex)
        {
            ChatEntry selectedItem = null;

            // Searches in the direction of travel for the next header. If none is found,
            // selectedIndex is left unchanged while selectedItem holds the last row examined.
            if (newIndex < selectedIndex)
            {
                for (; newIndex >= 0; newIndex--)
                {
                    selectedItem = (ChatEntry)items.get(newIndex);

                    if (selectedItem.state > 0)
                    {
                        selectedIndex = newIndex;

                        break;
                    }
                }
            }
            else
            {
                for (; newIndex < items.size(); newIndex++)
                {
                    selectedItem = (ChatEntry)items.get(newIndex);

                    if (selectedItem.state > 0)
                    {
                        selectedIndex = newIndex;

                        break;
                    }
                }
            }

            pendingItem   = selectedItem;
            // Cleared before the header check, so the view button shows only while a group-1
            // message is selected.
            moveImages = null;

            if (EntityTemplate.isModeValid())
            {
                if ((this.selectedIndex >= 0) && (this.selectedIndex < this.items.size()))
                {
                    // Walks back to the header owning the selection. Group 1 sets the recipient
                    // and exposes the view button; a negative group stops with no recipient.
                    for (int i = this.selectedIndex; i >= 0; i--)
                    {
                        ChatEntry item = (ChatEntry)this.items.get(i);

                        if (item.state > 0)
                        {
                            if (item.group < 0)
                            {
                                break;
                            }
                            else if (item.group == 1)
                            {
                                this.selectedRecipient            = new SocialEntry(item.index);
                                this.selectedRecipient.name     = item.detail;
                                this.selectedRecipient.lastSeen = item.count;
                                this.moveImages                = this.firstButton;
                            }

                            break;
                        }
                    }
                }
            }

            updateScroll();
        }

        super.activateSlot();
    }

    /**
     * Scroll target is the row after the pending block, less a quarter of the panel height.
     * Example: selectedIndex 10, state 3, rowHeight 20, height 200 gives 13*20 - 50 = 210.
     */
    private void updateScroll()
    {
        int i1 = selectedIndex;

        if (pendingItem != null)
        {
            i1 += pendingItem.state;
        }

        int i2 = (i1 * Game.rowHeight) - (height / 4);
        scrollBar.setOffset(i2);
    }

    public final void drawArrows()
    {
        scrollBar.handleClick();

        if (ownerLabel != null)
        {
            ownerLabel.tick();
        }

        // A click inside the panel is consumed here, so no other widget handles it.
        if (Game.clickPending && (items.size() > 0) &&
                Game.isInside(x, y, width, height))
        {
            Game.clickPending = false;

            // Maps the click to a row by adding the scroll offset. Example: mouseY - y = 45,
            // offset 100, rowHeight 20 gives row 7.
            int oldIndex = (((Game.mouseY - y) + scrollBar.offset) / Game.rowHeight);

            if ((oldIndex >= 0) && (oldIndex < items.size()))
            {
                selectedIndex = oldIndex;

                if ((this.selectedIndex >= 0) && (this.selectedIndex < this.items.size()))
                {
                    for (int i = this.selectedIndex; i >= 0; i--)
                    {
                        ChatEntry item = (ChatEntry)this.items.get(i);

                        if (item.state > 0)
                        {
                            this.selectedIndex = i;

                            // Clicking any row of a group-1 message selects its header and
                            // triggers the view button, but only when Player.statB is 0, 1 or 2.
                            if (((item.group >= 0) && (item.group == 1)) &&
                                    EntityTemplate.isModeValid() &&
                                    ((Player.statB == 0) || (Player.statB == 1) || (Player.statB == 2)))
                            {
                                this.selectedRecipient            = new SocialEntry(item.index);
                                this.selectedRecipient.name     = item.detail;
                                this.selectedRecipient.lastSeen = item.count;
                                this.firstButton.activate();

                                return;
                            }

                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends one message block; an empty name adds nothing. All rows of the block share count,
     * which removeMessages uses to find them again.
     */
    public final void configure(short count, String name, String sender, String content, byte tier,
                           byte group, short index, long timestamp)
    {
        if (name.length() > 0)
        {
            String fullMessage;

            // For tiers other than 2, the name starts on a new line, so the sender alone fills the
            // first wrapped line; tier 2 joins them with a space.
            if (tier != 2)
            {
                fullMessage = new StringBuffer(String.valueOf(sender)).append("\n").append(name).toString();
            }
            else
            {
                fullMessage = new StringBuffer(String.valueOf(sender)).append(" ").append(name).toString();
            }

            // Wraps to the sidebar width minus 12 pixels.
            String[] lines = Fonts.textWrapper.wrap(fullMessage, Game.sidebar.width - 12);
            ChatEntry[] items         = MenuEntry2.toItems(lines, (byte)0);

            if (items != null)
            {
                for (int i = 0; i < items.length; i++)
                {
                    if (i == 0)
                    {
                        if (tier != 2)
                        {
                            items[0].text = content;

                            if (tier == 1)
                            {
                                items[0].rank = 1;
                            }
                            else if (tier == 0)
                            {
                                items[0].rank = 2;
                            }
                        }

                        // state is the wrapped line count plus one for the timestamp row. Example:
                        // 2 wrapped lines give 3, so the header draws and scrolls as 3 rows.
                        items[0].state = (byte)(items.length + 1);
                        items[0].tier  = tier;
                        items[0].group = group;
                        items[0].detail = sender;
                        items[0].index = index;

                        // When the first line matches the session's own name, it is shown as the
                        // "you" label with kind 4.
                        if (items[0].name.compareTo(GameScene.session.name) == 0)
                        {
                            items[0].name = GameTexts.youLabel;
                            items[0].kind = 4;
                        }
                    }

                    items[i].count = count;
                    this.items.add(items[i]);
                }

                // A trailing row with an empty name holds the timestamp; drawWidgets shows its
                // time-ago text.
                ChatEntry newItem = new ChatEntry("", (byte)0);
                newItem.timestamp = timestamp;
                newItem.updateTimeAgo();
                newItem.count = count;
                this.items.add(newItem);
            }

            updateScrollLimit();

            // The scroll bar is updated only when the content is taller than the view.
            if (maxScroll > 0)
            {
                updateScrollbar(lines.length, (byte)1);
            }
        }
    }

    /**
     * Removes only the first contiguous run of rows with this count, then stops at the first row
     * that doesn't match.
     */
    public final void removeMessages(short count)
    {
        boolean contiguous = false;

        for (int i = 0; i < items.size(); i++)
        {
            ChatEntry item = (ChatEntry)items.get(i);

            if (item.count == count)
            {
                items.removeAt(i);
                // Steps back after removal so the row shifted into slot i is checked too.
                i--;
                contiguous = true;
            }
            else if (contiguous)
            {
                break;
            }
        }

        int i1 = height;

        if (ownerLabel != null)
        {
            i1 -= ownerLabel.height;
        }

        // Content height minus visible height, where the input field's height is subtracted from
        // the visible height. Example: 20 rows of 20 pixels, height 300, field 30 gives 400 - 270
        // = 130.
        maxScroll = (items.size() * Game.rowHeight) - i1;

        // The scroll bar range is replaced only when the new limit is positive and different.
        if ((maxScroll > 0) && (maxScroll != scrollBar.range))
        {
            scrollBar.range = maxScroll;
        }
    }

    /**
     * Walks from the end counting headers. Rows are kept while the count is 30 or less, so the
     * header that makes it 31 survives, and every older or null row is removed.
     */
    private void trimEntries()
    {
        int counter = 0;

        for (int i = items.size(); i >= 0; i--)
        {
            ChatEntry item = (ChatEntry)items.get(i);

            if ((item != null) && (counter <= 30))
            {
                if (item.state > 0)
                {
                    counter++;
                }
            }
            else
            {
                items.removeAt(i);
            }
        }

        // Scroll limits and position are recomputed only when rows were dropped for exceeding the
        // limit.
        if (counter > 30)
        {
            updateScrollLimit();

            if (maxScroll > 0)
            {
                updateScrollbar(0, (byte)0);
            }

            updateScroll();
        }
    }
}
