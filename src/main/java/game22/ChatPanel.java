/*
 * A scrolling chat log that stores each message as a run of list entries: a header line (positive
 * lineCount), its wrapped continuation lines and a trailing timestamp line, all tagged with the
 * same group id. configure appends messages, while removeMessages and trimHistory shrink the list
 * and recompute the scroll range. Key moves in activateCurrent and pointer clicks in updateWidgets
 * snap the selection to the nearest header; a header with flags 1 yields a Message in selectedLink
 * that handleDrag later uses for the view dialog and the accept or reject packets. reset runs each
 * frame and refreshes age texts every 500 frames; drawInfo paints only rows near the scroll
 * position.
 */
package game22;

public final class ChatPanel extends ChatLine
{
    private ButtonWidget openButton;
    private ButtonWidget copyButton;
    private ButtonWidget deleteButton;
    private ButtonWidget menuButton;
    /**
     * Built from a header whose flags equal 1: name is the header's sender and count its group id;
     * handleDrag cases 0 to 2 read it.
     */
    private Message selectedLink;
    /**
     * Set by activateCurrent to the last line its scan inspected; scrollToSelection adds its
     * lineCount so the whole message scrolls into view.
     */
    private FriendEntry selectedLine;
    /**
     * Row range recomputed by every drawInfo call; the first index backs off four rows so
     * multi-row messages starting above the view still draw.
     */
    private int firstVisibleIndex;
    private int lastVisibleIndex;
    
    public ChatPanel(final String label) {
        super(label, (byte)3);
    }
    
