/*
 * Shows a scrolling chat log above a text input, where each incoming message becomes a block of
 * wrapped lines: a header line whose flags hold the block's row count, further text lines, and a
 * trailing time stamp line, all tagged with the message id in count. Selection moves to a header
 * line, by keys in onUpdate or by pointer in onEnter, and may record the sender in selectedPlayer.
 * The View, Accept and Reject widgets then act on that sender through onButtonPressed. draw
 * renders only rows near the scroll offset, tick refreshes time stamps every 500 frames, and
 * trimMessages caps how many blocks are kept.
 */
package game16;

/**
 * Chat window listing messages above a text input field.
 *
 * @see InputScreen
 */
public final class ChatWindow extends ChatLine {
    /**
     * Passes the name with window kind 3 to the base class; the geometry, input field and the four
     * widgets are set only in layout.
     */
    public ChatWindow(final String name) {
        super(name, (byte) 3);
    }

    /**
     * Stores the geometry and builds the input field in a strip along the bottom, leaving its
     * first 60 pixels for the icon box that draw paints there. The four widgets get action ids 0
     * to 3, the same values onButtonPressed switches on.
     */
    public final void layout(final int x, final int y, final int w, final int h, final int pad, final int mar) {
        left = x;
        top = y;
        width = w;
        height = h;
        padding = pad;
        margin = mar;

        // text input
        bubble = new InputScreen(x + 60, y + h - InputScreen.getBottomPadding(), w - 60);
        bubble.setTitle(UiText.ConversationTab);
        bubble.setVisible(true);
        updateScroll(0, (byte) 0);

        nameButton = new Widget(UiText.ViewButton, 0, this);
        copyButton = new Widget(UiText.AcceptButton, 1, this);
        ignoreButton = new Widget(UiText.RejectButton, 2, this);
        defaultButton = new Widget(UiText.ChatTab, 3, this);

        if (!GameCanvas2.hasPointerEvents) {
            defaultWidget = defaultButton;
        }
    }

    private Widget nameButton;
    private Widget copyButton;
    private Widget ignoreButton;
    private Widget defaultButton;
    /**
     * Sender of the selected message, set only from a header with action 1; actions 0 to 2 do
     * nothing while it is null, and a later selection without a sender does not clear it.
     */
    private ChatSender selectedPlayer;
    /**
     * Set only by key selection; updateScrollPosition adds its flags to the selected row.
     */
    private ElapsedTime selectedLine;
    /**
     * Row range drawn by the last draw call, recomputed every frame from the scroll offset.
     */
    private int firstVisibleLine;
    private int lastVisibleLine;

    /**
     * Action 0 opens a dialog for the selected sender offering Accept and Reject, which come back
     * here as actions 1 and 2. Those close every dialog and send typed item 7 or 16 with the
     * sender's name and the message id kept in count; action 3 leaves the window.
     */
    public final void onButtonPressed(final int action, final int type) {
        switch (action) {
        case 3:
            onExit();
            break;

        case 0:
            if (selectedPlayer != null) {
                final ItemList c = new ItemList();

                c.add(copyButton);
                c.add(ignoreButton);
                GameCanvas2.showDialog(new StringBuffer(String.valueOf(selectedPlayer.name)).append(UiText.JoinRequestMsg).toString(), c, true);
            }
            break;

        case 1:
            GameCanvas2.closeAllDialogs();

            if (selectedPlayer != null) {
                PacketSender.getInstance().sendTypedItem((byte) 7, selectedPlayer.name, (short) selectedPlayer.count, (byte) 0);
            }
            break;

        case 2:
            GameCanvas2.closeAllDialogs();

            if (selectedPlayer != null) {
                PacketSender.getInstance().sendTypedItem((byte) 16, selectedPlayer.name, (short) selectedPlayer.count, (byte) 0);
            }
            break;
        }
    }

    public final void resetCounter() {
        // default selected item is the latest non-meta message
        selected = lines.size() - 1;

        // With an empty list selected stays -1 and this loop does not run.
        for (int i = selected; i >= 0; --i) {
            if (((ElapsedTime) lines.get(i)).flags > 0) {
                selected = i;
                break;
            }
        }
        trimMessages();
        updateScrollPosition();
        updateTimers();
    }

