/*
 * Shows a scrolling chat log in which each incoming message becomes a run of rows: a head row
 * carrying sender, flags and rank, then wrapped continuation rows, then a trailing row that shows
 * the message's age. onEvent appends rows, removeMessages deletes a message's rows by id, and
 * trimMessages prunes older messages; all of them work on the inherited items list, selectedIndex
 * and scrollBar. Selection moves by keys in activateSlot or by pointer in updateSlots, snapping to
 * a head row where one exists, and can capture a Contact that onRelease then sends in a packet.
 * drawPanel paints only the rows near the scroll offset, while reset refreshes age texts every 500
 * frames.
 */
package game19;

public final class ChatPanel2 extends ChatPanel {
    private Button whisperButton;
    private Button copyButton;
    private Button ignoreButton;
    private Button closeButton;
    /**
     * Contact taken from a selected head row: its name comes from the row's message field and its
     * sequence from the message id in count. onRelease prompts or sends only while it is set.
     */
    private Contact selectedPlayer;
    /**
     * Row found by the last keyboard move; scrollToSelection adds its rank so the view follows the
     * end of that message rather than its head.
     */
    private TimedEntry selectedLine;
    /**
     * Row range visited in the last frame, recomputed from the scroll offset in drawPanel.
     */
    private int firstVisible;
    private int lastVisible;

    public ChatPanel2(String title) {
        super(title, (byte) 3);
    }