    @Override
    public final void setBounds(final int x, final int y, final int width, final int height, final int shadowWidth, final int margin) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.shadowWidth = shadowWidth;
        this.margin = margin;
        (this.inputBox = new Scrollbar(x + 60, y + height - Scrollbar.defaultWidth(), width - 60)).setLabel(GameTextTable.chatTabLabel);
        this.inputBox.setVisible(true);
        this.updateScroll(0, (byte)0);
        // Button ids 0 to 3 are the case values handleDrag switches on.
        this.openButton = new ButtonWidget(GameTextTable.viewLabel, 0, this);
        this.copyButton = new ButtonWidget(GameTextTable.acceptLabel, 1, this);
        this.deleteButton = new ButtonWidget(GameTextTable.rejectLabel, 2, this);
        this.menuButton = new ButtonWidget(GameTextTable.chatLabel, 3, this);
        // Without pointer input the chat button (id 3, which sends pending input) takes keyboard
        // focus.
        if (!MainCanvas.hasPointerEvents) {
            this.focusedButton = this.menuButton;
        }
    }
    
    @Override
    public final void handleDrag(final int n, final int n2) {
        // n is the id given to one of the four ButtonWidgets in setBounds.
        switch (n) {
            case 0: {
                if (this.selectedLink != null) {
                    final ObjectList list = new ObjectList();
                    list.add(this.copyButton);
                    list.add(this.deleteButton);
                    // Offers the accept and reject buttons in a dialog titled with the link's name
                    // plus the request suffix.
                    MainCanvas.showDialog(new StringBuffer(String.valueOf(this.selectedLink.name)).append(GameTextTable.requestJoinBangSuffix).toString(), list, true);
                    break;
                }
                break;
            }
            case 1: {
                // Screens are closed before sending, whether or not a link is selected.
                MainCanvas.closeAllScreens();
                if (this.selectedLink != null) {
                    // Accept sends payload type 7 with the sender name and group id; reject below
                    // sends type 16 with the same fields.
                    PacketSender3.getInstance().sendTypedPayload((byte)7, this.selectedLink.name, (short)this.selectedLink.count, (byte)0);
                    break;
                }
                break;
            }
            case 2: {
                MainCanvas.closeAllScreens();
                if (this.selectedLink != null) {
                    PacketSender3.getInstance().sendTypedPayload((byte)16, this.selectedLink.name, (short)this.selectedLink.count, (byte)0);
                    break;
                }
                break;
            }
            case 3: {
                this.sendPending();
                break;
            }
        }
    }
    
    @Override
    public final void reset24() {
        // Starts at the last entry and walks back to the newest header; with no header the index
        // stays at size - 1, which is -1 on an empty list.
        this.selectedIndex = this.lines.size() - 1;
        for (int i = this.selectedIndex; i >= 0; --i) {
            if (((FriendEntry)this.lines.get(i)).lineCount > 0) {
                this.selectedIndex = i;
                break;
            }
        }
        this.trimHistory();
        this.scrollToSelection();
        this.updateTimedItems();
    }
    
    @Override
    public final void drawInfo(final Painter graphics) {
        if (this.inputBox != null) {
            this.inputBox.drawInfo(graphics);
        }
        // Frames the 60-px strip left of the input box; the branches below place the sprite and
        // text differently for pointer and key layouts.
        InterfaceDrawer.drawSlotFrame(graphics, this.x, this.y + this.height - Scrollbar.defaultWidth(), 60 - this.shadowWidth, Scrollbar.defaultWidth() + 1, (byte)0, 1);
        if (MainCanvas.hasPointerEvents) {
            graphics.drawImage(InterfaceDrawer.spriteSlot35, this.x + 30 - this.shadowWidth / 2, this.y + this.height - Scrollbar.defaultWidth() + 2 + 7, 3);
            if (GamePanel.brushE.remaining <= 0) {
                Fonts.textFont.drawText(graphics, GameTextTable.giftLabel, this.x + 30 - this.shadowWidth / 2, this.y + this.height - Scrollbar.defaultWidth() + 17, 2);
            }
            else {
                GamePanel.brushE.drawAt(graphics, Fonts.textFont, this.x + 18 - this.shadowWidth / 2, this.y + this.height - Scrollbar.defaultWidth() + 17);
            }
        }
        else if (GamePanel.brushE.remaining <= 0) {
            graphics.drawImage(InterfaceDrawer.spriteSlot35, this.x + 10 - this.shadowWidth / 2, this.y + this.height - Scrollbar.defaultWidth() + 2 + 10, 3);
            Fonts.textFont.drawText(graphics, GameTextTable.giftLabel, this.x + 37 - this.shadowWidth / 2, this.y + this.height - Scrollbar.defaultWidth() + 17 - 12, 2);
        }
        else {
            graphics.drawImage(InterfaceDrawer.spriteSlot35, this.x + 16 - this.shadowWidth / 2, this.y + this.height - Scrollbar.defaultWidth() + 2 + 10, 3);
            GamePanel.brushE.drawAt(graphics, Fonts.textFont, this.x + 39 - this.shadowWidth / 2, this.y + this.height - Scrollbar.defaultWidth() + 17 - 11);
        }
        // Clips to the log area above the input box; with no input box the height grows by
        // shadowWidth instead.
        graphics.setClip(this.x - this.shadowWidth, this.y - 2, this.width + (this.shadowWidth << 1), this.height - ((this.inputBox != null) ? this.inputBox.height : (-this.shadowWidth)) + 2);
        // Shifting by the scroll position lets each row be drawn at y + i * rowHeight in content
        // coordinates.
        graphics.translate(0, -this.scrollBar.position);
        // With rowHeight 20 and position 200 the first row is 10 - 4 = 6 and the last is 10 +
        // margin.
        this.firstVisibleIndex = this.scrollBar.position / MainCanvas.rowHeight - 4;
        if (this.firstVisibleIndex < 0) {
            this.firstVisibleIndex = 0;
        }
        this.lastVisibleIndex = this.scrollBar.position / MainCanvas.rowHeight + this.margin;
        for (int i = this.firstVisibleIndex; i <= this.lastVisibleIndex; ++i) {
            // lastVisibleIndex can pass the end of the list, so each index is range-checked.
            if (i < this.lines.size() && i >= 0) {
                final FriendEntry chatLine = (FriendEntry)this.lines.get(i);
                if (chatLine.lineCount > 0) {
                    // A header's background spans all lineCount rows less 2 px and is highlighted
                    // when it is the selected line.
                    this.drawButton(graphics, chatLine.style, chatLine.iconKind, this.shadowWidth, MainCanvas.rowHeight * chatLine.lineCount - 2, this.y + i * MainCanvas.rowHeight, i == this.selectedIndex);
                    if (chatLine.style == 2) {
                        InterfaceDrawer.fontForIndex(chatLine.iconIndex).drawText(graphics, chatLine.name, this.x + this.shadowWidth + 2, this.y + i * MainCanvas.rowHeight, 0);
                    }
                    else {
                        InterfaceDrawer.drawTextShadow8(graphics, chatLine.name, this.x + this.shadowWidth + 2, this.y + i * MainCanvas.rowHeight + 1, 0, chatLine.iconIndex, 7);
                    }
                    // Headers with non-negative flags get a small view box on their last row, row
                    // i + lineCount - 1.
                    if (chatLine.flags >= 0 && CharacterData.isKnownKind()) {
                        InterfaceDrawer.drawSlotFrame(graphics, this.x + this.shadowWidth + 2, this.y + i * MainCanvas.rowHeight + (chatLine.lineCount - 1) * MainCanvas.rowHeight - 2, 30, MainCanvas.rowHeight - 5, (byte)3, 1);
                        Fonts.textFont.drawText(graphics, GameTextTable.viewLabel, this.x + this.shadowWidth + 2 + 15, this.y + i * MainCanvas.rowHeight + (chatLine.lineCount - 1) * MainCanvas.rowHeight - 2, 2);
                    }
                }
                else if (chatLine.lastSeen > -1L) {
                    Fonts.fontRenderer.drawText(graphics, chatLine.ageText, this.x - this.shadowWidth + this.width, this.y + i * MainCanvas.rowHeight - 2, 1);
                }
                else {
                    InterfaceDrawer.fontForIndex(chatLine.iconIndex).drawText(graphics, chatLine.name, this.x + this.shadowWidth + 2, this.y + i * MainCanvas.rowHeight, 0);
                }
                if (chatLine.suffix.length() > 0) {
                    Fonts.textFont.drawText(graphics, chatLine.suffix, this.x + this.width - this.shadowWidth, this.y + i * MainCanvas.rowHeight + 1, 1);
                }
            }
        }
        super.drawInfo(graphics);
    }
    
    @Override
    public final void reset() {
        this.scrollBar.reset();
        if (this.inputBox != null) {
            this.inputBox.reset();
        }
        // Every 500th frame age texts are refreshed, and history is trimmed only while scrolled
        // fully down, so reading older lines is not disturbed.
        if (MainCanvas.frameCounter % 500 == 0) {
            this.updateTimedItems();
            if (this.scrollBar.position == this.scrollBar.range) {
                this.trimHistory();
            }
        }
    }
    
    private void updateTimedItems() {
        for (int i = 0; i < this.lines.size(); ++i) {
            final FriendEntry chatLine = (FriendEntry)this.lines.get(i);
            // Lines with lastSeen of 0 or below keep their current text.
            if (chatLine.lastSeen > 0L) {
                chatLine.updateAgeText();
            }
        }
    }
    
    @Override
    public final void activateCurrent() {
        int n = this.selectedIndex;
        // Keys 2 and 8 move the target up or down one line, clamped to the list bounds.
        if (MainCanvas.keyPressed[2]) {
            MainCanvas.clearKeyPressedAt(2);
            if (n > 0) {
                --n;
            }
        }
        else if (MainCanvas.keyPressed[8]) {
            MainCanvas.clearKeyPressedAt(8);
            if (n < this.lines.size() - 1) {
                ++n;
            }
        }
        if (n != this.selectedIndex) {
            FriendEntry selectedLine = null;
            // Moving up scans back to the nearest header at or above n, moving down scans forward;
            // with no header in that direction selectedIndex is unchanged.
            if (n < this.selectedIndex) {
                for (int i = n; i >= 0; --i) {
                    selectedLine = (FriendEntry)this.lines.get(i);
                    if (selectedLine.lineCount > 0) {
                        this.selectedIndex = i;
                        break;
                    }
                }
            }
            else {
                for (int j = n; j < this.lines.size(); ++j) {
                    selectedLine = (FriendEntry)this.lines.get(j);
                    if (selectedLine.lineCount > 0) {
                        this.selectedIndex = j;
                        break;
                    }
                }
            }
            this.selectedLine = selectedLine;
            // Cleared so the view button is armed only when the newly selected message carries
            // flags 1.
            this.activeButton = null;
            if (CharacterData.isKnownKind()) {
                if (this.selectedIndex >= 0 && this.selectedIndex < this.lines.size()) {
                    // Walks back to the selected message's header; negative flags end the search
                    // without a link.
                    for (int k = this.selectedIndex; k >= 0; --k) {
                        final FriendEntry chatLine2 = (FriendEntry)this.lines.get(k);
                        if (chatLine2.lineCount > 0) {
                            if (chatLine2.flags < 0) {
                                break;
                            }
                            if (chatLine2.flags == 1) {
                                (this.selectedLink = new Message(chatLine2.messageId)).name = chatLine2.sender;
                                this.selectedLink.count = chatLine2.groupId;
                                this.activeButton = this.openButton;
                            }
                            break;
                        }
                    }
                }
            }
            this.scrollToSelection();
        }
        super.activateCurrent();
    }
    
    private void scrollToSelection() {
        int selectedIndex = this.selectedIndex;
        if (this.selectedLine != null) {
            selectedIndex += this.selectedLine.lineCount;
        }
        // Places the end of the selection a quarter of the panel height below the view top: index
        // 10, lineCount 3, rowHeight 20, height 160 gives 13 * 20 - 40 = 220.
        final int n = selectedIndex * MainCanvas.rowHeight - this.height / 4;
        this.scrollBar.setPosition(n);
    }
    
    @Override
    public final void updateWidgets() {
        this.scrollBar.handleInput();
        if (this.inputBox != null) {
            this.inputBox.updateState();
        }
        if (MainCanvas.pointerClicked && this.lines.size() > 0 && MainCanvas.pointerIn(this.x, this.y, this.width, this.height)) {
            // The click is consumed so no other widget handles it.
            MainCanvas.pointerClicked = false;
            // Converts the pointer to a row in content space: pointerY - y = 45 with position 200
            // and rowHeight 20 gives row 12.
            final int n = (MainCanvas.pointerY - this.y + this.scrollBar.position) / MainCanvas.rowHeight;
            if (n >= 0 && n < this.lines.size()) {
                this.selectedIndex = n;
                if (this.selectedIndex >= 0 && this.selectedIndex < this.lines.size()) {
                    // Snaps a click on a continuation or timestamp line to its message's header.
                    for (int i = this.selectedIndex; i >= 0; --i) {
                        final FriendEntry chatLine = (FriendEntry)this.lines.get(i);
                        if (chatLine.lineCount > 0) {
                            this.selectedIndex = i;
                            if (chatLine.flags < 0) {
                                break;
                            }
                            // The link is built and the view button activated directly only when
                            // flags are 1, the character kind is known and Hero.lives is 0, 1 or
                            // 2.
                            if (chatLine.flags == 1 && CharacterData.isKnownKind() && (Hero.lives == 0 || Hero.lives == 1 || Hero.lives == 2)) {
                                (this.selectedLink = new Message(chatLine.messageId)).name = chatLine.sender;
                                this.selectedLink.count = chatLine.groupId;
                                this.openButton.activate();
                                break;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
    
    public final void removeMessages(final short n) {
        boolean b = false;
        // Stops at the first non-matching line after a match, so only the first contiguous run of
        // the group is removed; configure adds each group's lines together.
        for (int i = 0; i < this.lines.size(); ++i) {
            if (((FriendEntry)this.lines.get(i)).groupId == n) {
                this.lines.removeAt(i);
                // Steps back so the line shifted into slot i is checked too.
                --i;
                b = true;
            }
            else if (b) {
                break;
            }
        }
        int height = this.height;
        if (this.inputBox != null) {
            height -= this.inputBox.height;
        }
        // Overflow is content height minus visible height; the scroll range changes only when that
        // value is positive.
        this.overflow = this.lines.size() * MainCanvas.rowHeight - height;
        if (this.overflow > 0 && this.overflow != this.scrollBar.range) {
            this.scrollBar.range = this.overflow;
        }
    }
    
    private void trimHistory() {
        int n = 0;
        // keeps the newest 30 messages and drops everything older
        for (int i = this.lines.size(); i >= 0; --i) {
            final FriendEntry chatLine = (FriendEntry)this.lines.get(i);
            // Headers are counted from the end; once n exceeds 30, or an entry is null, each
            // earlier line is removed.
            if (chatLine != null && n <= 30) {
                if (chatLine.lineCount <= 0) {
                    continue;
                }
                ++n;
            }
            else {
                this.lines.removeAt(i);
                // Removing a line above the selection shifts selectedIndex so it stays on the same
                // line.
                if (i < this.selectedIndex) {
                    --this.selectedIndex;
                }
            }
        }
        // Overflow and scrolling are recomputed only when the count passed 30, that is, when lines
        // were dropped.
        if (n > 30) {
            this.updateOverflow();
            if (this.overflow > 0) {
                this.updateScroll(0, (byte)0);
            }
            this.scrollToSelection();
        }
    }
    
    public final void configure(final short groupId, final String s, final String s2, final String suffix, final byte style, final byte flags, final short messageId, final long lastSeen) {
        // An empty body adds nothing and leaves the scroll state unchanged.
        if (s.length() > 0) {
            String text;
            // Styles other than 2 put the sender on its own line above the body; style 2 keeps
            // them on one line.
            if (style != 2) {
                text = new StringBuffer(String.valueOf(s2)).append("\n").append(s).toString();
            }
            else {
                text = new StringBuffer(String.valueOf(s2)).append(" ").append(s).toString();
            }
            // Text wraps to the screen width minus 12 px.
            final String[] wrap = Fonts.wrapper.wrap(text, MainCanvas.screen.width - 12);
            final FriendEntry[] entries = wrapLines(wrap, (byte)0);
            if (entries != null) {
                for (int i = 0; i < entries.length; ++i) {
                    if (i == 0) {
                        if (style != 2) {
                            entries[0].suffix = suffix;
                            if (style == 1) {
                                entries[0].iconKind = 1;
                            }
                            else if (style == 0) {
                                entries[0].iconKind = 2;
                            }
                        }
                        // The extra one covers the timestamp line added after the loop: three
                        // wrapped lines give lineCount 4, so the header's background spans them
                        // all.
                        entries[0].lineCount = (byte)(entries.length + 1);
                        entries[0].style = style;
                        entries[0].flags = flags;
                        entries[0].sender = s2;
                        entries[0].messageId = messageId;
                        // When the first wrapped line equals the player's name exactly, it is
                        // shown as the "you" label with icon index 4.
                        if (entries[0].name.compareTo(WorldScreen.player.name) == 0) {
                            entries[0].name = GameTextTable.youLabel;
                            entries[0].iconIndex = 4;
                        }
                    }
                    // Every line, continuations included, gets the group id so removeMessages can
                    // drop the whole message.
                    entries[i].groupId = groupId;
                    this.lines.add(entries[i]);
                }
                // The trailing line has an empty name and carries the message time; drawInfo shows
                // its age text.
                final FriendEntry friendEntry = new FriendEntry("", (byte)0);
                friendEntry.lastSeen = lastSeen;
                friendEntry.updateAgeText();
                friendEntry.groupId = groupId;
                this.lines.add(friendEntry);
            }
            this.updateOverflow();
            if (this.overflow > 0) {
                // Scrolls by the wrapped line count only when the content overflows the view.
                this.updateScroll(wrap.length, (byte)1);
            }
        }
    }
}