    /**
     * Paints the input field and a box left of it holding an icon and either the Gift label or the
     * shadow palette, at positions that differ with and without pointer support. Rows are then
     * drawn under a clip and a vertical translation by the scroll offset, so each row uses its
     * unscrolled position top + y * lineHeight.
     */
    public final void draw(final Painter painter) {
        if (bubble != null) {
            bubble.draw(painter);
        }
        Draw.drawBox(painter, left, top + height - InputScreen.getBottomPadding(), 60 - padding, InputScreen.getBottomPadding() + 1, (byte) 0, 0x1);

        if (GameCanvas2.hasPointerEvents) {
            painter.drawImage(Draw.icon, left + 30 - padding / 2, top + height - InputScreen.getBottomPadding() + 2 + 7, 3);

            if (MenuPanel.shadowPalette.count <= 0) {
                Fonts.font.drawText(painter, UiText.GiftButton, left + 30 - padding / 2, top + height - InputScreen.getBottomPadding() + 17
                    , 2);
            }
            else {
                MenuPanel.shadowPalette.drawShadowed(painter, Fonts.font, left + 18 - padding / 2, top + height - InputScreen.getBottomPadding() + 17);
            }
        }
        else {
            if (MenuPanel.shadowPalette.count <= 0) {
                painter.drawImage(Draw.icon, left + 10 - padding / 2, top + height - InputScreen.getBottomPadding() + 2 + 10, 3);
                Fonts.font.drawText(painter, UiText.GiftButton, left + 37 - padding / 2, top + height - InputScreen.getBottomPadding() + 17 - 12, 2);
            }
            else {
                painter.drawImage(Draw.icon, left + 16 - padding / 2, top + height - InputScreen.getBottomPadding() + 2 + 10, 3);
                MenuPanel.shadowPalette.drawShadowed(painter, Fonts.font, left + 39 - padding / 2, top + height - InputScreen.getBottomPadding() + 17 - 11);
            }
        }

        painter.setClip(left - padding, top - 2, width + (padding << 1), height - (bubble  != null ? bubble.width : -padding) + 2);
        painter.translate(0, -scrollBar.offset);

        firstVisibleLine = 4;

        // Starts four rows above the first row in view, clamped at 0; with offset 100 and
        // lineHeight 20 that is 5 - 4 = 1.
        if ((firstVisibleLine = (scrollBar.offset / GameCanvas2.lineHeight) - firstVisibleLine) < 0) {
            firstVisibleLine = 0;
        }
        // margin is used as the number of rows drawn after the first row in view.
        lastVisibleLine = scrollBar.offset / GameCanvas2.lineHeight + margin;

        for (int y = firstVisibleLine; y <= lastVisibleLine; ++y) {
            // Rows outside the list are skipped, so a short list draws only its own rows.
            if ((y >= lines.size()) || (y < 0)) {
                continue;
            }

            ElapsedTime entry;
            // A header paints the background of its whole block: with flags 3 the entry is 3 *
            // lineHeight - 2 pixels tall, covering two text rows and the time stamp row, and is
            // highlighted when it is the selected row.
            if ((entry = (ElapsedTime) lines.get(y)).flags > 0) {
                drawEntry(painter, entry.flagA, entry.level, padding, (GameCanvas2.lineHeight * entry.flags) - 2, top + y * GameCanvas2.lineHeight, y == selected);

                // Type 2 messages draw the name with its icon; other types draw it as a row.
                if (entry.flagA == 2) {
                    Draw.iconFor(entry.type).drawIcon(painter, entry.name, left + padding + 2, top + y * GameCanvas2.lineHeight, 0);
                }
                else {
                    Draw.drawRow(painter, entry.name, left + padding + 2, top + y * GameCanvas2.lineHeight+1, 0, entry.type, 7);
                }
                // When the header carries an action, the View label goes on the block's last row,
                // y + flags - 1; with y 10 and flags 3 that is row 12.
                if (entry.flagB >= 0) {
                    if (Entity.isValidMode()) {
                        Draw.drawBox(painter, left + padding + 2, top + y * GameCanvas2.lineHeight + (entry.flags - 1) * GameCanvas2.lineHeight - 2, 30, GameCanvas2.lineHeight - 5, (byte) 3, 1);
                        Fonts.font.drawText(painter, UiText.ViewButton, left + padding + 2 + 15, top + y * GameCanvas2.lineHeight + (entry.flags - 1) * GameCanvas2.lineHeight - 2, 2);
                    }
                }
            }
            else {
                // Non-header lines with a time stamp of -1 or more draw their text at the right
                // edge; the others draw a name with an icon.
                if (entry.timestamp > -1) {
                    Fonts.FontRenderer.drawText(painter, entry.text, left + width - padding, (top + y * GameCanvas2.lineHeight) - 2, 1);
                }
                else {
                    Draw.iconFor(entry.type).drawIcon(painter, entry.name, left + padding + 2, top + y * GameCanvas2.lineHeight, 0);
                }
            }

            // A prefix is only set from the suffix of non-type-2 messages.
            if (entry.prefix.length() > 0) {
                Fonts.font.drawText(painter, entry.prefix, left + width - padding, top + y * GameCanvas2.lineHeight + 1, 1);
            }
        }
        super.draw(painter);
    }