    /**
     * Stores the panel geometry and lays the input field along the bottom edge, leaving 60 pixels
     * on its left for the icon box drawn in drawPanel. The four buttons get slots 0 to 3, which
     * onRelease dispatches on; without a pointer, the slot-3 button, whose release flushes the
     * input, is made the default.
     */
    public final void setBounds(int left, int top, int width, int height, int inset, int gap) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.inset = inset;
        this.gap = gap;
        textInput = new Settings(left + 60, top + height - Settings.getHeight(), width - 60);
        textInput.setTitle(GameStrings.chatTabLabel);
        textInput.setVisible(true);
        updateScroll(0, (byte) 0);
        this.whisperButton = new Button(GameStrings.viewLabel, 0, this);
        this.copyButton = new Button(GameStrings.acceptLabel, 1, this);
        this.ignoreButton = new Button(GameStrings.rejectLabel, 2, this);
        this.closeButton = new Button(GameStrings.chatLabel, 3, this);
        if (!GameMain.hasPointer) {
            defaultButton = closeButton;
        }
    }

    /**
     * Slot 0 opens a prompt naming the selected player with the slot-1 and slot-2 buttons as its
     * choices. Slots 1 and 2 close any screens, then send packet type 7 or 16 with the player's
     * name, sequence and a zero byte. Slot 3 flushes typed input.
     */
    public final void onRelease(int slot, int index) {
        switch (slot) {
            case 0:
                if (selectedPlayer != null) {
                    ObjectList buttons;
                    (buttons = new ObjectList()).add(this.copyButton);
                    buttons.add(this.ignoreButton);
                    GameMain.showOptionList(new StringBuffer(String.valueOf(selectedPlayer.name)).append(GameStrings.applyGuildQuestion).
                            toString(), buttons, true);
                    return;
                }
                break;
            case 1:
                GameMain.clearScreens();
                if (selectedPlayer != null) {
                    PacketSender2.getInstance().sendByteStringShortByte((byte) 7, selectedPlayer.name, (short) selectedPlayer.sequence, (byte) 0);
                    return;
                }
                break;
            case 2:
                GameMain.clearScreens();
                if (selectedPlayer != null) {
                    PacketSender2.getInstance().sendByteStringShortByte((byte) 16, selectedPlayer.name, (short) selectedPlayer.sequence, (byte) 0);
                    return;
                }
                break;
            case 3:
                flushInput();
                break;
        }
    }

    /**
     * Selects the newest head row by scanning back from the end; if no row has a positive rank,
     * selectedIndex stays at the last index, which is -1 for an empty list. It then prunes old
     * messages, scrolls to the selection and refreshes age texts.
     */
    public final void resetPause() {
        this.selectedIndex = items.size() - 1;
        for (int last = this.selectedIndex; last >= 0; last--) {
            if (((TimedEntry) items.get(last)).rank > 0) {
                this.selectedIndex = last;
                break;
            }
        }
        trimMessages();
        scrollToSelection();
        updateTimers();
    }

    public final void drawPanel(ScreenGraphics graphics) {
        if (textInput != null) {
            textInput.drawPanel(graphics);
        }
        // The 60-pixel box left of the input field holds the icon and either a label or the
        // shadowPaint value, laid out differently with and without a pointer.
        UiRenderer.drawBorderedBox(graphics, left, top + height - Settings.getHeight(), 60 - inset, Settings.getHeight() + 1, (byte) 0, 1);
        if (GameMain.hasPointer) {
            graphics.drawImage(UiRenderer.sprite35, left + 30 - inset / 2, top + height - Settings.getHeight() + 2 + 7, 3);
            // When the label value is zero or below, the fixed gift label is shown; otherwise
            // shadowPaint draws its own text.
            if (HudScreen.shadowPaint.label <= 0) {
                Fonts.bodyFont.drawString(graphics, GameStrings.giftLabel, left + 30 - inset / 2, top + height - Settings.getHeight() + 17, 2);
            }
            else {
                HudScreen.shadowPaint.drawWithFont(graphics, Fonts.bodyFont, left + 18 - inset / 2, top + height - Settings.getHeight() + 17);
            }
        }
        else {
            if (HudScreen.shadowPaint.label <= 0) {
                graphics.drawImage(UiRenderer.sprite35, left + 10 - inset / 2, top + height - Settings.getHeight() + 2 + 10, 3);
                Fonts.bodyFont.drawString(graphics, GameStrings.giftLabel, left + 37 - inset / 2, top + height - Settings.getHeight() + 17 - 12, 2);
            }
            else {
                graphics.drawImage(UiRenderer.sprite35, left + 16 - inset / 2, top + height - Settings.getHeight() + 2 + 10, 3);
                HudScreen.shadowPaint.drawWithFont(graphics, Fonts.bodyFont, left + 39 - inset / 2, top + height - Settings.getHeight() + 17 - 11);
            }
        }
        // Clips to the list area above the input field and shifts drawing up by the scroll offset,
        // so each row is drawn at its unscrolled position top + rowHeight * index.
        graphics.setClip(left - inset, top - 2, width + (inset << 1), height - (textInput != null ? textInput.height : -inset) + 2);
        graphics.translate(0, -this.scrollBar.offset);
        // Starts four rows above the first visible row so that a head row scrolled just out of
        // view still draws its background over the rows below it. Example: offset 100 and
        // rowHeight 20 give row 5, so rows 1 through 5 + gap are visited.
        this.firstVisible = this.scrollBar.offset / GameMain.rowHeight - 4;
        if (this.firstVisible < 0) {
            this.firstVisible = 0;
        }
        this.lastVisible = this.scrollBar.offset / GameMain.rowHeight + gap;
        for (int index = this.firstVisible; index <= this.lastVisible; index++) {
            if (index < items.size() && index >= 0) {
                TimedEntry entry;
                if ((entry = (TimedEntry) items.get(index)).rank > 0) {
                    // The head row's background spans rank rows (wrapped lines plus the age row)
                    // minus 2 pixels, and is highlighted when it is the selection.
                    drawEntry(graphics, entry.flags, entry.slot, inset, GameMain.rowHeight * entry.rank - 2, top + (GameMain.rowHeight * index), index == this.selectedIndex);
                    if (entry.flags == 2) {
                        UiRenderer.selectTextFont(entry.kind).drawString(graphics, entry.name, left + inset + 2, top + (GameMain.rowHeight * index), 0);
                    }
                    else {
                        UiRenderer.drawTextEdged(graphics, entry.name, left + inset + 2, top + (GameMain.rowHeight * index) + 1, 0, entry.kind, 7);
                    }
                    // The view-label box sits on the message's last row, rank - 1 rows below the
                    // head.
                    if (entry.level >= 0 && ItemData.isModeValid()) {
                        UiRenderer.drawBorderedBox(graphics, left + inset + 2, top + (GameMain.rowHeight * index) + ((entry.rank - 1) * GameMain.rowHeight) - 2, 30, GameMain.rowHeight - 5, (byte) 3, 1);
                        Fonts.bodyFont.drawString(graphics, GameStrings.viewLabel, left + inset + 2 + 15, top + (GameMain.rowHeight * index) + ((entry.rank - 1) * GameMain.rowHeight) - 2, 2);
                    }
                }
                else if (entry.timestamp > -1L) {
                    // Rows with a timestamp above -1 show their age text right-aligned at the
                    // panel's right edge; remaining non-head rows are wrapped continuation text.
                    Fonts.fontRenderer.drawString(graphics, entry.ageText, left - inset + width, top + (GameMain.rowHeight * index) - 2, 1);
                }
                else {
                    UiRenderer.selectTextFont(entry.kind).drawString(graphics, entry.name, left + inset + 2, top + (GameMain.rowHeight * index), 0);
                }
                // onEvent sets a title only on head rows of messages whose flags are not 2; it is
                // drawn right-aligned.
                if (entry.title.length() > 0) {
                    Fonts.bodyFont.drawString(graphics, entry.title, left + width - inset, top + (GameMain.rowHeight * index) + 1, 1);
                }
            }
        }
        super.drawPanel(graphics);
    }

    /**
     * Runs each frame. Every 500th frame it refreshes age texts and, only when the list is
     * scrolled to the bottom (offset equals extent), prunes old messages so rows are not removed
     * while the reader has scrolled back.
     */
    public final void reset() {
        this.scrollBar.update();
        if (textInput != null) {
            textInput.tick();
        }
        if (GameMain.frameCounter % 500 == 0) {
            updateTimers();
            if (this.scrollBar.offset == this.scrollBar.extent) {
                trimMessages();
            }
        }
    }

    /**
     * Only rows with a positive timestamp recompute their age text; onEvent gives that timestamp
     * to each message's trailing age row.
     */
    private void updateTimers() {
        for (int index = 0; index < items.size(); index++) {
            TimedEntry entry;
            if ((entry = (TimedEntry) items.get(index)).timestamp > 0L) {
                entry.updateAgeText();
            }
        }
    }

    /**
     * Moves the selection one row on key 2 (toward older rows) or key 8 (toward newer), then walks
     * on in the same direction to the nearest head row. If none exists that way, selectedIndex is
     * unchanged but selectedLine still becomes the last row examined.
     */
    public final void activateSlot() {
        int index = this.selectedIndex;
        if (GameMain.keyPressed[2]) {
            GameMain.clearKey(2);
            if (index > 0) {
                index--;
            }
        }
        else if (GameMain.keyPressed[8]) {
            GameMain.clearKey(8);
            if (index < items.size() - 1) {
                index++;
            }
        }
        if (index != this.selectedIndex) {
            TimedEntry found = null;
            if (index < this.selectedIndex) {
                for (; index >= 0; index--) {
                    if ((found = (TimedEntry) items.get(index)).rank > 0) {
                        this.selectedIndex = index;
                        break;
                    }
                }
            }
            else {
                for (; index < items.size(); index++) {
                    if ((found = (TimedEntry) items.get(index)).rank > 0) {
                        this.selectedIndex = index;
                        break;
                    }
                }
            }
            this.selectedLine = found;
            focusButton = null;
            // Walks back from the selection over head rows: a level below 0 ends the search, a
            // level-1 row becomes the selected Contact and gives focus to the slot-0 button, and
            // any other level lets the search continue into older messages. selectedPlayer keeps
            // its old value when nothing matches.
            if (ItemData.isModeValid()) {
                if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
                    for (int scan = this.selectedIndex; scan >= 0; scan--) {
                        TimedEntry candidate;
                        if ((candidate = (TimedEntry) this.items.get(scan)).rank > 0) {
                            if (candidate.level < 0) {
                                break;
                            }
                            if (candidate.level == 1) {
                                this.selectedPlayer = new Contact(candidate.index);
                                this.selectedPlayer.name = candidate.message;
                                this.selectedPlayer.sequence = candidate.count;
                                this.focusButton = this.whisperButton;
                                break;
                            }
                        }
                    }
                }
            }
            scrollToSelection();
        }
        super.activateSlot();
    }

    /**
     * Scrolls so the row just past the selected message sits about a quarter of the panel height
     * below the top. Example: selectedIndex 10, selectedLine rank 3, rowHeight 20 and height 200
     * give offset 13 * 20 - 50 = 210.
     */
    private void scrollToSelection() {
        int index = this.selectedIndex;
        if (this.selectedLine != null) {
            index += this.selectedLine.rank;
        }
        int offset = index * GameMain.rowHeight - this.height / 4;
        this.scrollBar.setOffset(offset);
    }

    /**
     * Consumes a pointer release inside the panel and maps its y through the scroll offset to a
     * row: pointerY 150, top 50, offset 40 and rowHeight 20 give row 7. The selection then moves
     * back to that message's head row; a level-1 head, in a valid mode with hudRows 0 to 2,
     * becomes the selected Contact and triggers the slot-0 button at once. selectedLine is not
     * changed here.
     */
    public final void updateSlots() {
        this.scrollBar.clearDrag();
        if (textInput != null) {
            textInput.update();
        }
        if (GameMain.pointerReleased && items.size() > 0 && GameMain.isPointerInside(this.left, this.top, this.width, this.height)) {
            GameMain.pointerReleased = false;
            int row;
            if ((row = (GameMain.pointerY - this.top + this.scrollBar.offset) / GameMain.rowHeight) >= 0 && row < items.size()) {
                this.selectedIndex = row;
                if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
                    for (int scan = this.selectedIndex; scan >= 0; scan--) {
                        TimedEntry entry;
                        if ((entry = (TimedEntry) this.items.get(scan)).rank > 0) {
                            this.selectedIndex = scan;
                            if (entry.level >= 0 && entry.level == 1 && ItemData.isModeValid() && (Hero.hudRows == 0 || Hero.hudRows == 1 || Hero.hudRows == 2)) {
                                this.selectedPlayer = new Contact(entry.index);
                                this.selectedPlayer.name = entry.message;
                                this.selectedPlayer.sequence = entry.count;
                                this.whisperButton.activate();
                                return;
                            }
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Turns one chat message into rows. The sender text in message and the body are joined by a
     * newline, or by a space when flags is 2, then wrapped to the login screen width less 12.
     * Every row gets the message id in count, which removeMessages uses to find the message's
     * rows.
     */
    public final void onEvent(short id, String text, String message, String title, byte flags, byte level, short index, long timestamp) {
        if (text.length() > 0) {
            String fullText;
            if (flags != 2) {
                fullText = new StringBuffer(String.valueOf(message)).append("\n").append(text).toString();
            }
            else {
                fullText = new StringBuffer(String.valueOf(message)).append(" ").append(text).toString();
            }
            String[] lines;
            TimedEntry[] entries;
            if ((entries = ChatPanel.wrapLines(lines = Fonts.textWrapper.wrapText(fullText, GameMain.loginScreen.width - 12), (byte) 0)) != null) {
                for (int i = 0; i < entries.length; i++) {
                    if (i == 0) {
                        if (flags != 2) {
                            entries[0].title = title;
                            // Flags 1 and 0 pick slot 1 and 2, which drawEntry receives for the
                            // head's background; other flags keep the slot wrapLines gave.
                            if (flags == 1) {
                                entries[0].slot = 1;
                            }
                            else if (flags == 0) {
                                entries[0].slot = 2;
                            }
                        }
                        // Counts the wrapped lines plus one for the age row added below, which is
                        // how far the head's background and view box reach. Example: three wrapped
                        // lines give rank 4.
                        entries[0].rank = (byte) (entries.length + 1);
                        entries[0].flags = flags;
                        entries[0].level = level;
                        entries[0].message = message;
                        entries[0].index = index;
                        // A head row whose text equals the local player's name is shown as the you
                        // label with text kind 4.
                        if (entries[0].name.compareTo(GameView.localPlayer.name) == 0) {
                            entries[0].name = GameStrings.youLabel;
                            entries[0].kind = 4;
                        }
                    }
                    entries[i].count = id;
                    items.add(entries[i]);
                }
                // trailing row that shows the message's age
                TimedEntry marker;
                (marker = new TimedEntry("", (byte) 0)).timestamp = timestamp;
                marker.updateAgeText();
                marker.count = id;
                items.add(marker);
            }
            // The scroll is adjusted by the new line count only when the rows no longer fit.
            updateOverflow();
            if (this.overflow > 0) {
                updateScroll(lines.length, (byte) 1);
            }
        }
    }

    /**
     * Deletes the run of rows whose count equals id, stepping index back after each removal so the
     * row shifted into place is checked, and stops at the first non-matching row after a match. A
     * message's rows must therefore be adjacent, as onEvent adds them. Overflow is then
     * recomputed: 12 rows of 20 pixels in 200 pixels of space give 40, which becomes the scroll
     * extent; a zero or negative overflow leaves the extent as it was.
     */
    public final void removeMessages(short id) {
        int found = 0;
        for (int index = 0; index < items.size(); index++) {
            if (((TimedEntry) items.get(index)).count == id) {
                items.removeAt(index);
                found = 1;
                index--;
            }
            else if (found != 0) {
                break;
            }
        }
        int available = this.height;
        if (textInput != null) {
            available -= textInput.height;
        }
        this.overflow = items.size() * GameMain.rowHeight - available;
        if (this.overflow > 0 && this.overflow != this.scrollBar.extent) {
            this.scrollBar.extent = this.overflow;
        }
    }

    // Keeps only the newest 30 messages, dropping older rows.
    private void trimMessages() {
        int count = 0;
        int before = items.size();
        // Walks from the newest end because a message's continuation and age rows follow its head,
        // so they are seen before the head is counted and are kept with it.
        for (int index = items.size(); index >= 0; index--) {
            TimedEntry entry;
            // Once 30 head rows have been counted from the newest end, every older row
            // is removed, including continuation and age rows.
            if ((entry = (TimedEntry) items.get(index)) == null || count >= 30) {
                items.removeAt(index);
            }
            else if (entry.rank > 0) {
                count++;
            }
        }
        // Overflow, scroll and selection position are refreshed only when rows were removed.
        if (items.size() < before) {
            updateOverflow();
            if (this.overflow > 0) {
                updateScroll(0, (byte) 0);
            }
            scrollToSelection();
        }
    }
}