    /**
     * Advances the scroll bar and input field each frame; on every 500th frame time stamps are
     * refreshed, and trimming is skipped while the view is scrolled away from the bottom.
     */
    public final void tick() {
        scrollBar.update();

        if (bubble != null) {
            bubble.tick();
        }

        // update time stamps
        if ((GameCanvas2.frameCounter % 500) == 0) {
            updateTimers();

            if (scrollBar.offset == scrollBar.maxOffset) {
                trimMessages();
            }
        }
    }

    /**
     * Updates message time stamps.
     */
    private void updateTimers() {
        // Only lines with a positive time stamp rebuild their text.
        for (int i = 0; i < lines.size(); ++i) {
            final ElapsedTime entry;
            if ((entry = (ElapsedTime) lines.get(i)).timestamp > 0) {
                entry.updateText();
            }
        }
    }

    /**
     * Moves the selection one row per key, clearing the held key after use, then walks in the
     * direction of travel to the nearest header. If the walk finds none, selected stays as it was.
     */
    public final void onUpdate() {
        int y = selected;

        if (GameCanvas2.keyHeld[2]) {
            GameCanvas2.clearHeldKey(2);

            if (y > 0) {
                --y;
            }
        }
        else {
            if (GameCanvas2.keyHeld[8]) {
                GameCanvas2.clearHeldKey(8);

                if (y < (lines.size() - 1)) {
                    ++y;
                }
            }
        }

        // check if something changed
        if (y != selected) {
            ElapsedTime entry = null;

            if (y < selected) {
                while (y >= 0) {
                    if ((entry = (ElapsedTime) lines.get(y)).flags > 0) {
                        selected = y;
                        break;
                    }
                    --y;
                }
            }
            else {
                while (y < lines.size()) {
                    if ((entry = (ElapsedTime) lines.get(y)).flags > 0) {
                        selected = y;
                        break;
                    }
                    ++y;
                }
            }
            // When no header was found, this is the last line the walk looked at rather than a
            // header.
            selectedLine = entry;

            // clear the active widget
            activeWidget = null;

            // find player entry, walking back over message headers until one without an action
            if (Entity.isValidMode()) {
                if (selected >= 0 && selected < lines.size()) {
                    // The walk stops at the selection's own header; only action 1 sets the player.
                    // selectedPlayer is not cleared when nothing matches.
                    for (int i = selected; i >= 0; --i) {
                        final ElapsedTime line;
                        if ((line = (ElapsedTime) lines.get(i)).flags > 0) {
                            if (line.flagB < 0) {
                                break;
                            }
                            if (line.flagB == 1) {
                                selectedPlayer = new ChatSender(line.id);
                                selectedPlayer.name = line.description;
                                selectedPlayer.count = line.count;
                                activeWidget = nameButton;
                            }
                            break;
                        }
                    }
                }
            }
            updateScrollPosition();
        }
        super.onUpdate();
    }

    /**
     * Scrolls so that the row just past the selected block sits a quarter of the window height
     * below the top; with selected 10, flags 3, lineHeight 20 and height 160 the offset is 13 * 20
     * - 40 = 220.
     */
    private void updateScrollPosition() {
        int rowPos = selected;

        if (selectedLine != null) {
            rowPos += selectedLine.flags;
        }
        rowPos = rowPos * GameCanvas2.lineHeight - height / 4;
        scrollBar.setOffset(rowPos);
    }

    /**
     * Passes input to the scroll bar and field, then consumes a pointer press inside the window
     * and maps its y to a row: with pointerY 150, top 40, offset 60 and lineHeight 20 the row is
     * 170 / 20 = 8. A row outside the list is ignored.
     */
    public final void onEnter() {
        scrollBar.processInput();

        if (bubble != null) {
            bubble.handleInput();
        }

        if (GameCanvas2.pointerPressed && (lines.size() > 0) && GameCanvas2.isPointerInside(left, top, width, height)) {
            GameCanvas2.pointerPressed = false;

            int entryIndex;

            if (((entryIndex = ((GameCanvas2.pointerY - top + scrollBar.offset) / GameCanvas2.lineHeight)) < 0) || (entryIndex >= lines.size())) {
                return;
            }
            selected = entryIndex;

            // select the nearest message header at or above the pointer
            if (selected >= 0 && selected < lines.size()) {
                // Moves to the nearest header at or above the row; if there is none, the row
                // itself stays selected.
                for (int i = selected; i >= 0; --i) {
                    final ElapsedTime entry;
                    if ((entry = (ElapsedTime) lines.get(i)).flags > 0) {
                        selected = i;

                        // find player entry
                        if (entry.flagB >= 0 && entry.flagB == 1 && Entity.isValidMode() && ((Player2.maxStance == 0) || (Player2.maxStance == 1) || (Player2.maxStance == 2))) {
                            selectedPlayer = new ChatSender(entry.id);
                            selectedPlayer.name = entry.description;
                            selectedPlayer.count = entry.count;
                            nameButton.activate();
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Formats one message: for type 2 the name and text share a line, otherwise the name gets its
     * own line. The text is wrapped to the world map width less 12, and empty text adds nothing.
     */
    public final void onEvent(final short id, final String str, final String name, final String suffix, final byte type, final byte action, final short player, final long time) {
        if (str.length() > 0) {
            String s;

            if (type != 2) {
                s = new StringBuffer(String.valueOf(name)).append("\n").append(str).toString();
            }
            else {
                s = new StringBuffer(String.valueOf(name)).append(" ").append(str).toString();
            }

            final String[] v;
            final ElapsedTime[] arr;
            // v holds the wrapped lines even when createLines returns null, since the assignment
            // runs before the null check; its length sets the scroll step below.
            if ((arr = createLines(v = Fonts.wrapper.wrap(s, GameCanvas2.worldMap.width - 12), (byte) 0)) != null) {
                for (int i = 0; i < arr.length; ++i) {
                    if (i == 0) {
                        if (type != 2) {
                            // Only non-type-2 messages get the suffix as prefix and a level: 1 for
                            // type 1, 2 for type 0.
                            arr[0].prefix = suffix;

                            if (type == 1) {
                                arr[0].level = 1;
                            }
                            else {
                                if (type == 0) {
                                    arr[0].level = 2;
                                }
                            }
                        }
                        // Marks the first line as the block header; flags counts the wrapped lines
                        // plus the time stamp line added below, so three wrapped lines give 4.
                        arr[0].flags = (byte) (arr.length + 1);
                        arr[0].flagA = type;
                        arr[0].flagB = action;
                        arr[0].description = name;
                        arr[0].id = player;

                        // A first line naming the local player is relabelled with the You word and
                        // type 4.
                        if (arr[0].name.compareTo(GameScene2.playerState.name) == 0) {
                            arr[0].name = UiText.YouWord;
                            arr[0].type = 4;
                        }
                    }
                    // Every line of the block, and the time stamp line, carries the message id in
                    // count so removeMessages can find them.
                    arr[i].count = id;
                    lines.add(arr[i]);
                }
                final ElapsedTime c;
                (c = new ElapsedTime("", (byte) 0)).timestamp = time;
                c.updateText();
                c.count = id;
                lines.add(c);
            }
            updateOverflow();

            // Scrolls by the number of wrapped rows only when the list is taller than the view.
            if (overflow > 0) {
                updateScroll(v.length, (byte) 1);
            }
        }
    }

    /**
     * Removes the messages with the specified identifier.
     *
     * @param msgId Message id
     */
    public final void removeMessages(final short msgId) {
        // Removes only the first contiguous run of matching lines: after a match, the next
        // non-matching line ends the loop. The index steps back after each removal because later
        // lines shift down by one.
        boolean inFilteredRange = false;

        for (int i = 0; i < lines.size(); ++i) {
            if (((ElapsedTime) lines.get(i)).count == msgId) {
                lines.removeAt(i);
                --i;
                inFilteredRange = true;
            }
            else if (inFilteredRange) {
                break;
            }
        }
        int h = height;

        if (bubble != null) {
            h -= bubble.width;
        }
        // Overflow is list height minus the view height above the input; with 12 lines of 20
        // pixels, height 200 and bubble width 40 it is 240 - 160 = 80. maxOffset changes only for
        // a positive overflow.
        overflow = (lines.size() * GameCanvas2.lineHeight) - h;

        if ((overflow > 0) && (overflow != scrollBar.maxOffset)) {
            scrollBar.maxOffset = overflow;
        }
    }

    /**
     * Removes the oldest lines once more than 30 messages are kept.
     */
    private void trimMessages() {
        // Walks from the end towards the start counting header lines; once more than 30 are
        // counted every earlier line is removed, as are null entries. The check runs before the
        // current line is counted, so the 31st header from the end is kept and everything before
        // it goes.
        int count = 0;

        for (int i = lines.size(); i >= 0; --i) {
            final ElapsedTime entry;
            if (((entry = (ElapsedTime) lines.get(i)) == null) || (count > 30)) {
                lines.removeAt(i);
            }
            else {
                if (entry.flags > 0) {
                    ++count;
                }
            }
        }

        // Scroll limits and position are recomputed only when more than 30 headers were counted.
        if (count > 30) {
            updateOverflow();

            if (overflow > 0) {
                updateScroll(0, (byte) 0);
            }
            updateScrollPosition();
        }
    }
}
